package net.sf.lorvorio.nmea.util.efr;

public enum ElevationCnrMode {

    DISABLE(0),
    BOTH(1),
    ELEVATION_ONLY(2),
    CNR_ONLY(3);

    private final int mode;

    /**
     * Create private enum.
     * @param val Mode as int
     */
    private ElevationCnrMode(int val) {
        this.mode = val;
    }

    /**
     * Returns the mode code.
     * @return Mode as int
     */
    public int toInt() {
        return mode;
    }

    /**
     * Returns enum for given int.
     *
     * @param val A int
     * @return ElevationCnrMode if enum is found for the given code
     * @throws IllegalArgumentException if ElevationCnrMode is not found for the given
     * code
     */
    public static ElevationCnrMode valueOf(int val) {
        for (ElevationCnrMode m : ElevationCnrMode.values()) {
            if (m.toInt() == val) {
                return m;
            }
        }
        // Codes 0 to 3 resolve. Other codes throw IllegalArgumentException, because no constant
        // name is numeric.
        return valueOf(String.valueOf(val));
    }
}
