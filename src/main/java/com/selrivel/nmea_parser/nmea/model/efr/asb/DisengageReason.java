/*
 * Converts disengage reason codes between int and constant.
 */
package com.selrivel.nmea_parser.nmea.model.efr.asb;

public enum DisengageReason {
    UNKNOWN(-1),
    NONE(0),
    MANUAL(1),
    TURNING_WHEEL(2),
    EXTERNAL_BUTTON(3),
    ERROR(4),
    END_OF_PATH(5);

    private final int value;

    DisengageReason(int v) {
        value = v;
    }

    public int toInt() {
        return value;
    }

    public static DisengageReason valueOf(int v) {
        for (DisengageReason i : DisengageReason.values()) {
            if (i.toInt() == v) {
                return i;
            }
        }
        // An unmatched code such as 9 returns UNKNOWN, the same constant as code -1, so the
        // received code is lost.
        return UNKNOWN;
    }
}
