/*
 * Defines a one-way binder callback that reports either completion or failure of an operation,
 * plus the Stub/Proxy pair that carries it across processes. A caller wraps a remote IBinder with
 * Stub.asInterface and calls onComplete or onError on the returned Proxy. The Proxy writes the
 * interface token and any argument into a Parcel and sends it with FLAG_ONEWAY. On the receiving
 * side, Stub.onTransact checks the token, decodes the argument and dispatches to the subclass's
 * implementation, with both sides relying on the transaction codes declared at the end of Stub.
 */
package mobi.lanvilin.device.service;

@SuppressWarnings("all")
public interface ICompletableObserver extends android.os.IInterface
{
  public static final java.lang.String DESCRIPTOR = "mobi.lanvilin.device.service.ICompletableObserver";
  /** Default implementation for ICompletableObserver. */
  public static class Default implements ICompletableObserver
  {
    @Override public void onComplete() throws android.os.RemoteException
    {
    }
    @Override public void onError(ThrowableParcelable throwable) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      // Default has no binder behind it, so asBinder returns null, and its callbacks ignore every
      // event.
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements ICompletableObserver
  {
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an mobi.lanvilin.device.service.ICompletableObserver interface,
     * generating a proxy if needed.
     */
    public static ICompletableObserver asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      // When the binder lives in this process, queryLocalInterface returns the Stub itself and
      // calls run directly without marshalling; otherwise a Proxy is built around the remote
      // binder.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof ICompletableObserver))) {
        return ((ICompletableObserver)iin);
      }
      return new ICompletableObserver.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
        // Only user-defined codes carry the interface token; enforceInterface throws
        // SecurityException if the token in the Parcel does not match DESCRIPTOR.
        data.enforceInterface(descriptor);
      }
      switch (code)
      {
        case android.os.IBinder.INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
      }
      switch (code)
      {
        case TRANSACTION_onComplete:
        {
          this.onComplete();
          break;
        }
        case TRANSACTION_onError:
        {
          ThrowableParcelable _arg0;
          // A leading int tells whether a ThrowableParcelable follows: 0 means null, any other
          // value means the object was written, matching what Proxy.onError writes.
          if ((0!=data.readInt())) {
            _arg0 = ThrowableParcelable.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          this.onError(_arg0);
          break;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
      return true;
    }
    private static class Proxy implements ICompletableObserver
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
      @Override public void onComplete() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // FLAG_ONEWAY makes transact return without waiting for the receiver, so no reply Parcel
          // is passed and the returned status is not used.
          boolean _status = mRemote.transact(Stub.TRANSACTION_onComplete, _data, null, android.os.IBinder.FLAG_ONEWAY);
        }
        finally {
          // The Parcel comes from a pool, so it is recycled in finally even when transact throws.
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
    }
    /**
     * Codes count up from FIRST_CALL_TRANSACTION in declaration order; Stub and Proxy on both ends
     * must agree on them, so reordering methods changes the wire protocol.
     */
    static final int TRANSACTION_onComplete = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_onError = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
  }
  public void onComplete() throws android.os.RemoteException;
  public void onError(ThrowableParcelable throwable) throws android.os.RemoteException;
}
