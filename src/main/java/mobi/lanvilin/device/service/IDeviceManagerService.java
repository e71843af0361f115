/*
 * Defines a one-way binder call through which a caller requests a device by passing a
 * DeviceDescription, a DeviceInterface, an ILogger and an IRemoteDeviceSingleObserver. Callers get
 * an IDeviceManagerService from Stub.asInterface. Across processes that object is a Proxy, which
 * writes the interface token and then the four arguments into a Parcel. On the service side, a
 * Stub subclass's onTransact enforces the token, reads the arguments back in the same order and
 * calls getDevice. No reply parcel exists, so any result or failure can only reach the caller
 * through the observer or logger binders it handed over.
 */
package mobi.lanvilin.device.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import mobi.lanvilin.device.model.DeviceDescription;
import mobi.lanvilin.device.model.DeviceInterface;

public interface IDeviceManagerService extends IInterface {
    public static final String DESCRIPTOR = "mobi.lanvilin.device.service.IDeviceManagerService";

    public abstract class Stub extends Binder implements IDeviceManagerService {
        /**
         * Shared by Proxy and onTransact, so both sides must agree on it. Its value 1 equals
         * FIRST_CALL_TRANSACTION, which puts it inside the range where the interface token is
         * enforced.
         */
        static final int TRANSACTION_getDevice = 1;


        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface in asInterface
            // return it directly when caller and service share a process, so no parceling takes
            // place.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IDeviceManagerService asInterface(IBinder objBinder) {
            if (objBinder == null)
                return null;

            // A null binder yields null. A binder local to this process that implements the
            // interface is returned as is. Anything else is wrapped in a new Proxy that marshals
            // each call.
            IInterface objIn = objBinder.queryLocalInterface(DESCRIPTOR);
            if (objIn != null && (objIn instanceof IDeviceManagerService))
                return (IDeviceManagerService) objIn;
            else
                return new Proxy(objBinder);

        }

        public boolean onTransact(int code, Parcel parcelData, Parcel parcelReply, int flags) throws RemoteException {
            // The interface token is checked for every user-defined transaction code
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                // enforceInterface throws a SecurityException when the token written by
                // writeInterfaceToken is missing or names a different descriptor.
                parcelData.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION:
                    parcelReply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getDevice:
                    // Breaking out of the switch leads to the argument reads below. Codes not
                    // listed fall to Binder's own handling.
                    break;
                default:
                    return super.onTransact(code, parcelData, parcelReply, flags);
            }
            // The reads must mirror Proxy.getDevice exactly: description, interface, logger
            // binder, observer binder. Reading out of order would misparse every later field.
            DeviceDescription descr = _Parcel.readTypedObject(parcelData, mobi.lanvilin.device.model.DeviceDescription.CREATOR);
            DeviceInterface iface = _Parcel.readTypedObject(parcelData, mobi.lanvilin.device.model.DeviceInterface.CREATOR);
            // Each received binder becomes a proxy through its own asInterface. A null interface
            // written by the caller arrives as a null binder and yields null.
            ILogger logger = mobi.lanvilin.device.service.ILogger.Stub.asInterface(parcelData.readStrongBinder());
            IRemoteDeviceSingleObserver singleObserver = mobi.lanvilin.device.service.IRemoteDeviceSingleObserver.Stub
                .asInterface(parcelData.readStrongBinder());
            // Nothing is written to parcelReply because the call arrives one-way and the caller
            // passes no reply parcel.
            getDevice(descr, iface, logger, singleObserver);
            return true;

        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class _Parcel {
            /**
             * Reads a presence marker first. 0 means the sender wrote null and nothing more is
             * consumed; any other value means the object follows and the creator reads it.
             * writeTypedObject is the matching writer, so for example a null deviceInterface
             * travels as the single int 0.
             */
            private static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> c) {
                return parcel.readInt() != 0 ? c.createFromParcel(parcel) : null;
            }

            private static <T extends Parcelable> void writeTypedObject(Parcel parcel, T t, int parcelableWriteFlags) {
                if (t != null) {
                    parcel.writeInt(1);
                    t.writeToParcel(parcel, parcelableWriteFlags);
                } else {
                    parcel.writeInt(0);
                }
            }
        }

        private static class Proxy implements IDeviceManagerService {
            /**
             * Remote binder that every call is sent through; it is set once in the constructor.
             */
            private IBinder mRemote;

            Proxy(IBinder objBinder) {
                this.mRemote = objBinder;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public void getDevice(DeviceDescription deviceDescription, DeviceInterface deviceInterface, ILogger logger,
                                  IRemoteDeviceSingleObserver observer)
                    throws RemoteException {
                Parcel parcelData = Parcel.obtain();
                try {
                    parcelData.writeInterfaceToken(DESCRIPTOR);
                    _Parcel.writeTypedObject(parcelData, deviceDescription, 0);
                    _Parcel.writeTypedObject(parcelData, deviceInterface, 0);
                    parcelData.writeStrongInterface(logger);
                    parcelData.writeStrongInterface(observer);
                    // FLAG_ONEWAY makes transact return without waiting for the service, so no
                    // reply parcel is passed and exceptions thrown by the service are never seen
                    // here.
                    this.mRemote.transact(Stub.TRANSACTION_getDevice, parcelData, null, IBinder.FLAG_ONEWAY);

                } finally {
                    // Recycling inside finally returns the parcel to the pool even when writing or
                    // transact throws.
                    parcelData.recycle();
                }

            }
        }
    }

    void getDevice(DeviceDescription deviceDescription, DeviceInterface deviceInterface, ILogger log, IRemoteDeviceSingleObserver observer)
            throws RemoteException;

    /**
     * No-op implementation. Because asBinder returns null, it cannot be sent over binder.
     */
    public class Default implements IDeviceManagerService {


        @Override
        public void getDevice(DeviceDescription deviceDescription, DeviceInterface deviceInterface, ILogger log, IRemoteDeviceSingleObserver observer) throws RemoteException {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }

    }
}
