/*
 * Map object kinds whose ids are their ordinals, from UNKNOWN 0 to AREA 9. toEnum reverses this
 * and returns UNKNOWN for any id outside that range.
 */
package com.alvorix.lanvilin.enums;

public enum EMapObjectType implements EnumInterface {
    UNKNOWN, FIELD, OUTLINE, OBSTACLE, POI, TRACK, VEHICLE, WMS, SETTLEMENT, AREA;

    private int id;

    EMapObjectType() {
        this.id = this.ordinal();
    }

    public static EMapObjectType toEnum(int id) {
        EMapObjectType[] as = values();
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
