/*
 * Base for the transports a device drives. Subclasses implement connect, disconnect and the stream
 * getters, and report progress through setState, which the device reads back after each connect or
 * disconnect to decide success.
 */
package com.alvorix.lanvilin.device.connection;

import com.alvorix.lanvilin.device.AbsDevice;
import com.alvorix.lanvilin.device.DeviceLogger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class AbsConnection {

    protected String LOGTAG = AbsConnection.class.getSimpleName();

    /**
     * Starts as DISCONNECTED, so a new connection accepts connect requests from AbsDevice.
     */
    private ConnectionState state = ConnectionState.DISCONNECTED;

    public AbsConnection(String tag) {
        logger = DeviceLogger.getInstance(tag);
    }

    protected void setState(ConnectionState state) {
        // Logs every transition, including one that sets the same state again.
        logger.i(LOGTAG, String.format("Moving device state from %s to %s", this.state, state));
        this.state = state;
    }

    public ConnectionState getState() {
        return state;
    }

    public abstract void connect(AbsDevice device) throws DeviceException;

    public abstract InputStream getInputStream() throws IOException;

    public abstract OutputStream getOutputStream() throws IOException;

    public abstract void disconnect() throws DeviceException;

    protected DeviceLogger logger;

    public enum ConnectionState {
        DISCONNECTING,
        DISCONNECTED,
        CONNECTING,
        CONNECTED
    }

}
