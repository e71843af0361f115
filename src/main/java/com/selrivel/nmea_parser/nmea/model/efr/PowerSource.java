/*
 * Maps power source codes, 0 for battery and 1 for external, to constants; other codes throw
 * IllegalArgumentException during lookup.
 */
package com.selrivel.nmea_parser.nmea.model.efr;

public enum PowerSource {
    BATTERY(0),
    EXTERNAL(1);

    private final int source;

    PowerSource(int source) {
        this.source = source;
    }

    public int toInt() {
        return source;
    }

    public static PowerSource valueOf(int source) {
        for (PowerSource e : values())
            if (e.toInt() == source) return e;

        return valueOf(String.valueOf(source));
    }
}
