/*
 * Bound Android service that keeps one RemoteDevice per DeviceInterface. Each getDevice call is
 * posted to the service's Handler. There it reuses the registered device, rejects a request for a
 * different implementing class, or creates and registers a new device. The outcome reaches the
 * client only through its observer.
 */
package mobi.lanvilin.device.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.HashMap;

import mobi.lanvilin.device.model.DeviceDescription;
import mobi.lanvilin.device.model.DeviceInterface;

public class DeviceManagerService extends Service {

    /**
     * Created in onCreate on the main thread, so posted requests run one at a time on that Looper.
     */
    private Handler handler;
    /**
     * Read and written only inside posted runnables, which keeps this plain HashMap on one thread;
     * this class adds entries but never removes them.
     */
    private HashMap<DeviceInterface, RemoteDevice> activeDevices = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private final IDeviceManagerService.Stub binder = new IDeviceManagerService.Stub() {
        @Override
        public void getDevice(DeviceDescription deviceDescription, DeviceInterface deviceInterface, ILogger logger, IRemoteDeviceSingleObserver observer) throws RemoteException {
            // The binder call returns at once, and the result arrives later through the observer.
            handler.post(() -> {
                if (activeDevices.containsKey(deviceInterface)) {
                    RemoteDevice remoteDevice = activeDevices.get(deviceInterface);
                    try {
                        // Classes are compared by identity, so only the same implementing class
                        // shares the existing device.
                        if (remoteDevice.getDeviceDescription().getImplementingClass() ==
                                deviceDescription.getImplementingClass()) {
                            observer.onSuccess(remoteDevice);
                        } else {
                            observer.onError(new ThrowableParcelable(new DeviceInterfaceBusyException()));
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        RemoteDevice remoteDevice = new RemoteDevice(DeviceManagerService.this,
                                deviceDescription, deviceInterface, new LoggerTransport(logger));
                        // The device is registered before onSuccess, so it stays mapped even if
                        // the callback to the client fails.
                        activeDevices.put(deviceInterface, remoteDevice);
                        observer.onSuccess(remoteDevice);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        // Any construction failure is replaced by a bare
                        // DeviceInstantiationException, so the client never sees the original
                        // cause.
                        try {
                            observer.onError(new ThrowableParcelable(new DeviceInstantiationException()));
                        } catch (RemoteException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            });
        }
    };
}
