/*
 * Lists the sync scopes, including ALL and the single entity kinds, each paired with the lowercase
 * identifier string that getName returns.
 */
package com.alvorix.lanvilin.synchronize.document_sync;

public enum SyncCase
{
    ALL("all"),
    MATERIAL("material"),
    TASK("task"),
    TASK_FIELDS("task_fields"),
    TASK_WORKERS("task_workers"),
    TRACK("track"),
    WORKER("worker"),
    RB_VEHICLE("rb_vehicle"),
    FIELD("field"),
    CROP("crop"),
    GEO_POI("geo_poi"),
    MEASURE_UNIT("measure_unit");
    private String name;

    private SyncCase(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }
}
