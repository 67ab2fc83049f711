/*
 * Checks how Journey reads the strings it is built from: money text into floats, the dd/MM/yyyy
 * date into a Calendar, and the mode into a TransportType. It also checks how the product and
 * sequence become the describe text and the default-fare flag.
 */
package au.com.belvivex.revelation.opalview.model;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static au.com.belvivex.revelation.opalview.model.TransportType.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class) // TextUtils
public class JourneyTest {
    /**
     * Number, date 05/03/2024 and time 08:10 are fixed, so tests vary only the mode, line,
     * sequence, product and two money fields.
     */
    static Journey j(String mode, String line, String sequence, String product, String amount, String charge) {
        return new Journey("1", "05/03/2024", "08:10", mode, line, sequence, product, "", amount, charge);
    }

    @Test
    public void parsesAmountsAndDate() {
        Journey journey = j("bus", "A to B", "", "", "$1.50", "-$3.50");
        // "$1.50" parses to 1.5, and "-$3.50" keeps its sign as -3.5.
        assertEquals(1.5f, journey.getFareAmount(), 0f);
        assertEquals(-3.5f, journey.getCharge(), 0f);
        Journey empty = j("bus", "A to B", "", "", "", null);
        // Both an empty and a null money text read as 0, so their sum is 0.
        assertEquals(0f, empty.getFareAmount() + empty.getCharge(), 0f);
        // The date is read day first: 05/03/2024 is 5 March, at local midnight.
        assertEquals(new GregorianCalendar(2024, Calendar.MARCH, 5).getTimeInMillis(), journey.getDate().getTimeInMillis());
    }

    @Test
    public void readsModesAndFixesOnlyLightRailTrains() {
        assertEquals(FERRY, j("ferry", "", "", "", "", "").getTransportType());
        assertEquals(LIGHT_RAIL, j("lightrail", "", "", "", "", "").getTransportType());
        // An empty mode gives TRANSACTION.
        assertEquals(TRANSACTION, j("", "", "", "", "", "").getTransportType());
        Journey bus = j("bus", "Central LR to Pyrmont LR", "", "", "", "");
        // A bus whose stops carry LR keeps its type and stop name after fixLightRail, and so does
        // a train without LR stops.
        bus.fixLightRail();
        assertEquals(BUS, bus.getTransportType());
        assertEquals("Central LR to Pyrmont LR", bus.getStopName());
        Journey train = j("train", "Central to Redfern", "", "", "", "");
        train.fixLightRail();
        assertEquals(TRAIN, train.getTransportType());
    }

    @Test
    public void describesAndSpotsDefaultFare() {
        Journey fare = j("bus", "", "3", "DEFAULT FARE applied", "", "");
        // A product text is preferred over the sequence, and its upper-case form still counts as a
        // default fare.
        assertEquals("DEFAULT FARE applied on 08:10", fare.describe());
        assertTrue(fare.isDefaultFare());
        Journey numbered = j("bus", "", "3", "", "", "");
        // Without a product the sequence gives "Journey #3"; with neither, only the time part
        // remains.
        assertEquals("Journey #3 on 08:10", numbered.describe());
        assertFalse(numbered.isDefaultFare());
        assertEquals("on 08:10", j("bus", "", "", "", "", "").describe());
    }
}
