/*
 * Static helpers that store and read a GPS fix quality and a satellite count in an Android
 * Location's extras Bundle, convert a battery voltage to a charge percentage, and look up enum
 * constants without throwing.
 */
package mobi.lanvilin.device.utils;

import android.location.Location;
import android.os.Bundle;

import net.sf.lorvorio.nmea.util.GpsFixQuality;

public class Utils {
    private static final String EXTRA_GPS_QUALITY = "gps_quality";
    private static final String EXTRA_SAT_COUNT = "sat_count";

    /**
     * Location.getExtras can return null, so a new Bundle is made when needed and set back on the
     * location, which keeps the location's other extras.
     */
    public static void fixQualityToLoc(Location location, GpsFixQuality gpsFixQuality) {
        Bundle extras = location.getExtras();
        if (extras == null) extras = new Bundle();
        extras.putSerializable(EXTRA_GPS_QUALITY, gpsFixQuality);
        location.setExtras(extras);
    }

    public static GpsFixQuality fixQualityFromLoc(Location location) {
        Bundle extras = location.getExtras();
        if (extras != null && extras.containsKey(EXTRA_GPS_QUALITY)) {
            return (GpsFixQuality) extras.getSerializable(EXTRA_GPS_QUALITY);
        }
        // null means no quality was stored.
        return null;
    }

    public static void satCountToLoc(Location location, int satCount) {
        Bundle extras = location.getExtras();
        if (extras == null) extras = new Bundle();
        extras.putInt(EXTRA_SAT_COUNT, satCount);
        location.setExtras(extras);
    }

    public static int satCountFromLoc(Location location) {
        Bundle extras = location.getExtras();
        if (extras != null && extras.containsKey(EXTRA_SAT_COUNT)) {
            return extras.getInt(EXTRA_SAT_COUNT);
        }
        // A missing count reads as 0, the same as a stored count of 0.
        return 0;
    }

    /**
     * Maps a battery voltage in millivolts to a charge level; 0 outside the handled ranges.
     * */
    @SuppressWarnings("WeakerAccess")
    public static Integer chargeLevelOfBatterry(int voltage){
        // Integer division truncates, e.g. 3900 gives (90 * 200) / 400 + 10 = 55, and 3500 gives
        // (5 * 500) / 500 + 1 = 6.
        int level = 0;
        if ( (voltage <=4500) && (voltage >=3000) )
        {
            if ( (voltage>4100) && (voltage<4500) )
            {
                // level : 100
                level = 100;
            }
            else if ( (voltage<4100) && (voltage>3700) )
            {
                // level : 10~99
                level = ((90 * (voltage-3700)) / 400) + 10;
            }
            else if ( (voltage<3700) && (voltage>3000) )
            {
                // level : 1~7
                level = ((5 * (voltage-3000)) / 500) + 1;
            }
        }
        return level;
    }

    /**
     * Returns null instead of throwing, both when the name has no matching constant and when a
     * null argument makes Enum.valueOf throw NullPointerException.
     */
    public static <T extends Enum<T>> T safeValueOf(Class<T> enumClass, String value) {
        T result = null;
        try {
            result = Enum.valueOf(enumClass, value);
        } catch (NullPointerException | IllegalArgumentException ignored) {
        }
        return result;
    }
}
