package com.alvorix.lanvilin.objects.response;

import android.database.Cursor;

import com.google.gson.annotations.SerializedName;
import com.maximchuk.json.annotation.JsonIgnore;

/**
 * Base for synced handbook entries (crops, categories, operations, POI, fields...): a name and a
 * display color. Each subclass reads and writes the name in its own table's column. A color of -1
 * means "no color".
 */
@SuppressWarnings("rawtypes")
public abstract class CommonHandbookEntity extends SynchronizableEntity {

    @SerializedName("name")
    protected String name;

    @JsonIgnore
    private transient int colorInt = -1;

    /**
     * Uuid of the catalog entry this one comes from (crops keep it in their catalog_uuid column).
     */
    private String uuid;

    public CommonHandbookEntity() {
        super();
    }

    public CommonHandbookEntity(Cursor cursor) {
        super(cursor);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getColorInt() {
        return colorInt;
    }

    public void setColorInt(int colorInt) {
        this.colorInt = colorInt;
    }
}
