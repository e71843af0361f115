/*
 * Maps steering modes to codes 0 to 5; an unmatched code returns null rather than throwing, so
 * callers must handle null.
 */
package com.selrivel.nmea_parser.nmea.model.efr;

public enum SteeringMode {
    DISENGAGED(0),
    CALIBRATION(1),
    PARALLEL_ROW(2),
    POINT_FOLLOWING(3),
    PIVOT(4),
    U_W_TURN(5);

    private final int mode;

    SteeringMode(int mode) {
        this.mode = mode;
    }

    public int toInt() {
        return mode;
    }

    public static SteeringMode valueOf(int mode) {
        for (SteeringMode e : values())
            if (e.toInt() == mode) return e;
        return null;
    }

}
