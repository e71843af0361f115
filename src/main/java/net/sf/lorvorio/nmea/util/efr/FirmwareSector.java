package net.sf.lorvorio.nmea.util.efr;

public enum FirmwareSector {

    PRIMARY('P'),
    ALTERNATIVE('A'),
    FACTORY('F'),
    DEVELOPER('D');

    private final char sector;
    /**
     * Create private enum.
     * @param sec Sector as char
     */
    private FirmwareSector(char sec) {
        this.sector = sec;
    }

    /**
     * Returns the sector code.
     * @return Sector as char
     */
    public char toChar() {
        return sector;
    }

    /**
     * Returns enum for given char.
     *
     * @param val A char
     * @return FirmwareSector if enum is found for the given code
     * @throws IllegalArgumentException if FirmwareSector is not found for the given
     * code
     */
    public static FirmwareSector valueOf(char val) {
        for (FirmwareSector s : FirmwareSector.values()) {
            if (s.toChar() == val) {
                return s;
            }
        }
        // No constant has a one-letter name, so an unmatched character such as 'X' always throws
        // IllegalArgumentException.
        return valueOf(String.valueOf(val));
    }
}
