/*
 * Checks what OpalViewApplication sets up when Robolectric creates it: the component, the files
 * path, and a repeating two-hour alarm whose receiver starts BackgroundIntentService.
 */
package au.com.belvivex.revelation.opalview.core;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OpalViewApplicationTest {

    @Test
    public void startBuildsTheComponentAndSchedulesTheRefreshEveryTwoHours() {
        OpalViewApplication app = (OpalViewApplication) RuntimeEnvironment.getApplication();
        assertNotNull(OpalViewApplication.getComponent());
        // filesPath ends with a separator, so callers append bare file names such as data.ser.
        assertEquals(app.getFilesDir().getAbsolutePath() + "/", OpalViewApplication.filesPath);

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // 2 * 60 * 60 * 1000 is 7,200,000 ms.
        assertEquals(2 * 60 * 60 * 1000, alarm.getIntervalMs());
        // The alarm's PendingIntent is unwrapped to the broadcast intent it will send.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(BackgroundIntentService.AlarmReceiver.class.getName(), fired.getComponent().getClassName());

        // the alarm's receiver starts the background refresh
        new BackgroundIntentService.AlarmReceiver().onReceive(app, fired);
        assertEquals(BackgroundIntentService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
