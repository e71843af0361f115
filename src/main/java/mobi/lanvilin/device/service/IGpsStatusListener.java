/*
 * Delivers Location objects across binder to a listener, such as the one a client passes to
 * INmeaGpsDevice.requestLocationUpdates. The client subclasses Stub and implements
 * onLocationChanged. The sending side holds an IGpsStatusListener from asInterface, usually a
 * Proxy, which parcels the Location, blocks until the listener has run and then checks the reply
 * for an exception. It is the only two-way call among the interfaces shown, so a sender calling it
 * waits for the listener on every update.
 */
package mobi.lanvilin.device.service;

import android.location.Location;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IGpsStatusListener extends IInterface {
    public static final String DESCRIPTOR = "mobi.lanvilin.device.service.IGpsStatusListener";

    public abstract class Stub extends Binder implements IGpsStatusListener {
        /**
         * The only transaction code here. Proxy.onLocationChanged and onTransact must both use it.
         */
        static final int TRANSACTION_onLocationChanged = 1;

        public Stub() {
            // Lets asInterface hand back this very object to callers in the same process instead
            // of wrapping it in a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IGpsStatusListener asInterface(IBinder objBinder) {
            if (objBinder == null)
                return null;

            // A local binder of the right type is returned directly; otherwise a new Proxy wraps
            // the remote binder.
            IInterface objIn = objBinder.queryLocalInterface(DESCRIPTOR);
            if (objIn != null && (objIn instanceof IGpsStatusListener))
                return (IGpsStatusListener) objIn;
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
                case TRANSACTION_onLocationChanged:
                    break;
                default:
                    return super.onTransact(code, parcelData, parcelReply, flags);
            }
            // A null Location arrives as a bare 0 marker and is passed to onLocationChanged as
            // null.
            Location location = _Parcel.readTypedObject(parcelData, Location.CREATOR);
            this.onLocationChanged(location);
            // Marks a normal return, so the caller's readException finds no error and returns.
            parcelReply.writeNoException();
            return true;

        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class _Parcel {
            private static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> c) {
                // Reads the 0/1 presence marker written by writeTypedObject before deciding
                // whether to invoke the creator.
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

        private static class Proxy implements IGpsStatusListener {
            /**
             * Binder that all calls go to. asBinder returns it so the listener can be re-sent or
             * compared by binder identity.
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

            public void onLocationChanged(Location location) throws RemoteException {
                Parcel parcelData = Parcel.obtain();
                Parcel parcelReply = Parcel.obtain();
                try {
                    parcelData.writeInterfaceToken(DESCRIPTOR);
                    _Parcel.writeTypedObject(parcelData, location, 0);
                    // Flags of 0 make this a blocking call: transact waits until the listener's
                    // onTransact has finished and filled parcelReply.
                    this.mRemote.transact(Stub.TRANSACTION_onLocationChanged, parcelData, parcelReply, 0);
                    // Rethrows an exception recorded in the reply by the listener side; otherwise
                    // returns normally.
                    parcelReply.readException();
                } finally {
                    // Both pooled parcels are released in finally, so a failed transact or a
                    // rethrown exception does not leak them.
                    parcelReply.recycle();
                    parcelData.recycle();
                }

            }
        }
    }

    void onLocationChanged(Location location) throws RemoteException;

    /**
     * No-op listener whose asBinder is null, so it can be called locally but not passed across
     * binder.
     */
    public class Default implements IGpsStatusListener {


        @Override
        public void onLocationChanged(Location location) throws RemoteException {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }

    }
}
