/*
 * Binder service that exposes an NmeaGpsDevice to remote clients. Each remote listener is wrapped
 * in a local transport, and the wrappers are kept in maps keyed by the listener's IBinder, so
 * repeated calls from the same client resolve to the same wrapper and the wrapper can be found
 * again for removal. Correction data and the correction format are passed straight through to the
 * device.
 */
package mobi.lanvilin.device.service;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.HashMap;

import mobi.lanvilin.device.nmea.GpsStatusListener;
import mobi.lanvilin.device.nmea.NmeaGpsDevice;

public class NmeaGpsDeviceTransport extends INmeaGpsDevice.Stub {

    private final NmeaGpsDevice device;
    /**
     * The maps are keyed by IBinder rather than by the listener object, because each incoming call
     * can yield a fresh interface wrapper while the underlying binder still identifies the same
     * remote listener.
     */
    private final HashMap<IBinder, NmeaListenerTransport> nmeaListeners = new HashMap<>();
    private final HashMap<IBinder, GpsStatusListener> gpsStatusListeners = new HashMap<>();

    public NmeaGpsDeviceTransport(NmeaGpsDevice device) {
        this.device = device;
    }

    @Override
    public void requestLocationUpdates(IGpsStatusListener listener, float minDistance, long minInterval) throws RemoteException {
        GpsStatusListener trans;
        // Reusing the stored wrapper means a repeated request with new minDistance or minInterval
        // hands the device the same GpsStatusListener object it saw before.
        if (!gpsStatusListeners.containsKey(listener.asBinder())) {
            trans = new GpsStatusTransport(listener);
            gpsStatusListeners.put(listener.asBinder(), trans);
        } else {
            trans = gpsStatusListeners.get(listener.asBinder());
        }

        device.requestLocationUpdates(trans, minDistance, minInterval);
    }

    @Override
    public void removeLocationUpdates(IGpsStatusListener listener) throws RemoteException {
        // The wrapper is only looked up and is kept in the map, so a later requestLocationUpdates
        // from the same client reuses it.
        if (gpsStatusListeners.containsKey(listener.asBinder())) {
            GpsStatusListener trans = gpsStatusListeners.get(listener.asBinder());
            device.removeLocationUpdates(trans);
        }

    }

    @Override
    public void registerNmeaListener(INmeaListener listener) throws RemoteException {
        // Registration happens only once per binder, so duplicate registrations are ignored and
        // the device never holds two wrappers for one client.
        if (!nmeaListeners.containsKey(listener.asBinder())) {
            NmeaListenerTransport transport = new NmeaListenerTransport(listener);
            nmeaListeners.put(listener.asBinder(), transport);
            device.registerNmeaListener(transport);
        }
    }

    @Override
    public void unregisterNmeaListener(INmeaListener listener) throws RemoteException {
        if (nmeaListeners.containsKey(listener.asBinder())) {
            // remove both returns the wrapper and forgets it, so a later registration by the same
            // client creates a fresh wrapper.
            NmeaListenerTransport transport = nmeaListeners.remove(listener.asBinder());
            device.unregisterNmeaListener(transport);
        }
    }

    @Override
    public void acceptCorrectionData(byte[] data) throws RemoteException {
        device.acceptCorrectionData(data);
    }

    @Override
    public void setCorrectionDataFormat(CorrectionDataFormatParcelable correctionDataFormat) throws RemoteException {
        // Unwraps the format carried by the parcelable before handing it to the device.
        device.setCorrectionDataFormat(correctionDataFormat.correctionDataFormat);
    }
}
