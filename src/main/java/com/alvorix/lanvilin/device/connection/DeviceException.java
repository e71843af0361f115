/*
 * Unchecked exception that carries a DeviceError kind beside the usual message and cause, so
 * connect and other device calls can throw it without declaring it.
 */
package com.alvorix.lanvilin.device.connection;

/**
 * A device connection or communication failure; the DeviceError says which kind, so callers can
 * show a matching message.
 */
public class DeviceException extends RuntimeException {

    public enum DeviceError {
        GENERAL,
        BT_IS_OFF,
        WIFI_IS_OFF,
        NOT_FOUND,
        BAD_CONFIGURATION,
        RESPONSE_TIMEOUT,
        CONNECTION_LOST,
        BT_NOT_BOND,
    }

    /**
     * Every constructor funnels into the last one, so message and cause may be null while this
     * kind is what callers branch on.
     */
    private final DeviceError deviceError;

    public DeviceException(DeviceError deviceError) {
        this(null, null, deviceError);
    }

    public DeviceException(Throwable cause, DeviceError deviceError) {
        this(null, cause, deviceError);
    }

    public DeviceException(String message, DeviceError deviceError) {
        this(message, null, deviceError);
    }

    public DeviceException(String message, Throwable cause, DeviceError deviceError) {
        super(message, cause);
        this.deviceError = deviceError;
    }

    public DeviceError getDeviceError() {
        return deviceError;
    }
}
