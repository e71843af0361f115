/*
 * Maps the elevation and CNR filter modes to codes 0 to 3 and back; an unmatched code throws
 * IllegalArgumentException during lookup.
 */
package com.selrivel.nmea_parser.nmea.model.efr;

public enum ElevationCnrMode {
    DISABLE(0),
    BOTH(1),
    ELEVATION_ONLY(2),
    CNR_ONLY(3);

    private final int mode;

    ElevationCnrMode(int mode) {
        this.mode = mode;
    }

    public int toInt() {
        return mode;
    }

    public static ElevationCnrMode valueOf(int mode) {
        for (ElevationCnrMode e : values())
            if (e.toInt() == mode) return e;
        return valueOf(String.valueOf(mode));
    }

}
