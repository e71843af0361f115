package net.sf.lorvorio.nmea.util;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * UTC date as sentences write it, {@code ddmmyy}. Two digit years below 80 are read as 20yy,
 * the others as 19yy.
 */
public class Date {

    private static final int PIVOT_YEAR = 80;

    private int day;
    private int month;
    private int year;

    public Date(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /**
     * Parses a date field such as "230394".
     *
     * @throws IllegalArgumentException if the text is no date
     */
    public Date(String date) {
        if (date == null || date.length() != 6) {
            throw new IllegalArgumentException("Invalid date: " + date);
        }
        try {
            this.day = Integer.parseInt(date.substring(0, 2));
            this.month = Integer.parseInt(date.substring(2, 4));
            int yy = Integer.parseInt(date.substring(4, 6));
            this.year = yy < PIVOT_YEAR ? 2000 + yy : 1900 + yy;
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Invalid date: " + date, e);
        }
    }

    public int getDay() {
        return day;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    /**
     * This date at midnight UTC.
     */
    public java.util.Date toDate() {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        cal.clear();
        cal.set(year, month - 1, day, 0, 0, 0);
        return cal.getTime();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Date)) {
            return false;
        }
        Date d = (Date) obj;
        return d.day == day && d.month == month && d.year == year;
    }

    @Override
    public int hashCode() {
        return (year * 100 + month) * 100 + day;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "%02d%02d%02d", day, month, year % 100);
    }
}
