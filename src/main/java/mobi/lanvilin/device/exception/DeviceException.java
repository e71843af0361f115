/*
 * Unchecked exception that carries a DeviceError category along with an optional message and
 * cause, so callers can branch on the category rather than on the message text.
 */
package mobi.lanvilin.device.exception;

public class DeviceException extends RuntimeException {

    public enum DeviceError {
        GENERAL,
        BT_IS_OFF,
        NOT_FOUND,
        BAD_CONFIGURATION,
        RESPONSE_TIMEOUT,
        CONNECTION_LOST,
        BT_NOT_BOND,
    }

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

    /**
     * Each shorter constructor delegates here, passing null for any message or cause it omits.
     */
    public DeviceException(String message, Throwable cause, DeviceError deviceError) {
        super(message, cause);
        this.deviceError = deviceError;
    }

    public DeviceError getDeviceError() { return deviceError; }
}
