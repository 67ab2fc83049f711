/*
 * Drives MainActivity with its pager pages and drawer against an OpalSite served through TestSite.
 * The static helpers start, show, page and later are shared with HistoryFragmentTest. start must
 * run first, because it fills the static site and prefs that the tests and the After method use;
 * show then builds the activity and waits for the card's balance. The tests cover the dashboard's
 * fare windows and pull to refresh, the drawer's card list and card switching, and the fallback
 * for a stored index past the list. They also cover the favourite and low-balance settings, log
 * out, the offline path and the tab buttons.
 */
package au.com.belvivex.revelation.opalview.view;

import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import au.com.belvivex.revelation.opalview.R;
import au.com.belvivex.revelation.opalview.TestSite;
import au.com.belvivex.revelation.opalview.core.AppPreferences;
import au.com.belvivex.revelation.opalview.core.OpalViewApplication;
import au.com.belvivex.revelation.opalview.core.PreferenceKey;

import java.io.File;
import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;

import opalsite.OpalSite;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * MainActivity with its real pager pages and drawer, against the website stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Card 1 in the default list: inactive with a zero balance, so the drawer shows it as NOT
     * ACTIVE and disabled.
     */
    static final String OLD = TestSite.card("Old", "3085000022220000", 0, false);
    /**
     * Card 2 in the default list: active, 500 ($5.00), with two trips.
     */
    static final String SPARE = TestSite.card("Spare", "3085000033330000", 500, true, TestSite.trips(2));
    /**
     * Static so HistoryFragmentTest can stop it through this class; set by start.
     */
    static OpalSite site;
    static AppPreferences prefs;

    /** Serves the cards (card 0 "Daily", $12.50, first if none given) and stores the sign-in. */
    static void start(String... cards) throws Exception {
        // With no cards given, Daily (1250, 30 trips) is index 0, OLD is index 1 and SPARE is
        // index 2; the drawer tests depend on this order.
        site = TestSite.start(TestSite.data(null, cards.length > 0 ? cards
                : new String[]{TestSite.card("Daily", "3085000011110000", 1250, true, TestSite.trips(30)), OLD, SPARE}));
        // The returned preferences are kept so tests can set values before show opens the
        // activity.
        prefs = TestSite.signIn();
    }

    /** Opens MainActivity and waits for its card. */
    static MainActivity show(Intent intent) throws Exception {
        // The card data arrives after setup returns, so a non-empty balance view is taken to mean
        // the card is loaded.
        MainActivity a = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        TestSite.await(() -> text(a.findViewById(R.id.balance)).length() > 0);
        return a;
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** The pager page of this type; for a dashboard tab, the one at pos. */
    static <T extends Fragment> T page(MainActivity a, Class<T> type, int pos) {
        for (Fragment f : a.getFragmentManager().getFragments()) {
            // Dashboard tabs carry their position under ExtraRequest, while a page without
            // arguments matches whatever pos is passed. Returns null when nothing matches.
            if (type.isInstance(f) && (f.getArguments() == null || f.getArguments().getInt("ExtraRequest") == pos)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** Lets the drawer's 500 ms click throttle pass and runs what is due. */
    static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @After
    public void stopSite() {
        site.stop();
    }

    @Test
    public void dashboardShowsCardAndFareWindowsAndRefreshes() throws Exception {
        start();
        MainActivity a = show(null);
        assertEquals("Daily", a.toolbar.getTitle().toString());
        assertEquals("$12.50", text(a.findViewById(R.id.balance)));
        PagerAdapter tabs = ((ViewPager) a.findViewById(R.id.dashboard_pager)).getAdapter();
        assertEquals("THIS WEEK,LAST WEEK,THIS MONTH,LAST MONTH",
                tabs.getPageTitle(0) + "," + tabs.getPageTitle(1) + "," + tabs.getPageTitle(2) + "," + tabs.getPageTitle(3));
        // filled once paging has capped the window: last week needs up to three pages
        DashboardItemFragment thisWeek = page(a, DashboardItemFragment.class, 0);
        DashboardItemFragment lastWeek = page(a, DashboardItemFragment.class, 1);
        // Only last week is waited on; this week is then expected to be visible already.
        TestSite.await(() -> lastWeek.container.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, thisWeek.container.getVisibility());
        // two $2.00 trips a day since Monday, sequence numbers 1, 2, ... 8; last week is full
        int trips = ((Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1) * 2;
        // Eight or more trips reach FREE; Thursday gives 4 × 2 = 8.
        assertEquals(trips > 7 ? "FREE" : "" + trips, text(thisWeek.journey));
        // Spent is $2.00 per trip, so 6 trips give $12.00.
        assertEquals(String.format("$%.2f", 2f * trips), text(thisWeek.spent));
        // Last week has 7 × 2 = 14 trips: FREE, and 14 × $2.00 = $28.00.
        assertEquals("FREE $28.00", text(lastWeek.journey) + " " + text(lastWeek.spent));

        // pull to refresh: a new balance and a $5.00 trip today
        TestSite.write(TestSite.data(null, TestSite.card("Daily", "3085000011110000", 990, true, TestSite.trips(30))
                .replace("[{", "[" + TestSite.journey(0, "23:00", "bus", "Late", "1", "", "$0.00", "-$5.00") + ",{"), OLD, SPARE));
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) a.findViewById(R.id.refresh);
        // The listener is a private field of SwipeRefreshLayout, so it is read by reflection and
        // called as a swipe would call it.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        // The refreshing state is set at once, before the site replies.
        assertTrue(refresh.isRefreshing());
        // The new balance 990 shows as $9.90, and the spinner stops once the reply is handled.
        TestSite.await(() -> text(a.findViewById(R.id.balance)).equals("$9.90") && !refresh.isRefreshing());
        // The extra trip today adds $5.00, so 6 trips become $17.00.
        TestSite.await(() -> text(thisWeek.spent).equals(String.format("$%.2f", 2f * trips + 5)));
    }

    @Test
    public void drawerListsCardsAndReopensOnTheChosenOne() throws Exception {
        start();
        MainActivity a = show(null);
        // The drawer header shows the signed-in username.
        assertEquals(TestSite.USER, text(a.findViewById(R.id.nav_header_name)));
        ViewGroup list = (ViewGroup) a.findViewById(R.id.nav_card_list);
        // One row per card, in the order the site lists them.
        assertEquals(3, list.getChildCount());
        // The inactive card's second line puts NOT ACTIVE before its number.
        assertEquals("NOT ACTIVE 3085000022220000", text(list.getChildAt(1).findViewById(R.id.line2)));
        // current card highlighted and disabled, inactive one disabled
        assertFalse(list.getChildAt(0).isEnabled());
        // The current card's row has lightPrimary as its background colour.
        assertEquals(a.getResources().getColor(R.color.lightPrimary), ((ColorDrawable) list.getChildAt(0).getBackground()).getColor());
        assertFalse(list.getChildAt(1).isEnabled());
        assertTrue(list.getChildAt(2).isEnabled());

        later();
        // Rows are found by an id equal to their card index, so id 2 is SPARE.
        list.findViewById(2).performClick();
        assertEquals(2, prefs.getIntPref(PreferenceKey.CARD_INDEX));
        // Choosing a card stores its index and finishes this activity; the next one is opened from
        // the intent it started.
        assertTrue(a.isFinishing());
        MainActivity b = show(shadowOf(a).getNextStartedActivity());
        assertEquals("Spare", b.toolbar.getTitle().toString());
        // SPARE's balance of 500 shows as $5.00.
        assertEquals("$5.00", text(b.findViewById(R.id.balance)));
    }

    @Test
    public void storedCardPastTheListFallsBackToTheFirst() throws Exception {
        start();
        // Index 5 lies past the three cards.
        prefs.setIntPref(PreferenceKey.CARD_INDEX, 5);
        MainActivity a = show(null);
        assertEquals("Daily", a.toolbar.getTitle().toString());
        // The first row is marked current, and the fallback shows no error.
        assertFalse(((ViewGroup) a.findViewById(R.id.nav_card_list)).getChildAt(0).isEnabled());
        assertEquals(View.GONE, a.errorBar.getVisibility());
    }

    @Test
    public void favouriteStoresCurrentCardAndTintsItsIcon() throws Exception {
        start();
        prefs.setIntPref(PreferenceKey.CARD_INDEX, 2);
        MainActivity a = show(null);
        // Before the click the favourite icon has no tint.
        assertNull(a.toolbar.getMenu().findItem(R.id.action_fav).getIcon().getColorFilter());
        shadowOf(a).clickMenuItem(R.id.action_fav);
        // The favourite is the card being shown, index 2.
        assertEquals(2, prefs.getIntPref(PreferenceKey.FAV_CARD_INDEX));
        // The tint appears only after the main looper runs what the click queued.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(a.toolbar.getMenu().findItem(R.id.action_fav).getIcon().getColorFilter());
    }

    @Test
    public void lowBalanceSwitchIsStored() throws Exception {
        start();
        prefs.setBooleanPref(PreferenceKey.LOW_BALANCE_CHECK, false);
        Switch lowBalance = (Switch) show(null).findViewById(R.id.low_balance);
        // The switch starts from the stored false.
        assertFalse(lowBalance.isChecked());
        lowBalance.performClick();
        // Each read passes the opposite default, so a missing key would fail the check.
        assertTrue(prefs.getBooleanPref(PreferenceKey.LOW_BALANCE_CHECK, false));
        lowBalance.performClick();
        assertFalse(prefs.getBooleanPref(PreferenceKey.LOW_BALANCE_CHECK, true));
    }

    @Test
    public void logOutClearsTheAccountAndOpensLogin() throws Exception {
        start();
        MainActivity a = show(null);
        File data = new File(OpalViewApplication.filesPath + "data.ser");
        File detail = new File(OpalViewApplication.filesPath + "detail.ser");
        // The two cache files are written after loading; the wait ensures log out has files to
        // delete.
        TestSite.await(() -> data.exists() && detail.exists());
        // These keys are set so the check below shows that log out removes them all.
        prefs.setIntPref(PreferenceKey.CARD_INDEX, 0);
        prefs.setIntPref(PreferenceKey.DEFAULT_FARE_ID, 3);
        prefs.setStringPref(PreferenceKey.DEFAULT_FARE_TEXT, "fare");
        prefs.setStringPref(PreferenceKey.WIDGET_BALANCE, "balance");
        prefs.setStringPref(PreferenceKey.WIDGET_TRAVEL, "travel");
        // The file named OpalViewPreferences is read directly so every remaining key can be
        // listed.
        SharedPreferences stored = a.getSharedPreferences("OpalViewPreferences", 0);

        later();
        a.findViewById(R.id.btn_log_out).performClick();
        // Only the username survives log out.
        assertEquals(Collections.singleton("LOGIN_USERNAME"), stored.getAll().keySet());
        assertFalse(data.exists() || detail.exists());
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineShowsStoredCardsAndHistoryWithTheError() throws Exception {
        start();
        MainActivity first = show(null);
        // Waits until the first activity has loaded enough for the offline run to find stored
        // data.
        TestSite.await(() -> page(first, DashboardItemFragment.class, 1).container.getVisibility() == View.VISIBLE);
        // A wrong password makes the next login fail.
        prefs.setPassword("wrong");

        MainActivity a = show(null);
        assertEquals("Daily", a.toolbar.getTitle().toString());
        // The card and balance come from stored data.
        assertEquals("$12.50", text(a.findViewById(R.id.balance)));
        assertEquals(View.VISIBLE, a.errorBar.getVisibility());
        // The site's error text is shown in the error bar.
        assertEquals("The username or password you have entered is incorrect. Please try again.", text(a.errorText));
        // page 1 as stored: 10 trips under 5 day headers
        assertEquals(15, page(a, HistoryFragment.class, 0).listView.getListView().getAdapter().getCount());
        // Tapping the bar hides it.
        a.errorBar.performClick();
        assertEquals(View.GONE, a.errorBar.getVisibility());
    }

    @Test
    public void historyButtonSwitchesTabsWhenNoAdIsLoaded() throws Exception {
        start();
        MainActivity a = show(null);
        // No interstitial ad is loaded, so the button switches tabs directly.
        assertFalse(a.interstitialAd.isLoaded());
        a.historyBtn.performClick();
        later(); // ButterKnife lets the next click through once idle
        // Item 1 is history; the dashboard button below returns to item 0.
        assertEquals(1, a.viewPager.getCurrentItem());
        a.dashboardBtn.performClick();
        later();
        assertEquals(0, a.viewPager.getCurrentItem());
    }
}
