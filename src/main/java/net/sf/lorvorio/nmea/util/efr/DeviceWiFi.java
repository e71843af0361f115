package net.sf.lorvorio.nmea.util.efr;

public enum DeviceWiFi {

    FIRM_WiFi(2);

    private int id;
    /**
     * Create private enum.
     * @param val Device id as int
     */
    private DeviceWiFi(int val) {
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
     * @return DeviceWiFi if enum is found for the given code
     * @throws IllegalArgumentException if DeviceWiFi is not found for the given
     * code
     */
    public static DeviceWiFi valueOf(int val) {
        for (DeviceWiFi t : DeviceWiFi.values()) {
            if (t.toInt() == val) {
                return t;
            }
        }
        // Only code 2 resolves, to FIRM_WiFi. Every other code throws IllegalArgumentException.
        return valueOf(String.valueOf(val));
    }
}
