/*
 * Checks two classes. FareWindow counts charged journeys between two dates and reports the
 * sequence reached. TravelHistory keeps journeys by day and reports, per window index, whether it
 * is capped, meaning a journey older than the window's start has been seen.
 */
package au.com.belvivex.revelation.opalview.model;

import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static java.util.Calendar.MARCH;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TravelHistoryTest {
    static Journey j(String number, String day, String mode, String sequence, String product) {
        // Every journey has fare $0.50 and charge -$2.00, and the totals below are built from
        // these.
        return new Journey(number, day, "08:00", mode, "A to B", sequence, product, "", "$0.50", "-$2.00");
    }

    @Test
    public void fareWindowCountsChargedJourneysWithinItsEdges() {
        // The window runs from Monday 4 to Sunday 10 March 2024, and both edge days count.
        FareWindow w = new FareWindow(new GregorianCalendar(2024, MARCH, 4), new GregorianCalendar(2024, MARCH, 10));
        assertFalse(w.add(j("1", "04/03/2024", "bus", "7", "")));
        assertEquals("7", w.getSequenceText());
        assertFalse(w.add(j("2", "10/03/2024", "bus", "8", "")));
        // Sequence 8 reads as FREE.
        assertEquals("FREE", w.getSequenceText());
        w.add(j("3", "06/03/2024", "bus", "9", ""));
        // Later sequences 9 and 12 do not raise the level above 8.
        assertEquals(8, w.getSequenceLevel());
        w.add(j("4", "06/03/2024", "bus", "12", ""));
        assertEquals(8, w.getSequenceLevel());
        assertFalse(w.add(j("5", "11/03/2024", "bus", "1", ""))); // after the end: not counted, no cap
        assertFalse(w.add(j("6", "05/03/2024", "", "", "")));     // not charged
        // Journeys 1 to 4 count: 4 × -2.00 = -8 charged and 4 × 0.50 = 2 fare.
        assertEquals(4, w.getCount());
        assertEquals(-8f, w.getTotalCharge(), 0f);
        assertEquals(2f, w.getTotalFare(), 0f);
        assertTrue(w.add(j("7", "03/03/2024", "bus", "1", "")));  // older than the start caps
    }

    @Test
    public void keepsHighestDefaultFareAndStaysCapped() {
        String today = Journey.DATE_FORMAT.format(new Date());
        TravelHistory history = new TravelHistory();
        Journey latest = j("7", today, "bus", "2", "Default fare");
        history.addJourney(j("5", today, "bus", "1", "Default fare"));
        history.addJourney(j("9", today, "bus", "3", ""));
        history.addJourney(latest);
        history.addJourney(j("6", today, "bus", "4", "Default fare"));
        // Among the default-fare journeys numbered 5, 7 and 6, number 7 is kept as the latest. The
        // maximum number is 7 even though the non-default journey 9 is higher.
        assertSame(latest, history.getLatestJourney());
        assertEquals(7, history.getMaxJourneyNumber());
        assertEquals(1, history.getDays().size());
        // All journeys are from today, so window 3 has seen no older journey and is not capped.
        assertFalse(history.isCapped(3));
        history.addJourney(j("1", "01/01/2000", "bus", "1", ""));
        history.addJourney(j("2", today, "bus", "1", ""));
        // Once the journey from 2000 caps the windows, a later journey from today does not uncap
        // them.
        assertTrue(history.isCapped(0) && history.isCapped(3));
    }
}
