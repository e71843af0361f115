/*
 * Client entry point that binds to the device manager service and wraps the binder objects it
 * returns. A static registry lists supported device models by code. getInstance caches one manager
 * per Context; its service Observable binds the service on subscription and unbinds on dispose.
 * connect or bindToLifecycle holds a subscription that keeps a binding open. getDevice takes the
 * first service proxy and requests a device over IPC. Each returned IRemoteDevice binder is
 * wrapped once, into a RemoteDevice subtype chosen from the device's implementing class.
 */
package mobi.lanvilin.device.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.WeakHashMap;

import mobi.lanvilin.device.exception.ServiceNotAvailableException;
import mobi.lanvilin.device.logger.Logger;
import mobi.lanvilin.device.model.DeviceDescription;
import mobi.lanvilin.device.model.DeviceInterface;
import mobi.lanvilin.device.model.DeviceType;
import mobi.lanvilin.device.nmea.SelriVel;
import mobi.lanvilin.device.nmea.SelriVelImpl;
import mobi.lanvilin.device.nmea.NmeaGpsDevice;
import mobi.lanvilin.device.nmea.NmeaGpsDeviceImpl;
import mobi.lanvilin.device.nmea.NovatelSmartAg;
import mobi.lanvilin.device.service.IDeviceManagerService;
import mobi.lanvilin.device.service.ISelriVel;
import mobi.lanvilin.device.service.INmeaGpsDevice;
import mobi.lanvilin.device.service.IRemoteDevice;

public class DeviceManager implements DeviceManagerService {

    /**
     * Keyed by device code, in insertion order, so getSupportedDevices lists models in the order
     * of the static block.
     */
    private static LinkedHashMap<String, DeviceDescription> supportedDevices = new LinkedHashMap<String, DeviceDescription>();


    static {
        addDevice(new DeviceDescription(DeviceType.SMART_ANTENNA,
                SelriVelImpl.class,
                "SelriVel",
                "lanvilin-selrivel"));

        // One implementing class serves several models; each has its own code, so they stay
        // separate entries.
        addDevice(new DeviceDescription(DeviceType.SMART_ANTENNA,
                NovatelSmartAg.class,
                "Novatel Ag-Star\u2122",
                "novatel-ag-star"));
        addDevice(new DeviceDescription(DeviceType.SMART_ANTENNA,
                NovatelSmartAg.class,
                "Leica Smart-AG",
                "leica-smart-ag"));
        addDevice(new DeviceDescription(DeviceType.SMART_ANTENNA,
                NovatelSmartAg.class,
                "EPS AG-Dream",
                "eps-ag-dream"));

        addDevice(new DeviceDescription(DeviceType.SMART_ANTENNA,
                NmeaGpsDeviceImpl.class,
                "Other NMEA device",
                "other-nmea"));
    }

    /**
     * Returns the previous description for that code, or null. A duplicate code replaces the
     * earlier entry but keeps its original position.
     */
    private static DeviceDescription addDevice(DeviceDescription deviceDescription) {
        return supportedDevices.put(deviceDescription.getCode(), deviceDescription);
    }

    public static List<DeviceDescription> getSupportedDevices() {
        // Callers get an unmodifiable copy, so they cannot change the registry through it.
        return Collections.unmodifiableList(new ArrayList<>(supportedDevices.values()));
    }

    public static DeviceDescription getDeviceByCode(String deviceCode) {
        // Returns null for an unknown code.
        return supportedDevices.get(deviceCode);
    }

    /**
     * Keyed weakly by Context. The entry is also removed when the manager's held connection ends.
     */
    private static final WeakHashMap<Context, DeviceManager> contextDeviceManagerMap = new WeakHashMap<>();

    public static DeviceManager getInstance(Context context) {
        // Creating the manager does not bind yet; binding happens only when its Observable is
        // subscribed.
        if (!contextDeviceManagerMap.containsKey(context)) {
            DeviceManager deviceManager = new DeviceManager(Observable.create(e -> {
                ServiceConnection serviceConnection = new ServiceConnection() {
                    @Override
                    public void onServiceConnected(ComponentName name, IBinder service) {
                        // Each onServiceConnected emits a new proxy; onServiceDisconnected emits
                        // nothing and does not end the stream.
                        e.onNext(IDeviceManagerService.Stub.asInterface(service));
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName name) {
                        // nothing to do
                    }
                };

                if (!context.bindService(new Intent(context, mobi.lanvilin.device.service.DeviceManagerService.class), serviceConnection, Context.BIND_AUTO_CREATE)) {
                    // Thrown inside create, this reaches the subscriber as an onError.
                    throw new ServiceNotAvailableException("Unable to bind service");
                }

                // Runs on dispose and unbinds the service.
                e.setCancellable(() -> context.unbindService(serviceConnection));
            }));


            contextDeviceManagerMap.put(context, deviceManager);
        }

        return contextDeviceManagerMap.get(context);
    }

