/*
 * Reads operation parameter rows from a cursor into entities, and inserts one entity through a
 * ContentResolver, returning the new row's id. The two static methods work independently: the
 * reader owns and closes the cursor it is given, and the writer takes its column values from the
 * entity's getContentValues.
 */
package com.alvorix.lanvilin.db.entity.tasks.operation;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;

import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.helper.TABLES;

import java.util.ArrayList;
import java.util.List;

public class OperationParametersDBHelper {

    private static String LOGTAG = OperationParametersDBHelper.class.getCanonicalName();

    /**
     * Builds one entity per row from the first row to the end. Any exception is logged, and the
     * rows read so far are returned. A null cursor ends up as an empty list. The cursor is always
     * closed in finally, so callers must not reuse it.
     */
    private static List<OperationParametersEntity> getOperationTypeMeasureCursor(Cursor cursor) {
        List<OperationParametersEntity> operationParametersEntityList = new ArrayList<>();
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                operationParametersEntityList.add(new OperationParametersEntity(cursor));
                cursor.moveToNext();
            }

        } catch (Exception ex) {
            LOG.e(LOGTAG, "error get operation parameters list", ex);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return operationParametersEntityList;
    }

    public static int saveOperationParameters(ContentResolver cResolver, OperationParametersEntity entity) {

        Uri uri = cResolver.insert(TABLES.OPERATION_PARAMETERS.getUri(), entity.getContentValues());
        // ContentUris.parseId reads the inserted row's id from the last path segment of the
        // returned URI, and the long result is narrowed to int.
        return (int) ContentUris.parseId(uri);
    }
}
