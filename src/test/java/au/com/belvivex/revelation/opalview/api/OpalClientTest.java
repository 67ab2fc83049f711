/*
 * Tests OpalClient end to end against a local copy of the website started from a JSON data file.
 * The tests cover a rejected sign-in, a sign-in followed by reads of cards and history, and how
 * the home page's notice text maps to error types. Before each test, setUp starts the site with
 * DATA and builds a new client with its own accept-all cookie jar; tearDown stops the site
 * afterwards. Calls block through toBlocking, so the assertions run after the response has been
 * parsed.
 */
package au.com.belvivex.revelation.opalview.api;

import au.com.belvivex.revelation.opalview.api.error.AccessDeniedException;
import au.com.belvivex.revelation.opalview.api.error.GenericErrorException;
import au.com.belvivex.revelation.opalview.api.error.ServiceUnavailableException;
import au.com.belvivex.revelation.opalview.api.error.SessionExpiredException;
import au.com.belvivex.revelation.opalview.TestSite;
import au.com.belvivex.revelation.opalview.core.OpalViewApplication;
import au.com.belvivex.revelation.opalview.model.DailySummary;
import au.com.belvivex.revelation.opalview.model.Journey;
import au.com.belvivex.revelation.opalview.model.OpalCard;
import au.com.belvivex.revelation.opalview.model.TransportType;
import au.com.belvivex.revelation.opalview.model.TravelHistory;

import java.io.File;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.List;

import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import opalsite.OpalSite;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * OpalClient against the website stand-in (stubs/website), serving a data file made here.
 */
@RunWith(RobolectricTestRunner.class)
public class OpalClientTest {
    /**
     * Holds one account with two cards: an active card with three entries on different days
     * (today's train trip, a top-up and a light-rail trip) and an inactive card with no journeys.
     * The assertions below depend on these exact values; for example, a balance of 1250 cents is
     * shown as $12.50.
     */
    static final String DATA = "{\"accounts\":[{\"username\":\"ann\",\"password\":\"secret\",\"cards\":["
            + "{\"displayName\":\"Commute\",\"cardNumber\":\"3085000011112222\",\"balance\":1250,\"active\":true,\"journeys\":["
            + "{\"daysAgo\":0,\"time\":\"08:15\",\"mode\":\"train\",\"details\":\"Central to Town Hall\",\"journeyNumber\":\"2\",\"fareApplied\":\"\",\"fare\":\"$3.50\",\"discount\":\"$0.00\",\"amount\":\"-$3.50\"},"
            + "{\"daysAgo\":2,\"time\":\"12:00\",\"mode\":\"\",\"details\":\"Top up\",\"journeyNumber\":\"\",\"fareApplied\":\"\",\"fare\":\"\",\"discount\":\"\",\"amount\":\"$20.00\"},"
            + "{\"daysAgo\":3,\"time\":\"18:30\",\"mode\":\"train\",\"details\":\"Central LR to Pyrmont LR\",\"journeyNumber\":\"No. 1\",\"fareApplied\":\"Default fare\",\"fare\":\"$8.50\",\"discount\":\"$0.00\",\"amount\":\"-$8.50\"}]},"
            + "{\"displayName\":\"Spare\",\"cardNumber\":\"3085000033334444\",\"balance\":0,\"active\":false,\"journeys\":[]}]}]}";

    OpalSite site;
    OpalClient client;

    @Before
    public void setUp() throws Exception {
        site = TestSite.start(DATA);
        // ACCEPT_ALL keeps whatever cookies the site sets at login, so they are sent with the
        // later requests from this client.
        CookieManager cookieManager = new CookieManager();
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        // built the way NetworkModule builds it
        client = new OpalClient(new Retrofit.Builder()
                .baseUrl(site.url())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(new OkHttpClient.Builder().cookieJar(new JavaNetCookieJar(cookieManager)).build())
                .build());
    }

    @After
    public void tearDown() throws Exception {
        site.stop();
    }

    @Test
    public void wrongPasswordFailsWithTheSiteMessage() {
        try {
            // single() blocks until login finishes and throws a RuntimeException on error, so
            // reaching fail means the wrong password was accepted.
            client.login("ann", "wrong").toBlocking().single();
            fail("login succeeded");
        } catch (RuntimeException e) {
            // BlockingObservable wraps the checked Exception that carries the message
            assertEquals("The username or password you have entered is incorrect. Please try again.", e.getCause().getMessage());
        }
    }

