package net.sf.lorvorio.nmea.sentence;

/**
 * NMEA 0183 checksum: the XOR of every character between the begin character and the checksum
 * delimiter, written as two upper case hex digits.
 */
public final class Checksum {

    private Checksum() {
    }

    /**
     * Appends or replaces the checksum of given sentence.
     */
    public static String add(String nmea) {
        String str = nmea.trim();
        int star = str.indexOf(Sentence.CHECKSUM_DELIMITER);
        if (star >= 0) {
            str = str.substring(0, star);
        }
        return str + Sentence.CHECKSUM_DELIMITER + calculate(str);
    }

    /**
     * Calculates the checksum of given sentence; a begin character and anything after the checksum
     * delimiter are left out.
     */
    public static String calculate(String nmea) {
        int sum = 0;
        for (int i = 0; i < nmea.length(); i++) {
            char c = nmea.charAt(i);
            if (i == 0 && (c == Sentence.BEGIN_CHAR || c == Sentence.ALTERNATIVE_BEGIN_CHAR)) {
                continue;
            }
            if (c == Sentence.CHECKSUM_DELIMITER) {
                break;
            }
            sum ^= c;
        }
        return String.format("%02X", sum & 0xFF);
    }
}
