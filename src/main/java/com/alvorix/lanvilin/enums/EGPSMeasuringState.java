/*
 * Measuring states whose id is the ordinal. toEnum maps an int back to a state; any out-of-range
 * id, negative or too large, gives UNKNOWN.
 */
package com.alvorix.lanvilin.enums;

public enum EGPSMeasuringState implements EnumInterface {
    UNKNOWN, OPEN, CLOSED;

    private int id;

    private EGPSMeasuringState() {
        this.id = this.ordinal();
    }

    public static EGPSMeasuringState toEnum(int id) {
        EGPSMeasuringState[] as = values();
        try {
            return as[id];
        } catch (Exception e) {
            return UNKNOWN;
        }
    }

    public int getID() {
        return this.id;
    }
}
