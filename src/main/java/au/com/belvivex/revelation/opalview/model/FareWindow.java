/*
 * Sums the charge, fare, count and highest sequence of charged journeys inside a fixed date range,
 * and tells the caller when a journey dated before that range arrives. TravelHistory feeds it one
 * journey at a time and stops once it signals.
 */
package au.com.belvivex.revelation.opalview.model;

import java.io.Serializable;
import java.util.Calendar;

public class FareWindow implements Serializable {

    private Calendar start;
    private Calendar end;
    private float totalCharge;
    private float totalFare;
    private int highestSequence;
    private int count;

    public FareWindow(Calendar start, Calendar end) {
        this.start = start;
        this.end = end;
        totalCharge = 0f;
        totalFare = 0f;
        highestSequence = 0;
        count=0;
    }

    /**
     * Both ends are inclusive, so journeys on the start or end date count.
     */
    private boolean contains(Calendar date) {
        return date.compareTo(start) >= 0 && date.compareTo(end) <= 0;
    }

    public float getTotalCharge() {
        return totalCharge;
    }

    /*
       Returns true once a journey older than the start of this window is seen
     */
    public boolean add(Journey journey) {
        Calendar dayOfJourney = journey.getDate();
        if (contains(dayOfJourney) && journey.isCharged()) {
            count++;
            totalCharge = totalCharge + journey.getCharge();
            totalFare = totalFare + journey.getFareAmount();
            int sequence = journey.getSequence();
            if (highestSequence < sequence) {
                highestSequence = sequence;
            }
        } else if (dayOfJourney.compareTo(start) < 0) {
            return true;
        }
        return false;
    }

    public float getTotalFare() {
        return totalFare;
    }

    public String getSequenceText() {
        // A highest sequence of 8 or more gives "FREE", 7 gives "7", and a window with no charged
        // journeys gives "0".
        return highestSequence > 7 ? "FREE" : "" + highestSequence;
    }

    public int getSequenceLevel() {
        // Values above 8 clamp to 8; 9 and 12 give 8.
        return highestSequence > 8 ? 8 : highestSequence;
    }

    public int getCount() {
        return count;
    }
}
