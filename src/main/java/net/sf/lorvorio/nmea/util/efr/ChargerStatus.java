package net.sf.lorvorio.nmea.util.efr;

public enum ChargerStatus {

    DISCHARGING(0),
    CHARGING(1),
    CHARGED(2),
    BATTERY_LOW(3),
    BATTERY_ERROR(4);

    private final int status;

    /**
     * Create private enum.
     * @param val Status as int
     */
    private ChargerStatus(int val) {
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
     * @return ChargerStatus if enum is found for the given code
     * @throws IllegalArgumentException if ChargerStatus is not found for the given
     * code
     */
    public static ChargerStatus valueOf(int val) {
        for (ChargerStatus s : ChargerStatus.values()) {
            if (s.toInt() == val) {
                return s;
            }
        }
        // Codes 0 to 4 resolve. Any other code, such as 5, reaches this fallback and throws
        // IllegalArgumentException.
        return valueOf(String.valueOf(val));
    }

}
