/*
 * Reads and writes task_materials rows, either through the content provider with bound selection
 * arguments or through raw SQL built with String.format. getTaskMaterialsSql supplies a shared
 * join of a task's materials with their names, units, plan and actual values, rates and area, and
 * the list readers append filters to it. Every reader passes its cursor to getTaskMaterialsCursor,
 * which builds the entities and closes the cursor. insertMaterialToField combines these pieces to
 * copy a task's materials, with their value and rate rows, onto one field, offering each new row
 * to DocumentSync.
 */
package com.alvorix.lanvilin.db.entity.tasks.worker;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;

import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity;
import com.alvorix.lanvilin.db.entity.tasks.TaskMaterialsEntity;
import com.alvorix.lanvilin.db.entity.tasks.TaskMaterialsValuesDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.TaskMaterialsValuesEntity;
import com.alvorix.lanvilin.db.entity.tasks.materials.TaskMaterialRateDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.materials.TaskMaterialRateEntity;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBHelper;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;

import io.reactivex.Single;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.exception.DocumentProccessException;

public class TaskMaterialsDBHelper {

	private final static String LOGTAG = TaskMaterialsDBHelper.class.getSimpleName();

	/**
	 * Walks the cursor from its first row and builds one entity per row. An exception stops the
	 * walk and is logged and reported, and the rows read so far are still returned. The cursor is
	 * closed here in every case, so callers must not reuse it. A null cursor yields an empty list
	 * because the resulting exception is caught.
	 */
	private static List<TaskMaterialsEntity> getTaskMaterialsCursor(Cursor _c) {
		List<TaskMaterialsEntity> result = new LinkedList<TaskMaterialsEntity>();
		try {
			_c.moveToFirst();
			while (!_c.isAfterLast()) {
				TaskMaterialsEntity contact = new TaskMaterialsEntity(_c);
				result.add(contact);
				_c.moveToNext();
			}
		} catch (Exception err) {
			LOG.e(LOGTAG, "error get task list", err);
			CrashlyticsUtils.logThrowable(err);
		} finally {
			if (_c != null && !_c.isClosed())
				_c.close();
		}

		return result;
	}

	/**
	 * Returns the task's materials from the shared query with no field filter and no ordering.
	 * fkUri must match the fk_uri of the values rows and of the Area parameter.
	 */
	public static List<TaskMaterialsEntity> getTaskMaterialsList(ContentResolver resolver, int fo_id, String fkUri) {
		Cursor c = lanviLinDBHelper.rawQuery(resolver, getTaskMaterialsSql(fo_id, fkUri));
		c.moveToFirst();
		return getTaskMaterialsCursor(c);
	}

	/**
	 * Defers the query until subscription, so the database work runs on whatever scheduler the
	 * subscriber chooses.
	 */
	public static Single<List<TaskMaterialsEntity>> getTaskMaterialsListByFieldObservable(ContentResolver resolver, int fo_id, String fkUri, long fieldId) {
		return Single.fromCallable(() -> getTaskMaterialsListByField(resolver, fo_id, fkUri, fieldId));
	}

	public static List<TaskMaterialsEntity> getTaskMaterialsListByField(ContentResolver resolver, int fo_id, String fkUri, long fieldId) {

		String sql = getTaskMaterialsSql(fo_id, fkUri);
		// The base query ends in a bare where clause, so extra conditions are appended with and.
		// Ordering by column 1 puts the highest t._id first. Passing -1, as insertMaterialToField
		// does, selects rows whose field_id is -1.
		sql += " " + String.format(Locale.ROOT, " and t.field_id = %d ", fieldId);
		sql += " order by 1 desc";
		Cursor c = lanviLinDBHelper.rawQuery(resolver, sql);
		c.moveToFirst();
		return getTaskMaterialsCursor(c);
	}

