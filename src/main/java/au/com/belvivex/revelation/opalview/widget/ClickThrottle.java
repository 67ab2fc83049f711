/*
 * Lets a click through only if 500 ms have passed since the last allowed one; for example, clicks
 * at 1000, 1300 and 1500 ms pass, fail, pass.
 */
package au.com.belvivex.revelation.opalview.widget;

import android.os.SystemClock;

public class ClickThrottle {
    private Object lock = new Object();
    private long lastClickTime = 0L;

    public boolean isClickAllowed() {
        synchronized (lock) {
            boolean allowClick = SystemClock.elapsedRealtime() - lastClickTime >= 500;
            if (allowClick)
                lastClickTime = SystemClock.elapsedRealtime();
            return allowClick;
        }
    }
}
