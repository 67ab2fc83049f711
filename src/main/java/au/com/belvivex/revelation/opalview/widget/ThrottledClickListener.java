/*
 * Click listener that forwards to onThrottledClick only when its ClickThrottle allows; listeners
 * built on one throttle share one 500 ms window.
 */
package au.com.belvivex.revelation.opalview.widget;

import android.view.View;

public abstract class ThrottledClickListener implements View.OnClickListener {
    private ClickThrottle throttle;

    public ThrottledClickListener(ClickThrottle throttle) {
        this.throttle = throttle;
    }

    public abstract void onThrottledClick(View v);

    @Override
    public void onClick(View v) {
        if (throttle.isClickAllowed()) {
            onThrottledClick(v);
        }
    }

}
