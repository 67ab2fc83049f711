/*
 * Wraps the Retrofit endpoints in RxJava chains that log in, scrape card activity pages into
 * journeys and fetch card details. Logging in first GETs a page, pulls the CSRF token out of its
 * HTML with csrfPattern, then POSTs the credentials with that token. Activity pages are matched
 * row by row with activityPattern, and each match becomes a Journey added to the caller's
 * TravelHistory. The csrfToken field is the only mutable state: the web home-page fetch writes it
 * on success and reuses it when a later page has no token and no known error phrase.
 */
package au.com.belvivex.revelation.opalview.api;

import au.com.belvivex.revelation.opalview.api.error.AccessDeniedException;
import au.com.belvivex.revelation.opalview.api.error.GenericErrorException;
import au.com.belvivex.revelation.opalview.api.error.ServiceUnavailableException;
import au.com.belvivex.revelation.opalview.api.error.SessionExpiredException;
import au.com.belvivex.revelation.opalview.core.Logger;
import au.com.belvivex.revelation.opalview.model.Journey;
import au.com.belvivex.revelation.opalview.model.OpalCard;
import au.com.belvivex.revelation.opalview.model.TravelHistory;
import au.com.belvivex.revelation.opalview.model.ValidationResponse;
import au.com.belvivex.revelation.opalview.storage.DataStore;

import okhttp3.ResponseBody;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.NoSuchElementException;
import java.util.Scanner;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Retrofit;

import rx.functions.Action1;
import rx.functions.Func1;
import rx.Observable;

public class OpalClient {
    final OpalApi api;
    /**
     * Last token found by fetchHomeCsrfToken; it is null until the first success and is never
     * cleared in this class.
     */
    String csrfToken;

    // matches one row of the card activity table
    public final static Pattern activityPattern = Pattern.compile(
            "<td>([^<]*)</td><td class=\"date-time\">([^<]*)<br/>([^<]*)<br/>([^<]*)</td><td class=\"center\">(<img height=\"32\" width=\"32\" alt=\"([a-z]*)\" src=\"/images/icons/([A-Za-z0-9\\-]*).png\"/>)*</td><td lang=\"en-gb\" class=\"transaction-summary hyphenate\">([^<]*)</td><td class=\"center\">[^0-9]*([0-9]*)[^0-9]*</td><td>([^<]*)</td><td class=\"right nowrap\">([^<]*)</td><td class=\"right nowrap\">([^<]*)</td><td class=\"right nowrap\">([^<]*)</td>"
    );

    public OpalClient(Retrofit retrofit) {
        this.api = retrofit.create(OpalApi.class);
    }

    // helper method to read an inputsteam to a string
    final String readBody(InputStream in) throws IOException {
        BufferedReader reader = null;
        try {
            // Decodes with the platform default charset, unlike the UTF-8 Scanners used by the
            // other parsers.
            reader = new BufferedReader(new InputStreamReader(in));
            StringBuilder out = new StringBuilder();
            // Lines are rejoined with the platform separator, so line endings may differ from the
            // raw response; the final trim drops the trailing separator.
            String newLine = System.getProperty("line.separator");
            String line;
            while ((line = reader.readLine()) != null) {
                out.append(line).append(newLine);
            }
            return out.toString().trim();
        } finally {
            // Closing the BufferedReader also closes the wrapped response stream.
            if (reader != null) reader.close();
        }
    }

    // parse the opal website for the CSRF token
    public final static Pattern csrfPattern = Pattern.compile("name=\"CSRFToken\" value=\"([A-Za-z0-9\\-]+)\"");
    /**
     * Emits the token from the web home page, or turns the page into a typed error when no token
     * is present.
     */
    protected Observable<String> fetchHomeCsrfToken() {
        return api.getHomePage().flatMap(new Func1<ResponseBody, Observable<? extends String>>() {
            @Override
            public Observable<? extends String> call(ResponseBody response) {
                Observable<String> ret;
                try {
                    String payload = readBody(response.byteStream());
                    Matcher m = csrfPattern.matcher(payload);
                    if (m.find()) {
                        // Cached so that a later page without a token can fall back to it.
                        csrfToken = m.group(1);
                        return Observable.just(csrfToken);
                    } else {
                        // Phrases are checked in this order with case-sensitive indexOf, so a page
                        // containing both "session expired" and "access denied" yields
                        // SessionExpiredException.
                        if (payload.indexOf("session expired") > -1) {
                            return Observable.error(new SessionExpiredException());
                        } else if (payload.indexOf("currently unavailable") > -1 || payload.indexOf("Sorry | NSW Government | Opal") > -1 || payload.indexOf("Opal - System Down") > -1) {
                            return Observable.error(new ServiceUnavailableException());
                        } else if (payload.indexOf("access denied") > -1 || payload.indexOf("access is denied") > -1) {
                            return Observable.error(new AccessDeniedException());
                        } else if (csrfToken != null) {
                            return Observable.just(csrfToken);
                        } else {
                            return Observable.error(new GenericErrorException());
                        }
                    }
                } catch (IOException e) {
                    // ret is assigned only here, because every other path returns directly.
                    ret = Observable.error(e);
                }
                return ret;
            }
        });
    }

