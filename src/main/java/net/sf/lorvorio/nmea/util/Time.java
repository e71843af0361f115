/*
 * Holds a time of day as hour, minutes and fractional seconds. It can be built from numbers or
 * parsed from a sentence field, and written back in the same form. Equality compares the three
 * fields, and the hash uses the milliseconds total.
 */
package net.sf.lorvorio.nmea.util;

import java.util.Locale;

/**
 * UTC time of day as sentences write it, {@code hhmmss.sss}.
 */
public class Time {

    private int hour;
    private int minutes;
    private double seconds;

    public Time(int hour, int minutes, double seconds) {
        this.hour = hour;
        this.minutes = minutes;
        this.seconds = seconds;
    }

    /**
     * Parses a time field such as "123519" or "123519.25".
     *
     * @throws IllegalArgumentException if the text is no time
     */
    public Time(String time) {
        // Six characters are the least that gives two digits each for hour and minutes and at
        // least one for seconds; "1235" throws.
        if (time == null || time.length() < 6) {
            throw new IllegalArgumentException("Invalid time: " + time);
        }
        try {
            this.hour = Integer.parseInt(time.substring(0, 2));
            this.minutes = Integer.parseInt(time.substring(2, 4));
            // Seconds take everything from index 4 on, so a fraction is kept: "123519.25" gives
            // 19.25.
            this.seconds = Double.parseDouble(time.substring(4));
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Invalid time: " + time, e);
        }
    }

    public int getHour() {
        return hour;
    }

    public int getMinutes() {
        return minutes;
    }

    public double getSeconds() {
        return seconds;
    }

    /**
     * Milliseconds since midnight UTC.
     */
    public long getMilliseconds() {
        // The long literals keep the sum in long. For 12:35:19.25 it is (43200 + 2100) * 1000 +
        // 19250 = 45319250.
        return (hour * 3600L + minutes * 60L) * 1000L + Math.round(seconds * 1000.0);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Time)) {
            return false;
        }
        Time t = (Time) obj;
        return t.hour == hour && t.minutes == minutes && Double.compare(t.seconds, seconds) == 0;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(getMilliseconds());
    }

    @Override
    public String toString() {
        // Seconds are padded to six characters with three decimals, so Time(12, 35, 5.5) prints
        // "123505.500".
        return String.format(Locale.US, "%02d%02d%06.3f", hour, minutes, seconds);
    }
}
