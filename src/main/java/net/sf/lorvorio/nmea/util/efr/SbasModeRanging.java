package net.sf.lorvorio.nmea.util.efr;

public enum SbasModeRanging {

    NAV_DISABLED(0),
    NAV_ENABLED(1),
    NAV_AUTO(2);

    private final int ranging;

    /**
     * Create private enum.
     * @param val Ranging mode as int
     */
    private SbasModeRanging(int val) {
        this.ranging = val;
    }

    /**
     * Returns the ranging mode code.
     * @return Ranging mode as int
     */
    public int toInt() {
        return ranging;
    }

    /**
     * Returns enum for given int.
     *
     * @param val A int
     * @return SbasModeRanging if enum is found for the given code
     * @throws IllegalArgumentException if SbasModeRanging is not found for the given
     * code
     */
    public static SbasModeRanging valueOf(int val) {
        for (SbasModeRanging r : SbasModeRanging.values()) {
            if (r.toInt() == val) {
                return r;
            }
        }
        // Codes 0 to 2 resolve. Any other code throws IllegalArgumentException, because no
        // constant name is numeric.
        return valueOf(String.valueOf(val));
    }
}
