package net.sf.lorvorio.nmea.util.efr;

public enum BluetoothStatus {

    ERROR(0),
    READY_TO_PAIR(1),
    PAIRED(2);

    private final int status;

    /**
     * Create private enum.
     * @param val Status as int
     */
    private BluetoothStatus(int val) {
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
     * @return BluetoothStatus if enum is found for the given code
     * @throws IllegalArgumentException if BluetoothStatus is not found for the given
     * code
     */
    public static BluetoothStatus valueOf(int val) {
        for (BluetoothStatus s : BluetoothStatus.values()) {
            if (s.toInt() == val) {
                return s;
            }
        }
        // Only codes 0 to 2 resolve. The string fallback never matches a constant, so other codes
        // throw IllegalArgumentException.
        return valueOf(String.valueOf(val));
    }

}
