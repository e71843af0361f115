/*
 * Base for exceptions built from an error-response sentence. Each constructor turns the sentence
 * into a message, optionally adds a colon and extra details, and passes the result to
 * EfrException.
 */
package mobi.lanvilin.device.protocol.efr.exception;

import net.sf.lorvorio.nmea.sentence.EFRErrorSentence;

public abstract class EfrErrorResponseException extends EfrException {

    EfrErrorResponseException(EFRErrorSentence errorResponse) {
        super(formatErrorResponse(errorResponse));
    }

    EfrErrorResponseException(EFRErrorSentence errorResponse, String details) {
        super(String.format("%s: %s", formatErrorResponse(errorResponse), details));
    }

    /**
     * Both ids print as zero-padded, four-digit uppercase hex, so 0x1A becomes 001A.
     */
    private static String formatErrorResponse(EFRErrorSentence errorResponse) {
        return String.format("Operation %04X has failed with error %04X",
                errorResponse.getCommandId(),
                errorResponse.getOperationId());
    }
}
