/*
 * Maps base operating functions to codes 0 to 2 and back; an unmatched code throws
 * IllegalArgumentException from the name-based valueOf.
 */
package com.selrivel.nmea_parser.nmea.model.efr;

public enum BaseOpFunction {
    KINEMATIC(0),
    SURVEY(1),
    STATIC(2);

    private final int func;

    BaseOpFunction(int func) {
        this.func = func;
    }

    public int toInt() {
        return func;
    }

    public static BaseOpFunction valueOf(int scenario) {
        for (BaseOpFunction e : values())
            if (e.toInt() == scenario) return e;
        return valueOf(String.valueOf(scenario));
    }

}
