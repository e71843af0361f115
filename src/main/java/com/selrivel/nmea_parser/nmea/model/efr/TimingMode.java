/*
 * Maps timing modes (PVT, survey and static) to codes 0 to 2 and back; other codes throw
 * IllegalArgumentException during lookup.
 */
package com.selrivel.nmea_parser.nmea.model.efr;

public enum TimingMode {
    PVT_MODE(0),
    SURVEY_MODE(1),
    STATIC_MODE(2);

    private final int mode;

    TimingMode(int mode) {
        this.mode = mode;
    }

    public int toInt() {
        return mode;
    }

    public static TimingMode valueOf(int mode) {
        for (TimingMode e : values())
            if (e.toInt() == mode) return e;
        return valueOf(String.valueOf(mode));
    }
}
