/*
 * Runs a device's connect and disconnect lifecycle on its own HandlerThread. The public methods
 * post messages to deviceHandler, and handleMessage runs the matching internal method on that
 * thread. The internal methods post MSG_CONNECTED, MSG_DISCONNECTED or MSG_ERROR to
 * callbackHandler, which runs on the constructing thread and calls the DeviceCallback. Any
 * exception thrown while handling a message becomes onError, which reports the error and, except
 * for NOT_FOUND, queues a disconnect. The named DeviceLogger is opened on each connect and
 * released on each reported disconnect.
 */
package com.alvorix.lanvilin.device;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.alvorix.lanvilin.device.connection.AbstractConnection;
import com.alvorix.lanvilin.device.connection.DeviceException;
import com.alvorix.lanvilin.device.connection.DeviceException.DeviceError;
import com.alvorix.lanvilin.location.NmeaListener;

public abstract class AbstractDevice<T extends AbstractConnection> implements Handler.Callback {

    /**
     * Both handlers share one handleMessage, so these codes must stay distinct from subclass
     * codes; NmeaGpsDevice adds 10 and 11.
     */
    protected static final int MSG_CONNECT = 1;
    protected static final int MSG_DISCONNECT = 2;
    protected static final int MSG_CONNECTED = 3;
    protected static final int MSG_DISCONNECTED = 4;
    protected static final int MSG_ERROR = 5;
    protected static final int MSG_EXCEPTION = 6;

    public interface DeviceCallback {
        void onConnected(AbstractDevice device);
        void onDisconnected(AbstractDevice device);
        void onError(AbstractDevice device, DeviceError error);
    }

    protected DeviceLogger logger;

    private final T connection;
    private final DeviceCallback callback;

    protected Handler deviceHandler;
    protected Handler callbackHandler;

    protected String LOGTAG = AbstractDevice.class.getSimpleName();

    public AbstractDevice(T connection, DeviceCallback callback, String loggerName) {
        this.connection = connection;
        this.callback = callback;
        HandlerThread thread = new HandlerThread("DeviceThread");
        thread.start();
        deviceHandler = new Handler(thread.getLooper(), this);
        // With no Looper argument this Handler binds to the calling thread's Looper, so the
        // constructor must run on a thread that has one, and callbacks are delivered there.
        callbackHandler = new Handler(this);
        logger = DeviceLogger.getInstance(loggerName);
    }

    public AbstractDevice(T connection, String loggerName) {
        this(connection, null, loggerName);
    }

    protected T getConnection() {
        return connection;
    }

    /**
     * Returns at once; the outcome arrives later through onConnected or onError on the callback
     * thread.
     */
    public final void connect() {
        deviceHandler.sendEmptyMessage(MSG_CONNECT);
    }

    protected void connectInternal() {
        logger.init();
        logger.i(LOGTAG, "Connect requested");
        // Acts only from DISCONNECTED or DISCONNECTING; a device already CONNECTED or CONNECTING
        // ignores the request. connection.connect() is treated as blocking, because the state is
        // checked right after it.
        if (connection.getState() == AbstractConnection.ConnectionState.DISCONNECTED || connection.getState() == AbstractConnection.ConnectionState.DISCONNECTING) {
            connection.connect();
            if (connection.getState() == AbstractConnection.ConnectionState.CONNECTED) {
                callbackHandler.sendEmptyMessage(MSG_CONNECTED);
            } else {
                // handleMessage catches this and turns it into onError(GENERAL), which also queues
                // a disconnect.
                throw new DeviceException("Error connecting", DeviceError.GENERAL);
            }
        }
    }

    public final void disconnect() {
        deviceHandler.sendEmptyMessage(MSG_DISCONNECT);
        // Waits at most 10 ms for handleMessage's notify after disconnectInternal. If the device
        // thread is slower, or notifies before this wait starts, the caller returns after the
        // timeout without knowing the result.
        synchronized (this) {
            try {
                wait(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    protected void disconnectInternal() {
        logger.i(LOGTAG, "Disconnect requested");
        if (connection.getState() == AbstractConnection.ConnectionState.CONNECTED || connection.getState() == AbstractConnection.ConnectionState.CONNECTING) {
            connection.disconnect();
            if (connection.getState() == AbstractConnection.ConnectionState.DISCONNECTED) {
                callbackHandler.sendEmptyMessage(MSG_DISCONNECTED);
            } else {
                throw new DeviceException("Error disconnecting", DeviceError.GENERAL);
            }
        }
    }

    public AbstractConnection.ConnectionState getState() {
        return getConnection().getState();
    }

    protected void onConnected() {
        logger.i(LOGTAG, "CONNECTED");
        Log.d(LOGTAG, "CONNECTED");
        if (callback != null) {
            callback.onConnected(AbstractDevice.this);
        }
    }

    /**
     * Callable from any thread. The error is reported on the callback thread, and for every error
     * except NOT_FOUND a disconnect is also queued on the device thread.
     */
    public final void onError(DeviceError error) {
        callbackHandler.sendMessage(callbackHandler.obtainMessage(MSG_ERROR, error));
        if (error != DeviceError.NOT_FOUND) {
            deviceHandler.sendEmptyMessage(MSG_DISCONNECT);
        }
    }

    protected void onErrorInternal(DeviceError error) {
        logger.e(LOGTAG, error.name());
        if (callback != null) {
            callback.onError(AbstractDevice.this, error);
        }
    }

    protected void onDisconnected() {
        logger.i(LOGTAG, "DISCONNECTED");
        if (callback != null) {
            callback.onDisconnected(AbstractDevice.this);
        }
        // Closes the log file opened by connectInternal's logger.init(); the next connect reopens
        // it.
        logger.release();
    }

    @Override
    public boolean handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case MSG_CONNECT:
                    connectInternal();
                    return true;
                case MSG_DISCONNECT:
                    try {
                        disconnectInternal();
                    } finally {
                        synchronized (this) {
                            notify();
                        }
                    }
                    return true;
                case MSG_CONNECTED:
                    onConnected();
                    return true;
                case MSG_DISCONNECTED:
                    onDisconnected();
                    return true;
                case MSG_ERROR:
                    onErrorInternal((DeviceError) msg.obj);
                    return true;
                case MSG_EXCEPTION:
                    handleMessageException(msg, (Exception) msg.obj);
                    return true;
            }
        } catch (Exception e) {
            handleMessageException(msg, e);
        }
        return false;
    }

    /**
     * A DeviceException keeps its own DeviceError; any other exception is reported as GENERAL.
     */
    protected void handleMessageException(Message msg, Exception exception) {
        logger.e(LOGTAG, "Error handling " + msg.what, exception);
        if (exception instanceof DeviceException) {
            onError(((DeviceException) exception).getDeviceError());
        } else {
            onError(DeviceError.GENERAL);
        }
    }

    public abstract void startRead(float minDistance, long minTime);

    public abstract void stopRead();

    public abstract void registerNmeaListener(NmeaListener nmeaListener);

    public abstract void unregisterNmeaListener(NmeaListener nmeaListener);


    /**
     * Carries startRead's arguments through a Message's obj field to the device thread.
     */
    protected static class PrecisionParams {
        public final float minDistance;
        public final long minTime;

        public PrecisionParams(float minDistance, long minTime) {
            this.minDistance = minDistance;
            this.minTime = minTime;
        }
    }

}
