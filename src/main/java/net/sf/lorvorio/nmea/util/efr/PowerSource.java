package net.sf.lorvorio.nmea.util.efr;

public enum PowerSource {

    BATTERY(0),
    EXTERNAL(1);

    private final int source;

    /**
     * Create private enum.
     * @param val Power source as int
     */
    private PowerSource(int val) {
        this.source = val;
    }

    /**
     * Returns the power source code.
     * @return Power source as int
     */
    public int toInt() {
        return source;
    }

    /**
     * Returns enum for given int.
     *
     * @param val A int
     * @return PowerSource if enum is found for the given code
     * @throws IllegalArgumentException if PowerSource is not found for the given
     * code
     */
    public static PowerSource valueOf(int val) {
        for (PowerSource s : PowerSource.values()) {
            if (s.toInt() == val) {
                return s;
            }
        }
        // Only 0 and 1 resolve. Other codes throw IllegalArgumentException, because no constant
        // name is numeric.
        return valueOf(String.valueOf(val));
    }
}
