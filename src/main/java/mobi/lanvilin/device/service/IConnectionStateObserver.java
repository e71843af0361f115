/*
 * Carries a stream of connection-state updates across processes as one-way binder calls, in the
 * onNext/onError/onComplete shape of a reactive observer. Proxy turns each call into a Parcel that
 * starts with the interface token and, for onNext and onError, a presence int before the optional
 * parcelable. Stub.onTransact reads that layout back in the same order and forwards to the
 * implementation. Because every call is one-way, the sender gets no result or exception back from
 * the receiver's handling.
 */
package mobi.lanvilin.device.service;

import mobi.lanvilin.device.connection.ConnectionState;

@SuppressWarnings("all")
public interface IConnectionStateObserver extends android.os.IInterface
{
  public static final java.lang.String DESCRIPTOR = "mobi.lanvilin.device.service.IConnectionStateObserver";
  /** Default implementation for IConnectionStateObserver. */
  public static class Default implements IConnectionStateObserver
  {
    @Override public void onNext(ConnectionState state) throws android.os.RemoteException
    {
    }
    @Override public void onError(ThrowableParcelable throwable) throws android.os.RemoteException
    {
    }
    @Override public void onComplete() throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      // No binder backs Default, so asBinder gives null and each callback does nothing.
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements IConnectionStateObserver
  {
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an mobi.lanvilin.device.service.IConnectionStateObserver interface,
     * generating a proxy if needed.
     */
    public static IConnectionStateObserver asInterface(android.os.IBinder obj)
    {
      // A null binder yields null rather than a proxy, so callers have to check the result.
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      // A same-process Stub is returned as it is, so calls skip Parcel marshalling entirely.
      if (((iin!=null)&&(iin instanceof IConnectionStateObserver))) {
        return ((IConnectionStateObserver)iin);
      }
      return new IConnectionStateObserver.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      // Token checking covers only the user call range; system codes such as INTERFACE_TRANSACTION
      // arrive without a token.
      if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
        data.enforceInterface(descriptor);
      }
      switch (code)
      {
        case android.os.IBinder.INTERFACE_TRANSACTION:
        {
          // Answers descriptor queries by writing DESCRIPTOR into the reply and reporting the code
          // as handled.
          reply.writeString(descriptor);
          return true;
        }
      }
      switch (code)
      {
        case TRANSACTION_onNext:
        {
          ConnectionState _arg0;
          // Reads the presence int written by Proxy.onNext: non-zero means a ConnectionState
          // follows and is rebuilt by its CREATOR, zero delivers null to onNext.
          if ((0!=data.readInt())) {
            _arg0 = ConnectionState.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          this.onNext(_arg0);
          break;
        }
        case TRANSACTION_onError:
        {
          ThrowableParcelable _arg0;
          if ((0!=data.readInt())) {
            _arg0 = ThrowableParcelable.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          this.onError(_arg0);
          break;
        }
        case TRANSACTION_onComplete:
        {
          this.onComplete();
          break;
        }
        default:
        {
          // Unknown codes fall through to Binder's own handling, which returns false for codes it
          // does not recognise.
          return super.onTransact(code, data, reply, flags);
        }
      }
      // Returning true reports the code as handled; these one-way calls write no reply data.
      return true;
    }
    private static class Proxy implements IConnectionStateObserver
    {
      private android.os.IBinder mRemote;
      Proxy(android.os.IBinder remote)
      {
        mRemote = remote;
      }
      @Override public android.os.IBinder asBinder()
      {
        return mRemote;
      }
      public java.lang.String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      @Override public void onNext(ConnectionState state) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // A null state is encoded as a single 0 int, so the receiver can tell it apart from a
          // written object.
          if ((state!=null)) {
            _data.writeInt(1);
            state.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          // Sent one-way with a null reply Parcel; transact returns without waiting for the
          // receiver to run onNext.
          boolean _status = mRemote.transact(Stub.TRANSACTION_onNext, _data, null, android.os.IBinder.FLAG_ONEWAY);
        }
        finally {
          // Recycling in finally returns the pooled Parcel even if transact throws
          // RemoteException.
          _data.recycle();
        }
      }
      @Override public void onError(ThrowableParcelable throwable) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((throwable!=null)) {
            _data.writeInt(1);
            throwable.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_onError, _data, null, android.os.IBinder.FLAG_ONEWAY);
        }
        finally {
          _data.recycle();
        }
      }
      @Override public void onComplete() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onComplete, _data, null, android.os.IBinder.FLAG_ONEWAY);
        }
        finally {
          _data.recycle();
        }
      }
    }
    /**
     * Codes are assigned in declaration order starting at FIRST_CALL_TRANSACTION; both ends must
     * use the same numbering, so adding or reordering methods needs both sides rebuilt.
     */
    static final int TRANSACTION_onNext = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_onError = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_onComplete = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
  }
  public void onNext(ConnectionState state) throws android.os.RemoteException;
  public void onError(ThrowableParcelable throwable) throws android.os.RemoteException;
  public void onComplete() throws android.os.RemoteException;
}
