/*
 * Turns a period type into a millisecond range ending just before one day after cutDate of the
 * current time. ID_DAY starts at cutDate(now). ID_WEEK starts 6 days earlier and ID_MONTH 29 days
 * earlier, which with the current day gives 7 and 30 days.
 */
package com.alvorix.lanvilin.enums;

import android.text.format.DateUtils;
import android.util.Pair;

import com.alvorix.lanvilin.lanviLinHelper;

public enum TimePeriodType {
    ID_DAY,
    ID_WEEK,
    ID_MONTH,
    ID_YEAR;

    public static Pair<Long, Long> getInterval(TimePeriodType timePeriodType) {
        long startDate;
        long currentTime = System.currentTimeMillis();
        // DAY_IN_MILLIS is 86,400,000, so the end is one millisecond short of a full day after
        // cutDate(now).
        long endDate = lanviLinHelper.cutDate(currentTime) + DateUtils.DAY_IN_MILLIS - 1;
        switch (timePeriodType) {
            case ID_DAY:
                startDate = lanviLinHelper.cutDate(currentTime);
                break;
            case ID_WEEK:
                // start of the day six days ago
                startDate = lanviLinHelper.cutDate(currentTime) - 518_400_000L;
                break;
            case ID_MONTH:
                // start of the day 29 days ago
                startDate = lanviLinHelper.cutDate(currentTime) - 2_505_600_000L;
                break;
            // ID_YEAR has no case of its own and lands here, giving the whole range from 0 to
            // Long.MAX_VALUE.
            default:
                startDate = 0L;
                endDate = Long.MAX_VALUE;
                break;
        }
        return new Pair<>(startDate, endDate);
    }
}
