/*
 * Extra map tile layers, each with a fixed English label. getName returns that label, which
 * differs from the built-in name().
 */
package com.alvorix.lanvilin.enums;

public enum MapTileExtraType {
    POI("Show POI"),
    TASKS("Show task"),
    CROPS("Show crop"),
    FIELDS("Show fields"),
    PRESCRIPTION("Show prescription");

    private String name;
    MapTileExtraType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
