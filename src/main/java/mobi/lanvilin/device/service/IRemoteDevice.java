/*
 * Defines the cross-process interface of a device handle. Two blocking queries return a
 * DeviceDescription and a DeviceInterface. connect, disconnect and getState are one-way, and
 * getState passes an IConnectionStateObserver binder. getFunctions returns a list of raw binders.
 * Clients call Stub.asInterface to get either the local object or a Proxy, which packs the
 * interface token and any argument into a Parcel and sends one of codes 1 to 6. The service's
 * Stub.onTransact checks the token and runs the method. Only for the three value-returning calls
 * does it write a no-exception header and the result into the reply.
 */
package mobi.lanvilin.device.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

import mobi.lanvilin.device.model.DeviceDescription;
import mobi.lanvilin.device.model.DeviceInterface;

public interface IRemoteDevice extends IInterface {
    String DESCRIPTOR = "mobi.lanvilin.device.service.IRemoteDevice";

    abstract class Stub extends Binder implements IRemoteDevice {
        /**
         * The codes run 1 to 6 and are shared by the Proxy and onTransact, so renumbering only one
         * side misroutes calls.
         */
        static final int TRANSACTION_getDeviceDescription = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_getDeviceInterface = 2;
        static final int TRANSACTION_connect = 3;
        static final int TRANSACTION_disconnect = 4;
        static final int TRANSACTION_getState = 5;
        static final int TRANSACTION_getFunctions = 6;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an mobi.lanvilin.device.service.IRemoteDevice interface,
         * generating a proxy if needed.
         */
        public static IRemoteDevice asInterface(IBinder binder) {
            if ((binder == null)) {
                return null;
            }
            // When the binder lives in this process the implementation object is returned, so
            // calls skip parceling entirely.
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IRemoteDevice))) {
                return ((IRemoteDevice) iin);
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
            // Codes 1 through 0xffffff carry the token written by writeInterfaceToken, and
            // enforceInterface throws if it differs from DESCRIPTOR. System codes such as
            // INTERFACE_TRANSACTION lie outside this range.
            if (code >= TRANSACTION_getDeviceDescription && code <= 0xffffff) {
                data.enforceInterface(descriptor);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_getDeviceDescription: {
                    DeviceDescription _result = this.getDeviceDescription();
                    // The no-exception header must come before the result, because the Proxy calls
                    // readException first and only then reads the marker and object.
                    reply.writeNoException();
                    // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, which marks the object
                    // as a return value. A null description is sent as the single marker 0.
                    _Parcel.writeTypedObject(reply, _result, 1);
                    return true;
                }
                case TRANSACTION_getDeviceInterface: {
                    DeviceInterface _result = this.getDeviceInterface();
                    reply.writeNoException();
                    _Parcel.writeTypedObject(reply, _result, 1);
                    return true;
                }
                case TRANSACTION_connect: {
                    // connect and disconnect arrive one-way, so no reply is written, and any
                    // exception they throw does not travel back to the caller.
                    this.connect();
                    return true;
                }
                case TRANSACTION_disconnect: {
                    this.disconnect();
                    return true;
                }
                case TRANSACTION_getState: {
                    IConnectionStateObserver _arg0;
                    // The observer arrives as a strong binder. asInterface gives the local object
                    // in-process, a Proxy otherwise, and null for a null binder.
                    _arg0 = IConnectionStateObserver.Stub.asInterface(data.readStrongBinder());
                    // getState returns nothing and is one-way, so any result can only reach the
                    // caller through the observer.
                    this.getState(_arg0);
                    return true;
                }
                case TRANSACTION_getFunctions: {
                    List<IBinder> _result = this.getFunctions();
                    reply.writeNoException();
                    // writeBinderList writes the count and then each binder. The Proxy rebuilds
                    // the list with createBinderArrayList, and a null list reads back as null.
                    reply.writeBinderList(_result);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IRemoteDevice {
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
            public DeviceDescription getDeviceDescription() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                DeviceDescription _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A flags value of 0 makes the call blocking, so transact returns only after
                    // the service has filled the reply.
                    mRemote.transact(Stub.TRANSACTION_getDeviceDescription, _data, _reply, 0);
                    // readException rethrows an exception the service wrote into the reply.
                    // Otherwise the marker and DeviceDescription follow.
                    _reply.readException();
                    _result = _Parcel.readTypedObject(_reply, DeviceDescription.CREATOR);
                } finally {
                    // Both pooled parcels are returned in finally even if transact or
                    // readException throws, and the result was already read out before that.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public DeviceInterface getDeviceInterface() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                DeviceInterface _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getDeviceInterface, _data, _reply, 0);
                    _reply.readException();
                    _result = _Parcel.readTypedObject(_reply, DeviceInterface.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void connect() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // This call is one-way with no reply parcel, so it returns without waiting for
                    // the connection attempt to run.
                    mRemote.transact(Stub.TRANSACTION_connect, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void disconnect() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_disconnect, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void getState(IConnectionStateObserver observer) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeStrongInterface sends the observer's binder, giving the service a live
                    // reference it can call after this method has returned.
                    _data.writeStrongInterface(observer);
                    mRemote.transact(Stub.TRANSACTION_getState, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public List<IBinder> getFunctions() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<IBinder> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getFunctions, _data, _reply, 0);
                    _reply.readException();
                    // The elements come back as raw IBinder objects and are not wrapped in any
                    // interface here.
                    _result = _reply.createBinderArrayList();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }

    /**
     * This is a no-op implementation: the queries return null and asBinder returns null.
     */
    public static class Default implements IRemoteDevice {
        @Override
        public DeviceDescription getDeviceDescription() throws RemoteException {
            return null;
        }

        @Override
        public DeviceInterface getDeviceInterface() throws RemoteException {
            return null;
        }

        @Override
        public void connect() throws RemoteException {
        }

        @Override
        public void disconnect() throws RemoteException {
        }

        @Override
        public void getState(IConnectionStateObserver observer) throws RemoteException {
        }

        @Override
        public List<IBinder> getFunctions() throws RemoteException {
            return null;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    DeviceDescription getDeviceDescription() throws RemoteException;

    DeviceInterface getDeviceInterface() throws RemoteException;

    void connect() throws RemoteException;

    void disconnect() throws RemoteException;

    void getState(IConnectionStateObserver observer) throws RemoteException;

    List<IBinder> getFunctions() throws RemoteException;

    class _Parcel {

        /**
         * It writes 1 and then the object, or 0 for null. The service passes flag 1 for return
         * values, and readTypedObject on the Proxy side reads this leading int first.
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
         * A zero marker yields null without touching the CREATOR. Any other value makes the
         * CREATOR read the object's fields.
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
