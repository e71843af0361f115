package mobi.lanvilin.device.exception;

/**
 * A message could not be sent to or understood from a device.
 */
public class ProtocolException extends RuntimeException {

    public ProtocolException() {
        super();
    }

    public ProtocolException(String message) {
        super(message);
    }

    public ProtocolException(String message, Throwable cause) {
        super(message, cause);
    }

    public ProtocolException(Throwable cause) {
        super(cause);
    }
}
