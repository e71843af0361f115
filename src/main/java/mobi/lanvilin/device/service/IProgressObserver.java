/*
 * Defines a one-way Binder callback for progress. onNext delivers a Progress, onError delivers a
 * ThrowableParcelable, and onComplete carries no payload. A sender gets a Proxy from
 * Stub.asInterface, which writes the interface token and then, where there is an argument, a null
 * marker and the object, before sending code 1, 2 or 3 with FLAG_ONEWAY. The receiving Stub checks
 * the token and reads the fields in the same order before calling the implementation. The marker
 * helpers in _Parcel are used by both sides.
 */
package mobi.lanvilin.device.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import mobi.lanvilin.device.model.Progress;

public interface IProgressObserver extends IInterface {
    String DESCRIPTOR = "mobi.lanvilin.device.service.IProgressObserver";

    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends Binder implements IProgressObserver {
        /**
         * onNext takes FIRST_CALL_TRANSACTION, which is 1, so the codes run 1 to 3. Each code must
         * match between the Proxy and onTransact.
         */
        static final int TRANSACTION_onNext = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onError = 2;
        static final int TRANSACTION_onComplete = 3;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an mobi.lanvilin.device.service.IProgressObserver interface,
         * generating a proxy if needed.
         */
        public static IProgressObserver asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // In the same process the implementation object is returned directly, so no parceling
            // happens.
            if (((iin != null) && (iin instanceof IProgressObserver))) {
                return ((IProgressObserver) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            // Interface codes 1 through 0xffffff must start with the DESCRIPTOR token, and
            // enforceInterface throws otherwise. INTERFACE_TRANSACTION falls outside this range
            // and is answered without a token check.
            if (code >= TRANSACTION_onNext && code <= 0xffffff) {
                data.enforceInterface(descriptor);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_onNext: {
                    // The marker int written by _Parcel.writeTypedObject is read first. A marker
                    // of 0 yields a null Progress without calling the CREATOR.
                    Progress _arg0 = _Parcel.readTypedObject(data, Progress.CREATOR);
                    this.onNext(_arg0);
                    return true;
                }
                case TRANSACTION_onError: {
                    ThrowableParcelable _arg0 = _Parcel.readTypedObject(data, ThrowableParcelable.CREATOR);
                    this.onError(_arg0);
                    return true;
                }
                // onComplete sends only the interface token, so nothing more is read and no reply
                // is written.
                case TRANSACTION_onComplete: {
                    this.onComplete();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IProgressObserver {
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
            public void onNext(Progress progress) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A flags value of 0 means default parcelable writing. A null progress writes
                    // only the marker 0.
                    _Parcel.writeTypedObject(_data, progress, 0);
                    // Because the call is one-way, transact returns without waiting, and the
                    // observer's exceptions are not reported back here.
                    mRemote.transact(Stub.TRANSACTION_onNext, _data, null, IBinder.FLAG_ONEWAY);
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

            @Override
            public void onComplete() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onComplete, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }

    void onNext(Progress progress) throws RemoteException;

    void onError(ThrowableParcelable throwableStr) throws RemoteException;

    void onComplete() throws RemoteException;

    /**
     * This is a no-op implementation with no binder, because asBinder returns null.
     */
    class Default implements IProgressObserver {
        @Override
        public void onNext(Progress data) throws RemoteException {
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

    class _Parcel {
        /**
         * For a non-null value it writes 1 and then the object's fields, and for null it writes
         * just 0. readTypedObject depends on this leading int, so the two helpers must change
         * together. For example, a non-null Progress is sent as 1 followed by its fields, and null
         * is sent as the single int 0.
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
         * Any nonzero marker counts as present, and the CREATOR then reads the object's fields
         * from the current position.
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
