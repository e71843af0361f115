/*
 * Reads and writes task_workers rows, which link a task to a worker with an assignee status. Most
 * readers build raw SQL from getTaskWorkerQuery, which adds the worker's name, description, user
 * id and status plus the plan and actual values of the assignment's Area parameter. They pass the
 * cursor to getTaskWorkersEntityFromCursor, which converts and closes it. getTaskWorkerByTaskId
 * and getTaskWorker pick the assignment that belongs to the current user. startWork moves an
 * accepted assignment and its task into work, saves both, and offers the changes to DocumentSync.
 */
package com.alvorix.lanvilin.db.entity.tasks.worker;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.entity.UserEntity;
import com.alvorix.lanvilin.db.entity.tasks.TaskDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBHelper;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.db.helper.entities.UserDBHelper;
import com.alvorix.lanvilin.db.helper.entities.WorkerDBHelper;
import com.alvorix.lanvilin.enums.TaskStatus;
import com.alvorix.lanvilin.objects.response.WorkerEntity;
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync;
import com.alvorix.lanvilin.worker.WorkerAssigneesStatus;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import mobi.lanvilin.sync.document.DocumentChange;

/**
 * Accessor / Mutator class
 */
public class TaskWorkersDBHelper {

	private final static String LOGTAG = TaskWorkersDBHelper.class.getSimpleName();

	/**
	 * Works like the materials reader: one entity per row from the first, a failure is only logged
	 * and cuts the list short, and the cursor is always closed here.
	 */
	private static List<TaskWorkersEntity> getTaskWorkersEntityFromCursor(Cursor _c) {
		List<TaskWorkersEntity> result = new ArrayList<TaskWorkersEntity>();
		try {
			_c.moveToFirst();
			while (!_c.isAfterLast()) {
				TaskWorkersEntity val = new TaskWorkersEntity(_c);
				result.add(val);
				_c.moveToNext();
			}
		} catch (Exception err) {
			LOG.e(LOGTAG, "error get task list", err);
		} finally {
			if (_c != null && !_c.isClosed())
				_c.close();
		}

		return result;
	}

	/**
	 * Matches Uri exactly with a bound argument and returns the first row or null.
	 */
	public static TaskWorkersEntity getTaskWorkersEntityByUri(ContentResolver resolver, String _uri) {
		Cursor cursor = resolver.query(TABLES.TASK_WORKERS.getUri(), null,
				lanviLinDBMetadata.TASK_WORKERS_TABLE.URI_COLUMN.getName() + " = ?", new String[]{_uri}, null);
		List<TaskWorkersEntity> result = getTaskWorkersEntityFromCursor(cursor);

		TaskWorkersEntity taskWorkersEntity = null;
		if (result.size() == 0) return taskWorkersEntity;
		else
			taskWorkersEntity = result.get(0);

		return taskWorkersEntity;
	}

	/**
	 * Looks up by the assignment's own _id with no status filter, and returns null when absent.
	 */
	public static TaskWorkersEntity getTaskEntitiesByTaskWorkerId(ContentResolver resolver, int _fo_id) {
		String query = "%s from   task_workers tv, workers w where  tv._id = %d  and w._id = tv.worker_id ";
		String sql = String.format(query, getTaskWorkerQuery(), _fo_id);
		Cursor c = lanviLinDBHelper.rawQuery(resolver, sql);
		c.moveToFirst();
		List<TaskWorkersEntity> tasks = getTaskWorkersEntityFromCursor(c);
		TaskWorkersEntity result = null;
		if (tasks.size() > 0) return tasks.get(0);

		return result;
	}

	/**
	 * Runs getTaskEntitiesByTaskId lazily, on subscription.
	 */
	public static Single<List<TaskWorkersEntity>> getTaskWorkersByTaskIdObservable(ContentResolver resolver, int taskId) {
		return Single.fromCallable(() -> getTaskEntitiesByTaskId(resolver, taskId));
	}

	/**
	 * Returns active assignments only: rows with Status 1 are excluded, and no order is requested.
	 */
	public static List<TaskWorkersEntity> getTaskEntitiesByTaskId(ContentResolver resolver, int taskId) {
		String query = "%s from   task_workers tv, workers w where  tv.task_id = %d  and tv.Status <> %d  and w._id = tv.worker_id ";
		String sql = String.format(query, getTaskWorkerQuery(), taskId, 1);
		Cursor c = lanviLinDBHelper.rawQuery(resolver, sql);
		c.moveToFirst();
		return getTaskWorkersEntityFromCursor(c);
	}

