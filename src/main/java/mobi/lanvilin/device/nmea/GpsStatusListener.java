/*
 * Callback that receives a Location whenever a GPS device reports one.
 */
package mobi.lanvilin.device.nmea;

import android.location.Location;

public interface GpsStatusListener {
    void onLocationChanged(Location location);
}
