/*
 * Declares a LocalizationException subtype built only from a wrapped cause.
 */
package mobi.lanvilin.i18n.exception;

public class UsageSendException extends LocalizationException {

    public UsageSendException(Throwable cause) {
        super(cause);
    }
}
