/*
 * Looks up, inserts, updates and deletes task material rate rows through a ContentResolver and
 * turns query cursors into TaskMaterialRateEntity objects. Every lookup hands its cursor to
 * getTaskMaterialRateCursor, which reads all rows and closes it, and the single-row finders return
 * the first entity or null. Writes take their columns from the entity's getContentValues and match
 * rows on the entity's FoId.
 */
package com.alvorix.lanvilin.db.entity.tasks.materials;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;

import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBHelper;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;

import java.util.ArrayList;
import java.util.List;

public class TaskMaterialRateDBHelper {
	
	private static String LOGTAG = TaskMaterialRateDBHelper.class.getName();
	
	/**
	 * Builds one entity per row and always closes the cursor in finally, so callers must not reuse
	 * it. If reading fails part way, the error is logged and the entities built so far are
	 * returned; a null cursor likewise ends as a logged exception and an empty list.
	 */
	private static List<TaskMaterialRateEntity> getTaskMaterialRateCursor(Cursor cursor) {
		List<TaskMaterialRateEntity> result = new ArrayList<TaskMaterialRateEntity>();
		try {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				TaskMaterialRateEntity entity = new TaskMaterialRateEntity (cursor);
				result.add(entity);
				cursor.moveToNext();
			}
		} catch (Exception e) {
			LOG.e(LOGTAG, "error get task materials rate list", e);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return result;
	}
	
	/**
	 * The id is bound as a selection argument rather than joined into the SQL text.
	 */
	public static TaskMaterialRateEntity getTaskMaterialRateById (ContentResolver resolver, int id) {
		Cursor cursor = resolver.query(
			TABLES.TASK_MATERIAL_RATE.getUri(),
			null,
			lanviLinDBMetadata.TASK_MATERIAL_RATE_TABLE.ID_COLUMN.getName() + " = ?",
			new String[] {String.valueOf(id)},
			null);
		List<TaskMaterialRateEntity> result = getTaskMaterialRateCursor(cursor);
		return result.size() == 0 ? null : result.get(0);
	}
	
	/**
	 * Matches the sync URI column, which is how syncFromDocument finds the local copy of a
	 * document.
	 */
	public static TaskMaterialRateEntity getTaskMaterialRateByUri (ContentResolver resolver, String uri) {
		Cursor cursor = resolver.query(
				TABLES.TASK_MATERIAL_RATE.getUri(),
				null,
				lanviLinDBMetadata.TASK_MATERIAL_RATE_TABLE.URI_COLUMN.getName() + " = ?",
				new String[] {uri},
				null);
		List<TaskMaterialRateEntity> result = getTaskMaterialRateCursor(cursor);
		return result.size() == 0 ? null : result.get(0);
	}
	
	/**
	 * With several rows for one task material, the first returned row wins, and no sort order is
	 * given.
	 */
	public static TaskMaterialRateEntity getTaskMaterialRateByTMId (ContentResolver resolver, int id) {
		Cursor cursor = resolver.query(
			TABLES.TASK_MATERIAL_RATE.getUri(),
			null,
			lanviLinDBMetadata.TASK_MATERIAL_RATE_TABLE.TASK_MATERIAL_ID.getName() + " = ?",
			new String[] {String.valueOf(id)},
			null);
		List<TaskMaterialRateEntity> result = getTaskMaterialRateCursor(cursor);
		if (result.size() > 0) {
			return result.get(0);
		} else return null;
	}
	
	/**
	 * Returns the new row id parsed from the content URI that insert returns, narrowed to int.
	 */
	public static int saveTaskMaterialRate (ContentResolver resolver, TaskMaterialRateEntity entity) {
		return (int) ContentUris.parseId(resolver.insert(TABLES.TASK_MATERIAL_RATE.getUri(), entity.getContentValues()));
	}
	
	/**
	 * Matches the id column against the entity's FoId, so FoId must already be set; returns the
	 * number of rows changed.
	 */
	public static int updateTaskMaterialRate (ContentResolver resolver, TaskMaterialRateEntity entity) {
		return resolver.update(
			TABLES.TASK_MATERIAL_RATE.getUri(), 
			entity.getContentValues(), 
			lanviLinDBMetadata.TASK_MATERIAL_RATE_TABLE.ID_COLUMN.getName() + " = ?",
			new String[] {String.valueOf(entity.getFoId())});
	}
	
	public static int deleteTaskMaterialRate (ContentResolver resolver, TaskMaterialRateEntity entity) {
		return resolver.delete(
			TABLES.TASK_MATERIAL_RATE.getUri(),
			lanviLinDBMetadata.TASK_MATERIAL_RATE_TABLE.ID_COLUMN.getName() + " = ?",
			new String[] {String.valueOf(entity.getFoId())});
	}

	/**
	 * The %d placeholders accept only ints, so the arguments cannot alter the SQL. The explicit
	 * column list supplies the columns the entity constructor reads by name.
	 */
	public static TaskMaterialRateEntity	getTaskMaterialRate (ContentResolver resolver, int taskMaterialId, int taskMaterialValueId, int taskOperationParValId){
		Cursor cursor = lanviLinDBHelper.rawQuery(
		resolver,
		String.format("select tmr._id,tmr.OrgId,tmr.task_material_id,tmr.task_material_um_id,tmr.task_material_value_id,tmr.task_mv_actual_rate,tmr.task_mv_plan_rate, tmr.task_operation_paramater_value_id,tmr.Uri from  task_material_rate tmr where tmr.task_material_id = %d and   tmr.task_material_value_id = %d and   task_operation_paramater_value_id = %d ",taskMaterialId,taskMaterialValueId,taskOperationParValId ));
		cursor.moveToFirst();

		List<TaskMaterialRateEntity> result = getTaskMaterialRateCursor(cursor);
		cursor.close();
		if (result.size() == 0) {
			return null;
		}
		return result.get(0);
	}

    /**
     * Ignores the operation parameter value: for example (5, 7) returns the first row with
     * task_material_id 5 and task_material_value_id 7, whatever its operation parameter value.
     */
    public static TaskMaterialRateEntity getTaskMaterialRate (ContentResolver resolver, int taskMaterialId, int taskMaterialValueId) {
        Cursor cursor = resolver.query(
                TABLES.TASK_MATERIAL_RATE.getUri(),
                null,

                lanviLinDBMetadata.TASK_MATERIAL_RATE_TABLE.TASK_MATERIAL_ID.getName() + " = ? and " +
                lanviLinDBMetadata.TASK_MATERIAL_RATE_TABLE.TASK_MATERIAL_VALUE_ID.getName() + " = ?",
                new String[] {String.valueOf(taskMaterialId), String.valueOf(taskMaterialValueId)},
                null);
        List<TaskMaterialRateEntity> result = getTaskMaterialRateCursor(cursor);
        return result.size() == 0 ? null : result.get(0);
    }
}
