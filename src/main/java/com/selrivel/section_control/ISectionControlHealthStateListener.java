/*
 * Lets the section control service report changes in health status back to a client over Binder.
 * The client implements Stub and passes it to ISectionControl.setListener, so the service side
 * holds a Proxy. That Proxy's onHealthStateChanged parcels the status and sends it as one
 * synchronous transaction, which Stub.onTransact unpacks and hands to the client's implementation.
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
public interface ISectionControlHealthStateListener extends IInterface {

    void onHealthStateChanged(com.selrivel.section_control.model.SectionControlHealthStatus healthStatus) throws RemoteException;

    /** Local-side IPC implementation. */
    abstract class Stub extends Binder implements ISectionControlHealthStateListener {

        /**
         * This descriptor is checked on each call and used by asInterface to find a local
         * implementation. It differs from the ISectionControl descriptor, so a binder of one
         * interface sent as the other fails enforceInterface.
         */
        private static final String DESCRIPTOR = "com.selrivel.section_control.ISectionControlHealthStateListener";

        /**
         * With a single method, the only call code is FIRST_CALL_TRANSACTION itself.
         */
        static final int TRANSACTION_onHealthStateChanged = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local object when the binder lives in this process, otherwise a proxy to it.
         */
        public static ISectionControlHealthStateListener asInterface(IBinder obj) {
            // Yields null when setListener was given no health listener, because a null binder is
            // written and read back as null.
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ISectionControlHealthStateListener) {
                return (ISectionControlHealthStateListener) iin;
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
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onHealthStateChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    // A null status is carried as a 0 flag and delivered as null, so
                    // implementations must accept null.
                    com.selrivel.section_control.model.SectionControlHealthStatus healthStatus = data.readInt() != 0 ? com.selrivel.section_control.model.SectionControlHealthStatus.CREATOR.createFromParcel(data) : null;
                    this.onHealthStateChanged(healthStatus);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ISectionControlHealthStateListener {

            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onHealthStateChanged(com.selrivel.section_control.model.SectionControlHealthStatus healthStatus) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (healthStatus != null) { _data.writeInt(1); healthStatus.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    // Synchronous: the sending thread waits until the client's
                    // onHealthStateChanged returns, and a dead client process shows up here as a
                    // RemoteException.
                    mRemote.transact(Stub.TRANSACTION_onHealthStateChanged, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
