/*
 * Binder object that represents one device to clients. The constructor builds the actual Device
 * through DeviceFactory, and any failure there propagates, so no RemoteDevice exists without a
 * working device. The description and interface are returned exactly as supplied, connect and
 * disconnect forward to the device, and getState subscribes a transport to the device's state
 * stream so updates flow to the remote observer. getFunctions exposes the device's capabilities as
 * extra binders chosen by type tests.
 */
package mobi.lanvilin.device.service;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import mobi.lanvilin.device.Device;
import mobi.lanvilin.device.logger.Logger;
import mobi.lanvilin.device.model.DeviceDescription;
import mobi.lanvilin.device.model.DeviceInterface;
import mobi.lanvilin.device.nmea.SelriVel;
import mobi.lanvilin.device.nmea.NmeaGpsDevice;

class RemoteDevice extends IRemoteDevice.Stub {

    private final DeviceDescription deviceDescription;
    private final DeviceInterface deviceInterface;
    private final Device device;

    public RemoteDevice(Context context, DeviceDescription deviceDescription, DeviceInterface deviceInterface, Logger logger) throws Exception {
        this.deviceDescription = deviceDescription;
        this.deviceInterface = deviceInterface;
        device = DeviceFactory.createDevice(context, deviceDescription, deviceInterface, logger);
    }

    @Override
    public DeviceDescription getDeviceDescription() throws RemoteException {
        return deviceDescription;
    }

    @Override
    public DeviceInterface getDeviceInterface() throws RemoteException {
        return deviceInterface;
    }

    @Override
    public void connect() throws RemoteException {
        device.connect();
    }

    @Override
    public void disconnect() throws RemoteException {
        device.disconnect();
    }

    @Override
    public void getState(IConnectionStateObserver observer) throws RemoteException {
        // Each call makes a new subscription, and because the transport ignores its Disposable,
        // the subscription lasts until the stream itself ends.
        device.getState().subscribe(new ConnectionStateObserverTransport(observer));
    }

    @Override
    public List<IBinder> getFunctions() throws RemoteException {
        // New transports are built on every call, and each NmeaGpsDeviceTransport keeps its own
        // listener maps, so listeners registered through the binder from one call cannot be
        // removed through the binder from another call.
        ArrayList<IBinder> functions = new ArrayList<>();

        // These checks are independent, so a device matching both types yields two entries, and a
        // device matching neither yields an empty list.
        if (device instanceof NmeaGpsDevice) {
            functions.add(new NmeaGpsDeviceTransport((NmeaGpsDevice) device));
        }
        if (device instanceof SelriVel) {
            functions.add(new SelriVelTransport((SelriVel) device));
        }

        return functions;
    }
}
