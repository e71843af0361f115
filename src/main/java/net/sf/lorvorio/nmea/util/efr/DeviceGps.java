package net.sf.lorvorio.nmea.util.efr;

public enum DeviceGps {

    GPS_1(0),
    GPS_2(1);

    private int id;

    /**
     * Create private enum.
     * @param val Device id as int
     */
    private DeviceGps(int val) {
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
     * @return DeviceGps if enum is found for the given code
     * @throws IllegalArgumentException if DeviceGps is not found for the given
     * code
     */
    public static DeviceGps valueOf(int val) {
        for (DeviceGps t : DeviceGps.values()) {
            if (t.toInt() == val) {
                return t;
            }
        }
        // GPS_1 is code 0 and GPS_2 is code 1. Any other code throws IllegalArgumentException
        // here.
        return valueOf(String.valueOf(val));
    }
}
