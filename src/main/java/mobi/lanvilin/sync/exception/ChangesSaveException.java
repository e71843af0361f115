package mobi.lanvilin.sync.exception;

/**
 * Queued document changes could not be stored or removed.
 */
public class ChangesSaveException extends Exception {

    private static final long serialVersionUID = 1L;

    public ChangesSaveException(String message) {
        super(message);
    }

    public ChangesSaveException(Throwable cause) {
        super(cause);
    }
}
