package net.sf.lorvorio.nmea.util.efr;

public enum ReceiverMode {

    ROVER(0),
    BASE(1);

    private final int mode;

    /**
     * Create private enum.
     * @param val Mode as int
     */
    private ReceiverMode(int val) {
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
     * @return ReceiverMode if enum is found for the given code
     * @throws IllegalArgumentException if ReceiverMode is not found for the given
     * code
     */
    public static ReceiverMode valueOf(int val) {
        for (ReceiverMode r : ReceiverMode.values()) {
            if (r.toInt() == val) {
                return r;
            }
        }
        // Only 0 (ROVER) and 1 (BASE) resolve. Other codes throw IllegalArgumentException.
        return valueOf(String.valueOf(val));
    }
}
