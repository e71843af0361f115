/*
 * Declares a checked exception, subclassing Exception, that can carry a message, a wrapped cause,
 * or both.
 */
package mobi.lanvilin.i18n.exception;

public class LocalizationException extends Exception {

    public LocalizationException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public LocalizationException(final String message) {
        super(message);
    }

    public LocalizationException(final Throwable cause) {
        super(cause);
    }
}