    /**
     * fetch the activities, and parse into the journeys
     */
    public Observable<Boolean> fetchActivities(final int pageIndex, final int cardIndex, final TravelHistory travels) {
        return api.getActivities(pageIndex, cardIndex).flatMap(new Func1<ResponseBody, Observable<? extends Boolean>>() {
            @Override
            public Observable<? extends Boolean> call(ResponseBody body) {
                Scanner scanner = null;
                Observable<Boolean> ret;
                try {
                    // The \A delimiter makes next() return the whole stream as one token; an empty
                    // body makes next() throw NoSuchElementException, which the catch below turns
                    // into an error.
                    scanner = new Scanner(body.byteStream(), "UTF-8").useDelimiter("\\A");
                    String response = scanner.next();

                    // parse the journeys in the activity response
                    Matcher activities = activityPattern.matcher(response);
                    int parsedNum = 0;
                    while (activities.find()) {
                        // Group 2 (first date-time part) and group 7 (icon name) are not passed
                        // on. Because the icon group repeats zero or more times, group 6 holds the
                        // alt text of the last icon, or null when the cell has none. Group 9 holds
                        // only the digit run of its cell and may be empty.
                        Journey journey = new Journey(activities.group(1),
                                activities.group(3),
                                activities.group(4),
                                activities.group(6),
                                activities.group(8),
                                activities.group(9),
                                activities.group(10),
                                activities.group(11),
                                activities.group(12),
                                activities.group(13));
                        Logger.log(getClass().getSimpleName(), journey.toString());
                        journey.fixLightRail();
                        travels.addJourney(journey);
                        parsedNum++;
                    }
                    // false means no row on this page matched the pattern; true means at least one
                    // journey was added.
                    if (parsedNum == 0) {
                        ret = Observable.just(false);
                    } else {
                        // save the parsed journeys when on page 1
                        if (pageIndex == 1) DataStore.saveData(travels);
                        ret = Observable.just(true);
                    }
                } catch (Throwable t) {
                    ret = Observable.error(t);
                } finally {
                    if (scanner != null) scanner.close();
                }
                return ret;
            }
        });
    }

    /**
     * fetch the card details and save it to storage
     */
    public Observable<OpalCard[]> fetchCardDetails() {
        // doOnNext saves the array as a side effect and passes it downstream unchanged; an
        // exception thrown while saving turns into onError.
        return api.getCardDetails().doOnNext(new Action1<OpalCard[]>() {
            @Override
            public void call(OpalCard[] opalCards) {
                DataStore.saveDetails(opalCards);
            }
        });
    }

    /**
     * login to the account through the website
     */
    public Observable<Boolean> login(final String username, final String password) {
        // Each subscription fetches a fresh token before posting, so the page GET always precedes
        // the login POST.
        return fetchHomeCsrfToken().flatMap(new Func1<String, Observable<? extends ValidationResponse>>() {
            @Override
            public Observable<? extends ValidationResponse> call(String token) {
                return api.login(username, password, token);
            }
        }).flatMap(new Func1<ValidationResponse, Observable<? extends Boolean>>() {
            @Override
            public Observable<? extends Boolean> call(ValidationResponse validationResponse) {
                // A failed validation becomes a plain Exception carrying the server's error
                // message; otherwise the chain emits a single true.
                return validationResponse.isValidationFailure() ?
                        Observable.<Boolean>error(new Exception(validationResponse.getErrorMessage())) :
                        Observable.just(true);
            }
        });
    }
    
    /**
     * Follows the same token-then-POST order as login, against the mobile endpoints, sending an
     * empty card number and emitting true once the POST responds.
     */
    public Observable<Boolean> loginMobile(final String username, final String password) {
        return fetchMobileCsrfToken().flatMap(new Func1<String, Observable<?extends ResponseBody>>() {
            @Override
            public Observable<? extends ResponseBody> call(String token) {
                return api.loginMobile(username, password, "", token);
            }
        }).flatMap(new Func1<ResponseBody, Observable<? extends Boolean>>() {
            @Override
            public Observable<? extends Boolean> call(ResponseBody body) {
                return Observable.just(true);
            }
        });
    }

    /**
     * Streams the mobile page through findWithinHorizon with horizon 0, meaning no search limit,
     * and does not store the token in csrfToken; a page without a match gives
     * NoSuchElementException.
     */
    protected Observable<String> fetchMobileCsrfToken() {
        return api.getMobileHomePage().flatMap(new Func1<ResponseBody, Observable<? extends String>>() {
            @Override
            public Observable<? extends String> call(ResponseBody response) {
                Scanner s = null;
                try {
                    s = new Scanner(response.byteStream(), "UTF-8");
                    if (s.findWithinHorizon(csrfPattern, 0) != null) {
                        MatchResult matchResult = s.match();
                        return Observable.just(matchResult.group(1));
                    }
                    return Observable.error(new NoSuchElementException("Can't find CSRF"));
                } finally {
                    if (s != null) s.close();
                }
            }
        });
    }
}
