package au.com.belvivex.revelation.opalview.widget.indicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows the title of the pager's current page and follows page changes.
 */
public class TitlePageIndicator extends TextView {

    public TitlePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The pager's adapter must be set before this is called. */
    public void setViewPager(final ViewPager pager) {
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle(pager, position);
            }
        });
        showTitle(pager, pager.getCurrentItem());
    }

    private void showTitle(ViewPager pager, int position) {
        setText(pager.getAdapter().getPageTitle(position));
    }
}
