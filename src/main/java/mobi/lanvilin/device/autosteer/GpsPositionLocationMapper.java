/*
 * Converts a GPSPosition reported by the steering controller into an Android Location. It copies
 * position, motion and satellite data and translates the receiver's mode into a GpsFixQuality
 * stored through Utils. Being an RxJava Function, it can be applied with map on a GPSPosition
 * stream.
 */
package mobi.lanvilin.device.autosteer;

import android.location.Location;

import io.reactivex.functions.Function;

import mobi.lanvilin.device.steer.talratec.models.GPSPosition;
import mobi.lanvilin.device.utils.Utils;

import net.sf.lorvorio.nmea.util.GpsFixQuality;

public class GpsPositionLocationMapper implements Function<GPSPosition, Location> {

    @Override
    public Location apply(GPSPosition gpsPosition) throws Exception {
        Location loc = new Location("external");
        // Stamped with the device clock at mapping time, not with a time taken from the fix.
        loc.setTime(System.currentTimeMillis());
        loc.setLatitude(gpsPosition.getLatitude());
        loc.setLongitude(gpsPosition.getLongitude());
        loc.setAltitude(gpsPosition.getAltitude());
        loc.setSpeed((float) gpsPosition.getSource().getSpeed_());
        loc.setBearing((float) gpsPosition.getSource().getHeading_());
        // Accuracy receives the HDOP figure as is, without conversion to metres.
        loc.setAccuracy((float) gpsPosition.getSource().getHdop_());
        Utils.satCountToLoc(loc, gpsPosition.getSource().getSatelliteCount_());

        GpsFixQuality fixQuality;

        // Any mode not listed falls to default and counts as INVALID.
        switch (gpsPosition.getSource().getGPSMode_()) {
            case NMEA_INVALID: {
                fixQuality = GpsFixQuality.INVALID;
                break;
            }
            case NMEA_GPS: {
                fixQuality = GpsFixQuality.NORMAL;
                break;
            }
            // Differential and SBAS corrections both map to DGPS.
            case NMEA_DGPS:
            case SBAS:
                fixQuality = GpsFixQuality.DGPS;
                break;
            case RTK_FIXED:
            case NMEA_RTK:
                fixQuality = GpsFixQuality.RTK;
                break;
            // Float solutions of either kind map to FRTK, separate from fixed RTK.
            case RTK_FLOAT:
            case NMEA_FLOAT:
                fixQuality = GpsFixQuality.FRTK;
                break;
            default:
                fixQuality = GpsFixQuality.INVALID;
        }

        Utils.fixQualityToLoc(loc, fixQuality);
        return loc;
    }
}
