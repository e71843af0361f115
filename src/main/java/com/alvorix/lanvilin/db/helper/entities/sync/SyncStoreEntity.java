/*
 * Holds one stored sync payload, made of its row id, JSON text and UUID, together with static
 * operations that insert, list and delete rows of the sync-store table. Rows go in either through
 * the ContentResolver or straight into a supplied SQLiteDatabase via lanviLinDBProvider. They come
 * back ordered by id and are removed by UUID.
 */
package com.alvorix.lanvilin.db.helper.entities.sync;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.helper.CommonTable;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.db.helper.lanviLinDBProvider;
import com.alvorix.lanvilin.objects.response.CommonEntity;

import java.util.ArrayList;
import java.util.List;

import org.spatialite.database.SQLiteDatabase;

public class SyncStoreEntity {

    private static final String LOGTAG = "SyncStoreEntity";

    private int id;

    private String syncJson;

    private String syncUUID;

    public SyncStoreEntity(String syncJson, String syncUUID) {
        this.syncJson = syncJson;
        this.syncUUID = syncUUID;
    }

    /**
     * A null or closed cursor leaves the fields at their defaults (id 0, strings null). It reads
     * only the current row and does not move the cursor.
     */
    public SyncStoreEntity(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            setId(CommonEntity.getIntByName(cursor, lanviLinDBMetadata.SYNC_STORE_TABLE.ID_COLUMN.getName()));
            setSyncJson(CommonEntity.getStringByName(cursor, lanviLinDBMetadata.SYNC_STORE_TABLE.SYNC_JSON.getName()));
            setSyncUUID(CommonEntity.getStringByName(cursor, lanviLinDBMetadata.SYNC_STORE_TABLE.SYNC_UUID.getName()));
        }
    }

    /**
     * Includes the id column, so an entity built with the two-argument constructor writes an id of
     * 0.
     */
    public ContentValues getContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put(lanviLinDBMetadata.SYNC_STORE_TABLE.SYNC_JSON.getName(), this.getSyncJson());
        contentValues.put(lanviLinDBMetadata.SYNC_STORE_TABLE.ID_COLUMN.getName(), this.getId());
        contentValues.put(lanviLinDBMetadata.SYNC_STORE_TABLE.SYNC_UUID.getName(), this.getSyncUUID());
        return contentValues;
    }

    /**
     * Leaves out the id column, so the insert in insert(Context, SQLiteDatabase) does not write an
     * id of its own.
     */
    public ContentValues getContentValuesTransaction() {
        ContentValues contentValues = new ContentValues();
        contentValues.put(lanviLinDBMetadata.SYNC_STORE_TABLE.SYNC_JSON.getName(), this.getSyncJson());
        contentValues.put(lanviLinDBMetadata.SYNC_STORE_TABLE.SYNC_UUID.getName(), this.getSyncUUID());
        return contentValues;
    }

    public String getSyncJson() {
        return syncJson;
    }

    public void setSyncJson(String syncJson) {
        this.syncJson = syncJson;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSyncUUID() {
        return syncUUID;
    }

    public void setSyncUUID(String syncUUID) {
        this.syncUUID = syncUUID;
    }


    /**
     * Collects every row from the first onward and closes the cursor unless it is already closed.
     * A null cursor fails at moveToFirst, and that exception reaches the caller.
     */
    private static List<SyncStoreEntity> getSyncStoreEntityCursor(Cursor cursor) {
        List<SyncStoreEntity> syncStoreEntities = new ArrayList<>();
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                syncStoreEntities.add(new SyncStoreEntity(cursor));
                cursor.moveToNext();
            }
        } finally {
            if(cursor!=null && !cursor.isClosed())
                cursor.close();
        }
        return syncStoreEntities;
    }

    public static int insertSyncStore(ContentResolver contentResolver, SyncStoreEntity syncStoreEntity) {
        Uri uri = contentResolver.insert(TABLES.SYNC_STORE.getUri(), syncStoreEntity.getContentValues());
        return (int) ContentUris.parseId(uri);
    }

    /**
     * Deletes every row carrying this UUID and returns how many were removed.
     */
    public static int deleteSyncStore(ContentResolver contentResolver, String syncUUID) {
        return contentResolver.delete(TABLES.SYNC_STORE.getUri(), lanviLinDBMetadata.SYNC_STORE_TABLE.SYNC_UUID.getName() + " = ?", new String[]{syncUUID});
    }

    /**
     * Orders by id ascending. On any exception, including a null cursor, it logs and returns null
     * rather than an empty list, so callers must check for null.
     */
    public static List<SyncStoreEntity> getSyncStoreEntity(ContentResolver contentResolver) {
        try {
            Cursor cursor = contentResolver.query(TABLES.SYNC_STORE.getUri(), null, null, null, lanviLinDBMetadata.SYNC_STORE_TABLE.ID_COLUMN.getName());
            return getSyncStoreEntityCursor(cursor);
        } catch (Exception e) {
            LOG.e(LOGTAG, "error get sync list", e);
            return null;
        }
    }

    /**
     * Writes straight into the given database handle rather than through the ContentResolver. It
     * passes the SYNC_STORE table content and returns whatever lanviLinDBProvider.insert returns.
     */
    public long insert(Context context, SQLiteDatabase db) {
        return lanviLinDBProvider.insert(db, lanviLinDBMetadata.getInstance(context).getTableContent(TABLES.SYNC_STORE), CommonTable.ID_COLUMN.getName(), getContentValuesTransaction());
    }
}
