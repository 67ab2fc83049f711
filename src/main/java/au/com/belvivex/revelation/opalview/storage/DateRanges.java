/*
 * Gives the start and end of the current and previous week and month as Calendars in the default
 * time zone, each built fresh from the current time. Starts are set to 00:00:00.000 and ends to
 * 23:59:59.999, so each range covers whole days; weeks run Monday to Sunday. The week methods all
 * start from startOfWeek, while the month methods each work from the current date alone.
 * LINK_PATTERN matches runs of @words, text in parentheses or web URLs.
 */
package au.com.belvivex.revelation.opalview.storage;

import android.util.Patterns;

import java.util.Calendar;
import java.util.regex.Pattern;

/**
 * Date range helpers for the current and previous week and month.
 */
public class DateRanges {

    public static Pattern LINK_PATTERN = Pattern.compile(
            String.format("((%s)|(%s)|(%s))+", "@\\w+", "\\(.+\\)", Patterns.WEB_URL.pattern())
    );

    public static Calendar startOfWeek() {
        Calendar startOfWeek = Calendar.getInstance();
        clearTime(startOfWeek);
        int daysInCurrentWeek = startOfWeek.get(Calendar.DAY_OF_WEEK);
        // Worked example: on a Wednesday DAY_OF_WEEK is 4, so the date moves back 4 - 2 = 2 days
        // to Monday; on Sunday (1) it moves back 6.
        if (daysInCurrentWeek > Calendar.SUNDAY) {
            // Weeks start on Monday; go back to it
            startOfWeek.add(Calendar.DAY_OF_MONTH, -(daysInCurrentWeek - Calendar.MONDAY));
        } else {
            // Sunday is the last day of the week
            startOfWeek.add(Calendar.DAY_OF_MONTH, -6);
        }
        return startOfWeek;
    }

    private static void clearTime( Calendar aCalendar ) {
        aCalendar.set( Calendar.HOUR_OF_DAY, 0 );
        aCalendar.set( Calendar.MINUTE, 0 );
        aCalendar.set( Calendar.SECOND, 0 );
        aCalendar.set( Calendar.MILLISECOND, 0 );
    }

    public static Calendar endOfWeek() {
        Calendar endOfWeek = startOfWeek();
        setEndOfDay(endOfWeek);
        // Monday with its end-of-day time plus six days gives Sunday at 23:59:59.999.
        endOfWeek.add(Calendar.DAY_OF_MONTH, 6);
        return endOfWeek;
    }

    private static void setEndOfDay(Calendar aCalendar){
        aCalendar.set( Calendar.HOUR_OF_DAY, 23 );
        aCalendar.set( Calendar.MINUTE, 59 );
        aCalendar.set( Calendar.SECOND, 59 );
        aCalendar.set( Calendar.MILLISECOND, 999 );
    }

    public static Calendar startOfLastWeek() {
        Calendar startWeek = startOfWeek();
        clearTime(startWeek);
        // This week's Monday minus seven days gives the previous Monday.
        startWeek.add(Calendar.DAY_OF_MONTH, -7);
        return startWeek;
    }

    public static Calendar endOfLastWeek() {
        Calendar startWeek = startOfWeek();
        setEndOfDay(startWeek);
        // The day before this week's Monday is last week's Sunday.
        startWeek.add(Calendar.DAY_OF_MONTH, -1);
        return startWeek;
    }

    public static Calendar startOfMonth() {
        Calendar startMonth = Calendar.getInstance();
        clearTime(startMonth);
        // On day 15 this adds -14, which lands on day 1 of the same month.
        startMonth.add(Calendar.DAY_OF_MONTH, -startMonth.get(Calendar.DAY_OF_MONTH) +1 );
        return startMonth;
    }

    public static Calendar startOfLastMonth() {
        Calendar startMonth = Calendar.getInstance();
        clearTime(startMonth);
        startMonth.add(Calendar.MONTH, -1);
        // Subtracting the month first keeps the year right in January, and the day is then set to
        // the month's minimum day.
        startMonth.set(Calendar.DAY_OF_MONTH,
                Calendar.getInstance().getActualMinimum(Calendar.DAY_OF_MONTH));
        return startMonth;
    }

    public static Calendar endOfMonth() {
        Calendar endMonth = Calendar.getInstance();
        setEndOfDay(endMonth);
        // Each month's own maximum is used, so February gets 28 or 29 and April gets 30.
        endMonth.set(Calendar.DAY_OF_MONTH, endMonth.getActualMaximum(Calendar.DAY_OF_MONTH));
        return endMonth;
    }

    public static Calendar endOfLastMonth() {
        Calendar endMonth = Calendar.getInstance();
        setEndOfDay(endMonth);
        endMonth.add(Calendar.MONTH, -1);
        // The month is subtracted before the maximum is read; on 31 March the add moves the date
        // into February, and then the last day of February is taken.
        endMonth.set(Calendar.DAY_OF_MONTH, endMonth.getActualMaximum(Calendar.DAY_OF_MONTH));
        return endMonth;
    }
}
