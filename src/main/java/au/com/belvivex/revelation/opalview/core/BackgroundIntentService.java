/*
 * Refreshes Opal card data in the background each time it is started and pushes the results into
 * notifications and widget preferences. onHandleIntent logs in with the stored username and
 * decrypted password. On success it fetches card details, checks for a low balance and writes the
 * balance text. It then fetches recent activity, records any new default fare and updates the
 * travel text and widget. If login fails, the same outputs are rebuilt from DataStore's saved
 * cards and history. OpenAppReceiver sends a tap to LoginActivity or MainActivity depending on
 * whether a password is stored.
 */
package au.com.belvivex.revelation.opalview.core;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.support.v7.app.NotificationCompat;

import au.com.belvivex.revelation.opalview.R;
import au.com.belvivex.revelation.opalview.api.OpalClient;
import au.com.belvivex.revelation.opalview.appWidget.OpalViewAppWidgetProvider;
import au.com.belvivex.revelation.opalview.model.FareWindow;
import au.com.belvivex.revelation.opalview.model.OpalCard;
import au.com.belvivex.revelation.opalview.model.TravelHistory;
import au.com.belvivex.revelation.opalview.storage.DataStore;
import au.com.belvivex.revelation.opalview.view.LoginActivity;
import au.com.belvivex.revelation.opalview.view.MainActivity;

