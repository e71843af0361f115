/*
 * Builds a calendar for the start of the current year in the default time zone and locale.
 */
package com.alvorix.lanvilin;

import java.util.Calendar;

public class DateTimeHelper {

    /**
     * A new calendar at 00:00:00.000 of January 1 of the current year.
     */
    public static Calendar getTimeBeginningYear() {
        // getInstance starts from the current moment; the sets below reset every field under the
        // year, so the year stays the current one.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MONTH, Calendar.JANUARY);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
