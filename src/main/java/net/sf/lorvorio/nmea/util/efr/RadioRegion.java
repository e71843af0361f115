package net.sf.lorvorio.nmea.util.efr;

public enum RadioRegion {

    EU(0),
    USA(1);
    private final int region;

    /**
     * Create private enum.
     * @param val Region as int
     */
    private RadioRegion(int val) {
        this.region = val;
    }

    /**
     * Returns the region code.
     * @return Region as int
     */
    public int toInt() {
        return region;
    }

    /**
     * Returns enum for given int.
     *
     * @param val A int
     * @return RadioRegion if enum is found for the given code
     * @throws IllegalArgumentException if RadioRegion is not found for the given
     * code
     */
    public static RadioRegion valueOf(int val) {
        for (RadioRegion r : RadioRegion.values()) {
            if (r.toInt() == val) {
                return r;
            }
        }
        // Only 0 and 1 resolve. Any other region code throws IllegalArgumentException.
        return valueOf(String.valueOf(val));
    }
}
