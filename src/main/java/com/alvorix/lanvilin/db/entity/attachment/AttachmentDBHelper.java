/*
 * Reads and updates the document_attachments table as DocumentAttachmentEntity objects. The
 * DBHelper base is given the table and a cursor-to-entity factory, while the methods here build
 * raw SQL, run it through lanviLinDBHelper.rawQuery and hand the cursor to getEntity or
 * getEntityList. Attachments are tied to their owner through fk_uri, which for track attachments
 * holds the uri of a row in tracks.
 */
package com.alvorix.lanvilin.db.entity.attachment;

import android.content.ContentResolver;
import android.database.Cursor;

import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBHelper;

import java.util.List;

/**
 * Cover for Synchronizable DB
 */
public class AttachmentDBHelper extends DBHelper<DocumentAttachmentEntity> {

    /**
     * Factory the base class is given for building an entity from a cursor row.
     */
    @Override
    protected DocumentAttachmentEntity makeEntity(Cursor cursor) {
        return new DocumentAttachmentEntity(cursor);
    }

    @Override
    protected TABLES getTable() {
        return TABLES.DOCUMENT_ATTACHMENTS;
    }

    // Doubles single quotes so a value can be embedded in a quoted SQL literal
    private static String escape(String value) {
        // Example: a'b becomes a''b, which SQLite reads back as a'b inside quotes; null stays
        // null, and String.format then writes it as the text null.
        return value == null ? null : value.replace("'", "''");
    }

    public static int getDocumentAttachmentCount(ContentResolver resolver) {
        // The aggregate yields the largest _id rather than counting rows, so the result equals the
        // row count only while ids run from 1 with no gaps; the cursor is closed on both branches.
        Cursor cursor = lanviLinDBHelper.rawQuery(resolver, "select max(_id) max_id " + "from document_attachments");
        cursor.moveToFirst();
        final int _ID = cursor.getColumnIndex("max_id");

        if (cursor.getCount() > 0) {
            int id = cursor.getInt(_ID);
            cursor.close();
            return id;
        } else {
            cursor.close();
            return 0;
        }
    }

    public static int updateAttachmentURL(ContentResolver resolver, String attachmentUri, String attachmentUrl) {
        // Both values pass through escape before being placed inside quotes; the returned number
        // is the row count of the cursor that rawQuery gives back for the statement.
        Cursor cursor = lanviLinDBHelper.rawQuery(resolver, String.format("update document_attachments set image_url = '%s' where uri = '%s'", escape(attachmentUrl), escape(attachmentUri)));
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public DocumentAttachmentEntity getTrackAttachment(ContentResolver resolver, int trackId, FileNamesPrefix filter) {
        // Joins attachments to the track by uri and keeps names starting with the filter's enum
        // name; SQLite's LIKE ignores ASCII case, so prefix P matches both P1.jpg and p1.jpg but
        // not xP1.jpg.
        Cursor cursor = lanviLinDBHelper.rawQuery(resolver, "select t.*  from tracks tr, document_attachments t where tr._id = " +
                trackId + " and t.fk_uri = tr.uri " + " and t.name like '" + filter.name() + "%'");

        return getEntity(cursor);
    }

    public DocumentAttachmentEntity getAttachmentByFkUri(ContentResolver resolver, String fkUri) {
        // Single-result form of the fk_uri lookup; getAttachmentsByFkUri runs the same query but
        // returns every matching row.
        Cursor cursor = lanviLinDBHelper.rawQuery(resolver, String.format("select t.*  from document_attachments t where t.fk_uri = '%s'", escape(fkUri)));

        return getEntity(cursor);
    }

    public List<DocumentAttachmentEntity> getAttachmentsByFkUri(ContentResolver resolver, String fkUri) {
        Cursor cursor = lanviLinDBHelper.rawQuery(resolver, String.format("select t.*  from document_attachments t where t.fk_uri = '%s'", escape(fkUri)));

        return getEntityList(cursor);
    }

    public DocumentAttachmentEntity getLastMatrixFileByTaskId(ContentResolver resolver, int taskId) {
        // get latest track by task id
        String stringBuilder = String.format("select max(d._id), d.* from tracks t, document_attachments d where t.task_id = %s and d.fk_uri = " +
                "t.Uri and d.type = 'SECTION_MATRIX' order by t._id desc", String.valueOf(taskId));
        // SQLite fills bare columns such as d.* from the row that holds max(d._id), so the single
        // result row is the most recently inserted SECTION_MATRIX attachment across all tracks of
        // the task.
        Cursor cursor = lanviLinDBHelper.rawQuery(resolver, stringBuilder);
        return getEntity(cursor);
    }

}
