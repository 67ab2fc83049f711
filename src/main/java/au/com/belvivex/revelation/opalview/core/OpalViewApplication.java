package au.com.belvivex.revelation.opalview.core;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class OpalViewApplication extends Application {
    private static OpalViewApplication instance;

    /**
     * Stays null until initComponent runs, so getComponent returns null before onCreate.
     */
    protected static AppComponent component;
    public static String filesPath;
    private static boolean isProBuild;

    public static void initComponent() {
        component = AppComponentImpl
          .builder()
          .networkModule(new NetworkModule(instance))
          .build();

        scheduleAlarm();
    }

    public static AppComponent getComponent() {
        return component;
    }

    public static boolean isProBuild() {
        return isProBuild;
    }

    private static void scheduleAlarm() {
        // Construct an intent that will execute the AlarmReceiver
        Intent intent = new Intent(instance, BackgroundIntentService.AlarmReceiver.class);
        // Create a PendingIntent to be triggered when the alarm goes off
        final PendingIntent pIntent = PendingIntent.getBroadcast(instance, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // Setup periodic alarm every 2 hours from this point onwards
        long firstMillis = System.currentTimeMillis();

        // Inexact repeating alarm, so the system may shift the trigger time
        AlarmManager alarm = (AlarmManager) instance.getSystemService(Context.ALARM_SERVICE);
        // The first trigger is due now. The interval is 2 * 60 * 60 * 1000 = 7,200,000 ms.
        alarm.setInexactRepeating(AlarmManager.RTC_WAKEUP, firstMillis, 2 * 60 * 60 * 1000, pIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The trailing "/" lets callers append a file name directly.
        filesPath = this.getFilesDir().getAbsolutePath() + "/";

        // Initialise a bundled third-party library with the application
        com.a.a.a_2.a(this);

        // Must be set before initComponent, because NetworkModule and scheduleAlarm both use
        // instance.
        instance = this;

        // True when the package name does not contain ".pro"
        isProBuild = !getApplicationContext().getPackageName().contains(".pro");

        initComponent();
    }
}
