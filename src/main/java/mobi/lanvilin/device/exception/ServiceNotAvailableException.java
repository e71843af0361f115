package mobi.lanvilin.device.exception;

/**
 * The device manager service could not be bound.
 */
public class ServiceNotAvailableException extends RuntimeException {

    public ServiceNotAvailableException(String message) {
        super(message);
    }
}
