package net.sf.lorvorio.nmea.util.efr;

public enum WifiStatus {

    NOT_CONNECTED(0),
    CONNECTED(1),
    CONNECTED_NTRIP(2);

    private final int status;

    /**
     * Create private enum.
     * @param val Status as int
     */
    private WifiStatus(int val) {
        this.status = val;
    }

    /**
     * Returns the status code.
     * @return Status as int
     */
    public int toInt() {
        return status;
    }

    /**
     * Returns enum for given int.
     *
     * @param val A int
     * @return WifiStatus if enum is found for the given code
     * @throws IllegalArgumentException if WifiStatus is not found for the given
     * code
     */
    public static WifiStatus valueOf(int val) {
        for (WifiStatus s : WifiStatus.values()) {
            if (s.toInt() == val) {
                return s;
            }
        }
        // Codes 0 to 2 resolve. Any other code throws IllegalArgumentException rather than
        // returning null.
        return valueOf(String.valueOf(val));
    }

}
