package net.sf.lorvorio.nmea.util.efr;

public enum BaseOpFunction {

    KINEMATIC(0),
    SURVEY(1),
    STATIC(2);

    private final int func;

    /**
     * Create private enum.
     *
     * @param val Function as int
     */
    private BaseOpFunction(int val) {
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
     * @return BaseOpFunction if enum is found for the given code
     * @throws IllegalArgumentException if BaseOpFunction is not found for the given
     * code
     */
    public static BaseOpFunction valueOf(int val) {
        for (BaseOpFunction f : BaseOpFunction.values()) {
            if (f.toInt() == val) {
                return f;
            }
        }
        // No constant name is numeric, so any code other than 0, 1 or 2 throws
        // IllegalArgumentException rather than returning null.
        return valueOf(String.valueOf(val));
    }
}
