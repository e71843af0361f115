/*
 * Categories for points of interest, with OTHER for anything unlisted.
 */
package com.alvorix.lanvilin.enums;

public enum PoiCategoryType {
    CAR,
    FUEL,
    GARAGE,
    JOB,
    GAS_STATION,
    STOCK,
    FLOUR,
    TRACTOR,
    UNMEASURED_FIELD,
    INFECTION,
    INSECTS,
    MESTO_UDOBRENIYA,
    PROBE,
    OTHER
}
