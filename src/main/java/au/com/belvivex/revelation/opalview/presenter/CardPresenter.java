/*
 * Runs the card dashboard: it logs in, fetches the card list, pages travel history into one
 * TravelHistory and pushes the results to whichever views are set. loadCards is the entry point:
 * it resets state and logs in. On success reload fetches the cards and starts paging through
 * showFareWindow(0); on failure copies from DataStore are shown instead. updateFareWindows keeps
 * requesting pages until the highest requested fare window is capped or no pages remain, and the
 * loading flag keeps two of its fetches from overlapping. Every subscription delivers on the main
 * thread; views are set one at a time and dropped by cleanup.
 */
package au.com.belvivex.revelation.opalview.presenter;

import android.content.Context;
import android.text.TextUtils;

import au.com.belvivex.revelation.opalview.R;
import au.com.belvivex.revelation.opalview.api.OpalClient;
import au.com.belvivex.revelation.opalview.core.AppPreferences;
import au.com.belvivex.revelation.opalview.core.BackgroundIntentService;
import au.com.belvivex.revelation.opalview.core.Logger;
import au.com.belvivex.revelation.opalview.core.PreferenceKey;
import au.com.belvivex.revelation.opalview.model.DailySummary;
import au.com.belvivex.revelation.opalview.model.Journey;
import au.com.belvivex.revelation.opalview.model.OpalCard;
import au.com.belvivex.revelation.opalview.model.TravelHistory;
import au.com.belvivex.revelation.opalview.storage.DataStore;
import au.com.belvivex.revelation.opalview.view.CardDetailsView;
import au.com.belvivex.revelation.opalview.view.DashboardView;
import au.com.belvivex.revelation.opalview.view.LoadingView;
import au.com.belvivex.revelation.opalview.view.NavigationView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CardPresenter {

    private final Context context;
    private final OpalClient api;
    private final AppPreferences settings;
    /**
     * Position of the chosen card in the fetched list, read from preferences; displayCards resets
     * it to 0 when it is out of range.
     */
    private int cardIndex;
    /**
     * Next history page to request; starts at 1 and advances once per loaded page.
     */
    private int pageNumber;
    LoadingView cardView;
    DashboardView journeyView;
    /**
     * Receives headers, the card list, card selection and navigation, not only errors.
     */
    NavigationView errorView;
    private CardDetailsView[] cardDetailsViews;
    /**
     * Largest fare window index shown so far; paging continues until this window is capped.
     */
    private int highestWindow;
    /**
     * True while a login or page fetch is pending; it stops updateFareWindows from starting a
     * second fetch and freezes dayKeys.
     */
    private boolean loading;
    /**
     * Whether the last page result said more pages exist; set back to true by each reset.
     */
    private boolean hasMore;
    /**
     * Snapshot of the history's day keys, taken by getJourneyCount; day positions index into it.
     */
    private Object[] dayKeys;
    TravelHistory history;
    OpalCard[] cards;
    /**
     * Set by the login outcome; while true, fetchCardDetails does nothing.
     */
    boolean offline;

    public CardPresenter(OpalClient api, AppPreferences settings, Context context) {
        this.context = context;
        this.api = api;
        this.settings = settings;
        cardIndex = settings.getIntPref(PreferenceKey.CARD_INDEX);
        reset();
    }

    /**
     * Maps a list position to its day through the dayKeys snapshot, then reads that day's journeys
     * from the live map; position -1 gives null.
     */
    private ArrayList<Journey> getJourneysForDay(int day) {
        HashMap<Calendar, DailySummary> days = history.getDays();
        DailySummary dailySummary = getDay(day);
        return dailySummary == null ? null : days.get(dailySummary.getDay()).getJourneys();
    }

    /**
     * Starts again at page 1 with an empty history. The detail views stay registered, so a refresh
     * updates them; the slots are made anew only after cleanup.
     */
    private void reset() {
        // Paging restarts from the first page, and with highestWindow back at 0 it only goes as
        // far as this week until another window is shown.
        pageNumber = 1;
        highestWindow = 0;
        history = new TravelHistory();
        loading = false;
        if (cardDetailsViews == null) {
            cardDetailsViews = new CardDetailsView[4];
        }
        hasMore = true;
        // An empty snapshot, so positions from the previous history are not reused.
        dayKeys = new Calendar[]{};
    }

    final void updateFareWindows() {
        // update the fare details view if there is any
        for (int i = 0; i <= highestWindow; i++) {
            // A window's totals are final once it is capped or no pages remain, so only then are
            // they shown; windows above highestWindow are not touched.
            if ((history.isCapped(i) || !hasMore) && cardDetailsViews[i] != null) {
                cardDetailsViews[i].showCardDetails(history.getFareWindow(i));
            }
        }
        // load more data unless we are full or nothing to see
        if (!history.isCapped(highestWindow) && hasMore && !loading) {
            startLoading();
            // The current pageNumber is sent; onActivitiesLoaded advances it only after the page
            // arrives.
            api.fetchActivities(pageNumber, cardIndex, history)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<Boolean>() {
                        public void handleResult(Boolean more) {
                            onActivitiesLoaded(more);
                            // After cleanup there are no detail views to fill and no screen to
                            // page for.
                            if (cardDetailsViews != null) {
                                updateFareWindows();
                            }
                        }

                        @Override
                        public void onCompleted() {
                            if (cardView != null) {
                                cardView.hideLoading();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (errorView == null) {
                                unsubscribe();
                            } else {
                                Logger.logError(getClass().getSimpleName(), e.getMessage(), e);
                                // Clearing the flag lets a later showFareWindow try the page
                                // again.
                                stopLoading();
                                errorView.setHeader(e.getMessage());
                            }
                        }

                        @Override
                        public void onNext(Boolean trueIfHasMoreResults) {
                            handleResult(trueIfHasMoreResults);
                        }
                    });
        }
    }

    private void onActivitiesLoaded(Boolean result) {
        // Advancing the page and clearing loading must happen before handleResult calls
        // updateFareWindows again, which would otherwise skip the next fetch.
        pageNumber++;
        stopLoading();
        hasMore = result;
        // The widget and default-fare text are refreshed after every page, from the history loaded
        // so far.
        BackgroundIntentService.updateWidget(context, history, settings);
        BackgroundIntentService.updateDefaultFare(history, settings);
        applyDefaultFare();
    }

    private void startLoading() {
        loading = true;
    }

    final void reload() {
        // loadCards left loading set, so without clearing it the showFareWindow(0) call below
        // would not fetch the first page.
        stopLoading();
        fetchCardDetails();
        showFareWindow(0);
    }

    private void fetchCardDetails() {
        // Offline is set only by a failed login, whose handler shows cached cards instead.
        if (!offline) {
            api.fetchCardDetails()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<OpalCard[]>() {
                        public void handleCards(OpalCard[] fetchedCards) {
                            // Kept for getCardIndex, which counts active cards among them.
                            cards = fetchedCards;
                            displayCards(fetchedCards);
                        }

                        @Override
                        public void onCompleted() {
                            // Clears both refresh indicators once the card stream completes.
                            if (journeyView != null) {
                                journeyView.setRefreshing(false);
                            }
                            if (cardView != null) {
                                cardView.setLoading(false);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (errorView == null) {
                                unsubscribe();
                            } else {
                                errorView.setHeader(e.getMessage());
                                Logger.logError(getClass().getSimpleName(), e.getMessage(), e);
                            }
                        }

                        @Override
                        public void onNext(OpalCard[] cards) {
                            handleCards(cards);
                        }
                    });
        }
    }

    final void stopLoading() {
        loading = false;
    }

    /**
     * Shows a pending default-fare message once, then removes it. Without an errorView the message
     * stays pending for the next screen.
     */
    private void applyDefaultFare() {
        String defaultFareText = settings.getStringPref(PreferenceKey.DEFAULT_FARE_TEXT);
        if (!TextUtils.isEmpty(defaultFareText) && errorView != null) {
            this.errorView.setHeader(defaultFareText);
            settings.removePref(PreferenceKey.DEFAULT_FARE_TEXT);
        }
    }

    private void displayCards(OpalCard[] cards) {
        OpalCard opalCard;
        try {
            // A stored index beyond the fetched list throws here; the catch clears the saved index
            // and falls back to the first card.
            opalCard = cards[cardIndex];
        } catch (Throwable e) {
            settings.removePref(PreferenceKey.CARD_INDEX);
            cardIndex = 0;
            opalCard = cards[0];
        }
        journeyView.showCard(opalCard);
        // Every card is added with its position, then the chosen one is selected, so navigation
        // follows the list order.
        for (int i = 0; i < cards.length; i++) {
            this.errorView.addCard(cards[i], i);
        }
        this.errorView.selectCard(cardIndex);
        // Balance widget data is refreshed from the full list on every display, including cached
        // cards shown offline.
        BackgroundIntentService.updateBalanceWidget(cards, settings);
    }

    public Journey getJourney(int day, int pos) {
        ArrayList<Journey> journeysForDay = getJourneysForDay(day);
        return journeysForDay == null ? null : journeysForDay.get(pos);
    }

    public void refresh() {
        loadCards();
    }

    public void showFareWindow(int fareWindowIndex) {
        // The target only grows: showing window 3 and then window 0 keeps paging aimed at window 3
        // until reset.
        highestWindow = Math.max(highestWindow, fareWindowIndex);
        updateFareWindows();
    }

    public void setCardDetailsView(CardDetailsView cardDetailsView, int i) {
        cardDetailsViews[i] = cardDetailsView;
    }

    public void setJourneyView(DashboardView journeyView) {
        this.journeyView = journeyView;
    }

    public void setCardView(LoadingView cardView) {
        this.cardView = cardView;
    }

    public void setErrorView(NavigationView errorView) {
        this.errorView = errorView;
    }

    public int getJourneyCount() {
        HashMap<Calendar, DailySummary> days = history.getDays();
        // The snapshot is refreshed only when no fetch is pending, so positions stay fixed while a
        // page loads into history.
        if (!loading) {
            dayKeys = days.keySet().toArray();
        }
        return dayKeys.length;
    }

    public int getJourneyCountForDay(int day) {
        // Position -1 means no day and gives 0.
        return day == -1 ? 0 : getJourneysForDay(day) == null ? 0 : getJourneysForDay(day).size();
    }

    public DailySummary getDay(int day) {
        // Relies on getJourneyCount having filled dayKeys; a position must be below the count it
        // last returned.
        return day == -1 ? null : history.getDays().get(dayKeys[day]);
    }

    public void loadCards() {
        // reset clears loading and startLoading sets it again, so getJourneyCount returns 0 from
        // the empty snapshot until stopLoading runs after the login.
        reset();
        startLoading();
        // kill views
        if (errorView != null) {
            errorView.clearCards();
        }
        if (cardView != null) {
            cardView.hideLoading();
        }
        // display the loading indicator
        if (journeyView != null) {
            journeyView.showEmptyState();
        }
        if (journeyView != null) {
            journeyView.setRefreshing(true);
        }
        if (cardView != null) {
            cardView.setLoading(true);
        }
        // refresh the data
        api.login(settings.getStringPref(PreferenceKey.LOGIN_USERNAME), settings.getPassword())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Boolean>() {
                    public void handleResult(Boolean result) {
                        offline = false;
                        reload();
                    }

                    @Override
                    public void onCompleted() {
                        // ignore
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (errorView == null) {
                            unsubscribe();
                        } else {
                            // On login failure the screen falls back to stored copies: cached
                            // cards if there are any, then cached history replacing the new empty
                            // one.
                            offline = true;
                            Logger.logError(getClass().getSimpleName(), e.getMessage(), e);
                            errorView.setHeader(e.getMessage());
                            // Clearing loading lets getJourneyCount snapshot the cached history's
                            // days.
                            stopLoading();
                            OpalCard[] opalCards = DataStore.loadDetails();
                            if (opalCards != null) {
                                displayCards(opalCards);
                            }
                            TravelHistory opalHistory = DataStore.loadData();
                            if (opalHistory != null) {
                                history = opalHistory;
                                if (cardView != null) {
                                    cardView.hideLoading();
                                }
                            }
                            if (journeyView != null) {
                                journeyView.setRefreshing(false);
                            }
                            if (cardView != null) {
                                cardView.setLoading(false);
                            }
                        }
                    }

                    @Override
                    public void onNext(Boolean result) {
                        handleResult(result);
                    }
                });
    }

    public void updateDefaultFare() {
        applyDefaultFare();
    }

    public void onMenuItem(int button) {
        if (button == R.id.btn_log_out) {
            // Removes the saved card index, password, default-fare, widget and low-balance prefs
            // and all stored data; the username pref stays in place.
            settings.removePref(PreferenceKey.CARD_INDEX);
            settings.removePref(PreferenceKey.LOGIN_PASSWORD_ENCRYPTED);
            settings.removePref(PreferenceKey.DEFAULT_FARE_ID);
            settings.removePref(PreferenceKey.WIDGET_BALANCE);
            settings.removePref(PreferenceKey.DEFAULT_FARE_TEXT);
            settings.removePref(PreferenceKey.WIDGET_TRAVEL);
            settings.removePref(PreferenceKey.LOW_BALANCE_CHECK);
            DataStore.clearStored();
            errorView.showLogin();
        } else {
            // Any other menu id is passed to the navigation view as the selected item.
            errorView.setSelectedItem(button);
        }
    }

    public void cleanup() {
        cardView = null;
        errorView = null;
        journeyView = null;
        cardDetailsViews[0] = null;
        cardDetailsViews[1] = null;
        cardDetailsViews[2] = null;
        cardDetailsViews[3] = null;
        // The array itself is dropped, so setCardDetailsView must not be called again until
        // loadCards has run reset and rebuilt it.
        cardDetailsViews = null;
    }

    public boolean loadMore(int day) {
        if (!hasMore) {
            return false;
        }

        startLoading();
        // Fetches exactly one page; it does not page further or refresh the fare window views.
        api.fetchActivities(pageNumber, cardIndex, history)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Boolean>() {
                    public void handleResult(Boolean more) {
                        onActivitiesLoaded(more);
                    }

                    @Override
                    public void onCompleted() {
                        if (cardView != null) {
                            cardView.hideLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (errorView == null) {
                            unsubscribe();
                        } else {
                            Logger.logError(getClass().getSimpleName(), e.getMessage(), e);
                            errorView.setHeader(e.getMessage());
                            stopLoading();
                        }
                    }

                    @Override
                    public void onNext(Boolean trueIfHasMoreResults) {
                        handleResult(trueIfHasMoreResults);
                    }
                });
        // Returns hasMore as it stood before this page, since the page result arrives later on the
        // main thread.
        return hasMore;
    }

    public int getCardIndex() {
        // position of the stored card among the active cards
        int newIndex = -1;
        // A missing preference gives 0.
        int storedIndex = settings.getIntPref(PreferenceKey.CARD_INDEX,0);
        if(cards == null) {
            newIndex = storedIndex;
        } else {
            // Counts active cards up to and including the stored index, minus one: stored index 2
            // with activity [true, false, true] gives 1. With cards not yet fetched, the stored
            // index is returned unchanged.
            for (int i = 0; i<=storedIndex ; i++) {
                if (cards[i].isActive()) {
                    newIndex++;
                }
            }
        }
        return newIndex;
    }
}
