/*
 * Expandable list adapter whose children are task entities supplied by a TaskLoader, using the
 * loader's grouping. getChildView reuses row views through a holder and fills each row with the
 * task's date, its operation type and name, an HTML summary for this field, a color and an icon.
 * Clicking a row passes the task's id to the activity if it implements SelectListener. The loader
 * and activity fields come from TMBaseExpandableListAdapter.
 */
package com.lanvilin.task_manager.fields;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvilin.task_manager.core.SelectListener;
import com.lanvilin.task_manager.tasks.TaskLoader;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity;
import com.alvorix.lanvilin.lanviLinHelper;
import com.alvorix.lanvilin.helper.RoundedLayout;
import com.alvorix.lanvilin.helper.TMBaseExpandableListAdapter;

public class TaskFieldCardAdapter extends TMBaseExpandableListAdapter<TaskLoader> {

    /**
     * Passed to getTaskFieldCard so each row's summary is built for this field.
     */
    private int fieldId;

    public TaskFieldCardAdapter(TaskLoader loader, Activity activity, int fieldId) {
        super(loader, activity);
        this.fieldId = fieldId;
    }

    @Override
    public TaskEntity getChild(int groupPosition, int childPosition) {
        return loader.getChild(groupPosition, childPosition);
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, final View convertView, final ViewGroup parent) {
        View view;
        final TaskFieldCardHolder holder;
        // A new row is inflated once and its holder is kept in the tag; a recycled row gets its
        // holder back from the tag.
        if (convertView == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.task_field_card_row, null);
            holder = new TaskFieldCardHolder();
            holder.roundedLayout = (RoundedLayout) view.findViewById(R.id.rl_holder);
            holder.ivPreview = (ImageView) view.findViewById(R.id.iv_preview);
            holder.tvTaskDate = (TextView) view.findViewById(R.id.tv_task_date);
            holder.tvTaskName = (TextView) view.findViewById(R.id.tv_task_name);
            holder.tvTaskMaterialInfo = (TextView) view.findViewById(R.id.tv_materials_info);
            // The listener is attached only when the row is created. onClick reads the task from
            // the tag, so it follows each rebind.
            view.setOnClickListener(this);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (TaskFieldCardHolder) convertView.getTag();
        }
        TaskEntity taskEntity = getChild(groupPosition, childPosition);
        holder.tvTaskDate.setText(lanviLinHelper.getShortDateFormat().format(taskEntity.getTaskStartDate()));
        holder.tvTaskName.setText(taskEntity.getTaskOperationTypeName() + ": " + taskEntity.getTaskName());
        // The current task is kept on the name view so onClick finds whichever task the recycled
        // row now shows.
        holder.tvTaskName.setTag(taskEntity);
        holder.tvTaskMaterialInfo.setText(Html.fromHtml(taskEntity.getTaskFieldCard(activity, taskEntity.getFoId(), fieldId, taskEntity.getUri())));
        holder.roundedLayout.setColor(taskEntity.getColor(activity));
        holder.ivPreview.setImageResource(taskEntity.getIcon());
        return view;
    }

    @Override
    public void onClick(View v) {
        TaskFieldCardHolder tag = (TaskFieldCardHolder) v.getTag();
        TaskEntity task = (TaskEntity) tag.tvTaskName.getTag();
        if (task != null) {
            // Only an activity implementing SelectListener is told, and it receives the task's
            // foId.
            if (activity instanceof SelectListener) ((SelectListener) activity).onSelect(task.getFoId());
        }
    }

    /**
     * Caches a row's child views so they are looked up once per inflated row.
     */
    private class TaskFieldCardHolder {
        RoundedLayout roundedLayout;
        ImageView ivPreview;
        TextView tvTaskDate;
        TextView tvTaskMaterialInfo;
        TextView tvTaskName;
    }
}
