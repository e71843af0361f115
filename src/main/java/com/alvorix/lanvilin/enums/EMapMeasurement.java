package com.alvorix.lanvilin.enums;

/**
 * Map measuring (ruler) modes. id equals the ordinal, from UNKNOWN 0 to AREA 3.
 */
public enum EMapMeasurement implements EnumInterface {
    UNKNOWN, POINT, LINE, AREA;

    private int id;

    EMapMeasurement() {
        this.id = this.ordinal();
    }

    /**
     * Out-of-range ids, such as -1, fall back to UNKNOWN.
     */
    public static EMapMeasurement toEnum(int id) {
        EMapMeasurement[] as = values();
        try {
            return as[id];
        } catch (Exception e) {
            return UNKNOWN;
        }
    }

    @Override
    public int getID() {
        return this.id;
    }
}
