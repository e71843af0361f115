/*
 * Maps rover operating functions to codes 0 and 1, which can be looked up by code or by position.
 */
package com.selrivel.nmea_parser.nmea.model.efr;

public enum RoverOpFunction {
    RTK(0),
    FLOAT(1);

    private final int func;

    RoverOpFunction(int func) {
        this.func = func;
    }

    public int toInt() {
        return func;
    }

    public static RoverOpFunction valueOf(int scenario) {
        for (RoverOpFunction e : values())
            if (e.toInt() == scenario) return e;
        return valueOf(String.valueOf(scenario));
    }
    /**
     * Here codes equal positions, so position 1 gives FLOAT; positions of 2 or more return null
     * instead of throwing.
     */
    public static RoverOpFunction valueOfPosition(int position) {
        if (position < values().length)
            return values()[position];
        return null;
    }

}
