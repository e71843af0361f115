/*
 * Adapts the local NmeaGpsDevice interface onto a remote INmeaGpsDevice binder. Each call is
 * forwarded, and any RemoteException is rethrown as an unchecked RuntimeException. Local listener
 * objects are wrapped in binder transports, and two maps remember which wrapper belongs to which
 * listener, so removal passes the service the same binder object it received at registration.
 * Connection methods come from RemoteDevice, which is given the separate IRemoteDevice handle.
 */
package mobi.lanvilin.device.client;

import android.os.RemoteException;

import java.util.HashMap;

import mobi.lanvilin.device.correction.CorrectionDataFormat;
import mobi.lanvilin.device.nmea.GpsStatusListener;
import mobi.lanvilin.device.nmea.NmeaGpsDevice;
import mobi.lanvilin.device.nmea.NmeaListener;
import mobi.lanvilin.device.service.CorrectionDataFormatParcelable;
import mobi.lanvilin.device.service.IGpsStatusListener;
import mobi.lanvilin.device.service.INmeaGpsDevice;
import mobi.lanvilin.device.service.INmeaListener;
import mobi.lanvilin.device.service.IRemoteDevice;

class NmeaGpsDeviceTransport extends RemoteDevice implements NmeaGpsDevice {

    /**
     * Keys use the listener's own equals and hashCode, so a listener equal to one already stored
     * reuses that stored wrapper.
     */
    private final HashMap<NmeaListener, INmeaListener> nmeaListeners = new HashMap<>();
    private final HashMap<GpsStatusListener, IGpsStatusListener> gpsStatusListeners = new HashMap<>();

    private final INmeaGpsDevice device;

    NmeaGpsDeviceTransport(IRemoteDevice device, INmeaGpsDevice nmeaGpsDevice) {
        super(device);

        this.device = nmeaGpsDevice;
    }

    @Override
    public void requestLocationUpdates(GpsStatusListener listener, float distance, long timeout) {
        IGpsStatusListener iListener;
        // Reusing the stored wrapper means repeated requests for one listener always send the
        // service the same binder object.
        if (!gpsStatusListeners.containsKey(listener)) {
            iListener = new GpsStatusTransport(listener);
            gpsStatusListeners.put(listener, iListener);
        } else {
            iListener = gpsStatusListeners.get(listener);
        }

        try {
            device.requestLocationUpdates(iListener, distance, timeout);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void removeLocationUpdates(GpsStatusListener listener) {
        // A listener never passed to requestLocationUpdates is ignored. The map entry is kept
        // after removal, so a later request for the same listener reuses the old wrapper.
        if (gpsStatusListeners.containsKey(listener)) {
            try {
                device.removeLocationUpdates(gpsStatusListeners.get(listener));
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    public void registerNmeaListener(NmeaListener listener) {
        // A second registration of the same listener does nothing. The wrapper is stored before
        // the remote call, so if that call fails the entry remains and later registration attempts
        // are skipped.
        if (!nmeaListeners.containsKey(listener)) {
            NmeaListenerTransport nmeaListenerTransport = new NmeaListenerTransport(listener);
            nmeaListeners.put(listener, nmeaListenerTransport);

            try {
                device.registerNmeaListener(nmeaListenerTransport);
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    public void unregisterNmeaListener(NmeaListener listener) {
        if (nmeaListeners.containsKey(listener)) {
            try {
                // remove both drops the mapping and returns the wrapper registered earlier, which
                // is the binder the service must be given.
                device.unregisterNmeaListener(nmeaListeners.remove(listener));
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    public void acceptCorrectionData(byte[] data) {
        try {
            device.acceptCorrectionData(data);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void setCorrectionDataFormat(CorrectionDataFormat correctionDataFormat) {
        try {
            // The format is wrapped in a parcelable so it can cross the binder boundary.
            device.setCorrectionDataFormat(new CorrectionDataFormatParcelable(correctionDataFormat));
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }
}
