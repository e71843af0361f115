package net.sf.lorvorio.nmea.util;

/**
 * Enumeration from mode (positioning system mode) indicator values in GnR gnGNS
 * sentences.
 * added support for FRTK and RTK
 * 
 */
public enum FaaMode {

    AUTOMATIC('A'),
    MANUAL('M'),
    DGPS('D'),
    ESTIMATED('E'),
    SIMULATED('S'),
    NONE('N'),
    FRTK('F'),
    RTK('R');

    private final char mode;

    /**
     * Create private enum.
     * @param m Mode character
     */
    private FaaMode(char m) {
        this.mode = m;
    }

    /**
     * Returns the mode indicator.
     * @return Mode character
     */
    public char toChar() {
        return mode;
    }

    /**
     * Returns enum for given character.
     *
     * @param c A char
     * @return FaaMode if enum is found for the given code
     * @throws IllegalArgumentException if FaaMode is not found for the given
     * code
     */
    public static FaaMode valueOf(char c) {
        for (FaaMode m : FaaMode.values()) {
            if (m.toChar() == c) {
                return m;
            }
        }
        // No constant has a one-letter name, so this fallback always throws
        // IllegalArgumentException for an unlisted character. This is how the documented exception
        // is raised.
        return valueOf(String.valueOf(c));
    }
}
