package au.com.belvivex.revelation.opalview.view;

import android.view.View;
import android.widget.ListView;

import au.com.belvivex.revelation.opalview.R;
import au.com.belvivex.revelation.opalview.TestSite;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static au.com.belvivex.revelation.opalview.view.MainActivityTest.text;
import static org.junit.Assert.assertEquals;

/**
 * The history tab of MainActivity against the website stand-in, which serves 10 rows a page.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryFragmentTest {

    @After
    public void stopSite() {
        MainActivityTest.site.stop();
    }

    /** A header's date and total, or a row's stop. */
    static String line(ListView list, int position) {
        View v = list.getAdapter().getView(position, null, list);
        View date = v.findViewById(R.id.history_header_date);
        return date != null ? text(date) + " " + text(v.findViewById(R.id.history_header_total)) : text(v.findViewById(R.id.history_row_stop));
    }

    static String day(int daysAgo) {
        return new SimpleDateFormat("EEE dd MMM yyyy").format(new Date(System.currentTimeMillis() - daysAgo * 86400000L));
    }

    @Test
    public void listsDaysNewestFirstAndLoadsTheNextPageAtTheEnd() throws Exception {
        // page 1: two trips today, one a day back to 7 days ago, one 14 days ago (before last week
        // on any weekday, so the dashboard's windows are capped on page 1); page 2 from 15 days back
        String[] journeys = new String[25];
        for (int i = 0; i < 25; i++) {
            journeys[i] = TestSite.journey(i < 2 ? 0 : i < 9 ? i - 1 : i + 5, i == 0 ? "17:30" : "08:10", "train",
                    "Stop " + i, "1", "", "$0.00", "-$" + (i + 2) + ".00");
        }
        MainActivityTest.start(TestSite.card("Daily", "3085000011110000", 1250, true, journeys));
        MainActivity a = MainActivityTest.show(null);
        a.historyBtn.performClick();
        ListView list = MainActivityTest.page(a, HistoryFragment.class, 0).listView.getListView();
        TestSite.await(() -> list.getAdapter().getCount() > 0);
        MainActivityTest.later();
        assertEquals(1, a.viewPager.getCurrentItem());
        assertEquals(19, list.getAdapter().getCount()); // 10 rows under 9 day headers
        assertEquals(day(0) + " $5.00", line(list, 0));
        assertEquals("Stop 0", line(list, 1));
        assertEquals("Stop 1", line(list, 2));
        assertEquals(day(1) + " $4.00", line(list, 3));
        assertEquals(day(14) + " $11.00", line(list, 17));

        list.setSelection(18);
        TestSite.await(() -> list.getAdapter().getCount() > 19);
        assertEquals(day(15) + " $12.00", line(list, 19));
        assertEquals("Stop 10", line(list, 20));
    }
}