	/**
	 * The placeholders are filled in order: the task id and fkUri for the Area fallback, the task
	 * id for the main filter, the status 1 that rows must not have, and fkUri for the values join.
	 * Values, rates and units are inner-joined, so a material without a matching row in any of
	 * them is left out. area takes the field's area when a field has _id equal to field_id;
	 * otherwise it takes the task's plan value for the property named Area.
	 */
	public static String getTaskMaterialsSql(int fo_id, String fkUri) {
		String query = "select t._id," +
				" t.fk_uri," +
				" t.material_id," +
				" m.name," +
				" m.type," +
				"t.task_id,t.field_id," +
				" t.Uri," +
				" t.Status, " +
				"       tmv.task_operation_parameter_value_plan, " +
				"       ifnull(tmv.task_operation_parameter_value_actual,0) task_operation_parameter_value_actual, " +
				"       ifnull(( select f.area " +
				"         from fields f " +
				"        where f._id = t.field_id) , " +
				"        (select  top.task_operation_parameter_value_plan " +
				"        from task_operation_parameter_value top,   property p " +
				"        where top.task_id = %s " +
				"        and   top.fk_uri = '%s' " +
				"        and   p.property_name = 'Area' " +
				"        and   top.property_id = p._id)) area, " +
				"       ifnull(tmr.task_mv_actual_rate,0) task_mv_actual_rate," +
				"u.Code um_name," +
				"ifnull(tmr.task_mv_plan_rate,0) task_mv_plan_rate" +
				" from task_materials t, " +
				"     materials m, " +
				"     task_material_values tmv, " +
				"     task_material_rate tmr, " +
				"     units u" +
				" where t.task_id = %s" +
				" and t.Status <> %d" +
				" and   m._id = t.material_id " +
				"and   tmv.task_material_id = t._id " +
				"and   tmv.fk_uri = '%s' " +
				"and   u._id = tmv.task_material_um_id " +
				"and   tmr.task_material_id = t._id " +
				"and   tmr.task_material_value_id = tmv._id " +
				"";
		// escape quotes for the SQL string literal
		String safeFkUri = fkUri == null ? null : fkUri.replace("'", "''");
		return String.format(Locale.ROOT, query,
				fo_id, safeFkUri, fo_id,
				1, safeFkUri
		);

	}

	/**
	 * Looks up one material by its row id, joined only to its name and type, without values or
	 * rates. Returns null when no row matches.
	 */
	public static TaskMaterialsEntity getTaskMaterialEntity(ContentResolver resolver, int _fo_id) {
		String query = "select t._id," +
				" t.fk_uri," +
				" t.material_id," +
				" m.name," +
				" m.type," +
				"t.task_id,t.field_id," +
				"t.Uri" +
				" from task_materials t,materials m where t._id = %s and   m._id = t.material_id";
		String sql = String.format(query, _fo_id);
		Cursor c = lanviLinDBHelper.rawQuery(resolver, sql);
		c.moveToFirst();
		List<TaskMaterialsEntity> tasks = getTaskMaterialsCursor(c);
		TaskMaterialsEntity result = null;
		if (tasks.size() > 0) return tasks.get(0);
		return result;
	}

	/**
	 * Matches the Uri column exactly through a bound argument and returns the first match or null.
	 */
	public static TaskMaterialsEntity getTaskMaterialByUri(ContentResolver resolver, String uri) {
		Cursor c = resolver.query(TABLES.TASK_MATERIALS.getUri(), null,
				lanviLinDBMetadata.TASK_MATERIALS_TABLE.URI_COLUMN.getName() + " = ?", new String[]{uri}, null);

		List<TaskMaterialsEntity> materialsList = getTaskMaterialsCursor(c);
		TaskMaterialsEntity result = null;
		if (materialsList.size() == 0) return result;
		return materialsList.get(0);
	}

	/**
	 * Returns the new row id parsed from the provider's insert URI, narrowed to int.
	 */
	public static int insetTaskMaterials(ContentResolver resolver, TaskMaterialsEntity taskMaterials) {
		Uri res = resolver.insert(TABLES.TASK_MATERIALS.getUri(), taskMaterials.getContentValues());
		return (int) ContentUris.parseId(res);
	}

	/**
	 * Updates the row whose _id equals the entity's foId and returns the provider's count of
	 * changed rows.
	 */
	public static int updateTaskMaterials(ContentResolver resolver, TaskMaterialsEntity taskMaterialsEntity) {
		return resolver.update(TABLES.TASK_MATERIALS.getUri(), taskMaterialsEntity.getContentValues(),
				lanviLinDBMetadata.TASK_MATERIALS_TABLE.ID_COLUMN.getName() + " = ?",
				new String[]{String.valueOf(taskMaterialsEntity.getFoId())});
	}

