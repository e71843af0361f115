/*
 * Defines a one-way Binder callback that carries one string per call. Stub.asInterface returns the
 * local object when the binder lives in the same process, otherwise a Proxy that writes the
 * interface token and the string and sends code 1 without waiting. On the receiving side,
 * Stub.onTransact checks the token, reads the string back and calls onNmeaReceived.
 */
package mobi.lanvilin.device.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface INmeaListener extends IInterface {
    String DESCRIPTOR = "mobi.lanvilin.device.service.INmeaListener";

    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends Binder implements INmeaListener {
        /**
         * The Proxy and onTransact must use the same code, or the call falls through to
         * super.onTransact.
         */
        static final int TRANSACTION_onNmeaReceived = 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an INmeaListener interface,
         * generating a proxy if needed.
         */
        public static INmeaListener asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A non-null local interface means both sides share a process, so calls go straight to
            // the object with no parceling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof INmeaListener))) {
                return ((INmeaListener) iin);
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
            // Codes 1 through 0xffffff are interface calls whose data begins with the token from
            // writeInterfaceToken, and enforceInterface throws if that token does not match
            // DESCRIPTOR. System codes such as INTERFACE_TRANSACTION lie outside this range and
            // carry no token.
            if (code >= TRANSACTION_onNmeaReceived && code <= 0xffffff) {
                data.enforceInterface(descriptor);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_onNmeaReceived: {
                    // Nothing is written to reply because the Proxy sends this call one-way with a
                    // null reply parcel.
                    String _arg0 = data.readString();
                    this.onNmeaReceived(_arg0);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements INmeaListener {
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
            public void onNmeaReceived(String nmea) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(nmea);
                    // FLAG_ONEWAY returns without waiting, so an exception thrown by the
                    // receiver's onNmeaReceived never reaches this caller.
                    mRemote.transact(Stub.TRANSACTION_onNmeaReceived, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }

    /**
     * This is a no-op implementation, and its asBinder returns null.
     */
    public static class Default implements INmeaListener {
        @Override
        public void onNmeaReceived(String nmea) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    void onNmeaReceived(String nmea) throws RemoteException;
}
