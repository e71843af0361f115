/*
 * Maps SBAS ranging modes (disabled, enabled and automatic) to codes 0 to 2 and back; an unmatched
 * code throws IllegalArgumentException.
 */
package com.selrivel.nmea_parser.nmea.model.efr;

public enum SbasModeRanging {
    NAV_DISABLED(0),
    NAV_ENABLED(1),
    NAV_AUTO(2);

    private final int ranging;

    SbasModeRanging(int ranging) {
        this.ranging = ranging;
    }

    public int toInt() {
        return ranging;
    }

    public static SbasModeRanging valueOf(int ranging) {
        for (SbasModeRanging e : values())
            if (e.toInt() == ranging) return e;
        return valueOf(String.valueOf(ranging));
    }

}
