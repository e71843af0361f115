/*
 * Loads tasks from TaskDBHelper into groups for the task lists, with each group's list keyed by
 * group name in dataMap. By default the groups are the task statuses flagged for the task manager,
 * with the status ordinal as group id; loadFieldCard switches them to field-operation entity
 * types. updateLoader applies filters read from the default SharedPreferences and reports some
 * conditions by toast. cleanDataMap keeps a copy of the map as built by the constructor, so
 * cleanFilter can restore it.
 */
package com.lanvilin.task_manager.tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.entity.group.GroupEntity;
import com.alvorix.lanvilin.db.entity.property.EntityType;
import com.alvorix.lanvilin.db.entity.property.EntityTypeCode;
import com.alvorix.lanvilin.db.entity.property.EntityTypesDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.TaskDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity;
import com.alvorix.lanvilin.enums.FilterType;
import com.alvorix.lanvilin.enums.TaskStatus;
import com.alvorix.lanvilin.helper.BaseSearchGroupLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class TaskLoader extends BaseSearchGroupLoader<TaskEntity> {

	/**
	 * The copy is shallow: the map is new, but its task lists are shared with dataMap.
	 */
	private Map<String, List<TaskEntity>> cleanDataMap;

	public TaskLoader() {
		cleanDataMap = null;
		fillGroupFromStatus();
		cleanDataMap = new HashMap<String, List<TaskEntity>>(dataMap);
	}

	public TaskLoader(Context context) {
		cleanDataMap = null;
		fillGroupFromStatus();
		updateLoader(context);
		cleanDataMap = new HashMap<String, List<TaskEntity>>(dataMap);
	}

	/**
	 * Puts back a new map holding the constructor-time lists. Later updateLoader calls clear only
	 * the live dataMap, not this saved copy.
	 */
	public void cleanFilter() {
		dataMap = new HashMap<String, List<TaskEntity>>(cleanDataMap);
	}

	/**
	 * Appends to groupEntitiesList without clearing it; it runs only from the constructors.
	 */
	private void fillGroupFromStatus() {
		List<TaskStatus> farmOperationTypeEntityList = Arrays.asList(TaskStatus.values());
		for (TaskStatus taskTypeEntity : farmOperationTypeEntityList) {
			if (taskTypeEntity.isTaskManager()) {
				groupEntitiesList.add(new GroupEntity(taskTypeEntity.ordinal(), taskTypeEntity.name()));
			}
		}
	}

	/**
	 * Replaces the groups with field-operation entity types, using each type's foId as group id
	 * and its name as group name.
	 */
	private void fillGroupFromEntityType(Context context) {
		List<EntityType> farmOperationTypeEntityList = EntityTypesDBHelper.getEntityTypeByGroup(
				context.getContentResolver(), EntityTypeCode.FIELD_OPERATION.name());
		groupEntitiesList.clear();
		for (EntityType taskTypeEntity : farmOperationTypeEntityList) {
			groupEntitiesList.add(new GroupEntity(taskTypeEntity.getFoId(),
					taskTypeEntity.getEntityTypeName()));
		}
	}

	public void loadFieldCard(Context context, int rbGlCropId) {
		dataMap.clear();
		fillGroupFromEntityType(context);
		for (GroupEntity groupEntity : groupEntitiesList) {
			List<TaskEntity> taskList = new ArrayList<TaskEntity>();
			taskList = TaskDBHelper.getTaskFieldCardList(context.getContentResolver(),
					groupEntity.getGroupId(), rbGlCropId);
			dataMap.put(groupEntity.getGroupName(), taskList);
		}
	}

	/**
	 * Keeps the current groups, such as the status groups, and refills each from the by-status
	 * field-card query.
	 */
	public void loadFieldCardByStatus(Context context, int rbGlCropId) {
		dataMap.clear();
		for (GroupEntity groupEntity : groupEntitiesList) {
			List<TaskEntity> taskList = TaskDBHelper.getTaskFieldCardListByStatus(
					context.getContentResolver(), groupEntity.getGroupId(), rbGlCropId);
			dataMap.put(groupEntity.getGroupName(), taskList);
		}
	}

	/**
	 * Each preference defaults to -1, meaning unset. Without stored dates, the range runs from one
	 * year ago up to now.
	 */
	public void updateLoader(Context context) {
		dataMap.clear();
		Calendar yearCalendar = Calendar.getInstance();
		yearCalendar.add(Calendar.YEAR, -1);
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		long rbGlFieldId = pref.getLong("TASK_FIELD_ID", -1);
		int rbCropsId = pref.getInt("TASK_CROP_ID", -1);
		int workerId = pref.getInt("TASK_WORKER_ID", -1);
		int foTypeId = pref.getInt("TASK_TYPE_ID", -1);

		long startEpochTime = pref.getLong("TASK_START_DATE", -1);
		long endEpochTime = pref.getLong("TASK_END_DATE", -1);

		if (startEpochTime == -1)
			startEpochTime = yearCalendar.getTimeInMillis();

		if (endEpochTime == -1)
			endEpochTime = Calendar.getInstance().getTimeInMillis();

		// When both field and crop are set, an info toast is shown, and the field filter takes
		// precedence below.
		if (rbCropsId != -1 && rbGlFieldId != -1) {
			MessageToast.showToastInfo(context, context.getString(R.string.task_field_crop_msg), Toast.LENGTH_LONG).show();
		}

		int totalCount = 0;
		for (GroupEntity groupEntity : groupEntitiesList) {
			List<TaskEntity> taskList = new ArrayList<TaskEntity>();
			// Filters in order of precedence: field, then crop, then worker, then date range and
			// type only. Each query also receives foTypeId.
			if (rbGlFieldId != -1) {
				taskList = TaskDBHelper.getTaskEntitiesByFieldWorker(context.getContentResolver(),
						rbGlFieldId, workerId, groupEntity.getGroupId(), startEpochTime,
						endEpochTime, foTypeId);
			} else if (rbCropsId != -1) {
				taskList = TaskDBHelper.getTaskByCropWorkerFilter(context.getContentResolver(),
						rbCropsId, workerId, groupEntity.getGroupId(), startEpochTime,
						endEpochTime, foTypeId);
			} else if (rbGlFieldId != -1 || rbCropsId != -1 || workerId != -1) {
				// This branch is reached only with field and crop unset, so it runs when only a
				// worker is set.
				taskList = TaskDBHelper.getTaskByWorkerFilter(context.getContentResolver(),
						workerId, groupEntity.getGroupId(), startEpochTime, endEpochTime, foTypeId);
			} else {
				taskList = TaskDBHelper.getTaskEntityList(context.getContentResolver(),
						groupEntity.getGroupId(), startEpochTime, endEpochTime, foTypeId);
			}

			totalCount = totalCount + taskList.size();
			dataMap.put(groupEntity.getGroupName(), taskList);
		}

		// The empty-result toast appears only when something narrows the query: an id is set or
		// the range is under 365 days. With the default dates the range is about a year, e.g. 365
		// days, so an empty unfiltered list shows no message. A 30-day range with no tasks does
		// show it.
		long dayDiff = TimeUnit.MILLISECONDS.toDays(endEpochTime - startEpochTime);
		if (rbGlFieldId != -1 || rbCropsId != -1 || workerId != -1 || foTypeId != -1 || dayDiff < 365) {
			if (totalCount == 0)
				MessageToast.showToastMessage(context, context.getString(R.string.empty_filter_result_msg),
						Toast.LENGTH_LONG).show();
		}

	}

	public void setFilterId(int filterId) {
		this.filterId = filterId;
	}

	public void setFilterType(FilterType filterType) {
		this.filterType = filterType;
	}

	public int getFilterId() {
		return filterId;
	}

	public FilterType getFilterType() {
		return filterType;
	}

}
