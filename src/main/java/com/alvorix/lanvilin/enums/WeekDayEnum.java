/*
 * Week days starting on Monday; getWeekDayById indexes values(), so 0 is MONDAY and ids outside 0
 * to 6 throw.
 */
package com.alvorix.lanvilin.enums;

public enum WeekDayEnum {
    MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY, SUNDAY;

    public static WeekDayEnum getWeekDayById(int weekDayId) {
        return values()[weekDayId];
    }
}
