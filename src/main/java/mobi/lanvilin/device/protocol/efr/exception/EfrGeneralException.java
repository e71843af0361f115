/*
 * Wraps an FC00 error-response sentence as a general failure, using the parent's standard message.
 */
package mobi.lanvilin.device.protocol.efr.exception;

import net.sf.lorvorio.nmea.sentence.EFRFC00Sentence;

public class EfrGeneralException extends EfrErrorResponseException {
    public EfrGeneralException(EFRFC00Sentence errorResponse) {
        super(errorResponse);
    }
}
