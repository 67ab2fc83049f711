/*
 * Collects journeys into per-day summaries and four FareWindow totals, and remembers the
 * highest-numbered default-fare journey. addJourney is the only way data comes in. Each call
 * updates the day map, each window not yet capped, and the latest-journey record.
 */
package au.com.belvivex.revelation.opalview.model;

import au.com.belvivex.revelation.opalview.storage.DateRanges;

import java.io.Serializable;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class TravelHistory implements Serializable {

    private String lock = new String();
    /**
     * Insertion order is kept, so day keys come out in the order they were first added.
     */
    private LinkedHashMap<Calendar, DailySummary> days = new LinkedHashMap<Calendar, DailySummary>();
    private FareWindow[] fareWindows = new FareWindow[4];
    private boolean[] capped;
    private int maxJourneyNumber;
    private Journey latestJourney;

    public TravelHistory() {
        super();
        // Index 0 is this week, 1 last week, 2 this month and 3 last month; the ranges are fixed
        // when the object is built.
        fareWindows[0] = new FareWindow(DateRanges.startOfWeek(), DateRanges.endOfWeek());
        fareWindows[1] = new FareWindow(DateRanges.startOfLastWeek(), DateRanges.endOfLastWeek());
        fareWindows[2] = new FareWindow(DateRanges.startOfMonth(), DateRanges.endOfMonth());
        fareWindows[3] = new FareWindow(DateRanges.startOfLastMonth(), DateRanges.endOfLastMonth());
        capped = new boolean[fareWindows.length];
    }

    public HashMap<Calendar, DailySummary> getDays() {
        synchronized (lock) {
            return days;
        }
    }

    public void addJourney(Journey journey) {
        Calendar day = journey.getDate();
        DailySummary dailySummary;
        synchronized (lock) {
            // Calendars parsed from the same day text are equal keys, so journeys on one day share
            // a summary; only this lookup-or-create runs under the lock.
            if (!days.containsKey(day)) {
                dailySummary = new DailySummary(day);
                days.put(day, dailySummary);
            } else {
                dailySummary = days.get(day);
            }
        }
        dailySummary.addJourney(journey);
        for (int i = 0; i < fareWindows.length; i++) {
            // Once a window reports capped, the || skips its add, so later journeys are no longer
            // counted in that window.
            capped[i] = capped[i] || fareWindows[i].add(journey);
        }
        int journeyNumber = journey.getJourneyNumber();
        // The test is strictly greater and the field starts at 0, so only default-fare journeys
        // numbered 1 or higher are recorded.
        if (journeyNumber > maxJourneyNumber && journey.isDefaultFare()) {
            maxJourneyNumber = journeyNumber;
            latestJourney = journey;
        }
    }

    public boolean isCapped(int i) {
        return capped[i];
    }

    public int getMaxJourneyNumber() {
        return maxJourneyNumber;
    }

    public FareWindow getFareWindow(int i) {
        return fareWindows[i];
    }

    public Journey getLatestJourney() {
        return latestJourney;
    }

}
