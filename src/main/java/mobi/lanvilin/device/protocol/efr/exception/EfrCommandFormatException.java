/*
 * Signals an FC02 error-response sentence as a command-format failure, using the parent's shared
 * message.
 */
package mobi.lanvilin.device.protocol.efr.exception;

import net.sf.lorvorio.nmea.sentence.EFRFC02Sentence;

public class EfrCommandFormatException extends EfrErrorResponseException {

    public EfrCommandFormatException(EFRFC02Sentence errorResponse) {
        super(errorResponse);
    }
}
