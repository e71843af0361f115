/*
 * Wraps an FC04 error-response sentence as a GNSS flash failure, adding the error code's enum name
 * as details.
 */
package mobi.lanvilin.device.protocol.efr.exception;

import net.sf.lorvorio.nmea.sentence.EFRFC04Sentence;

public class EfrGnssFlashException extends EfrErrorResponseException {

    public EfrGnssFlashException(EFRFC04Sentence errorResponse) {
        super(errorResponse, errorResponse.getErrorCode().name());
    }
}
