/*
 * Converts calibration quality codes between int and constant; valueOf(int) scans the constants
 * and returns UNKNOWN for unmatched codes, so 7 gives UNKNOWN, not INIT.
 */
package com.selrivel.nmea_parser.nmea.model.efr.asb;

public enum CalibrationQuality {
    INIT(-1),
    UNKNOWN(0),
    POOR(1),
    OK(2),
    GOOD(3);

    private final int value;

    CalibrationQuality(int v) {
        value = v;
    }

    public int toInt() {
        return value;
    }

    public static CalibrationQuality valueOf(int v) {
        for (CalibrationQuality i : CalibrationQuality.values()) {
            if (i.toInt() == v) {
                return i;
            }
        }
        return UNKNOWN;
    }
}
