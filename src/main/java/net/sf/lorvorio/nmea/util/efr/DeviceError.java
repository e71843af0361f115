package net.sf.lorvorio.nmea.util.efr;

public enum  DeviceError {

    MCU(1),
    GNSS(2),
    WI_FI(3),
    RF(4);

    private int id;
    /**
     * Create private enum.
     * @param val Device id as int
     */
    private DeviceError(int val) {
        this.id = val;
    }

    /**
     * Returns the device id.
     * @return Device id as int
     */
    public int toInt() {
        return id;
    }

    /**
     * Returns enum for given int.
     *
     * @param val A int
     * @return DeviceError if enum is found for the given code
     * @throws IllegalArgumentException if DeviceError is not found for the given
     * code
     */
    public static DeviceError valueOf(int val) {
        for (DeviceError t : DeviceError.values()) {
            if (t.toInt() == val) {
                return t;
            }
        }
        // Codes start at 1, so 0 and every other unlisted value throw IllegalArgumentException
        // here.
        return valueOf(String.valueOf(val));
    }
}
