/*
 * Base for devices that run connection work on a dedicated background thread and report results
 * through a second handler on the thread that built the object. Public connect and disconnect only
 * post messages to the device thread. There, connectInternal and disconnectInternal drive the
 * AbsConnection and, on success, post MSG_CONNECTED or MSG_DISCONNECTED to the callback handler,
 * which calls the optional DeviceCallbacks. Both handlers use this object as their callback, so
 * handleMessage receives every message code, each on the thread of the handler that got it. Any
 * exception during handling becomes an error report followed by a disconnect.
 */
package com.alvorix.lanvilin.device;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.alvorix.lanvilin.device.connection.AbsConnection;
import com.alvorix.lanvilin.device.connection.DeviceException;

@SuppressWarnings("unused")
public abstract class AbsDevice implements Handler.Callback {

    protected String LOGTAG = AbsDevice.class.getSimpleName();
    private AbsConnection connection;
    private DeviceCallbacks callbacks;
    protected Handler deviceHandler;
    protected Handler callbackHandler;
    protected DeviceLogger logger;
    /**
     * CONNECT and DISCONNECT are posted to the device thread, while CONNECTED, DISCONNECTED and
     * ERROR are posted to the callback thread.
     */
    protected static final int MSG_CONNECT = 1;
    protected static final int MSG_DISCONNECT = 2;
    protected static final int MSG_CONNECTED = 3;
    protected static final int MSG_DISCONNECTED = 4;
    protected static final int MSG_ERROR = 5;
    protected static final int MSG_EXCEPTION = 6;

    public AbsDevice(AbsConnection connection, DeviceCallbacks callbacks, String tag) {
        this.connection = connection;
        this.callbacks = callbacks;
        HandlerThread thread = new HandlerThread("DeviceThread");
        thread.start();
        deviceHandler = new Handler(thread.getLooper(), this);
        // Bound to the looper of the calling thread, so the constructor must run on a thread that
        // has one, and callbacks are delivered on that thread.
        callbackHandler = new Handler(this);
        logger = DeviceLogger.getInstance(tag);
    }

    public AbsDevice(AbsConnection connection, String tag) {
        this(connection, null, tag);
    }

    protected AbsConnection getConnection() {
        return connection;
    }

    final public void connect() {
        deviceHandler.sendEmptyMessage(MSG_CONNECT);
    }

    /**
     * Runs on the device thread. Apart from initialising the logger, it does nothing when the
     * connection is already CONNECTING or CONNECTED, so repeated connect calls are ignored.
     */
    protected void connectInternal() {

        logger.init();

        logger.i(LOGTAG, "Connect requested");

        if (connection.getState() == AbsConnection.ConnectionState.DISCONNECTED ||
                connection.getState() == AbsConnection.ConnectionState.DISCONNECTING) {

            connection.connect(this);

            // The connection's connect call must finish synchronously, because any state other
            // than CONNECTED afterwards counts as failure. The thrown DeviceException reaches
            // handleMessage's catch, which reports the error and queues a disconnect.
            if (connection.getState() == AbsConnection.ConnectionState.CONNECTED) {
                callbackHandler.sendEmptyMessage(MSG_CONNECTED);
            } else {
                throw new DeviceException("Error connecting", DeviceException.DeviceError.GENERAL);
            }
        }
    }

    /**
     * Blocks the caller for at most about 10 ms and wakes early when the device thread notifies
     * after disconnectInternal finishes. If the notify comes before the wait starts, the full
     * timeout elapses.
     */
    final public void disconnect() {
        deviceHandler.sendEmptyMessage(MSG_DISCONNECT);
        synchronized (this) {
            try {
                this.wait(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressWarnings("WeakerAccess")
    protected void disconnectInternal() {

        logger.i(LOGTAG, "Disconnect requested");

        if (connection.getState() == AbsConnection.ConnectionState.CONNECTED ||
                connection.getState() == AbsConnection.ConnectionState.CONNECTING) {

            connection.disconnect();

            if (connection.getState() == AbsConnection.ConnectionState.DISCONNECTED) {
                callbackHandler.sendEmptyMessage(MSG_DISCONNECTED);
            } else {
                throw new DeviceException("Error disconnecting", DeviceException.DeviceError.GENERAL);
            }
        }
    }

    public AbsConnection.ConnectionState getState() {
        return connection.getState();
    }

    protected void onConnected() {
        logger.i(LOGTAG, "CONNECTED");
        if (callbacks != null) {
            callbacks.onConnected(this);
        }
    }

    /**
     * Callable from any thread: posts the error to the callback thread and, except for NOT_FOUND,
     * also queues a disconnect on the device thread.
     */
    public final void onError(DeviceException.DeviceError deviceError) {
        callbackHandler.sendMessage(callbackHandler.obtainMessage(MSG_ERROR, deviceError));
        if (deviceError != DeviceException.DeviceError.NOT_FOUND) {
            deviceHandler.sendEmptyMessage(MSG_DISCONNECT);
        }
    }

    protected void onErrorInternal(DeviceException.DeviceError deviceError) {
        logger.e(LOGTAG, deviceError.name());
        if (callbacks != null) {
            callbacks.onError(this, deviceError);
        }
    }

    protected void onDisconnected() {
        logger.i(LOGTAG, "DISCONNECTED");
        if (callbacks != null) {
            callbacks.onDisconnected(this);
        }
        // The logger initialised in connectInternal is released once the disconnect has been
        // reported.
        logger.release();
    }

    @Override
    public boolean handleMessage(Message message) {
        try {
            switch (message.what) {
                case MSG_CONNECT: {
                    connectInternal();
                    return true;
                }
                case MSG_DISCONNECT: {
                    // The finally block makes sure a caller waiting in disconnect is notified even
                    // when disconnectInternal throws.
                    try {
                        disconnectInternal();
                    } finally {
                        synchronized (this) {
                            this.notify();
                        }
                    }
                    return true;
                }
                case MSG_CONNECTED: {
                    onConnected();
                    return true;
                }
                case MSG_DISCONNECTED: {
                    onDisconnected();
                    return true;
                }
                case MSG_ERROR: {
                    onErrorInternal((DeviceException.DeviceError) message.obj);
                    return true;
                }
                case MSG_EXCEPTION: {
                    handleMessageException(message, (Exception) message.obj);
                    return true;
                }
            }
        } catch (Exception e) {
            handleMessageException(message, e);
        }
        return false;
    }

    protected void handleMessageException(Message message, Exception e) {
        logger.e(LOGTAG, "Error handling " + message.what, e);
        if (e instanceof DeviceException) {
            onError(((DeviceException) e).getDeviceError());
        } else {
            onError(DeviceException.DeviceError.GENERAL);
        }
    }

    public interface DeviceCallbacks {

        void onConnected(AbsDevice device);

        void onDisconnected(AbsDevice device);

        void onError(AbsDevice device, DeviceException.DeviceError deviceError);

    }
}
