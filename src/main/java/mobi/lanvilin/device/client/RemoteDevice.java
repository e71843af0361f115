/*
 * Client-side Device backed by an IRemoteDevice binder. Each call is forwarded, and
 * RemoteException is rethrown as RuntimeException. State is exposed as an Observable that
 * registers a fresh ConnectionStateObserverTransport for each subscription. autoConnect adds a
 * subscription that reconnects after a disconnect, and disconnect cancels that subscription before
 * disconnecting.
 */
package mobi.lanvilin.device.client;

import android.os.RemoteException;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import mobi.lanvilin.device.Device;
import mobi.lanvilin.device.connection.ConnectionState;
import mobi.lanvilin.device.model.DeviceDescription;
import mobi.lanvilin.device.model.DeviceInterface;
import mobi.lanvilin.device.service.IRemoteDevice;

public class RemoteDevice implements Device {

    private Disposable autoConnectDisposable;

    private final IRemoteDevice device;

    RemoteDevice(IRemoteDevice device) {
        this.device = device;
    }

    public DeviceDescription getDeviceDescription() {
        try {
            return device.getDeviceDescription();
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    public DeviceInterface getDeviceInterface() {
        try {
            return device.getDeviceInterface();
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void connect() {
        try {
            device.connect();
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    public synchronized void autoConnect() {
        if (autoConnectDisposable == null) {
            // The null check keeps repeated calls from adding more subscriptions. debounce
            // reconnects only after one quiet second; for example, DISCONNECTED at t=0s and again
            // at t=0.5s give a single connect at t=1.5s.
            autoConnectDisposable = getState()
                    .filter(connectionState -> connectionState.getState() == ConnectionState.State.DISCONNECTED)
                    .debounce(1, TimeUnit.SECONDS)
                    .subscribe(state -> connect());
        }
    }

    @Override
    public void disconnect() {
        try {
            // Disposing first keeps the DISCONNECTED state that follows from being turned into a
            // reconnect.
            synchronized (this) {
                if (autoConnectDisposable != null) {
                    autoConnectDisposable.dispose();
                    autoConnectDisposable = null;
                }
            }

            device.disconnect();
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public Observable<ConnectionState> getState() {
        // Each subscriber triggers its own getState call on the service with its own emitter.
        return Observable.create(emitter -> device.getState(new ConnectionStateObserverTransport(emitter)));
    }
}
