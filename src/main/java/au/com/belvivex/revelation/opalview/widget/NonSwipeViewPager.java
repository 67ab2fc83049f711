/*
 * Stops user swipes on a ViewPager, while page changes made from code still work.
 */
package au.com.belvivex.revelation.opalview.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that ignores swipes: pages change only through setCurrentItem.
 */
public class NonSwipeViewPager extends ViewPager {

    public NonSwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    /**
     * Never intercepting lets touches reach the views inside a page instead of starting a page
     * drag.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }
}
