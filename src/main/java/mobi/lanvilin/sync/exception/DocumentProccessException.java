package mobi.lanvilin.sync.exception;

/**
 * A sync document could not be written to or read from its JSON form.
 */
public class DocumentProccessException extends Exception {

    private static final long serialVersionUID = 1L;

    public DocumentProccessException(String message) {
        super(message);
    }

    public DocumentProccessException(Throwable cause) {
        super(cause);
    }
}
