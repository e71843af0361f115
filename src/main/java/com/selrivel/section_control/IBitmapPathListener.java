/*
 * Carries one string path across a Binder. A holder of an IBinder calls Stub.asInterface and gets
 * either the in-process implementation or a Proxy. The Proxy writes the interface token and the
 * path into a Parcel and sends it. On the receiving side, onTransact checks the token, reads the
 * string and calls onResponsePath on the implementation. The descriptor and the transaction code
 * must match on both ends.
 */
package com.selrivel.section_control;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the section control service, in the form the AIDL tool generates.
 */
public interface IBitmapPathListener extends IInterface {

    void onResponsePath(String path) throws RemoteException;

    /** Local-side IPC implementation. */
    abstract class Stub extends Binder implements IBitmapPathListener {

        private static final String DESCRIPTOR = "com.selrivel.section_control.IBitmapPathListener";

        /**
         * The Proxy sends this code and onTransact dispatches on it, so both ends must use the
         * same constant.
         */
        static final int TRANSACTION_onResponsePath = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            // Registers this object under the descriptor so that queryLocalInterface in
            // asInterface finds it within the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local object when the binder lives in this process, otherwise a proxy to it.
         */
        public static IBitmapPathListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IBitmapPathListener) {
                return (IBitmapPathListener) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // Answers the framework's query for the interface name with the descriptor.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onResponsePath: {
                    // Throws a SecurityException if the caller's token differs from the
                    // descriptor, before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    String path = data.readString();
                    this.onResponsePath(path);
                    // Writes the no-exception marker that the Proxy's readException checks.
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IBitmapPathListener {

            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onResponsePath(String path) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(path);
                    // Flags of 0 make this a two-way call that waits for the reply.
                    mRemote.transact(Stub.TRANSACTION_onResponsePath, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Both parcels return to the pool even when transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
