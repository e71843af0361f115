/*
 * Maps radio region codes 0 and 1 to constants and back; any other code throws
 * IllegalArgumentException from the name-based valueOf.
 */
package com.selrivel.nmea_parser.nmea.model.efr;

public enum RadioRegion {
    EU(0),
    USA(1);

    private final int region;

    RadioRegion(int state) {
        this.region = state;
    }

    public int toInt() {
        return region;
    }

    public static RadioRegion valueOf(int region) {
        for (RadioRegion e : values())
            if (e.toInt() == region) return e;
        return valueOf(String.valueOf(region));
    }
}
