/*
 * Carries section control calls across a process boundary over Binder. A client turns a service
 * binder into an ISectionControl through Stub.asInterface. Each call on the returned Proxy
 * flattens its arguments into a Parcel, sends it under a numbered transaction code and blocks
 * until the reply arrives. On the service side, Stub.onTransact reads the same values back in the
 * same order and calls the matching abstract method. Every method returns void, so any answer can
 * reach the client only through the listener binders it passes in, which the service side receives
 * as proxies that call back into the client's process.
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
public interface ISectionControl extends IInterface {

    /**
     * A null position is allowed: the Proxy writes a 0 flag in place of the object, and onTransact
     * hands null to the implementation, so implementations must accept null.
     */
    void resolvePosition(com.selrivel.section_control.model.ImplementPosition position) throws RemoteException;

    /**
     * Either listener may be null: a null binder is written and read back as null, so the
     * implementation gets null rather than a proxy. Both travel in one transaction, the section
     * listener first.
     */
    void setListener(ISectionControlListener listener, ISectionControlHealthStateListener healthStateListener) throws RemoteException;

    /**
     * A null array is sent as a length of -1 and arrives as null, while an empty array arrives as
     * an empty array, so the implementation can tell the two apart.
     */
    void setManuallySectionStates(byte[] sections) throws RemoteException;

    /**
     * Arguments are written and read in the order geoJson, params, listener. Params uses the same
     * 1/0 presence flag as positions. The caller is released as soon as the implementation method
     * returns, because nothing but the exception status goes into the reply.
     */
    void initField(String geoJson, com.selrivel.section_control.model.ImplementParams params, IResultListener listener) throws RemoteException;

    /**
     * Same layout as initField with fileName written first. Any change to the argument order must
     * be made in the Proxy and in onTransact together, or the two sides read each other's values
     * in the wrong slots.
     */
    void restoreField(String fileName, String geoJson, com.selrivel.section_control.model.ImplementParams params, IResultListener listener) throws RemoteException;

    /**
     * The reply holds only an exception status, so whether the save worked can reach the caller
     * only through listener.
     */
    void saveFile(String fileName, IResultListener listener) throws RemoteException;

    void stopInitField() throws RemoteException;

    /**
     * Despite the name, the call returns nothing; a path can reach the caller only through
     * listener.
     */
    void createAndGetBitmapPath(IBitmapPathListener listener) throws RemoteException;

    /**
     * This is an ordinary synchronous transaction. If the service process dies before it replies,
     * transact fails in the caller with a RemoteException such as DeadObjectException.
     */
    void killProcess() throws RemoteException;

    void printMatrix() throws RemoteException;

    /** Local-side IPC implementation. */
    abstract class Stub extends Binder implements ISectionControl {

        /**
         * Both sides must use this same string. asInterface looks up local objects by it, and
         * writeInterfaceToken and enforceInterface compare it on every call, so a mismatch rejects
         * each transaction with a SecurityException.
         */
        private static final String DESCRIPTOR = "com.selrivel.section_control.ISectionControl";

        /**
         * Codes are numbered from FIRST_CALL_TRANSACTION in declaration order; for example,
         * saveFile is FIRST_CALL_TRANSACTION + 5. Proxy and Stub on both ends must share this
         * numbering: inserting or reordering methods shifts the codes and makes an older peer run
         * the wrong method.
         */
        static final int TRANSACTION_resolvePosition = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_setListener = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_setManuallySectionStates = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_initField = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_restoreField = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_saveFile = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_stopInitField = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_createAndGetBitmapPath = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_killProcess = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_printMatrix = IBinder.FIRST_CALL_TRANSACTION + 9;

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface on its binder finds
            // it and asInterface can skip the Proxy within one process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local object when the binder lives in this process, otherwise a proxy to it.
         */
        public static ISectionControl asInterface(IBinder obj) {
            // A null binder, such as a listener argument sent as null, maps to null rather than to
            // a proxy.
            if (obj == null) {
                return null;
            }
            // Within the same process this returns the Stub itself, and calls become plain method
            // calls with no parceling. For a binder from another process it returns null, and a
            // Proxy is built instead.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ISectionControl) {
                return (ISectionControl) iin;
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
                    // Answers the framework's descriptor query without enforcing a token, since
                    // that query carries none.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_resolvePosition: {
                    // Throws SecurityException if the caller's token differs from DESCRIPTOR,
                    // before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the presence flag the Proxy wrote: a nonzero value means a parcelled
                    // ImplementPosition follows, and 0 means null with nothing further to read.
                    com.selrivel.section_control.model.ImplementPosition position = data.readInt() != 0 ? com.selrivel.section_control.model.ImplementPosition.CREATOR.createFromParcel(data) : null;
                    this.resolvePosition(position);
                    // Marks the reply as free of exceptions. If the implementation throws instead,
                    // this line is skipped and the Binder runtime reports the exception back to
                    // the caller, where readException rethrows it.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setListener: {
                    data.enforceInterface(DESCRIPTOR);
                    // Binders are read in the order the Proxy wrote them; a null binder gives a
                    // null listener.
                    ISectionControlListener listener = ISectionControlListener.Stub.asInterface(data.readStrongBinder());
                    ISectionControlHealthStateListener healthStateListener = ISectionControlHealthStateListener.Stub.asInterface(data.readStrongBinder());
                    this.setListener(listener, healthStateListener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setManuallySectionStates: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] sections = data.createByteArray();
                    this.setManuallySectionStates(sections);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_initField: {
                    data.enforceInterface(DESCRIPTOR);
                    String geoJson = data.readString();
                    // ImplementParams must read back exactly the bytes its writeToParcel produced,
                    // or the following readStrongBinder starts at the wrong position.
                    com.selrivel.section_control.model.ImplementParams params = data.readInt() != 0 ? com.selrivel.section_control.model.ImplementParams.CREATOR.createFromParcel(data) : null;
                    IResultListener listener = IResultListener.Stub.asInterface(data.readStrongBinder());
                    this.initField(geoJson, params, listener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_restoreField: {
                    data.enforceInterface(DESCRIPTOR);
                    // fileName and geoJson are both strings, so swapping these two reads would
                    // raise no error but would silently exchange the values.
                    String fileName = data.readString();
                    String geoJson = data.readString();
                    com.selrivel.section_control.model.ImplementParams params = data.readInt() != 0 ? com.selrivel.section_control.model.ImplementParams.CREATOR.createFromParcel(data) : null;
                    IResultListener listener = IResultListener.Stub.asInterface(data.readStrongBinder());
                    this.restoreField(fileName, geoJson, params, listener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_saveFile: {
                    data.enforceInterface(DESCRIPTOR);
                    String fileName = data.readString();
                    IResultListener listener = IResultListener.Stub.asInterface(data.readStrongBinder());
                    this.saveFile(fileName, listener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stopInitField: {
                    data.enforceInterface(DESCRIPTOR);

                    this.stopInitField();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_createAndGetBitmapPath: {
                    data.enforceInterface(DESCRIPTOR);
                    IBitmapPathListener listener = IBitmapPathListener.Stub.asInterface(data.readStrongBinder());
                    this.createAndGetBitmapPath(listener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_killProcess: {
                    data.enforceInterface(DESCRIPTOR);

                    this.killProcess();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_printMatrix: {
                    data.enforceInterface(DESCRIPTOR);

                    this.printMatrix();
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Unknown codes fall through to Binder, which handles the framework's own
                    // codes and returns false for the rest.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client-side implementation that forwards each call to the remote binder held in mRemote.
         */
        private static class Proxy implements ISectionControl {

            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, so passing this proxy on to another process hands
                // over the original service binder.
                return mRemote;
            }

            @Override
            public void resolvePosition(com.selrivel.section_control.model.ImplementPosition position) throws RemoteException {
                // Parcels come from a shared pool and must be recycled; the finally block returns
                // both of them even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (position != null) { _data.writeInt(1); position.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    // Flag 0 makes the call synchronous: the calling thread blocks until the
                    // service's onTransact finishes, so calling from the main thread stalls it for
                    // that long.
                    mRemote.transact(Stub.TRANSACTION_resolvePosition, _data, _reply, 0);
                    // Rethrows an exception the service reported in the reply, or returns normally
                    // after writeNoException.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setListener(ISectionControlListener listener, ISectionControlHealthStateListener healthStateListener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the listener's binder is sent. A local Stub travels as a binder object
                    // that the service receives as a proxy calling back into this process.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    _data.writeStrongBinder(healthStateListener != null ? healthStateListener.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_setListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setManuallySectionStates(byte[] sections) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(sections);
                    mRemote.transact(Stub.TRANSACTION_setManuallySectionStates, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void initField(String geoJson, com.selrivel.section_control.model.ImplementParams params, IResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(geoJson);
                    // Writes the presence flag before the object, matching the order of the read
                    // in onTransact.
                    if (params != null) { _data.writeInt(1); params.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_initField, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void restoreField(String fileName, String geoJson, com.selrivel.section_control.model.ImplementParams params, IResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(fileName);
                    _data.writeString(geoJson);
                    if (params != null) { _data.writeInt(1); params.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_restoreField, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void saveFile(String fileName, IResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(fileName);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_saveFile, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stopInitField() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    mRemote.transact(Stub.TRANSACTION_stopInitField, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void createAndGetBitmapPath(IBitmapPathListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_createAndGetBitmapPath, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void killProcess() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    mRemote.transact(Stub.TRANSACTION_killProcess, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void printMatrix() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    mRemote.transact(Stub.TRANSACTION_printMatrix, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