    @Test
    public void signsInAndReadsCardsAndFirstPage() {
        // Login runs first, so the card and activity requests below are made on the same client
        // after sign-in.
        assertTrue(client.login("ann", "secret").toBlocking().single());

        OpalCard[] cards = client.fetchCardDetails().toBlocking().single();
        assertEquals(2, cards.length);
        assertEquals("Commute", cards[0].getDisplayName());
        assertEquals(1250, cards[0].getBalance());
        assertEquals("$12.50", cards[0].getBalanceInDollars());
        // The status text is the state word, a space, and then the card number.
        assertEquals("ACTIVE 3085000011112222", cards[0].getStatusText());
        assertFalse(cards[1].isActive());

        TravelHistory history = new TravelHistory();
        // Page 1 is read into history, which groups journeys by day; true means the page had rows.
        assertTrue(client.fetchActivities(1, 0, history).toBlocking().single());
        List<Journey> journeys = new ArrayList<>();
        // Journeys are collected day by day in the order getDays() returns them, and the index
        // checks below rely on that order.
        for (DailySummary day : history.getDays().values()) journeys.addAll(day.getJourneys());
        assertEquals(3, journeys.size());
        // There are three entries, so the newest is numbered 3 and the oldest 1.
        assertEquals(3, journeys.get(0).getJourneyNumber()); // newest first, numbered by recency
        assertEquals("Central to Town Hall", journeys.get(0).getStopName());
        assertEquals(TransportType.TRAIN, journeys.get(0).getTransportType());
        assertEquals(2, journeys.get(0).getSequence());
        assertEquals(-3.5f, journeys.get(0).getCharge(), 0.001f);
        assertEquals(TransportType.TRANSACTION, journeys.get(1).getTransportType()); // row without icon
        assertFalse(journeys.get(1).isCharged());
        assertEquals(1, journeys.get(2).getSequence()); // only the digits of "No. 1"
        assertEquals("Central to Pyrmont", journeys.get(2).getStopName()); // fixLightRail
        assertEquals(TransportType.LIGHT_RAIL, journeys.get(2).getTransportType());
        // getLatestJourney returns journey number 1 here rather than the newest entry, number 3.
        assertEquals(1, history.getLatestJourney().getJourneyNumber()); // the default fare row
        assertNotNull(OpalViewApplication.filesPath); // set by the application Robolectric started
        assertTrue(new File(OpalViewApplication.filesPath + "data.ser").exists());

        // a page past the end has no rows
        assertFalse(client.fetchActivities(2, 0, history).toBlocking().single());
    }

    /** Logs in with the site showing notice on its home page (none: the form); expects an error of type (none: success). */
    void login(String notice, Class<?> type) throws Exception {
        // Replaces DATA's opening brace with one that also carries a notice field. A null notice
        // becomes JSON null, and any text is quoted, for example {"notice":"Back
        // soon","accounts":...}.
        TestSite.write(DATA.replaceFirst("\\{", "{\"notice\":" + (notice == null ? null : "\"" + notice + "\"") + ","));
        // materialize delivers an error as a notification instead of throwing it. first() then
        // returns either that error or the first value, and the value's getThrowable is null.
        Throwable error = client.login("ann", "secret").materialize().toBlocking().first().getThrowable();
        assertEquals(type, error == null ? null : error.getClass());
    }

    @Test
    public void homePageWithoutTokenGivesMarkerErrorOrCachedToken() throws Exception {
        login("Back soon", GenericErrorException.class); // nothing cached yet
        login(null, null); // the login form: its token is cached
        // This succeeds only because the call above cached a token; with nothing cached, the same
        // notice fails, as it does in the first call.
        login("Back soon", null);
        // markers win over the cached token, the first checked wins
        login("access denied, Opal - System Down, session expired", SessionExpiredException.class);
        // Removing the markers one at a time shows the order in which they are checked: session
        // expired first, then system down, then access denied.
        login("access denied, Opal - System Down", ServiceUnavailableException.class);
        login("access denied", AccessDeniedException.class);
    }
}
