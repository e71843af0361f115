/*
 * Unchecked error signalling that a byte sequence ended before a required count, formatted with
 * the expected and actual counts.
 */
package mobi.lanvilin.device.utils;

import java.util.Locale;

public class SequenceTooShortException extends RuntimeException {
    SequenceTooShortException(long expected, long actual) {
        // Locale.US keeps the digits in the message the same on every device locale.
        super(String.format(Locale.US, "Sequence is too short, expected %d was %d", expected, actual));
    }
}
