/*
 * Binds tasks from a TaskLoader into task rows of an expandable list and forwards a row click to
 * the hosting activity. Rows are recycled through a TaskHolder stored as the row's tag. The bound
 * TaskEntity is stored as the tag of the name view, and onClick reads it back.
 */
package com.lanvilin.task_manager.tasks;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvilin.task_manager.core.SelectListener;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity;
import com.alvorix.lanvilin.enums.TaskStatus;
import com.alvorix.lanvilin.helper.RoundedLayout;
import com.alvorix.lanvilin.helper.TMBaseExpandableListAdapter;

public class TaskAdapter extends TMBaseExpandableListAdapter<TaskLoader> {

	public TaskAdapter(TaskLoader taskLoader, Activity activity) {
		super(taskLoader, activity);
	}

	public TaskEntity getChild(int groupPosition, int childPosititon) {
		return loader.getChild(groupPosition, childPosititon);
	}

	/**
	 * A new row is inflated only when convertView is null; a recycled row keeps its holder and
	 * click listener and is just rebound below.
	 */
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		View row = convertView;
		if (row == null) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			row = inflater.inflate(R.layout.task_row, null);

			TaskHolder taskHolder = new TaskHolder();

			taskHolder.roundedLayout = (RoundedLayout) row.findViewById(R.id.rl_holder);
			taskHolder.ivPreview = (ImageView) row.findViewById(R.id.iv_preview);
			taskHolder.tvTaskOperationType = (TextView) row
					.findViewById(R.id.tv_operation_type);
			taskHolder.tvTaskName = (TextView) row.findViewById(R.id.tv_task_name);
			taskHolder.tvFieldsInfo = (TextView) row.findViewById(R.id.tv_fields_info);
			taskHolder.tvTaskCoverage = (TextView) row.findViewById(R.id.tv_field_cover);
			row.setOnClickListener(this);
			row.setTag(taskHolder);
		}

		TaskHolder holder = (TaskHolder) row.getTag();

		TaskEntity taskEntity = getChild(groupPosition, childPosition);
		holder.tvTaskOperationType.setText(taskEntity.getTaskOperationTypeName());
		holder.tvTaskName.setText(taskEntity.getTaskName());
		// Rebinding on each call keeps this tag pointing at the task now shown, so a click on a
		// recycled row reports the right task.
		holder.tvTaskName.setTag(taskEntity);
		int typeSetting = 0;

		// Tasks in the group whose id equals the ordinal of TaskStatus.OPEN are drawn bold. All
		// others get the normal style, which also resets a recycled row.
		if (getGroup(groupPosition).getGroupId() == TaskStatus.OPEN.ordinal()) {
			typeSetting = Typeface.BOLD;
		}
		holder.tvTaskName.setTypeface(null, typeSetting);
		holder.tvTaskOperationType.setTypeface(null, typeSetting);
		holder.tvFieldsInfo.setText(taskEntity.loadFieldsInfo(activity));
		// The coverage view is hidden for every task.
		holder.tvTaskCoverage.setVisibility(View.GONE);
		holder.roundedLayout.setColor(taskEntity.getColor(activity));
		holder.ivPreview.setImageResource(taskEntity.getIcon());
		return row;
	}

	@Override
	public void onClick(View view) {
		// Only rows created in getChildView get this listener, so the view tag is a TaskHolder.
		// Nothing happens if the task tag is missing or the activity does not implement
		// SelectListener.
		TaskHolder taskHolder = (TaskHolder) view.getTag();
		TaskEntity taskEntity = (TaskEntity) taskHolder.tvTaskName.getTag();
		if (taskEntity != null && activity instanceof SelectListener) {
			((SelectListener) activity).onSelect(taskEntity.getFoId());
		}
	}

	private class TaskHolder {
		TextView tvTaskOperationType, tvTaskName, tvFieldsInfo, tvTaskCoverage, tvUsers, tvSplitter;
		ImageView ivPreview;
		RoundedLayout roundedLayout;
	}
}
