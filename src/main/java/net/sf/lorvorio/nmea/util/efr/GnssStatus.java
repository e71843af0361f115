package net.sf.lorvorio.nmea.util.efr;

public enum  GnssStatus {

    INVALID(0),
    GPS(1),
    DGPS(2),
    /**
     * Code 3 has no constant here, so valueOf(3) throws.
     */
    RTK(4),
    FRTK(5);

    private final int status;

    /**
     * Create private enum.
     * @param val GnssStatus as int
     */
    private GnssStatus(int val) {
        this.status = val;
    }

    /**
     * Returns the status code.
     * @return GnssStatus as int
     */
    public int toInt() {
        return status;
    }

    /**
     * Returns GNSSStatus for given integer code.
     * @param val GnssStatus as integer.
     * @return GNSSStatus enum for the given value
     * @throws IllegalArgumentException if enum is not found for the given code
     */
    public static GnssStatus valueOf(int val) {
        for (GnssStatus s : GnssStatus.values()) {
            if (s.toInt() == val) {
                return s;
            }
        }
        // Any code without a constant, including 3, ends in IllegalArgumentException here.
        return valueOf(String.valueOf(val));
    }
}
