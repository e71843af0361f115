/*
 * Passes location callbacks that arrive through the IGpsStatusListener binder interface to a local
 * GpsStatusListener, on the thread of a Handler's Looper. Each binder call becomes a message
 * tagged TYPE_LOCATION_CHANGED, and the handler callback unwraps it into onLocationChanged, so the
 * listener never runs on the thread that delivered the binder call.
 */
package mobi.lanvilin.device.client;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import mobi.lanvilin.device.nmea.GpsStatusListener;
import mobi.lanvilin.device.service.IGpsStatusListener;

public class GpsStatusTransport extends IGpsStatusListener.Stub {

    private final static int TYPE_LOCATION_CHANGED = 1;

    private final GpsStatusListener listener;
    private final Handler listenerHandler;

    public GpsStatusTransport(GpsStatusListener listener) {
        this.listener = listener;
        // With no Looper argument the Handler binds to the constructing thread's Looper, so this
        // constructor needs a thread that has one; otherwise creating the Handler throws.
        this.listenerHandler = new Handler(this::_handleMessage);
    }

    public GpsStatusTransport(GpsStatusListener listener, Looper looper) {
        this.listener = listener;
        this.listenerHandler = new Handler(looper, this::_handleMessage);
    }

    private boolean _handleMessage(Message msg) {
        if (msg.what != TYPE_LOCATION_CHANGED) {
            return false;
        }
        listener.onLocationChanged((Location) msg.obj);
        return true;
    }

    @Override
    public void onLocationChanged(Location location) throws RemoteException {
        final Message msg = Message.obtain();
        msg.what = TYPE_LOCATION_CHANGED;
        msg.obj = location;
        listenerHandler.sendMessage(msg);
    }
}
