/*
 * Passes integer values, an error or a completion signal across binder to an observer object held
 * by another process. Each of the three methods has its own transaction code. Proxy sends every
 * call one-way, writing only the interface token and that call's payload. Stub's onTransact
 * enforces the token, decodes the payload for that code and calls the matching method without
 * writing a reply. Because nothing is waited for, exceptions thrown by the observer never reach
 * the sender, and errors meant for the observer travel as a ThrowableParcelable, which may be
 * null.
 */
package mobi.lanvilin.device.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IIntegerObserver extends IInterface {
    public static final String DESCRIPTOR = "mobi.lanvilin.device.service.IIntegerObserver";

    public abstract class Stub extends Binder implements IIntegerObserver {
        /**
         * Codes 1 to 3 are shared by Proxy and onTransact. Renumbering one side alone would route
         * calls to the wrong method, for example an onNext arriving as onError.
         */
        static final int TRANSACTION_onNext = 1;
        static final int TRANSACTION_onError = 2;
        static final int TRANSACTION_onComplete = 3;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Same lookup as the other interfaces: null for a null binder, the local object when one
         * is registered under DESCRIPTOR, otherwise a new Proxy.
         */
        public static IIntegerObserver asInterface(IBinder objBinder) {
            if (objBinder == null)
                return null;

            IInterface objIn = objBinder.queryLocalInterface(DESCRIPTOR);
            if (objIn != null && (objIn instanceof IIntegerObserver))
                return (IIntegerObserver) objIn;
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
                case TRANSACTION_onNext:
                    // The onNext payload is a single raw int with no presence marker, since an int
                    // cannot be null.
                    int inParam = parcelData.readInt();
                    this.onNext(inParam);
                    break;
                case TRANSACTION_onError:
                    // The onError payload uses the 0/1 marker format, so a null
                    // ThrowableParcelable is sent as a single 0 and delivered here as null.
                    ThrowableParcelable throwable =
                        _Parcel.readTypedObject(parcelData, mobi.lanvilin.device.service.ThrowableParcelable.CREATOR);
                    this.onError(throwable);
                    break;
                case TRANSACTION_onComplete:
                    // onComplete carries nothing after the interface token.
                    this.onComplete();
                    break;
                default:
                    return super.onTransact(code, parcelData, parcelReply, flags);
            }
            // Returning true reports the code as handled. parcelReply stays empty because every
            // call here is one-way.
            return true;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class _Parcel {
            private static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> c) {
                // Consumes the int marker, then the object only if the marker is non-zero; the
                // order must match writeTypedObject.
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

        private static class Proxy implements IIntegerObserver {
            /**
             * Remote observer binder used for every transact; fixed at construction.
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

            public void onNext(int outParam) throws RemoteException {
                Parcel parcelData = Parcel.obtain();
                try {
                    parcelData.writeInterfaceToken(DESCRIPTOR);
                    parcelData.writeInt(outParam);
                    // With FLAG_ONEWAY, transact returns without waiting for onNext to run, and no
                    // reply parcel is passed.
                    this.mRemote.transact(TRANSACTION_onNext, parcelData, null, IBinder.FLAG_ONEWAY);

                } finally {
                    parcelData.recycle();
                }
            }

            public void onError(ThrowableParcelable parcelableT) throws RemoteException {
                Parcel parcelData = Parcel.obtain();
                try {
                    parcelData.writeInterfaceToken(DESCRIPTOR);
                    // Writes the marker 0 for a null parcelableT, otherwise 1 followed by the
                    // object's own fields.
                    _Parcel.writeTypedObject(parcelData, parcelableT, 0);
                    this.mRemote.transact(TRANSACTION_onError, parcelData, null, IBinder.FLAG_ONEWAY);

                } finally {
                    parcelData.recycle();
                }
            }

            public void onComplete() throws RemoteException {
                Parcel parcelData = Parcel.obtain();
                try {
                    parcelData.writeInterfaceToken(DESCRIPTOR);
                    // The payload is only the token, and onTransact reads nothing further for this
                    // code.
                    this.mRemote.transact(TRANSACTION_onComplete, parcelData, null, IBinder.FLAG_ONEWAY);

                } finally {
                    parcelData.recycle();
                }
            }
        }
    }

    void onNext(int outParam) throws RemoteException;

    void onError(ThrowableParcelable parcelableT) throws RemoteException;

    void onComplete() throws RemoteException;

    /**
     * Observer that ignores every signal. Its null asBinder means it cannot be passed to another
     * process.
     */
    public class Default implements IIntegerObserver {


        @Override
        public void onNext(int outParam) throws RemoteException {

        }

        @Override
        public void onError(ThrowableParcelable parcelableT) throws RemoteException {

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
