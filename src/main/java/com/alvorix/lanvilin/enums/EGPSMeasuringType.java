/*
 * Measuring kinds with ordinal ids. toEnum indexes values() and returns UNKNOWN when the index
 * throws, such as for 3 or -1.
 */
package com.alvorix.lanvilin.enums;

public enum EGPSMeasuringType implements EnumInterface {
    UNKNOWN, GEOMETRY, TRACK;

    private int id;

    private EGPSMeasuringType() {
        this.id = this.ordinal();
    }

    public static EGPSMeasuringType toEnum(int id) {
        EGPSMeasuringType[] as = values();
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
