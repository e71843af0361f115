/*
 * Forwards each location fix from the in-process GpsStatusListener callback to an
 * IGpsStatusListener binder interface; a RemoteException from that call is printed and dropped, so
 * delivery failures never reach the caller.
 */
package mobi.lanvilin.device.service;

import android.location.Location;
import android.os.RemoteException;

import mobi.lanvilin.device.nmea.GpsStatusListener;

public class GpsStatusTransport implements GpsStatusListener {

    private final IGpsStatusListener gpsStatusListener;

    public GpsStatusTransport(IGpsStatusListener gpsStatusListener) {
        this.gpsStatusListener = gpsStatusListener;
    }

    @Override
    public void onLocationChanged(Location location) {
        try {
            gpsStatusListener.onLocationChanged(location);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
