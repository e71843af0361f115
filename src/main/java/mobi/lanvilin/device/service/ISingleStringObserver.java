/*
 * Defines a one-way Binder callback that reports either a string result or an error. onSuccess
 * carries a String and onError carries a ThrowableParcelable. A sender gets a Proxy from
 * Stub.asInterface, which writes the interface token and the argument and sends code 1 or 2
 * without waiting. The receiving Stub checks the token, reads the argument in the same order and
 * calls the implementation. _Parcel supplies the null-marker helpers used for the error object.
 */
package mobi.lanvilin.device.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface ISingleStringObserver extends IInterface {
    String DESCRIPTOR = "mobi.lanvilin.device.service.ISingleStringObserver";

    abstract class Stub extends Binder implements ISingleStringObserver {
        /**
         * The codes are 1 for onSuccess and 2 for onError, and they must match between the Proxy
         * and onTransact.
         */
        static final int TRANSACTION_onSuccess = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onError = 2;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an mobi.lanvilin.device.service.ISingleStringObserver interface,
         * generating a proxy if needed.
         */
        public static ISingleStringObserver asInterface(IBinder binder) {
            if ((binder == null)) {
                return null;
            }
            // In the same process the implementation object itself is returned, so no marshalling
            // takes place.
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ISingleStringObserver))) {
                return ((ISingleStringObserver) iin);
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            // Codes 1 through 0xffffff must start with the DESCRIPTOR token, and enforceInterface
            // throws otherwise. INTERFACE_TRANSACTION is outside this range.
            if (code >= TRANSACTION_onSuccess && code <= 0xffffff) {
                data.enforceInterface(descriptor);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_onSuccess: {
                    String _arg0;
                    // Strings need no marker, because writeString and readString handle null
                    // themselves, so onSuccess can receive null.
                    _arg0 = data.readString();
                    this.onSuccess(_arg0);
                    return true;
                }
                case TRANSACTION_onError: {
                    // The marker int is read first, and a marker of 0 gives onError a null
                    // throwable.
                    ThrowableParcelable _arg0 = _Parcel.readTypedObject(data, ThrowableParcelable.CREATOR);
                    this.onError(_arg0);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ISingleStringObserver {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onSuccess(String value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(value);
                    // The call is one-way, so transact returns without waiting, and the receiver's
                    // exceptions are not seen here.
                    mRemote.transact(Stub.TRANSACTION_onSuccess, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // The pooled parcel is returned in finally even when transact throws.
                    _data.recycle();
                }
            }

            @Override
            public void onError(ThrowableParcelable throwable) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _Parcel.writeTypedObject(_data, throwable, 0);
                    mRemote.transact(Stub.TRANSACTION_onError, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }

    void onSuccess(String value) throws RemoteException;

    void onError(ThrowableParcelable th) throws RemoteException;

    /**
     * This is a no-op implementation, and asBinder returns null.
     */
    class Default implements ISingleStringObserver {
        @Override
        public void onSuccess(String value) throws RemoteException {
        }

        @Override
        public void onError(ThrowableParcelable throwable) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    class _Parcel {
        /**
         * It writes 1 and then the object, or 0 for null. readTypedObject reads this int first, so
         * the two formats must stay in step.
         */
        private static <T extends Parcelable> void writeTypedObject(Parcel dest, T value, int parcelableFlags) {
            if (value != null) {
                dest.writeInt(1);
                value.writeToParcel(dest, parcelableFlags);
            } else {
                dest.writeInt(0);
            }
        }

        private static <T> T readTypedObject(Parcel src, Parcelable.Creator<T> c) {
            // A nonzero marker makes the CREATOR read the object's fields. A zero marker returns
            // null.
            if (src.readInt() != 0) {
                return c.createFromParcel(src);
            } else {
                return null;
            }
        }
    }
}
