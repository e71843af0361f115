package mobi.lanvilin.sync.exception;

/**
 * The sync server could not be reached or answered with data that cannot be used.
 */
public class SyncSystemException extends Exception {

    private static final long serialVersionUID = 1L;

    public SyncSystemException(String message) {
        super(message);
    }

    public SyncSystemException(String message, Throwable cause) {
        super(message, cause);
    }

    public SyncSystemException(Throwable cause) {
        super(cause);
    }
}
