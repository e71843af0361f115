/*
 * Defines a binder interface that carries a stream of strings, an error and a completion signal
 * across processes. Stub is the receiving side: asInterface hands back the local Stub when the
 * caller shares its process and otherwise wraps the remote binder in a Proxy, while onTransact
 * unpacks each incoming call and dispatches it to the implementation. Proxy packs each call into a
 * Parcel headed by the interface token and sends it one-way, so callers never wait for the
 * receiver or read a reply. _Parcel writes an int presence flag ahead of a parcelable so a null
 * error can cross and come back as null, and Default is an implementation that does nothing.
 */
package mobi.lanvilin.device.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IStringObserver extends IInterface {
    public static final String DESCRIPTOR = "mobi.lanvilin.device.service.IStringObserver";

    public void onNext(java.lang.String string) throws RemoteException;

    public void onError(ThrowableParcelable throwableParcelable) throws RemoteException;

    public void onComplete() throws RemoteException;

    public static abstract class Stub extends Binder implements IStringObserver {
        /**
         * Proxy and Stub must agree on these codes; they are offsets from FIRST_CALL_TRANSACTION
         * in declaration order.
         */
        static final int TRANSACTION_onNext = (FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onError = (FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onComplete = (FIRST_CALL_TRANSACTION + 2);


        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // can find it when the caller is in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }


        public static IStringObserver asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // Within the same process this returns the Stub itself, so calls skip parceling
            // entirely; across processes it returns null and a Proxy is built instead.
            IInterface iin = (IInterface) obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IStringObserver))) {
                return ((IStringObserver) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only user call codes carry the interface token written by Proxy; system codes such
            // as INTERFACE_TRANSACTION do not, so checking them would fail.
            if ((code >= FIRST_CALL_TRANSACTION) && (code <= LAST_CALL_TRANSACTION)) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers descriptor queries so a client can confirm which interface the
                    // binder implements.
                    reply.writeString(DESCRIPTOR);
                    return (true);
                }
                case TRANSACTION_onNext: {
                    java.lang.String _arg0;
                    // Nothing is written to reply for any of these calls, because Proxy sends them
                    // one-way with a null reply.
                    _arg0 = data.readString();
                    this.onNext(_arg0);
                    return (true);
                }
                case TRANSACTION_onError: {
                    ThrowableParcelable _arg0;
                    _arg0 = _Parcel.readTypedObject(data, ThrowableParcelable.CREATOR);
                    this.onError(_arg0);
                    return (true);
                }
                case TRANSACTION_onComplete: {
                    this.onComplete();
                    return (true);
                }
            }
            // Codes not matched above fall through to Binder's own handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IStringObserver {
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
            public void onNext(java.lang.String string) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(string);
                    // FLAG_ONEWAY makes transact return without waiting for the receiver, so an
                    // exception thrown by the receiver's onNext is not reported back here.
                    mRemote.transact(Stub.TRANSACTION_onNext, _data, null, FLAG_ONEWAY);
                } finally {
                    // Recycling in finally returns the Parcel to its pool even when transact
                    // throws.
                    _data.recycle();
                }
            }

            @Override
            public void onError(ThrowableParcelable throwableParcelable) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null throwableParcelable is written as a 0 flag, which readTypedObject on
                    // the Stub side turns back into null.
                    _Parcel.writeTypedObject(_data, throwableParcelable, 0);
                    mRemote.transact(Stub.TRANSACTION_onError, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onComplete() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_onComplete, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
    class _Parcel {

        private static <T> T readTypedObject(
                Parcel parcel, Parcelable.Creator<T> c) {
            // A nonzero flag, as written by writeTypedObject, means an object follows in the
            // parcel.
            if (parcel.readInt() != 0) {
                return c.createFromParcel(parcel);
            } else {
                return null;
            }
        }

        private static <T extends Parcelable> void writeTypedObject(
                Parcel parcel, T value, int parcelableFlags) {
            if (value != null) {
                parcel.writeInt(1);
                value.writeToParcel(parcel, parcelableFlags);
            } else {
                parcel.writeInt(0);
            }
        }
    }
    /**
     * Calls on this implementation do nothing, and asBinder returns null because it is not backed
     * by a binder.
     */
    public static class Default implements IStringObserver {
        @Override
        public void onNext(java.lang.String string) throws RemoteException {
        }

        @Override
        public void onError(ThrowableParcelable throwable) throws RemoteException {
        }

        @Override
        public void onComplete() throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
