/*
 * Stores and loads order-operation attachment records in the ORDER_OPERATIONATTACHMENTS table
 * through a ContentResolver, converting each cursor row into an OrderOperAttachEntity. Reads close
 * their cursor before returning, and writes match rows by the ID column with the id passed as a
 * bound argument. There are two removal paths: one deletes the attachment's local file and then
 * the row, and the other deletes the file and then passes the id to
 * lanviLinDBHelper.updateForDelete instead of deleting the row.
 */
package com.alvorix.lanvilin.db.helper.entities;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBHelper;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.objects.response.OrderOperAttachEntity;

import java.io.File;

public class OrderOperAttachDBHelper {
    private static String LOGTAG = "OrderOperAttachDBHelper";

    public static OrderOperAttachEntity[] getOrderOperAttachsByOrderOpFoId(ContentResolver contentResolver, int orderOperFoId) {
        // Selects one operation's attachments whose STATUS is not 1, newest LOAD_DATETIME first,
        // so index 0 holds the latest.
        String WHERE = lanviLinDBMetadata.ORDER_OPERATIONATTACHMENTS_TABLE.ORDER_OPERATION_FOID.getName()
                + " = ? and " + lanviLinDBMetadata.ORDER_OPERATIONATTACHMENTS_TABLE.STATUS.getName() + " <> 1";
        Cursor data = contentResolver.query(TABLES.ORDER_OPERATIONATTACHMENTS.getUri(), null,
                WHERE, new String[]{String.valueOf(orderOperFoId)}, lanviLinDBMetadata.ORDER_OPERATIONATTACHMENTS_TABLE.LOAD_DATETIME.getName() + " desc");
        // The count is read before the try, so only the row loop is covered by the finally that
        // closes the cursor.
        OrderOperAttachEntity[] orderOperAttachs = new OrderOperAttachEntity[data.getCount()];
        int i = 0;
        try {
            data.moveToFirst();

            while (!data.isAfterLast()) {
                orderOperAttachs[i] = new OrderOperAttachEntity(data);
                data.moveToNext();
                i++;
            }
        } finally {
            data.close();
        }
        return orderOperAttachs;
    }

    /**
     * Unlike the public reads, this returns null instead of a partial array when building any row
     * throws, while still closing the cursor.
     */
    private static OrderOperAttachEntity[] getOrderOperAttachsFromCursor(Cursor cursor) {
        OrderOperAttachEntity[] orderOperAttachs = null;
        int i = 0;
        try {
            orderOperAttachs = new OrderOperAttachEntity[cursor.getCount()];
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                orderOperAttachs[i] = new OrderOperAttachEntity(cursor);
                cursor.moveToNext();
                i++;
            }
        } catch (Exception e) {
            Log.e(LOGTAG, "error get operAttachs list", e);
            return null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return orderOperAttachs;
    }

    public static OrderOperAttachEntity getOrderOperAttachByFoId(ContentResolver contentResolver, int attachFoId) {
        OrderOperAttachEntity orderOperAttach = null;
        // Any exception from the query or from building a row is logged, and null is returned.
        try {
            Cursor data = contentResolver.query(TABLES.ORDER_OPERATIONATTACHMENTS.getUri(), null,
                    lanviLinDBMetadata.ORDER_OPERATIONATTACHMENTS_TABLE.ID_COLUMN.getName() + " = ?",
                    new String[]{String.valueOf(attachFoId)}, null);
            OrderOperAttachEntity found = null;
            try {
                data.moveToFirst();

                // If several rows share the id, the loop keeps the last one; with no rows, found
                // stays null.
                while (!data.isAfterLast()) {
                    found = new OrderOperAttachEntity(data);
                    data.moveToNext();
                }
            } finally {
                data.close();
            }
            orderOperAttach = found;
        } catch (Exception e) {
            Log.e(LOGTAG, "error get attach", e);
        }
        return orderOperAttach;
    }

    public static int saveOrderOperAttachEntity(ContentResolver cr, OrderOperAttachEntity orderOperAttachEntity) {
        Uri insertedValueUri = cr.insert(TABLES.ORDER_OPERATIONATTACHMENTS.getUri(), orderOperAttachEntity.getContentValues());
        // The new row id comes from the inserted Uri's last path segment, cast to int.
        return (int) ContentUris.parseId(insertedValueUri);
    }

    public static void updateOrderOperAttachByFoId(ContentResolver cr, OrderOperAttachEntity orderOperAttachEntity) {
        cr.update(TABLES.ORDER_OPERATIONATTACHMENTS.getUri(), orderOperAttachEntity.getContentValues(),
                lanviLinDBMetadata.ORDER_OPERATIONATTACHMENTS_TABLE.ID_COLUMN.getName() + " = ?", new String[]{String.valueOf(orderOperAttachEntity.getFoId())});
    }

    public static void updateOrderOperAttachDescByFoId(ContentResolver cr, int fi_id, String desc) {
        ContentValues values = new ContentValues();
        // Only DESC is put in the values, so the update leaves every other column of that row
        // unchanged.
        values.put(lanviLinDBMetadata.ORDER_OPERATIONATTACHMENTS_TABLE.DESC.getName(), desc);
        cr.update(TABLES.ORDER_OPERATIONATTACHMENTS.getUri(), values,
                lanviLinDBMetadata.ORDER_OPERATIONATTACHMENTS_TABLE.ID_COLUMN.getName() + " = ?", new String[]{String.valueOf(fi_id)});
    }

    public static int removeOrderOperAttachByFoId(ContentResolver cr, int fi_id) {
        return cr.delete(TABLES.ORDER_OPERATIONATTACHMENTS.getUri(),
                lanviLinDBMetadata.ORDER_OPERATIONATTACHMENTS_TABLE.ID_COLUMN.getName() + " = ?",
                new String[]{String.valueOf(fi_id)});
    }

    public static int removeOrderOperAttach(ContentResolver cr, OrderOperAttachEntity attach) {
        try {
            // The file goes before the row. A SecurityException from the check or the delete is
            // logged and swallowed, so the row is still deleted, and delete's boolean result is
            // ignored.
            if (attach.getPathAttach() != null) {
                File fi = new File(attach.getPathAttach());
                if (fi.exists()) {
                    fi.delete();
                }
            }
        } catch (SecurityException e) {
            Log.e(LOGTAG, "Error attach remove");
        }

        // Returns the number of rows deleted, zero if no row has that id.
        return cr.delete(TABLES.ORDER_OPERATIONATTACHMENTS.getUri(),
                lanviLinDBMetadata.ORDER_OPERATIONATTACHMENTS_TABLE.ID_COLUMN.getName() + " = ?",
                new String[]{String.valueOf(attach.getFoId())});
    }

    public static int updateForRemoveOrderOperAttach(ContentResolver cr, OrderOperAttachEntity attach) {
        // No exception is caught around this file removal, so a SecurityException skips the
        // database step and reaches the caller.
        if (attach.getPathAttach() != null) {
            File fi = new File(attach.getPathAttach());

            if (fi.exists()) {
                fi.delete();
            }
        }
        // The row goes through lanviLinDBHelper.updateForDelete by id instead of a delete, and its
        // result is returned.
        return lanviLinDBHelper.updateForDelete(cr, TABLES.ORDER_OPERATIONATTACHMENTS.getUri(), attach.getFoId());
    }
}
