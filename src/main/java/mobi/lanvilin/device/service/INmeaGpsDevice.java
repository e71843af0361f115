/*
 * Binder contract for a GPS device covering six operations. Clients can subscribe and unsubscribe
 * an IGpsStatusListener with a minimum distance and time, and register and unregister
 * INmeaListener binders. They can also send raw correction data bytes and a
 * CorrectionDataFormatParcelable. Each operation has its own transaction code. Proxy writes the
 * token and then the arguments, and sends every call with FLAG_ONEWAY. Stub's onTransact enforces
 * the token, reads the arguments back in the same order and calls the matching method. Listeners
 * cross as binders, and the service side rebuilds them with each listener type's asInterface so it
 * can call back into the client. Since no call waits for a reply, the caller never sees a failure
 * inside the service.
 */
package mobi.lanvilin.device.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface INmeaGpsDevice extends IInterface {
    public static final String DESCRIPTOR = "mobi.lanvilin.device.service.INmeaGpsDevice";

    public abstract class Stub extends Binder implements INmeaGpsDevice {
        /**
         * Codes 1 to 6 are contiguous and shared by Proxy and onTransact. Both sides must change
         * together, or requests land in the wrong case.
         */
        static final int TRANSACTION_requestLocationUpdates = 1;

        static final int TRANSACTION_removeLocationUpdates = 2;

        static final int TRANSACTION_registerNmeaListener = 3;

        static final int TRANSACTION_unregisterNmeaListener = 4;

        static final int TRANSACTION_acceptCorrectionData = 5;

        static final int TRANSACTION_setCorrectionDataFormat = 6;


        public Stub() {
            // Allows asInterface to return this object itself to callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Gives null for a null binder, the local device when registered under DESCRIPTOR, or a
         * new Proxy that marshals each call.
         */
        public static INmeaGpsDevice asInterface(IBinder objBinder) {
            if (objBinder == null)
                return null;

            IInterface objIn = objBinder.queryLocalInterface(DESCRIPTOR);
            if (objIn != null && (objIn instanceof INmeaGpsDevice))
                return (INmeaGpsDevice) objIn;
            else
                return new Proxy(objBinder);

        }

        public boolean onTransact(int code, Parcel parcelData, Parcel parcelReply, int flags) throws RemoteException {
            // The interface token is checked for every user-defined transaction code
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                parcelData.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                // INTERFACE_TRANSACTION lies outside the user code range, so no token is checked;
                // the reply simply carries the descriptor.
                case IBinder.INTERFACE_TRANSACTION:
                    parcelReply.writeString(DESCRIPTOR);
                    return true;

                case TRANSACTION_requestLocationUpdates:
                    // Reads listener, then float minDistance, then long minTime, the same order
                    // Proxy.requestLocationUpdates writes them. Swapping the two numbers on one
                    // side would misread both values.
                    IGpsStatusListener updatesListener = IGpsStatusListener.Stub.asInterface(parcelData.readStrongBinder());
                    float minDistance = parcelData.readFloat();
                    long minTime = parcelData.readLong();
                    this.requestLocationUpdates(updatesListener, minDistance, minTime);
                    break;

                case TRANSACTION_removeLocationUpdates:
                    // asInterface creates a new Proxy for each call, so this object is not the
                    // same instance as the one received by requestLocationUpdates. Matching it to
                    // an earlier registration has to go through asBinder().
                    IGpsStatusListener removedListener = mobi.lanvilin.device.service.IGpsStatusListener.Stub.asInterface(parcelData
                        .readStrongBinder());
                    this.removeLocationUpdates(removedListener);
                    break;

                case TRANSACTION_registerNmeaListener:
                    // Registration and unregistration below use the same binder-to-proxy step, so
                    // the remark above applies to INmeaListener too.
                    INmeaListener registeredListener = mobi.lanvilin.device.service.INmeaListener.Stub.asInterface(parcelData
                        .readStrongBinder());
                    this.registerNmeaListener(registeredListener);
                    break;

                case TRANSACTION_unregisterNmeaListener:
                    INmeaListener unregisteredListener = mobi.lanvilin.device.service.INmeaListener.Stub.asInterface(parcelData
                        .readStrongBinder());
                    this.unregisterNmeaListener(unregisteredListener);
                    break;

                case TRANSACTION_acceptCorrectionData:
                    // createByteArray returns null when the sender wrote a null array; otherwise
                    // it returns a new array of the written length.
                    byte[] buffer = parcelData.createByteArray();
                    this.acceptCorrectionData(buffer);
                    break;

                case TRANSACTION_setCorrectionDataFormat:
                    // The format object travels behind a 0/1 marker and is null when the caller
                    // passed null.
                    CorrectionDataFormatParcelable parcel = _Parcel
                        .readTypedObject(parcelData, mobi.lanvilin.device.service.CorrectionDataFormatParcelable.CREATOR);
                    this.setCorrectionDataFormat(parcel);
                    break;
                default:
                    return super.onTransact(code, parcelData, parcelReply, flags);
            }
            // Returns true for every handled code. parcelReply is left empty because all six calls
            // are one-way.
            return true;

        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class _Parcel {
            private static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> c) {
                // A 0 marker yields null without touching the creator; any other value lets the
                // creator read the object.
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

        private static class Proxy implements INmeaGpsDevice {
            /**
             * The device's remote binder, target of every transact; set only in the constructor.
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

            public void requestLocationUpdates(IGpsStatusListener listener, float minDistance, long minTime) throws RemoteException {
                Parcel parcelData = Parcel.obtain();
                try {
                    parcelData.writeInterfaceToken(DESCRIPTOR);
                    // writeStrongInterface writes the listener's binder, or null when listener is
                    // null, which the receiving asInterface turns back into null.
                    parcelData.writeStrongInterface(listener);
                    parcelData.writeFloat(minDistance);
                    parcelData.writeLong(minTime);
                    // FLAG_ONEWAY lets the call return before the service processes it, so
                    // registering does not block on the device.
                    this.mRemote.transact(TRANSACTION_requestLocationUpdates, parcelData, null, IBinder.FLAG_ONEWAY);

                } finally {
                    parcelData.recycle();
                }

            }

            public void removeLocationUpdates(IGpsStatusListener listener) throws RemoteException {
                Parcel parcelData = Parcel.obtain();
                try {
                    parcelData.writeInterfaceToken(DESCRIPTOR);
                    // The same listener binder must be sent as was used for requestLocationUpdates
                    // for the service to be able to match it.
                    parcelData.writeStrongInterface(listener);
                    this.mRemote.transact(TRANSACTION_removeLocationUpdates, parcelData, null, IBinder.FLAG_ONEWAY);

                } finally {
                    parcelData.recycle();
                }
            }

            public void registerNmeaListener(INmeaListener listener) throws RemoteException {
                Parcel parcelData = Parcel.obtain();
                try {
                    parcelData.writeInterfaceToken(DESCRIPTOR);
                    parcelData.writeStrongInterface(listener);
                    this.mRemote.transact(TRANSACTION_registerNmeaListener, parcelData, null, IBinder.FLAG_ONEWAY);

                } finally {
                    parcelData.recycle();
                }
            }

            public void unregisterNmeaListener(INmeaListener listener) throws RemoteException {
                Parcel parcelData = Parcel.obtain();
                try {
                    parcelData.writeInterfaceToken(DESCRIPTOR);
                    parcelData.writeStrongInterface(listener);
                    this.mRemote.transact(TRANSACTION_unregisterNmeaListener, parcelData, null, IBinder.FLAG_ONEWAY);

                } finally {
                    parcelData.recycle();
                }
            }

            public void acceptCorrectionData(byte[] buffer) throws RemoteException {
                Parcel parcelData = Parcel.obtain();
                try {
                    parcelData.writeInterfaceToken(DESCRIPTOR);
                    // writeByteArray records the length before the bytes, which lets
                    // createByteArray on the other side rebuild an array of equal size.
                    parcelData.writeByteArray(buffer);
                    this.mRemote.transact(TRANSACTION_acceptCorrectionData, parcelData, null, IBinder.FLAG_ONEWAY);

                } finally {
                    parcelData.recycle();
                }
            }

            public void setCorrectionDataFormat(CorrectionDataFormatParcelable parcelableT) throws RemoteException {
                Parcel parcelData = Parcel.obtain();
                try {
                    parcelData.writeInterfaceToken(DESCRIPTOR);
                    // Writes marker 1 and the object, or just 0 when parcelableT is null.
                    _Parcel.writeTypedObject(parcelData, parcelableT, 0);
                    this.mRemote.transact(TRANSACTION_setCorrectionDataFormat, parcelData, null, IBinder.FLAG_ONEWAY);

                } finally {
                    parcelData.recycle();
                }
            }
        }
    }

    void requestLocationUpdates(IGpsStatusListener listener, float minDistance, long minTime) throws RemoteException;

    void removeLocationUpdates(IGpsStatusListener listener) throws RemoteException;

    void registerNmeaListener(INmeaListener listener) throws RemoteException;

    void unregisterNmeaListener(INmeaListener listener) throws RemoteException;

    void acceptCorrectionData(byte[] buffer) throws RemoteException;

    void setCorrectionDataFormat(CorrectionDataFormatParcelable parcelableT) throws RemoteException;

    /**
     * Device that ignores every request and has a null binder, so it works only as an in-process
     * placeholder.
     */
    public class Default implements INmeaGpsDevice {


        @Override
        public void requestLocationUpdates(IGpsStatusListener listener, float minDistance, long minTime) throws RemoteException {

        }

        @Override
        public void removeLocationUpdates(IGpsStatusListener listener) throws RemoteException {

        }

        @Override
        public void registerNmeaListener(INmeaListener listener) throws RemoteException {

        }

        @Override
        public void unregisterNmeaListener(INmeaListener listener) throws RemoteException {

        }

        @Override
        public void acceptCorrectionData(byte[] buffer) throws RemoteException {

        }

        @Override
        public void setCorrectionDataFormat(CorrectionDataFormatParcelable parcelableT) throws RemoteException {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }

    }
}