import rx.Observer;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class BackgroundIntentService extends IntentService {
    // Set by BackgroundIntentServiceMembersInjector
    OpalClient apiService;
    AppPreferences preferences;

    /**
     * Filled from ContextFactory with the application Context that NetworkModule holds;
     * notifications and widget broadcasts go through it rather than through the service itself.
     */
    Context context;

    /**
     * Android creates the service through this no-argument constructor, and the name becomes the
     * IntentService worker thread's name.
     */
    public BackgroundIntentService() {
        this("LowBalanceIntentService");
    }

    public BackgroundIntentService(String name) {
        super(name);

        // Fields are filled here, before onHandleIntent can run. getComponent() is set only once
        // OpalViewApplication.initComponent has run, and a null component would make this call
        // throw NullPointerException.
        injectDependencies();
    }

    /**
     * Handles the broadcast from createOpenAppIntent. Nothing injects this receiver, so it builds
     * its own AppPreferences to check for a saved password.
     */
    public static class OpenAppReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            AppPreferences preferences = new AppPreferences(context);

            // This will be null if no password is stored yet
            String password = preferences.getPassword();

            Intent launchIntent;

            // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an activity.
            // SINGLE_TOP reuses a login screen already on top, while REORDER_TO_FRONT raises an
            // existing MainActivity instead of stacking another.
            if (password == null) {
                launchIntent = new Intent(context, LoginActivity.class);

                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            } else {
                launchIntent = new Intent(context, MainActivity.class);

                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            }

            context.startActivity(launchIntent);
        }
    }

    /**
     * Fired by the repeating alarm that OpalViewApplication.scheduleAlarm sets for roughly every
     * two hours. Each firing queues one onHandleIntent run, and IntentService handles queued
     * starts one at a time.
     */
    public static class AlarmReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            context.startService(new Intent(context, BackgroundIntentService.class));
        }
    }

    public static PendingIntent createOpenAppIntent(Context context) {
        Intent launchIntent = new Intent(context, OpenAppReceiver.class);

        // Request code 1 with FLAG_UPDATE_CURRENT returns the pending intent already given out for
        // this receiver, so the widget's and the notice's taps both keep working.
        return PendingIntent.getBroadcast(context.getApplicationContext(), 1, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Needs a history with at least one fare window. Levels below 7 use getSequenceText; for
     * example, level 3 gives "You are on " plus that text plus " of 8 Journey.", while level 7 or
     * above gives the free-journey text. The text is committed before the broadcast is sent.
     */
    public static void updateWidget(Context context, TravelHistory history, AppPreferences preferences) {
        FareWindow window = history.getFareWindow(0);

        int sequenceLevel = window.getSequenceLevel();

        if (sequenceLevel < 7) {
            preferences.setStringPref(PreferenceKey.WIDGET_TRAVEL, String.format("You are on %s of 8 Journey.", window.getSequenceText()));
        } else {
            preferences.setStringPref(PreferenceKey.WIDGET_TRAVEL, "You are on your FREE journey.");
        }

        Intent intent = new Intent(context, OpalViewAppWidgetProvider.class);
        // The action must be ACTION_APPWIDGET_UPDATE
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);

        // now we need to tell the widget which ID to update, we can find out the
        // ID from the AppWidgetManager, put it in an array
        ComponentName thisWidget = new ComponentName(context, OpalViewAppWidgetProvider.class);
        int[] ids = AppWidgetManager.getInstance(context).getAppWidgetIds(thisWidget);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);

        // send the broadcast and Android will send it to our Widget!
        context.sendBroadcast(intent);
    }

    /**
     * Every notice uses id 1, so within one run a fare notice replaces a low-balance notice shown
     * just before it. setProgress(0, 0, false) shows no progress bar, and a tap fires
     * createOpenAppIntent.
     */
    private void showNotification(String payload) {
        android.support.v4.app.NotificationCompat.Builder mBuilder =
          new NotificationCompat.Builder(context)
            .setContentTitle("Opal View")
            .setContentText(payload)
            .setProgress(0, 0, false)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setDeleteIntent(null)
            .setContentIntent(createOpenAppIntent(context))
            .setSmallIcon(R.drawable.notification);

// Gets an instance of the NotificationManager service
        NotificationManager mNotifyMgr =
          (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);

// Builds the notification and issues it.
        mNotifyMgr.notify(1, mBuilder.build());
    }

    /**
     * Picks the card at FAV_CARD_INDEX, which reads as 0 when unset, so the array must hold a card
     * at that index.
     */
    public static void updateBalanceWidget(OpalCard[] cards, AppPreferences preferences) {
        OpalCard card = cards[preferences.getIntPref(PreferenceKey.FAV_CARD_INDEX)];

        preferences.setStringPref(PreferenceKey.WIDGET_BALANCE, String.format("Your balance is %s.", card.getBalanceInDollars()));
    }

    /**
     * Example: with DEFAULT_FARE_ID unset (read as 0) and a max journey number of 5, it stores 5
     * and the latest journey's fare text and returns true. A later call with a max of 5 returns
     * false, because 5 is not greater than 5.
     */
    public static boolean updateDefaultFare(TravelHistory history, AppPreferences preferences) {
        if (history.getMaxJourneyNumber() > preferences.getIntPref(PreferenceKey.DEFAULT_FARE_ID)) {
            preferences.setIntPref(PreferenceKey.DEFAULT_FARE_ID, history.getMaxJourneyNumber());

            preferences.setStringPref(PreferenceKey.DEFAULT_FARE_TEXT, String.format("Default fare found on %s", history.getLatestJourney().getFareAmount()));

            return true;
        }

        return false;
    }

    protected void injectDependencies() {
// Inject this service from the application component
        OpalViewApplication.getComponent().inject(this);
    }

    @Override
    protected void onHandleIntent(Intent resultIntent) {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

        // Read once and made final so the anonymous observers can capture it; both fetches and
        // processCards then use the same index even if the preference changes mid-run.
        final int cardIndex = preferences.getIntPref(PreferenceKey.FAV_CARD_INDEX);

        // Every fetch runs on this worker thread, so onHandleIntent returns (and the service stops)
        // only once the refresh has ended.
        apiService.login(preferences.getStringPref(PreferenceKey.LOGIN_USERNAME),
          preferences.getPassword())
          .subscribeOn(Schedulers.immediate())
          .subscribe(new Observer<Boolean>() {
              // LOW_BALANCE_CHECK counts as on when unset. A getBalance() below 2000, such as
              // 1500, raises the notice, while exactly 2000 does not. The balance text is written
              // either way.
              private void processCards(OpalCard[] cards) {
                  OpalCard card = cards[cardIndex];

                  if ((preferences.getBooleanPref(PreferenceKey.LOW_BALANCE_CHECK, true)) && (card.getBalance() < 2000)) {
                      showNotification("Your Opal card balance is running low.");
                  }

                  updateBalanceWidget(cards, preferences);
              }

              void onLoginSuccess(Boolean success) {
                  // The card fetch ends before the activity fetch below starts, so the widget
                  // update that follows it also shows the new balance. A failed fetch is logged.
                  final Action1<Throwable> onFetchError = new Action1<Throwable>() {
                      @Override
                      public void call(Throwable t) {
                          Logger.logError(BackgroundIntentService.class.getSimpleName(), t.getMessage(), t);
                      }
                  };
                  // Passing onFetchError means a failed card fetch is handled there, and the
                  // activity fetch below still runs.
                  apiService.fetchCardDetails().subscribeOn(Schedulers.immediate()).subscribe(new Action1<OpalCard[]>() {
                      void handleCards(OpalCard[] cards) {
                          processCards(cards);
                      }

                      /**
                       * Processes cards info
                       * @param cards Cards to process
                       */
                      @Override
                      public void call(OpalCard[] cards) {
                          handleCards(cards);
                      }
                  }, onFetchError);

                  // Starts empty and is filled by fetchActivities. The subscriber reads it once
                  // the call succeeds, which is why it is final and declared outside the call.
                  final TravelHistory history = new TravelHistory();

                  apiService.fetchActivities(1, cardIndex, history)
                    .subscribeOn(Schedulers.immediate())
                    .subscribe(new Action1<Boolean>() {
                        void onFareLoaded(Boolean obtainedData) {
                            // A notice appears only when a higher journey number is found, but the
                            // travel widget is refreshed on every successful fetch.
                            if (updateDefaultFare(history, preferences)) {
                                showNotification(preferences.getStringPref(PreferenceKey.DEFAULT_FARE_TEXT));
                            }

                            updateWidget(context, history, preferences);
                        }

                        @Override
                        public void call(Boolean obtainedData) {
                            onFareLoaded(obtainedData);
                        }
                    }, onFetchError);
              }

              @Override
              public void onCompleted() {
              }

              @Override
              public void onError(Throwable t) {
                  // Login failed, so both outputs are rebuilt from DataStore's saved cards and
                  // history. Each part is skipped when nothing is saved.
                  OpalCard[] cards = DataStore.loadDetails();

                  if (cards != null) {
                      processCards(cards);
                  }

                  TravelHistory history = DataStore.loadData();

                  if (history != null) {
                      updateWidget(context, history, preferences);
                  }
              }

              @Override
              public void onNext(Boolean result) {
                  // Any emitted value starts both fetches.
                  onLoginSuccess(result);
              }
          });
    }

}
