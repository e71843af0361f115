/*
 * Criteria a list can be filtered by, with NONE for no filter.
 */
package com.alvorix.lanvilin.enums;

public enum FilterType {
    FIELD, MATERIAL, USER, NONE, GROUP, TYPE, DATE, WORKER, CROP, SEASON
}