	/**
	 * Uses the same filter, with the newest _id first.
	 */
	public static List<TaskWorkersEntity> getTaskEntitiesByTaskIdDesc(ContentResolver resolver, int taskId) {
		String query = "%s from   task_workers tv, workers w where  tv.task_id = %d  and tv.Status <> %d  and w._id = tv.worker_id order by tv._id desc ";
		String sql = String.format(query, getTaskWorkerQuery(), taskId, 1);
		Cursor c = lanviLinDBHelper.rawQuery(resolver, sql);
		c.moveToFirst();
		return getTaskWorkersEntityFromCursor(c);
	}

	/**
	 * Keeps workers whose user_id is zero or negative, so assignments of workers tied to a user
	 * are left out. Status is not filtered here.
	 */
	public static List<TaskWorkersEntity> getTaskEntitiesByTaskIdOnlyWorker(ContentResolver resolver, int taskId) {
		String query = "%s from   task_workers tv, workers w where  tv.task_id = %d and w._id = tv.worker_id and w.user_id <= 0 ";
		String sql = String.format(query, getTaskWorkerQuery(), taskId);
		Cursor c = lanviLinDBHelper.rawQuery(resolver, sql);
		c.moveToFirst();
		return getTaskWorkersEntityFromCursor(c);
	}

	/**
	 * The %Area% patterns are passed as format arguments rather than written into the template,
	 * because a literal % in the template would be read as a format specifier. The returned text
	 * is itself used as an argument by the callers, so its % signs survive their format call. Each
	 * subquery takes the task's parameter whose fk_uri is LIKE the assignment's Uri and whose
	 * property name contains Area; plan and actual are null when no such parameter exists.
	 */
	private static String getTaskWorkerQuery() {
		String query = "select tv._id," +
				"tv.OrgId," +
				"tv.shared_task_uri," +
				"tv.task_id," +
				"tv.Uri," +
				"tv.worker_id," +
				"tv.assignees_status," +
				"w.Name," +
				"w.description, w.user_id," +
				" w.Status, " +
				"(select top.task_operation_parameter_value_plan " +
				"from task_operation_parameter_value top, " +
				"    property p " +
				"where top.task_id = tv.task_id " +
				"and   top.fk_uri like tv.Uri " +
				"and   p._id = top.property_id " +
				"and   p.property_name like '%s')plan, " +
				"(select top.task_operation_parameter_value_actual " +
				"from task_operation_parameter_value top, " +
				"     property p " +
				"where top.task_id = tv.task_id " +
				"and   top.fk_uri like tv.Uri " +
				"and   p._id = top.property_id " +
				"and   p.property_name like '%s')actual ";
		return String.format(query, "%Area%", "%Area%");
	}

	/**
	 * Finds the current user's own assignment in the task by the worker's user_id, regardless of
	 * Status. Returns null if the user has none.
	 */
	public static TaskWorkersEntity getMyself(ContentResolver resolver, int _taskID) {
		String query = "%s from task_workers tv, workers w where  tv.task_id = %d and w._id = tv.worker_id and w.user_id = %d";
		int userId = UserDBHelper.getCurrentUserId(resolver);
		String sql = String.format(query, getTaskWorkerQuery(), _taskID, userId);
		Cursor c = lanviLinDBHelper.rawQuery(resolver, sql);
		c.moveToFirst();
		List<TaskWorkersEntity> tasks = getTaskWorkersEntityFromCursor(c);
		TaskWorkersEntity result = null;
		if (tasks.size() > 0) return tasks.get(0);

		return result;
	}

	/**
	 * Matches any Uri that contains hash, so % or _ inside hash act as LIKE wildcards. The first
	 * match wins, and null is returned when nothing matches.
	 */
	public static TaskWorkersEntity getTaskWorkersEntityByHash(ContentResolver resolver, String hash) {
		TaskWorkersEntity entity = null;
		String query = "select t._id," +
				"t.assignees_status," +
				"t.OrgId," +
				"t.shared_task_uri," +
				"t.task_id," +
				"t.Uri," +
				"t.worker_id" +
				" from task_workers t" +
				" where t.Uri like \"%s\"";
		// escape quotes for the SQL string literal
		String hashToSet = "%" + (hash == null ? null : hash.replace("\"", "\"\"")) + "%";
		String work = String.format(query, hashToSet);
		Cursor c = lanviLinDBHelper.rawQuery(resolver, work);

		if (c.getCount() > 0) {
			c.moveToFirst();
			List<TaskWorkersEntity> entities = getTaskWorkersEntityFromCursor(c);
			entity = entities.get(0);
		}
		return entity;
	}

