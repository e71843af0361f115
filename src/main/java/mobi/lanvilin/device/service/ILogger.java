/*
 * Sends an initialisation Bundle and named events with Bundle payloads to a logger object living
 * in another process. IDeviceManagerService.getDevice takes an ILogger as one of its arguments.
 * Both calls are one-way: Proxy writes the token and the arguments and returns without a reply.
 * Stub's onTransact enforces the token, reads the arguments in the same order and dispatches to
 * init or logEvent. A Bundle passed as null arrives as null, because each Bundle travels behind a
 * 0/1 presence marker.
 */
package mobi.lanvilin.device.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface ILogger extends IInterface {
    public static final String DESCRIPTOR = "mobi.lanvilin.device.service.ILogger";

    public abstract class Stub extends Binder implements ILogger {
        /**
         * Codes 1 and 2 select init and logEvent. Proxy and onTransact must use the same values.
         */
        static final int TRANSACTION_init = 1;
        static final int TRANSACTION_logEvent = 2;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null, the local logger registered under DESCRIPTOR, or a new Proxy around the
         * remote binder.
         */
        public static mobi.lanvilin.device.service.ILogger asInterface(IBinder objBinder) {
            if (objBinder == null)
                return null;

            IInterface objIn = objBinder.queryLocalInterface(DESCRIPTOR);
            if (objIn != null && (objIn instanceof ILogger))
                return (ILogger) objIn;
            else
                return new Proxy(objBinder);

        }

        public boolean onTransact(int code, Parcel parcelData, Parcel parcelReply, int flags) throws RemoteException {
            // The interface token is checked for every user-defined transaction code
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                parcelData.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION:
                    parcelReply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_init:
                    // The init payload is a single marked Bundle, which is null when the caller
                    // passed null.
                    Bundle initBundle = _Parcel.readTypedObject(parcelData, Bundle.CREATOR);
                    this.init(initBundle);
                    break;
                case TRANSACTION_logEvent:
                    // The event name is read before its Bundle, matching the write order in
                    // Proxy.logEvent. readString returns null when the sender wrote null.
                    String eventName = parcelData.readString();
                    Bundle eventBundle = _Parcel.readTypedObject(parcelData, Bundle.CREATOR);
                    this.logEvent(eventName, eventBundle);
                    break;
                default:
                    return super.onTransact(code, parcelData, parcelReply, flags);
            }
            // No reply is written for either code, since both arrive one-way.
            return true;

        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class _Parcel {
            private static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> c) {
                // Decodes the presence marker: 0 gives null, any other value makes the creator
                // read the Bundle.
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

        private static class Proxy implements ILogger {
            /**
             * Binder of the remote logger; every call is sent to it.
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

            public void init(Bundle bundle) throws RemoteException {
                Parcel parcelData = Parcel.obtain();
                try {
                    parcelData.writeInterfaceToken(DESCRIPTOR);
                    _Parcel.writeTypedObject(parcelData, bundle, 0);
                    // FLAG_ONEWAY means the caller neither waits for init nor learns of failures
                    // inside it.
                    this.mRemote.transact(TRANSACTION_init, parcelData, null, IBinder.FLAG_ONEWAY);

                } finally {
                    parcelData.recycle();
                }
            }

            public void logEvent(String inStr, Bundle bundle) throws RemoteException {
                Parcel parcelData = Parcel.obtain();
                try {
                    parcelData.writeInterfaceToken(DESCRIPTOR);
                    // The string goes first and the Bundle second; changing this order requires
                    // the same change in onTransact.
                    parcelData.writeString(inStr);
                    _Parcel.writeTypedObject(parcelData, bundle, 0);
                    this.mRemote.transact(TRANSACTION_logEvent, parcelData, null, IBinder.FLAG_ONEWAY);

                } finally {
                    parcelData.recycle();
                }
            }
        }
    }

    void init(Bundle bundle) throws RemoteException;

    void logEvent(String inStr, Bundle bundle) throws RemoteException;

    /**
     * Logger that discards everything and has no binder, so it is usable only in-process.
     */
    public class Default implements ILogger {


        @Override
        public void init(Bundle bundle) throws RemoteException {

        }

        @Override
        public void logEvent(String inStr, Bundle bundle) throws RemoteException {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }

    }
}
