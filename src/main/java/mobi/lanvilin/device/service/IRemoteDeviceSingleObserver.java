/*
 * Defines a one-way Binder callback that reports either a device or an error. onSuccess hands over
 * an IRemoteDevice binder, and onError hands over a ThrowableParcelable. A sender obtains a Proxy
 * through Stub.asInterface, writes the interface token and the argument, and sends code 1 or 2
 * without waiting. The receiving Stub checks the token, rebuilds the argument and calls the
 * implementation. The device travels as a binder reference, so the receiver can call into it
 * across processes.
 */
package mobi.lanvilin.device.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IRemoteDeviceSingleObserver extends IInterface {
    String DESCRIPTOR = "mobi.lanvilin.device.service.IRemoteDeviceSingleObserver";

    abstract class Stub extends Binder implements IRemoteDeviceSingleObserver {
        /**
         * onSuccess takes FIRST_CALL_TRANSACTION, which is 1, and onError takes 2. Both sides must
         * agree on these numbers.
         */
        static final int TRANSACTION_onSuccess = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onError = 2;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an mobi.lanvilin.device.service.IRemoteDeviceSingleObserver interface,
         * generating a proxy if needed.
         */
        public static IRemoteDeviceSingleObserver asInterface(IBinder binder) {
            if ((binder == null)) {
                return null;
            }
            // A local interface means the sender and receiver share a process, so no Proxy is
            // created.
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IRemoteDeviceSingleObserver))) {
                return ((IRemoteDeviceSingleObserver) iin);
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
            // Codes 1 through 0xffffff must begin with the DESCRIPTOR token, and enforceInterface
            // throws on a mismatch. INTERFACE_TRANSACTION lies outside this range.
            if (code >= TRANSACTION_onSuccess && code <= 0xffffff) {
                data.enforceInterface(descriptor);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_onSuccess: {
                    IRemoteDevice _arg0;
                    // The received binder is turned into a callable IRemoteDevice. That is the
                    // local object if it lives in this process, a Proxy otherwise, or null if a
                    // null binder was sent.
                    _arg0 = IRemoteDevice.Stub.asInterface(data.readStrongBinder());
                    this.onSuccess(_arg0);
                    return true;
                }
                case TRANSACTION_onError: {
                    // The marker int comes first, and a marker of 0 delivers a null throwable to
                    // onError.
                    ThrowableParcelable _arg0 = _Parcel.readTypedObject(data, ThrowableParcelable.CREATOR);
                    this.onError(_arg0);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IRemoteDeviceSingleObserver {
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
            public void onSuccess(IRemoteDevice device) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeStrongInterface sends device.asBinder(), so the receiver keeps a
                    // reference it can call after this callback returns.
                    _data.writeStrongInterface(device);
                    // Because the call is one-way, transact does not wait for onSuccess to run,
                    // and exceptions from it are not reported here.
                    mRemote.transact(Stub.TRANSACTION_onSuccess, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onError(ThrowableParcelable throwable) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null throwable is written as the marker 0 and arrives as null.
                    _Parcel.writeTypedObject(_data, throwable, 0);
                    mRemote.transact(Stub.TRANSACTION_onError, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }

    void onSuccess(IRemoteDevice device) throws RemoteException;

    void onError(ThrowableParcelable th) throws RemoteException;

    /**
     * This is a no-op implementation whose asBinder returns null.
     */
    class Default implements IRemoteDeviceSingleObserver {
        @Override
        public void onSuccess(IRemoteDevice device) throws RemoteException {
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
         * It writes 1 and then the object, or just 0 for null. readTypedObject relies on that
         * leading int, so the two must change together.
         */
        private static <T extends Parcelable> void writeTypedObject(Parcel dest, T value, int parcelableFlags) {
            if (value != null) {
                dest.writeInt(1);
                value.writeToParcel(dest, parcelableFlags);
            } else {
                dest.writeInt(0);
            }
        }

        /**
         * A nonzero marker makes the CREATOR read the object from the current position. A zero
         * marker returns null.
         */
        private static <T> T readTypedObject(Parcel src, Parcelable.Creator<T> c) {
            if (src.readInt() != 0) {
                return c.createFromParcel(src);
            } else {
                return null;
            }
        }
    }
}