	/**
	 * Returns the new row id parsed from the inserted URI, narrowed to int.
	 */
	public static int saveTaskWorker(ContentResolver contentResolver, TaskWorkersEntity taskViewEntity) {
		Uri res = contentResolver.insert(TABLES.TASK_WORKERS.getUri(), taskViewEntity.getContentValues());
		return (int) ContentUris.parseId(res);
	}

	/**
	 * Updates by _id = foId and returns the count of changed rows.
	 */
	public static int updateTaskWorker(ContentResolver contentResolver, TaskWorkersEntity taskWorkersEntity) {
		return contentResolver.update(TABLES.TASK_WORKERS.getUri(), taskWorkersEntity.getContentValues(),
				lanviLinDBMetadata.TASK_WORKERS_TABLE.ID_COLUMN.getName() + " = ?",
				new String[]{String.valueOf(taskWorkersEntity.getFoId())});
	}

	/**
	 * With exactly one active assignment, that one is returned whatever its worker. With several,
	 * the first whose worker's user id equals the current user's foId is chosen. For example, two
	 * rows for users 7 and 9 with current user 9 return the second. Otherwise the result is null.
	 */
	public static TaskWorkersEntity getTaskWorkerByTaskId(ContentResolver resolver, int _task_id) {
		TaskWorkersEntity entity = null;
		List<TaskWorkersEntity> tvList = getTaskEntitiesByTaskId(resolver, _task_id);
		UserEntity ue = UserDBHelper.getCurrentUserForView(resolver);

		for (TaskWorkersEntity _tv : tvList) {
			if (tvList.size() == 1) {
				entity = tvList.get(0);
				continue;
			}
			WorkerEntity we = WorkerDBHelper.getWorkerByFoId(resolver, _tv.getWorkerId());
			if (we != null && we.getUserId() == ue.getFoId()) {
				entity = _tv;
				break;
			}
		}
		return entity;
	}

	/**
	 * Acts only when the assignee status is ACCEPTED, compared by enum ordinal; any other status
	 * leaves both objects untouched. Each DocumentChange is opened before the fields change and
	 * closed after both rows are saved, and then both are offered to DocumentSync. Any exception
	 * is logged and swallowed, so an error after the task update leaves that write in place with
	 * no change offered.
	 */
	public static void startWork(Context context, TaskWorkersEntity _tw, TaskEntity task) {
		try {
			TaskStatus tss;
			if (_tw.getAssigneesStatusInt() == WorkerAssigneesStatus.ACCEPTED.ordinal()) {
				DocumentChange tvChangeWorker = DocumentChange.startModification(_tw);
				DocumentChange tvChangeTask = DocumentChange.startModification(task);
				tss = TaskStatus.IN_WORK_ON_FO;
				task.setTaskStatus(tss);
				_tw.setAssigneesStatus(WorkerAssigneesStatus.IN_PROGRESS.name());
				TaskDBHelper.updateTask(context.getContentResolver(), task);
				TaskWorkersDBHelper.updateTaskWorker(context.getContentResolver(), _tw);
				tvChangeWorker.endModification(_tw);
				tvChangeTask.endModification(task);
				DocumentSync.INSTANCE.offer(tvChangeWorker);
				DocumentSync.INSTANCE.offer(tvChangeTask);
			}
		} catch (Exception err) {
			LOG.e(LOGTAG, err.toString());
		}
	}

	/**
	 * Uses the same selection rule as getTaskWorkerByTaskId.
	 */
	public static TaskWorkersEntity getTaskWorker(ContentResolver resolver, int _task_id) {
		TaskWorkersEntity entity = null;
		List<TaskWorkersEntity> tvList = getTaskEntitiesByTaskId(resolver, _task_id);
		UserEntity ue = UserDBHelper.getCurrentUserForView(resolver);
		for (TaskWorkersEntity _tv : tvList) {
			if (tvList.size() == 1) {
				entity = tvList.get(0);
				WorkerDBHelper.getWorkerByFoId(resolver, _tv.getWorkerId());
				continue;
			}
			WorkerEntity we = WorkerDBHelper.getWorkerByFoId(resolver, _tv.getWorkerId());
			if (we != null && we.getUserId() == ue.getFoId()) {
				entity = _tv;
				break;
			}
		}
		return entity;
	}

}
