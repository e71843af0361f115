/*
 * Reads and writes rows of the task operation parameter value table, each holding a plan and an
 * actual number for one property of one task. Lookups either go through the content resolver with
 * bound arguments or build raw SQL on top of getTaskOperationQuery. Every result cursor is turned
 * into entities by getOperationParameterValueCursor, which also closes it. Save, update and delete
 * use the entity's content values and local id, and getTaskTotalProgressByType sums the actual
 * values of a task.
 */
package com.alvorix.lanvilin.db.entity.tasks.operation;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;

import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBHelper;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;

import java.util.ArrayList;
import java.util.List;

public class TaskOperationParameterValueDBHelper {

    private static final String LOGTAG = TaskOperationParameterValueDBHelper.class.getName();

    public static final String AREA = "Area";

    /**
     * Walks the cursor from its first row to past its last, building one entity per row. An empty
     * cursor yields an empty list. A null cursor throws inside the try, is logged, and also gives
     * an empty list, while a failure midway keeps the rows read so far. The cursor is closed here
     * in every case, so callers must not reuse it.
     */
    private static List<TaskOperationParameterValueEntity> getOperationParameterValueCursor(Cursor cursor) {

        List<TaskOperationParameterValueEntity> task = new ArrayList<TaskOperationParameterValueEntity>();

        try {

            cursor.moveToFirst();

            while (cursor.isAfterLast() == false) {
                TaskOperationParameterValueEntity _tasks1 = new TaskOperationParameterValueEntity(cursor);
                task.add(_tasks1);
                cursor.moveToNext();
            }

        } catch (Exception e) {
            LOG.e(LOGTAG, "error get task list", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return task;
    }

    // Doubles single quotes so a value can be placed inside a quoted SQL literal
    private static String escapeSqlLiteral(String value) {
        // For example, "O'Neil" becomes "O''Neil". A null value passes through, and String.format
        // then writes the text null inside the quotes.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Filters on the id column with a bound argument and returns every matching row as a list,
     * which is empty when none match.
     */
    public static List<TaskOperationParameterValueEntity> getTaskOperationParValueById(final ContentResolver contentResolver, final int id) {
        Cursor mCursor = contentResolver.query(
                TABLES.TASK_OPERATION_PARAMETER_VALUE.getUri(),
                null,
                lanviLinDBMetadata.TASK_OPERATION_PARAMETER_VALUE_TABLE.ID_COLUMN.getName() + " = ?",
                new String[]{String.valueOf(id)}, null);
        return getOperationParameterValueCursor(mCursor);
    }

    public static List<TaskOperationParameterValueEntity> getTaskOperationByTaskId(final ContentResolver contentResolver, final int taskId) {
        Cursor mCursor = contentResolver.query(
                TABLES.TASK_OPERATION_PARAMETER_VALUE.getUri(),
                null,
                lanviLinDBMetadata.TASK_OPERATION_PARAMETER_VALUE_TABLE.TASK_ID.getName() + " = ?",
                new String[]{String.valueOf(taskId)}, null);
        return getOperationParameterValueCursor(mCursor);
    }

    /**
     * Matches the task id and fk_uri exactly in raw SQL, with the URI quoted and its quotes
     * doubled. Returns the first row, or null when nothing matches.
     */
    public static TaskOperationParameterValueEntity getTaskOperationParValueByFkUri(final ContentResolver contentResolver, final String fkUri, final int taskId) {
        Cursor mCursor = lanviLinDBHelper.rawQuery(contentResolver, String.format(getTaskOperationQuery() + " where top.task_id = %s and top.fk_uri = '%s'", String.valueOf(taskId), escapeSqlLiteral(fkUri)));
        mCursor.moveToFirst();
        List<TaskOperationParameterValueEntity> res = getOperationParameterValueCursor(mCursor);
        mCursor.close();
        if (res.size() == 0) {
            return null;
        }
        return res.get(0);
    }

    /**
     * Returns the first row whose URI column equals uri, or null. syncFromDocument uses this to
     * find a stored copy of an incoming document.
     */
    public static TaskOperationParameterValueEntity getTaskOperationParValueByUri(final ContentResolver contentResolver, final String uri) {
        Cursor mCursor = contentResolver.query(
                TABLES.TASK_OPERATION_PARAMETER_VALUE.getUri(),
                null,
                lanviLinDBMetadata.TASK_OPERATION_PARAMETER_VALUE_TABLE.URI_COLUMN.getName() + " = ?",
                new String[]{uri}, null);
        List<TaskOperationParameterValueEntity> res = getOperationParameterValueCursor(mCursor);
        if (res.size() == 0) {
            return null;
        }
        return res.get(0);
    }

    public static int saveOperationParameterValue(final ContentResolver contentResolver, TaskOperationParameterValueEntity operationParameterValue) {
        LOG.e("SAVE TASK_OPERATION_PARAMETER_VALUE", operationParameterValue.getFkUri());

        // The new row id is the last segment of the URI the provider returns, narrowed to int.
        return (int) ContentUris.parseId(contentResolver.insert(TABLES.TASK_OPERATION_PARAMETER_VALUE.getUri(), operationParameterValue.getContentValues()));
    }

    /**
     * Writes all columns from the entity's content values to the row with the entity's local id,
     * and returns the number of rows changed.
     */
    public static int updateOperationParameterValue(final ContentResolver contentResolver, TaskOperationParameterValueEntity operationParameterValue) {
        return contentResolver.update(TABLES.TASK_OPERATION_PARAMETER_VALUE.getUri(), operationParameterValue.getContentValues(), lanviLinDBMetadata.TASK_OPERATION_PARAMETER_VALUE_TABLE.ID_COLUMN.getName() + " = ?",
                new String[]{String.valueOf(operationParameterValue.getFoId())});
    }

    /**
     * Deletes by the entity's local id only and ignores the other fields. Returns the count of
     * rows removed.
     */
    public static int deleteOperationParameterValue(final ContentResolver contentResolver, TaskOperationParameterValueEntity operationParameterValue) {
        return contentResolver.delete(TABLES.TASK_OPERATION_PARAMETER_VALUE.getUri(), lanviLinDBMetadata.TASK_OPERATION_PARAMETER_VALUE_TABLE.ID_COLUMN.getName() + " = ?", new String[]{String.valueOf(operationParameterValue.getFoId())});
    }

    /**
     * Column list shared by the raw queries. It uses the alias top, so callers append tables or a
     * where clause that refer to it.
     */
    private static String getTaskOperationQuery() {
        return
                "select " +
                        "top._id," +
                        "top.fk_uri," +
                        "top.OrgId," +
                        "top.property_id," +
                        "top.task_id," +
                        "top.task_operation_parameter_value_plan," +
                        "top.task_operation_parameter_value_actual," +
                        "top.Uri " +
                        "from task_operation_parameter_value top ";
    }

    /**
     * Joins each value to its property row and matches fk_uri and property_name with LIKE, so a %
     * or _ in either argument acts as a wildcard. Returns the first match, or null.
     */
    public static TaskOperationParameterValueEntity getTaskOperation(final ContentResolver contentResolver, final int taskId, final String fkUri, final String property) {

        Cursor mCursor = lanviLinDBHelper.rawQuery(contentResolver,
                String.format(getTaskOperationQuery() + "" +
                        "     , property p " +
                                "where top.task_id = %s and " +
                                "  top.fk_uri like '%s' and " +
                                "  p._id = top.property_id and " +
                                "  p.property_name like '%s'",
                        String.valueOf(taskId),
                        escapeSqlLiteral(fkUri),
                        escapeSqlLiteral(property)
                ));

        mCursor.moveToFirst();
        List<TaskOperationParameterValueEntity> res = getOperationParameterValueCursor(mCursor);
        mCursor.close();
        if (res.size() == 0) {
            return null;
        }
        return res.get(0);
    }

    /**
     * Adds up the actual values of one task whose fk_uri contains title; for example, title "Area"
     * gives the pattern '%Area%'. The sum is aliased as TOTAL_PROGRESS so that getTotalSum can
     * read it by name.
     */
    public static double getTaskTotalProgressByType(final ContentResolver contentResolver, final int taskId, String title) {
        Cursor mCursor = null;
        double totalProgress;

        try {
            mCursor = lanviLinDBHelper.rawQuery(contentResolver,
                    String.format("select sum(t.task_operation_parameter_value_actual) %s from task_operation_parameter_value t where t.task_id = %s and t.fk_uri like '%s'",
                            TaskOperationParameterValueEntity.TOTAL_PROGRESS,
                            String.valueOf(taskId),
                            "%" + escapeSqlLiteral(title) + "%"));
            // An empty cursor gives 0 instead of reading a row that is not there.
            if (mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                totalProgress = TaskOperationParameterValueEntity.getTotalSum(mCursor);
            } else {
                totalProgress = 0;
            }
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }
        return totalProgress;
    }
}
