/*
 * Groups the journeys of one day and keeps a running charge total, so getTotal needs no pass over
 * the list.
 */
package au.com.belvivex.revelation.opalview.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;

public class DailySummary implements Serializable {

    private final Calendar day;

    ArrayList<Journey> journeys = new ArrayList<>();

    float total = 0f;

    public DailySummary(Calendar day) {
        this.day = day;
    }

    public ArrayList<Journey> getJourneys() {
        return journeys;
    }

    public void addJourney(Journey journey) {
        journeys.add(journey);
        // Entries with no mode are kept in the list but add nothing to the total.
        if (journey.isCharged()) {
            total += journey.getCharge();
        }
    }

    public Calendar getDay() {
        return day;
    }

    public float getTotal() {
        return total;
    }
}
