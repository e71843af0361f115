/*
 * Root exception for this protocol's errors, a ProtocolException subtype whose four constructors
 * pass the message and cause straight to the parent.
 */
package mobi.lanvilin.device.protocol.efr.exception;

import mobi.lanvilin.device.exception.ProtocolException;

public class EfrException extends ProtocolException {

    public EfrException() {
        super();
    }

    public EfrException(String detailMessage) {
        super(detailMessage);
    }

    public EfrException(String message, Throwable cause) {
        super(message, cause);
    }

    public EfrException(Throwable cause) {
        super(cause);
    }
}
