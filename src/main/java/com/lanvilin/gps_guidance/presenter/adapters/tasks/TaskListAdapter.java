/*
 * Feeds a RecyclerView of tasks for the current user. onCreateViewHolder inflates item_select_task
 * into a TaskRowHolder, and onBindViewHolder fills it from the TaskEntity at that position. A row
 * shows the name, a field summary or converted area, a tinted icon, the start date and the user's
 * worker status, which also sets colours and text weight. Each row root carries its entity as a
 * tag, and onClick reads that tag back and hands the entity to the registered OnTaskClickListener.
 */
package com.lanvilin.gps_guidance.presenter.adapters.tasks;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.converter.Converter;
import com.alvorix.lanvilin.core.converter.MetricConverter;
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity;
import com.alvorix.lanvilin.db.helper.entities.UserDBHelper;
import com.alvorix.lanvilin.lanviLinHelper;
import com.alvorix.lanvilin.worker.WorkerAssigneesStatus;

import java.util.Collections;
import java.util.List;

public class TaskListAdapter extends RecyclerView.Adapter<TaskRowHolder> implements View.OnClickListener {

    private Context context;
    private int userId;
    private Converter converter;

    /**
     * Starts as an empty list so getItemCount returns 0 before setTasks is called.
     */
    private List<TaskEntity> tasks = Collections.emptyList();
    private OnTaskClickListener onTaskClickListener;

   /**
    * The current user id and area converter are read once here, and every bind uses these cached
    * values.
    */
   public TaskListAdapter(Context context) {
        this.context = context;
        this.userId = UserDBHelper.getCurrentUserId(context.getContentResolver());
        this.converter = MetricConverter.getArea(context);
    }

    public List<TaskEntity> getTasks() {
        return this.tasks;
    }

    /**
     * Keeps the given list by reference and rebinds all rows; later changes to that list show only
     * after another notify call.
     */
    public void setTasks(List<TaskEntity> tasks) {
        this.tasks = tasks;
        this.notifyDataSetChanged();
    }

    @Override
    public TaskRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_select_task, parent, false);
        return new TaskRowHolder(view);
    }

    @Override
    public void onBindViewHolder(final TaskRowHolder holder, int position) {
        TaskEntity entity = tasks.get(position);
        // The adapter itself handles row clicks and finds the task again through the row's tag.
        holder.rlTaskRow.setOnClickListener(this);
        holder.rlTaskRow.setTag(entity);
        holder.tvTaskName.setText(entity.getDisplayTaskName(context));
        holder.tvTaskName.setTag(entity);
        // Tasks with fields show their field summary; tasks without fields show the actual value
        // formatted by the area converter.
        if (entity.getFieldCount() != 0) {
            holder.tvTaskFields.setText(entity.loadFieldsInfoSlash(context));
        } else {
            holder.tvTaskFields.setText(converter.toUserSystemStr(entity.getActual()));
        }
        holder.tvFieldCover.setVisibility(View.GONE);
        // A ColorStateList with one empty state set matches every view state, so the preview
        // background takes the task colour whatever its state.
        ViewCompat.setBackgroundTintList(holder.ivPreview, new ColorStateList(new int[][]{new int[0]}, new int[]{
                entity.getColor(context)
        }));
        holder.ivPreview.setImageResource(entity.getIcon());
        holder.tvTaskDate.setText(lanviLinHelper.getShortDateFormat().format(entity.getTaskStartDate()));
        // The status must be non-null, since equals is called on it below; it is shown translated
        // but compared untranslated against the WorkerAssigneesStatus names.
        final String workerStatus = entity.getWorkerStatus(context, userId);
        holder.tvTaskStatus.setText(LocalizationUtilKt.translate(workerStatus));
        // Only the in-progress, done, empty and sent statuses set a background here; any other
        // status leaves the background as the row already had it.
        if (workerStatus.equals(WorkerAssigneesStatus.IN_PROGRESS.getName())) {
            holder.tvTaskStatus.setBackgroundColor(context.getResources().getColor(R.color.joined));
        } else if (workerStatus.equals(WorkerAssigneesStatus.DONE.getName())) {
            holder.tvTaskStatus.setBackgroundColor(context.getResources().getColor(R.color.action_bar_color));
        } else if (workerStatus.equals("")) {
            holder.tvTaskStatus.setBackgroundColor(0);
        } else if (workerStatus.equals(WorkerAssigneesStatus.SENT.getName())) {
            holder.tvTaskStatus.setBackgroundColor(context.getResources().getColor(R.color.tm_blue));
        }
        // Both branches set the same four properties because holders are reused, and a row bound
        // as accepted would otherwise keep a hidden status and bold text for another task.
        if (workerStatus.equals(WorkerAssigneesStatus.ACCEPTED.getName())) {
            holder.tvTaskStatus.setVisibility(View.GONE);
            holder.tvTaskDate.setTextColor(context.getResources().getColor(R.color.action_bar_color));
            holder.tvTaskName.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            holder.tvOperationType.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        } else {
            holder.tvTaskStatus.setVisibility(View.VISIBLE);
            holder.tvTaskDate.setTextColor(context.getResources().getColor(R.color.track_params_caption));
            holder.tvTaskName.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            holder.tvOperationType.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        }
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    @Override
    public void onClick(View v) {
        // Clicks do nothing until a listener is set, and views without a task tag are ignored.
        if (onTaskClickListener != null) {
            TaskEntity taskEntity = (TaskEntity) v.getTag();
            if (taskEntity != null) {
                onTaskClickListener.onTaskClick(taskEntity);
            }
        }
    }

    public void setOnTaskClickListener(OnTaskClickListener onTaskClickListener) {
        this.onTaskClickListener = onTaskClickListener;
    }

    public interface OnTaskClickListener {
        void onTaskClick(TaskEntity taskEntity);
    }

}
