/*
 * Wraps an FC01 error-response sentence as a timeout failure, using the parent's standard message.
 */
package mobi.lanvilin.device.protocol.efr.exception;

import net.sf.lorvorio.nmea.sentence.EFRFC01Sentence;

public class EfrTimeoutException extends EfrErrorResponseException {

    public EfrTimeoutException(EFRFC01Sentence errorResponse) {
        super(errorResponse);
    }
}
