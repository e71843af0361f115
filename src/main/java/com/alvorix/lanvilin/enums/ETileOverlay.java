/*
 * Tile overlay kinds with ordinal ids, 0 through 4. toEnum turns an id back into a constant and
 * falls back to UNKNOWN when the array lookup fails.
 */
package com.alvorix.lanvilin.enums;

public enum ETileOverlay implements EnumInterface {
    UNKNOWN, OSM, WMS, TRACK, AREA;

    private int id;

    ETileOverlay() {
        this.id = this.ordinal();
    }

    public static ETileOverlay toEnum(int id) {
        ETileOverlay[] as = values();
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