	/**
	 * Deletes by the entity's foId and returns the count of deleted rows.
	 */
	public static int deleteTaskMaterials(ContentResolver resolver, TaskMaterialsEntity taskEntity) {
		return resolver.delete(TABLES.TASK_MATERIALS.getUri(),
				lanviLinDBMetadata.TASK_MATERIALS_TABLE.ID_COLUMN.getName() + " = ?",
				new String[]{String.valueOf(taskEntity.getFoId())});
	}

	/**
	 * Finds the row for one task, field and material. If several match, the first one the provider
	 * returns is used; null means none matched.
	 */
	public static TaskMaterialsEntity getTaskFieldMaterialCard(ContentResolver resolver, int taskId, long fieldID, int materialID) {
		Cursor c = resolver.query(TABLES.TASK_MATERIALS.getUri(), null,
				lanviLinDBMetadata.TASK_MATERIALS_TABLE.TASK_ID.getName() + " = ? and " +
						lanviLinDBMetadata.TASK_MATERIALS_TABLE.FIELD_ID.getName() + " = ? and " +
						lanviLinDBMetadata.TASK_MATERIALS_TABLE.MATERIAL_ID.getName() + " = ? "
				, new String[]{String.valueOf(taskId), String.valueOf(fieldID),
						String.valueOf(materialID)}, null);

		List<TaskMaterialsEntity> materialsList = getTaskMaterialsCursor(c);
		TaskMaterialsEntity result = null;
		if (materialsList.size() == 0) return result;
		return materialsList.get(0);
	}

	/**
	 * Returns every row for this material in the task, across all fields, with no status filter.
	 */
	public static List<TaskMaterialsEntity> getTaskFieldMaterialForDel(ContentResolver resolver, int taskId, int materialID) {
		Cursor c = resolver.query(TABLES.TASK_MATERIALS.getUri(), null,
				lanviLinDBMetadata.TASK_MATERIALS_TABLE.TASK_ID.getName() + " = ? and " +
						lanviLinDBMetadata.TASK_MATERIALS_TABLE.MATERIAL_ID.getName() + " = ?"
				, new String[]{String.valueOf(taskId), String.valueOf(materialID)}, null);
		return getTaskMaterialsCursor(c);
	}

	/**
	 * Copies each task-level material (field_id -1) onto fieldId. Inserts run parent first: the
	 * material insert gives the id that the values copy points to, and the values insert gives the
	 * id that the rate copy points to.
	 */
	public static void insertMaterialToField(ContentResolver resolver, TaskEntity task, int fieldId) throws DocumentProccessException {
		List<TaskMaterialsEntity> materialList = TaskMaterialsDBHelper.getTaskMaterialsListByField(resolver,
				task.getFoId(), task.getUri(), -1);
		for (TaskMaterialsEntity tm : materialList) {
			TaskMaterialsEntity newTm = new TaskMaterialsEntity(tm);
			newTm.setFieldId(fieldId);
			newTm.fillMoData(resolver);
			DocumentSync.INSTANCE.offer(DocumentChange.creation(newTm));
			int newTmId = insetTaskMaterials(resolver, newTm);
			newTm.setFoId(newTmId);
			// The source values and rate are looked up by the original material's ids, not by the
			// new ones.
			TaskMaterialsValuesEntity tme = TaskMaterialsValuesDBHelper.getTaskMaterialsValues(resolver, tm.getFoId(),
					task.getUri());

			TaskMaterialsValuesEntity tme2 = new TaskMaterialsValuesEntity(tme);
			tme2.setTaskMaterialId(newTm.getFoId());
			tme2.setFkUri(newTm.getFkURI());
			tme2.fillMoData(resolver);
			DocumentSync.INSTANCE.offer(DocumentChange.creation(tme2));
			int tmeId = TaskMaterialsValuesDBHelper.saveTaskMaterialValues(resolver, tme2);

			TaskMaterialRateEntity tmr1 = TaskMaterialRateDBHelper.getTaskMaterialRate(resolver, tm.getFoId(),
					tme.getFoId());
			TaskMaterialRateEntity tmr2 = new TaskMaterialRateEntity(tmr1);
			tmr2.setTaskMaterialId(newTm.getFoId());
			tmr2.setTaskMaterialValueId(tmeId);
			tmr2.fillMoData(resolver);
			DocumentSync.INSTANCE.offer(DocumentChange.creation(tmr2));
			TaskMaterialRateDBHelper.saveTaskMaterialRate(resolver, tmr2);
		}

	}

}
