/*
 * Persists per-screen filter settings as one database row. getContentValues stores the row id, the
 * concrete subclass's simple name as the filter name, and the subclass's non-transient fields as
 * Gson JSON. fillFromCursor reads the id and JSON back and hands a parsed copy to the subclass's
 * updateParams. The constructor applies the subclass defaults through setupDefaultParams.
 */
package com.alvorix.lanvilin.filtersettings;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;
import com.alvorix.lanvilin.db.helper.CommonTable;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.objects.response.CommonEntity;

/**
 * Abstract Filter settings per screen
 */
public abstract class AbstractFilterSettings implements FilterSettings{

    protected transient String LOGTAG;

    private transient Gson gson;

    /**
     * Row id; -1 until set from a cursor or by setFoId. It is transient, like the log tag and the
     * Gson instance, so none of them end up in the settings JSON.
     */
    public transient int foId = -1;

    public AbstractFilterSettings(){
        init();

        setupDefaultParams();
    }

    public void fillFromCursor(final Cursor cursor) {
        // A null or closed cursor returns here and leaves the current values untouched.
        init();

        if (cursor == null || cursor.isClosed()) {
            return;
        }

        setFoId(CommonEntity.getIntByName(cursor, CommonTable.ID_COLUMN.getName()));
        setSettings(CommonEntity.getStringByName(cursor, lanviLinDBMetadata.FILTER_SETTINGS_TABLE.SETTINGS.getName()));
    }

    private void init(){
        LOGTAG = this.getClass().getSimpleName();

        gson = new Gson();
    }

    public String getFilterName() {
        return getClass().getSimpleName();
    }

    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();

        values.put(CommonTable.ID_COLUMN.getName(), getFoId());
        values.put(lanviLinDBMetadata.FILTER_SETTINGS_TABLE.FILTER_NAME.getName(), getFilterName());
        values.put(lanviLinDBMetadata.FILTER_SETTINGS_TABLE.SETTINGS.getName(), getSettings());

        return values;
    }

    public int getFoId() {
        return foId;
    }

    public void setFoId(int foId) {
        this.foId = foId;
    }

    private String getSettings(){
        return gson.toJson(this);
    }

    private void setSettings(final String settings){
        updateParams(gson.fromJson(settings, this.getClass()));
    }
}
