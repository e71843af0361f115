/*
 * Reads, inserts and deletes rows of the captain-up table through the content resolver. Query
 * results go through getCaptainUpListFromCursor, which turns every row into an entity and closes
 * the cursor; insert returns the new row id parsed from the returned URI, delete matches on the
 * action id, and update does nothing and returns 0.
 */
package com.alvorix.lanvilin.db.helper.entities;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;

import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.entity.CaptainUpEntity;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;

import java.util.ArrayList;
import java.util.List;

public class CaptainUpDBHelper {
    private static final String LOGTAG = "CaptainUpDBHelper";

    /**
     * Walks from the first row until past the last; on an empty cursor isAfterLast is already
     * true, so the list stays empty. The finally block closes the cursor even if building an
     * entity throws.
     */
    private static List<CaptainUpEntity> getCaptainUpListFromCursor(Cursor cursor) {
        List<CaptainUpEntity> actions = new ArrayList<>();
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                CaptainUpEntity userEntity = new CaptainUpEntity(cursor);
                actions.add(userEntity);
                cursor.moveToNext();
            }
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

        }
        return actions;
    }

    /**
     * Entities are built from just these three columns.
     */
    private static String[] getCaptainUpProjection() {
        return new String[]{lanviLinDBMetadata.CAPTAIN_UP_TABLE.ACTION_ID.getName(), lanviLinDBMetadata.CAPTAIN_UP_TABLE.ACTION_NAME.getName(), lanviLinDBMetadata.CAPTAIN_UP_TABLE.POINTS_MULTIPLIER.getName()};
    }

    public static List<CaptainUpEntity> getUsersForView(ContentResolver contentResolver) {
        try {
            // A null cursor throws inside the helper and is caught here like any other failure, so
            // the caller gets an empty list; otherwise rows come sorted by action name ascending.
            return getCaptainUpListFromCursor(contentResolver.query(TABLES.CAPTAIN_UP.getUri(), CaptainUpDBHelper.getCaptainUpProjection(), null, null, lanviLinDBMetadata.CAPTAIN_UP_TABLE.ACTION_NAME.getName() + " asc"));
        } catch (Exception e) {
            LOG.e(LOGTAG, "error get user list", e);
            return new ArrayList<>();
        }
    }

    public static int insertCaptainUpAction(ContentResolver contentResolver, CaptainUpEntity captainUpEntity) {
        // parseId reads the trailing numeric segment of the URI returned by insert, and the long
        // is narrowed to int.
        return (int) ContentUris.parseId(contentResolver.insert(TABLES.CAPTAIN_UP.getUri(), captainUpEntity.getContentValues()));
    }

    public static int deleteCaptainUpAction(ContentResolver contentResolver, CaptainUpEntity captainUpEntity) {
        // The action id is written straight into the where clause with no selection arguments; the
        // result is the number of rows deleted.
        return contentResolver.delete(TABLES.CAPTAIN_UP.getUri(), lanviLinDBMetadata.CAPTAIN_UP_TABLE.ACTION_ID.getName() + " = " + String.valueOf(captainUpEntity.getActionId()), null);
    }

    public static int updateCaptainUpAction(ContentResolver contentResolver, CaptainUpEntity captainUpEntity) {
        return 0;
    }
}