    private Disposable internalConnection;

    /**
     * Cold: every subscription calls bindService on its own, and disposing that subscription
     * unbinds that binding.
     */
    private Observable<IDeviceManagerService> serviceObservable;

    public DeviceManager bindToLifecycle(LifecycleProvider<?> lifecycleProvider) {
        if (internalConnection == null) {
            // The lifecycle transformer is added only before the first connection; when the
            // lifecycle ends, the held subscription terminates and doFinally runs.
            serviceObservable = serviceObservable.compose(lifecycleProvider.bindToLifecycle());
            connect();
        }
        return this;
    }

    DeviceManager(Observable<IDeviceManagerService> serviceObservable) {
        this.serviceObservable = serviceObservable;
    }

    public DeviceManager connect() {
        // Repeated calls while connected do nothing.
        if (internalConnection == null) {
            // When this connection ends (disconnect or the bound lifecycle), the cached manager is
            // forgotten, so a later getInstance builds a new one.
            internalConnection = serviceObservable
                    .doFinally(() -> contextDeviceManagerMap.values().remove(this))
                    .subscribe();
        }
        return this;
    }

    public void disconnect() {
        if (internalConnection != null) {
            internalConnection.dispose();
            // Resetting the field lets a later connect or bindToLifecycle subscribe again.
            internalConnection = null;
        }
    }

    private Single<IDeviceManagerService> getServiceSingle() {
        // Uses the first proxy only; take(1) then disposes its own subscription, which unbinds the
        // binding that subscription made.
        return serviceObservable.take(1).singleOrError();
    }

    @Override
    public Single<RemoteDevice> getDevice(DeviceDescription deviceDescription, DeviceInterface deviceInterface, Logger logger) {
        // The IPC request is issued on the main thread. The reply comes back through
        // RemoteDeviceSingleObserverTransport, which is given this manager.
        return getServiceSingle()
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(deviceManagerService -> Single.create(emitter ->
                        deviceManagerService.getDevice(
                            deviceDescription,
                            deviceInterface,
                            new LoggerTransport(logger),
                            new RemoteDeviceSingleObserverTransport(this, emitter)
                        )));
    }

    /**
     * Static and keyed weakly by binder, so all managers share one wrapper per live remote device;
     * access is synchronized on the map.
     */
    private static final WeakHashMap<IBinder, RemoteDevice> remoteDevices = new WeakHashMap<>();

    RemoteDevice wrapRemoteDevice(IRemoteDevice device) {
        // A null device maps to null and is not cached.
        if (device == null) return null;
        synchronized (remoteDevices) {
            IBinder binder = device.asBinder();
            RemoteDevice remoteDevice = remoteDevices.get(binder);
            if (remoteDevice == null) {
                try {
                    List<IBinder> additionalFunctions = device.getFunctions();
                    Class<?> deviceImplementationClass = device.getDeviceDescription().getImplementingClass();

                    // Checked before NmeaGpsDevice. The NMEA function must be at index 0 and the
                    // SelriVel function at index 1; a shorter list makes get() throw.
                    if (SelriVel.class.isAssignableFrom(deviceImplementationClass)) {
                        remoteDevice = new SelriVelTransport(
                                this,
                                device,
                                INmeaGpsDevice.Stub.asInterface(additionalFunctions.get(0)),
                                ISelriVel.Stub.asInterface(additionalFunctions.get(1))
                        );


                    } else if (NmeaGpsDevice.class.isAssignableFrom(deviceImplementationClass)) {

                        // Expects the NMEA function binder at index 0 of the function list.
                        remoteDevice = new NmeaGpsDeviceTransport(
                                device,
                                INmeaGpsDevice.Stub.asInterface(additionalFunctions.get(0))
                        );

                    } else {
                        // Any other implementing class gets the plain wrapper without extra
                        // functions.
                        remoteDevice = new RemoteDevice(device);
                    }

                    remoteDevices.put(binder, remoteDevice);
                } catch (RemoteException e) {
                    // A RemoteException while reading the functions or the description is rethrown
                    // unchecked, and nothing is cached.
                    throw new RuntimeException(e);
                }
            }
            return remoteDevice;
        }
    }
}
