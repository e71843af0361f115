/*
 * Reads, inserts, updates and deletes rows of the task material values table through a
 * ContentResolver, and turns query results into TaskMaterialsValuesEntity objects. Every lookup
 * passes its cursor to the private list builder, which closes it; the caller then keeps only the
 * first row, or null when nothing matches. Update and delete match rows by the entity's local id,
 * so the entity must already carry the id of an existing row. The entity's sync code uses the URI
 * lookup to find that id first.
 */
package com.alvorix.lanvilin.db.entity.tasks;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;

import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBHelper;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;

import java.util.ArrayList;
import java.util.List;

public class TaskMaterialsValuesDBHelper {

    private static String LOGTAG = TaskMaterialsValuesDBHelper.class.getName();

    /**
     * Walks the cursor from the first row to the last and builds one entity per row, then always
     * closes the cursor in finally, so callers cannot reuse it after this returns. A null cursor
     * or a failure while reading is logged instead of thrown, and the method returns the rows read
     * so far, which may be an empty list.
     */
    private static List<TaskMaterialsValuesEntity> getTaskMaterialsValuesCursor(Cursor cursor) {
        List<TaskMaterialsValuesEntity> listEntity = new ArrayList<TaskMaterialsValuesEntity>();
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                TaskMaterialsValuesEntity entity = new TaskMaterialsValuesEntity(cursor);
                listEntity.add(entity);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            LOG.e(LOGTAG, "error get task materials values list", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return listEntity;
    }

    /**
     * Returns the row whose local id column equals tm_id, or null when no row matches; the id is
     * bound as a string selection argument.
     */
    public static TaskMaterialsValuesEntity getTaskMaterialsValuesById(ContentResolver cr, int tm_id) {
        List<TaskMaterialsValuesEntity> list = getTaskMaterialsValuesCursor(cr.query(TABLES.TASK_MATERIAL_VALUES.getUri(),
                null, lanviLinDBMetadata.TASK_MATERIAL_VALUE_TABLE.ID_COLUMN.getName() + " = ?",
                new String[]{String.valueOf(tm_id)}, null));
        if (list.size() == 0) {
            return null;
        }
        return list.get(0);
    }

    /**
     * Both the task material id and fkUri must match; if several rows match, only the first in
     * cursor order is returned.
     */
    public static TaskMaterialsValuesEntity getTaskMaterialValueListByMaterialId(ContentResolver cr, int tm_id, String fkUri) {
        List<TaskMaterialsValuesEntity> mList = getTaskMaterialsValuesCursor(cr.query(TABLES.TASK_MATERIAL_VALUES.getUri(),
                null, lanviLinDBMetadata.TASK_MATERIAL_VALUE_TABLE.TASK_MATERIAL_ID.getName() + " = ? and " + lanviLinDBMetadata.TASK_MATERIAL_VALUE_TABLE.FK_URI.getName() + " = ?",
                new String[]{String.valueOf(tm_id), fkUri}, null));
        if (mList.size() > 0) {
            return mList.get(0);
        }
        return null;
    }

    public static TaskMaterialsValuesEntity getTaskMaterialsValuesByUri(ContentResolver cr, String uri) {
        List<TaskMaterialsValuesEntity> mList = getTaskMaterialsValuesCursor(cr.query(TABLES.TASK_MATERIAL_VALUES.getUri(),
                null, lanviLinDBMetadata.TASK_MATERIAL_VALUE_TABLE.URI_COLUMN.getName() + " = ?",
                new String[]{uri}, null));
        if (mList.size() > 0) {
            return mList.get(0);
        }
        return null;
    }

    /**
     * Inserts the entity's full content values and returns the new row id parsed from the URI the
     * provider hands back, narrowed to int.
     */
    public static int saveTaskMaterialValues(ContentResolver cr, TaskMaterialsValuesEntity entity) {
        LOG.d("saveActualMaterial", entity.getFkUri());
        return (int) ContentUris.parseId(cr.insert(TABLES.TASK_MATERIAL_VALUES.getUri(), entity.getContentValues()));
    }

    /**
     * Returns the number of rows changed, which is 0 when the entity's local id matches no row.
     */
    public static int updateTaskMaterialValues(ContentResolver cr, TaskMaterialsValuesEntity entity) {
        return cr.update(
                TABLES.TASK_MATERIAL_VALUES.getUri(),
                entity.getContentValues(),
                lanviLinDBMetadata.TASK_MATERIAL_VALUE_TABLE.ID_COLUMN.getName() + " = ?",
                new String[]{String.valueOf(entity.getFoId())});
    }

    /**
     * Returns the number of rows removed; the match is on the entity's local id only.
     */
    public static int deleteTaskMaterialValues(ContentResolver cr, TaskMaterialsValuesEntity entity) {
        return cr.delete(
                TABLES.TASK_MATERIAL_VALUES.getUri(),
                lanviLinDBMetadata.TASK_MATERIAL_VALUE_TABLE.ID_COLUMN.getName() + " = ?",
                new String[]{String.valueOf(entity.getFoId())});
    }


    /**
     * Builds a raw SQL query with both ids formatted in as decimal text, then reads it through the
     * same list builder, which closes the cursor; returns the first match or null.
     */
    public static TaskMaterialsValuesEntity getTMVByWorker(ContentResolver cr, int tmId, int workerId) {
        StringBuilder builder = new StringBuilder("select t._id,t.fk_uri,t.task_material_id,t.task_material_um_id,t.task_operation_parameter_value_actual,t.task_operation_parameter_value_plan,t.Uri,t.worker_id from task_material_values t where t.task_material_id = %s and   t.worker_id = %s");
        String query = String.format(builder.toString(), String.valueOf(tmId), String.valueOf(workerId));
        Cursor c = lanviLinDBHelper.rawQuery(cr, query);
        c.moveToFirst();
        List<TaskMaterialsValuesEntity> mList = getTaskMaterialsValuesCursor(c);
        if (mList.size() == 0) {
            return null;
        }
        return mList.get(0);
    }

    /**
     * Same two-column match as getTaskMaterialValueListByMaterialId, returning the first row or
     * null.
     */
    public static TaskMaterialsValuesEntity getTaskMaterialsValues(ContentResolver cr, int taskMaterialId,
                                                                   String fkUri) {
        List<TaskMaterialsValuesEntity> mList = getTaskMaterialsValuesCursor(cr.query(
                TABLES.TASK_MATERIAL_VALUES.getUri(),
                null,
                lanviLinDBMetadata.TASK_MATERIAL_VALUE_TABLE.TASK_MATERIAL_ID.getName()
                        + " = ? and "
                        + lanviLinDBMetadata.TASK_MATERIAL_VALUE_TABLE.FK_URI.getName()
                        + " = ?",
                new String[]{String.valueOf(taskMaterialId),
                        fkUri}, null));
        if (mList.size() > 0) {
            return mList.get(0);
        }
        return null;
    }
}
