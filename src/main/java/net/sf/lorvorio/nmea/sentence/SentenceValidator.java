package net.sf.lorvorio.nmea.sentence;

import java.util.regex.Pattern;

/**
 * Checks strings for the NMEA 0183 sentence form and their checksums.
 */
public final class SentenceValidator {

    /**
     * Begin char, talker and sentence id (proprietary ids are longer, e.g. PEFR0602 or PSTI), the
     * data fields and an optional checksum.
     */
    private static final Pattern PATTERN = Pattern.compile(
            "^[$!][A-Z0-9]{3,10}[,][\\x20-\\x7E]*(\\*[0-9A-Fa-f]{2})?$");

    private SentenceValidator() {
    }

    /**
     * Tells if given string has the form of a sentence, without checking its checksum.
     */
    public static boolean isSentence(String nmea) {
        if (nmea == null || nmea.isEmpty()) {
            return false;
        }
        String trimmed = nmea.trim();
        return trimmed.length() <= Sentence.MAX_LENGTH * 2 && PATTERN.matcher(trimmed).matches();
    }

    /**
     * Tells if given string is a sentence whose checksum, when it has one, is right.
     */
    public static boolean isValid(String nmea) {
        if (!isSentence(nmea)) {
            return false;
        }
        String trimmed = nmea.trim();
        int star = trimmed.indexOf(Sentence.CHECKSUM_DELIMITER);
        if (star < 0) {
            return true;
        }
        String sum = trimmed.substring(star + 1);
        return sum.equalsIgnoreCase(Checksum.calculate(trimmed));
    }
}
