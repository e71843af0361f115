/*
 * Reads material input values for a task with raw SQL that joins task materials, their value rows
 * and materials, and turns each result row into a TaskMaterialsInputValuesEntity. Each public
 * query builds its SQL with String.format, runs it through lanviLinDBHelper.rawQuery and hands the
 * cursor to one shared reader, which walks the cursor and closes it. The queries differ in which
 * value rows they pick: by a given fk URI, by the task's own URI, by field, or by material where a
 * field is set. Each of them puts the display name and the value row id in the first two columns,
 * which the entity reads by position.
 */
package com.alvorix.lanvilin.db.entity.tasks;

import android.content.ContentResolver;
import android.database.Cursor;

import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.helper.lanviLinDBHelper;

import java.util.ArrayList;
import java.util.List;

public class TaskMaterialsInputValuesDBHelper {
    private static String LOGTAG = TaskMaterialsInputValuesDBHelper.class.getName();

    // Doubles single quotes so the value can be placed inside a quoted SQL literal
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Builds one entity per row, from the first row to the end. Any exception while reading stops
     * the loop and is logged, and the rows read so far are returned. The cursor is closed in every
     * case, so callers get it back closed.
     */
    private static List<TaskMaterialsInputValuesEntity> getTaskMaterialsInputValuesCursor(Cursor cursor) {
        List<TaskMaterialsInputValuesEntity> result = new ArrayList<TaskMaterialsInputValuesEntity>();

        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                result.add(new TaskMaterialsInputValuesEntity(cursor));
                cursor.moveToNext();
            }
        } catch (Exception e) {
            LOG.e(
                    LOGTAG,
                    "error get task materials values list",
                    e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Lists the task's value rows whose fk_uri equals fkUri. The display name is the material name
     * with the raw plan value in brackets, so name Urea with plan 120.5 shows as Urea (120.5). The
     * actual column is not the row's own value: a subquery sums the actual values of every value
     * row of the task whose fk_uri contains TASK_WORKER, or gives 0 when there are none, so each
     * returned row carries the same total.
     */
    public static List<TaskMaterialsInputValuesEntity> getActualMaterialsEntities(ContentResolver cr, int taskId, String fkUri) {
        // The LIKE pattern is passed as a format argument, so its percent signs reach SQL as
        // wildcards instead of being read by String.format.
        String query = String.format("select m.name || ' (' || t.task_operation_parameter_value_plan || ')' material_name, " +
                        "t._id task_material_value_id," +
                        "t.task_material_id," +
                        "t.task_material_um_id, " +
                        " tm.material_id," +
                        "tm.field_id," +
                        "t.fk_uri, " +
                        "(select ifnull(sum(t1.task_operation_parameter_value_actual),0) from task_materials tm1," +
                        "      task_material_values t1" +
                        "      where tm1.task_id = %s" +
                        "      and   t1.task_material_id = tm1._id" +
                        "      and t1.fk_uri like '%s') task_operation_parameter_value_actual " +
                        "from task_materials tm," +
                        "      task_material_values t," +
                        "      materials m " +
                        "where tm.task_id = %s and   t.task_material_id = tm._id and   m._id = tm.material_id and   t.fk_uri = '%s' ",
                String.valueOf(taskId), "%TASK_WORKER%", String.valueOf(taskId), escapeSql(fkUri) );
        Cursor cursor = lanviLinDBHelper.rawQuery(cr, query);
        cursor.moveToFirst();
        return getTaskMaterialsInputValuesCursor(cursor);
    }
    
    /**
     * Lists the task's plan rows, meaning those whose fk_uri is the task's own Uri. For each task
     * material it takes the actual value, rounded to 2 places, from the value row whose fk_uri
     * equals fkUri. The plan in the name is rounded too, so 3.14159 shows as 3.14.
     */
    @Deprecated
    public static List<TaskMaterialsInputValuesEntity> getActualMaterialsEntityByWorker(ContentResolver cr, int taskId, String fkUri) {
        String query = String.format("select m.name || ' (' || round(t.task_operation_parameter_value_plan,2) || ')' material_name," +
                        "       t._id task_material_value_id,t.task_material_id,t.task_material_um_id, " +
                        "       (select round(t1.task_operation_parameter_value_actual,2)" +
                        "                         from  task_material_values t1" +
                        "                         where t1.task_material_id = tm._id " +
                        "  and   t1.fk_uri = '%s') task_operation_parameter_value_actual, " +
                        " tm.material_id,tm.field_id,t.fk_uri from task_materials tm," +
                        "     task_material_values t," +
                        "     materials m," +
                        "     task ta where tm.task_id = %s and   t.task_material_id = tm._id " +
                        "and   m._id = tm.material_id and ta._id = tm.task_id and t.fk_uri = ta.Uri",
                escapeSql(fkUri), String.valueOf(taskId));

        Cursor cursor = lanviLinDBHelper.rawQuery(cr, query);
        cursor.moveToFirst();
        return getTaskMaterialsInputValuesCursor(cursor);
    }

    /**
     * Returns task-level rows, whose fk_uri equals the task's Uri, for one field, with plan and
     * actual both rounded to 2 places. The ids go in through %d, so no quoting is involved.
     */
    public static List<TaskMaterialsInputValuesEntity> getActualMaterialsEntity(ContentResolver cr, int taskId, int fieldId) {
        String query = String.format("select m.name || ' (' || round(t.task_operation_parameter_value_plan,2) || ')' material_name," +
                        "       t._id task_material_value_id,t.task_material_id,t.task_material_um_id, round(t.task_operation_parameter_value_actual,2) task_operation_parameter_value_actual, " +
                        " tm.material_id,tm.field_id,t.fk_uri from task_materials tm," +
                        "     task_material_values t," +
                        "     materials m," +
                        "     task ta where tm.task_id = %d and   t.task_material_id = tm._id " +
                        "and   m._id = tm.material_id " +
                        "and ta._id = tm.task_id " +
                        "and t.fk_uri = ta.Uri and tm.field_id = %d", taskId, fieldId);

        Cursor cursor = lanviLinDBHelper.rawQuery(cr, query);
        cursor.moveToFirst();
        return getTaskMaterialsInputValuesCursor(cursor);
    }

    /**
     * Returns task-level rows for one material across fields. Rows with field id 0 are left out,
     * so only field-bound entries are listed.
     */
    public static List<TaskMaterialsInputValuesEntity> getActualMaterialsEntityOnlyField(ContentResolver cr, int taskId, int materialId) {
        String query = String.format("select m.name || ' (' || round(t.task_operation_parameter_value_plan,2) || ')' material_name," +
                        "       t._id task_material_value_id,t.task_material_id,t.task_material_um_id, round(t.task_operation_parameter_value_actual,2) task_operation_parameter_value_actual, " +
                        " tm.material_id,tm.field_id,t.fk_uri from task_materials tm," +
                        "     task_material_values t," +
                        "     materials m," +
                        "     task ta where tm.task_id = %d and   tm.material_id = %d and   t.task_material_id = tm._id " +
                        "and   m._id = tm.material_id " +
                        "and ta._id = tm.task_id " +
                        "and t.fk_uri = ta.Uri and tm.field_id != 0",
                taskId, materialId);

        Cursor cursor = lanviLinDBHelper.rawQuery(cr, query);
        cursor.moveToFirst();
        return getTaskMaterialsInputValuesCursor(cursor);
    }

    /**
     * Returns the single value row for a task, material and fk id, or null when none matches; if
     * several match, the first row the query yields is used. The actual value here is not rounded.
     */
    public static TaskMaterialsInputValuesEntity getActualMaterialsEntityByFkId(ContentResolver cr, int taskId, String fkId, int materialId) {
        String query = String.format("select m.name || ' (' || round(t.task_operation_parameter_value_plan,2) || ')' material_name," +
                        "       t._id task_material_value_id,t.task_material_id,t.task_material_um_id, t.task_operation_parameter_value_actual, " +
                        " tm.material_id,tm.field_id,t.fk_uri from task_materials tm," +
                        "     task_material_values t, materials m where tm.task_id = %s and tm.material_id = %s" +
                        " and   t.task_material_id = tm._id and   m._id = tm.material_id and   t.fk_uri = '%s'",
                String.valueOf(taskId), String.valueOf(materialId), escapeSql(fkId));

        Cursor cursor = lanviLinDBHelper.rawQuery(cr, query);
        cursor.moveToFirst();
        List<TaskMaterialsInputValuesEntity> list = getTaskMaterialsInputValuesCursor(cursor);
        cursor.close();
        return list.size() == 0 ? null : list.get(0);
    }
}
