/*
 * Checks DateRanges' week and month bounds against the clock. A week starts on Monday at midnight
 * and ends 1 ms before the next Monday. A month starts on the 1st at midnight and ends 1 ms before
 * the next 1st. Each "last" range is the one just before the current range.
 */
package au.com.belvivex.revelation.opalview.storage;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static java.util.Calendar.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class) // android.util.Patterns
public class DateRangesTest {
    static Calendar plus(Calendar c, int field, int amount) {
        // Works on a clone so the range under test is not shifted by the comparison.
        Calendar moved = (Calendar) c.clone();
        moved.add(field, amount);
        return moved;
    }

    @Test
    public void weekRunsFromMondayToSundayAroundToday() {
        Calendar now = Calendar.getInstance(), start = DateRanges.startOfWeek(), end = DateRanges.endOfWeek();
        assertEquals(MONDAY, start.get(DAY_OF_WEEK));
        // None of these fields can be negative, so a zero sum means each one is zero.
        assertEquals(0, start.get(HOUR_OF_DAY) + start.get(MINUTE) + start.get(SECOND) + start.get(MILLISECOND));
        assertTrue(!now.before(start) && !now.after(end));
        // so today, whichever day it is, lies in the Monday-to-Sunday week
        assertEquals(plus(plus(start, DAY_OF_MONTH, 7), MILLISECOND, -1).getTimeInMillis(), end.getTimeInMillis());
        assertEquals(plus(start, DAY_OF_MONTH, -7).getTimeInMillis(), DateRanges.startOfLastWeek().getTimeInMillis());
        // Last week ends 1 ms before this week starts, so the two ranges neither overlap nor leave
        // a gap.
        assertEquals(start.getTimeInMillis() - 1, DateRanges.endOfLastWeek().getTimeInMillis());
    }

    @Test
    public void monthsRunFromTheFirstToTheLastDay() {
        Calendar now = Calendar.getInstance(), start = DateRanges.startOfMonth();
        // A GregorianCalendar built from three fields gives midnight on the 1st.
        assertEquals(new GregorianCalendar(now.get(YEAR), now.get(MONTH), 1).getTimeInMillis(), start.getTimeInMillis());
        assertEquals(plus(start, MONTH, 1).getTimeInMillis() - 1, DateRanges.endOfMonth().getTimeInMillis());
        assertEquals(plus(start, MONTH, -1).getTimeInMillis(), DateRanges.startOfLastMonth().getTimeInMillis());
        assertEquals(start.getTimeInMillis() - 1, DateRanges.endOfLastMonth().getTimeInMillis());
    }
}
