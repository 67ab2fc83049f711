/*
 * Runs BackgroundIntentService's refresh against an OpalSite started by TestSite and checks what
 * it leaves behind: the notice it posts, the default-fare preferences and the two widget texts.
 * The first test takes one signed-in account through three refreshes. They show that a default
 * fare is told only once and that the low-balance notice follows LOW_BALANCE_CHECK. The second
 * test makes the login fail and shows the service falling back to the cards and history saved
 * earlier through DataStore.
 */
package au.com.belvivex.revelation.opalview.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import au.com.belvivex.revelation.opalview.TestSite;
import au.com.belvivex.revelation.opalview.model.Journey;
import au.com.belvivex.revelation.opalview.model.OpalCard;
import au.com.belvivex.revelation.opalview.model.TravelHistory;
import au.com.belvivex.revelation.opalview.storage.DataStore;

import com.google.gson.Gson;

import java.util.Date;
import java.util.List;

import opalsite.OpalSite;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static au.com.belvivex.revelation.opalview.core.PreferenceKey.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackgroundIntentServiceTest {
    static final String LOW = "Your Opal card balance is running low.";
    /**
     * Started by each test and stopped in tearDown.
     */
    OpalSite site;
    AppPreferences prefs;

    @After
    public void tearDown() {
        site.stop();
    }

    /** One refresh from clear notices and widget texts; returns the shown notice's text or null. */
    String refresh() throws Exception {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notices and both widget texts are cleared first. The wait below then ends only once this
        // refresh has written new texts, and the notice list holds only what this refresh posted.
        manager.cancelAll();
        prefs.removePref(WIDGET_BALANCE);
        prefs.removePref(WIDGET_TRAVEL);
        // onHandleIntent is called directly on a created service, so the refresh runs without the
        // service being started.
        Robolectric.buildService(BackgroundIntentService.class).create().get().onHandleIntent(new Intent());
        // each widget text is written after the notice on its path
        TestSite.await(() -> prefs.getStringPref(WIDGET_BALANCE) != null && prefs.getStringPref(WIDGET_TRAVEL) != null);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Only the first notice's text is returned; concatenating with an empty string turns the
        // CharSequence into a String.
        return shown.isEmpty() ? null : "" + shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    @Test
    public void refreshNotifiesAndWritesWidgetTexts() throws Exception {
        // Card 0 has balance 9000 and card 1 has 1500. Card 1 has a trip today with sequence 3 and
        // a default-fare trip a day ago with fare $1.50.
        site = TestSite.start(TestSite.data(null, TestSite.card("Spare", "1", 9000, true),
                TestSite.card("Fav", "2", 1500, true,
                        TestSite.journey(0, "08:10", "train", "A to B", "3", "", "$0.00", "-$2.00"),
                        TestSite.journey(1, "18:00", "bus", "C to D", "2", "Default fare", "$1.50", "-$4.00"))));
        prefs = TestSite.signIn();
        // Pointing FAV_CARD_INDEX at 1 makes the refresh use the Fav card, which is why the
        // balance text reads $15.00 and not $90.00.
        prefs.setIntPref(FAV_CARD_INDEX, 1);
        prefs.setBooleanPref(LOW_BALANCE_CHECK, false);
        assertEquals("Default fare found on 1.5", refresh());
        assertEquals("Default fare found on 1.5", prefs.getStringPref(DEFAULT_FARE_TEXT));
        assertEquals(1, prefs.getIntPref(DEFAULT_FARE_ID)); // the site numbers rows by recency
        assertEquals("Your balance is $15.00.", prefs.getStringPref(WIDGET_BALANCE));
        // The travel text comes from today's trip, with sequence 3, not from the default-fare
        // trip.
        assertEquals("You are on 3 of 8 Journey.", prefs.getStringPref(WIDGET_TRAVEL));
        // the same default fare is told once; no low-balance notice while the check is off
        assertNull(refresh());
        prefs.setBooleanPref(LOW_BALANCE_CHECK, true);
        // With the default fare already told, the notice shown is the low-balance one for the
        // $15.00 card.
        assertEquals(LOW, refresh());
    }

    @Test
    public void failedLoginUsesStoredData() throws Exception {
        site = TestSite.start(TestSite.data(null));
        prefs = TestSite.signIn();
        // A wrong stored password makes the site login fail, so the service must rely on what
        // DataStore holds.
        prefs.setPassword("wrong");
        // The saved details give a $9.00 balance. The single ferry trip today has sequence 8,
        // which the travel text reports as the FREE journey.
        DataStore.saveDetails(new Gson().fromJson("[{cardBalance:900,cardBalanceInDollars:'$9.00'}]", OpalCard[].class));
        TravelHistory history = new TravelHistory();
        history.addJourney(new Journey("1", Journey.DATE_FORMAT.format(new Date()), "08:00", "ferry", "E to F", "8", "", "", "", "-$6.00"));
        DataStore.saveData(history);
        // LOW_BALANCE_CHECK is never set in this test, yet the low-balance notice is posted for
        // $9.00.
        assertEquals(LOW, refresh());
        assertEquals("Your balance is $9.00.", prefs.getStringPref(WIDGET_BALANCE));
        assertEquals("You are on your FREE journey.", prefs.getStringPref(WIDGET_TRAVEL));
    }
}
