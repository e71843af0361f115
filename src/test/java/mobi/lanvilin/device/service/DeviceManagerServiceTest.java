/*
 * Both tests bind the service in process through onBind, ask for a device, then idle the main
 * looper so queued work runs before the results are read. The shared observer appends each
 * delivered device or error to results in arrival order, and the logger stub does nothing. The
 * second test puts a plain Binder in front of the service, so asInterface finds no local object
 * and returns a proxy that sends every call as a Parcel through transact.
 */
package mobi.lanvilin.device.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import mobi.lanvilin.device.model.BtDeviceInterface;
import mobi.lanvilin.device.model.DeviceDescription;
import mobi.lanvilin.device.model.DeviceType;
import mobi.lanvilin.device.nmea.NmeaGpsDeviceImpl;
import mobi.lanvilin.device.nmea.SelriVelImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/**
 * The device manager service, bound as Android binds it: a GPS device on a Bluetooth interface is
 * built once and shared; another kind of device on the same interface is refused. A caller in
 * another process, whose call comes parcelled, gets its device too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceManagerServiceTest {

    private final DeviceDescription gps = new DeviceDescription(DeviceType.SMART_ANTENNA, NmeaGpsDeviceImpl.class, "NMEA GPS", "nmea");
    private final List<Object> results = new ArrayList<>();
    private final IRemoteDeviceSingleObserver observer = new IRemoteDeviceSingleObserver.Stub() {
        @Override
        public void onSuccess(IRemoteDevice device) {
            results.add(device);
        }

        @Override
        public void onError(ThrowableParcelable th) {
            results.add(th);
        }
    };
    private final ILogger logger = new ILogger.Stub() {
        @Override
        public void init(Bundle bundle) {
        }

        @Override
        public void logEvent(String inStr, Bundle bundle) {
        }
    };

    @Test
    public void buildsOneDevicePerInterfaceAndRefusesAnotherKindOnIt() throws Exception {
        ServiceController<DeviceManagerService> controller = Robolectric.buildService(DeviceManagerService.class).create();
        IBinder binder = controller.get().onBind(new Intent());
        IDeviceManagerService manager = IDeviceManagerService.Stub.asInterface(binder);

        BtDeviceInterface bt = new BtDeviceInterface("00:11:22:33:44:55");
        DeviceDescription selriVel = new DeviceDescription(DeviceType.SMART_ANTENNA, SelriVelImpl.class, "SelriVel", "efr");

        manager.getDevice(gps, bt, logger, observer);
        // A new interface object with the same address: to hand back the first device, the service
        // has to match interfaces by address, not by identity.
        manager.getDevice(gps, new BtDeviceInterface("00:11:22:33:44:55"), logger, observer);
        manager.getDevice(selriVel, bt, logger, observer);
        // Without idling, callbacks posted to the main looper would not have run and results could
        // be short.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, results.size());
        IRemoteDevice first = (IRemoteDevice) results.get(0);
        assertNotNull(first);
        assertEquals("NMEA GPS", first.getDeviceDescription().getName());
        // Compared by identity: both calls must deliver the very same device object.
        assertTrue("the same interface gives the same device", first == results.get(1));
        // The second kind of device on an interface already in use is answered through onError.
        assertTrue(results.get(2) instanceof ThrowableParcelable);
        controller.destroy();
    }

    @Test
    public void buildsTheDeviceForACallerInAnotherProcess() throws Exception {
        ServiceController<DeviceManagerService> controller = Robolectric.buildService(DeviceManagerService.class).create();
        IBinder service = controller.get().onBind(new Intent());
        // not the service's own object, so the call and its Bluetooth interface go through a Parcel
        IDeviceManagerService manager = IDeviceManagerService.Stub.asInterface(new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // Every transaction is handed to the service's binder unchanged, with the same
                // code, data, reply and flags.
                return service.transact(code, data, reply, flags);
            }
        });

        manager.getDevice(gps, new BtDeviceInterface("00:11:22:33:44:55"), logger, observer);
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // The parcelled call still produces exactly one device, with the description's name
        // intact.
        assertEquals(1, results.size());
        assertEquals("NMEA GPS", ((IRemoteDevice) results.get(0)).getDeviceDescription().getName());
        controller.destroy();
    }
}
