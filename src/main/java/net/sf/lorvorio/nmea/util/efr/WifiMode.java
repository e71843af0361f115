package net.sf.lorvorio.nmea.util.efr;

public enum WifiMode {

    ROVER(0),
    BASE(1);

    private final int mode;

    /**
     * Create private enum.
     * @param val Mode as int
     */
    private WifiMode(int val) {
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
     * @return WifiMode if enum is found for the given code
     * @throws IllegalArgumentException if WifiMode is not found for the given
     * code
     */
    public static WifiMode valueOf(int val) {
        for (WifiMode m : WifiMode.values()) {
            if (m.toInt() == val) {
                return m;
            }
        }
        // Only 0 (ROVER) and 1 (BASE) resolve. Other codes throw IllegalArgumentException.
        return valueOf(String.valueOf(val));
    }
}
