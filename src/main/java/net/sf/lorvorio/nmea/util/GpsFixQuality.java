package net.sf.lorvorio.nmea.util;

/**
 * Enum of valid GPS fix quality indicator codes from GGA sentences.
 * 
 */
public enum GpsFixQuality {

    /**
     * Codes 0 to 9 equal the ordinals, but lookup uses the stored value, so reordering constants
     * leaves parsing unchanged.
     */
    INVALID(0),
    GPS(1),
    DGPS(2),
    PPS(3),
    RTK(4),
    FRTK(5),
    ESTIMATED(6),
    MANUAL(7),
    SIMULATED(8),
    WAAS(9),
    /** An RTK fix whose corrections are older than the app accepts; not a GGA code. */
    RTKAGE(10);

    /** The earlier name of {@link #GPS}. */
    public static final GpsFixQuality NORMAL = GPS;

    private final int value;

    /** Age of the RTK corrections in seconds, set on {@link #RTKAGE} by whoever reports it. */
    public int rtkAge;

    /**
     * Create private enum.
     * @param val value as integer
     */
    private GpsFixQuality(int val) {
        this.value = val;
    }

    /**
     * Returns the fix quality indicator.
     * @return Fix quality as integer
     */
    public int toInt() {
        return value;
    }

    /**
     * Returns GpsFixQuality for given integer code.
     * @param val fix quality indicator from GGA sentence as integer.
     * @return GpsFixQuality enum for the given value
     * @throws IllegalArgumentException if enum is not found for the given code
     */
    public static GpsFixQuality valueOf(int val) {
        for (GpsFixQuality q : GpsFixQuality.values()) {
            if (q.toInt() == val) {
                return q;
            }
        }
        // No constant name is numeric, so an unmatched code such as 11 always ends in
        // IllegalArgumentException.
        return valueOf(String.valueOf(val));
    }
}
