package com.alvorix.lanvilin.device.connection;

import com.alvorix.lanvilin.device.DeviceLogger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A link to a device (Bluetooth, socket...) that AbstractDevice opens and closes on its device
 * thread. connect and disconnect leave the new state in getState; failures are thrown as
 * DeviceException.
 */
public abstract class AbstractConnection {

    protected String LOGTAG = AbstractConnection.class.getSimpleName();

    protected DeviceLogger logger;

    private volatile ConnectionState state = ConnectionState.DISCONNECTED;

    public AbstractConnection(String name) {
        logger = DeviceLogger.getInstance(name);
    }

    protected void setState(ConnectionState state) {
        logger.i(LOGTAG, String.format("Moving connection state from %s to %s", this.state, state));
        this.state = state;
    }

    public ConnectionState getState() {
        return state;
    }

    public abstract void connect();

    public abstract void disconnect();

    public abstract InputStream getInputStream() throws IOException;

    public abstract OutputStream getOutputStream() throws IOException;

    public enum ConnectionState {
        DISCONNECTING,
        DISCONNECTED,
        CONNECTING,
        CONNECTED
    }
}
