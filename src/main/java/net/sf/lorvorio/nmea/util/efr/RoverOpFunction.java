package net.sf.lorvorio.nmea.util.efr;

public enum RoverOpFunction {

    RTK(0),
    FLOAT(1);

    private final int func;

    /**
     * Create private enum.
     *
     * @param val Function as int
     */
    private RoverOpFunction(int val) {
        this.func = val;
    }

    /**
     * Returns the function code.
     *
     * @return Function as int
     */
    public int toInt() {
        return func;
    }

    /**
     * Returns enum for given int.
     *
     * @param val A int
     * @return RoverOpFunction if enum is found for the given code
     * @throws IllegalArgumentException if RoverOpFunction is not found for the given
     * code
     */
    public static RoverOpFunction valueOf(int val) {
        for (RoverOpFunction f : RoverOpFunction.values()) {
            if (f.toInt() == val) {
                return f;
            }
        }
        return valueOf(String.valueOf(val));
    }

    /**
     * Positions are declaration indexes and currently equal the codes. A position of 2 or more
     * returns null; a negative one throws ArrayIndexOutOfBoundsException.
     */
    public static RoverOpFunction valueOfPosition(int val) {
        if (val < RoverOpFunction.values().length) {
            return RoverOpFunction.values()[val];
        }
        return null;
    }
}
