/*
 * Lists tasks for selection, taking each row's TaskEntity from a TaskLoader by position and
 * passing taps to an optional listener. The current user id is read once in the constructor. On
 * each bind it is used to get that user's worker status for the task. That status sets the label's
 * translated text and background colour, and whether the row is shown in bold. The row view
 * carries its TaskEntity as a tag, which onClick reads back.
 */
package com.lanvilin.gps_guidance.presenter.adapters.tasks;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity;
import com.alvorix.lanvilin.db.helper.entities.UserDBHelper;
import com.alvorix.lanvilin.lanviLinHelper;
import com.alvorix.lanvilin.worker.WorkerAssigneesStatus;

import mobi.lanvilin.i18n.LocalizationHelper;

public class TaskAdapter extends RecyclerView.Adapter<TaskRowHolder> implements View.OnClickListener {

    /**
     * Supplies both the row count and the entity at each position; the adapter keeps no list of
     * its own.
     */
    private TaskLoader taskLoader;
    private OnTaskClickListener onTaskClickListener;
    /**
     * Read once at construction, so rows bound later still use this id.
     */
    private int userId;
    private Context context;

    public TaskAdapter(TaskLoader taskLoader, Context context) {
        this.taskLoader = taskLoader;
        this.context = context;
        ContentResolver resolver = context.getContentResolver();
        userId = UserDBHelper.getCurrentUserId(resolver);
    }

    @Override
    public TaskRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.item_select_task, null);
        return new TaskRowHolder(itemView);
    }

    @Override
    public void onBindViewHolder(TaskRowHolder holder, int position) {
        TaskEntity task = taskLoader.getItem(position);
        // The whole row is the tap target, and its tag is what onClick passes to the listener.
        holder.rlTaskRow.setOnClickListener(this);
        holder.rlTaskRow.setTag(task);



        holder.tvOperationType.setText(task.getTaskOperationTypeName());
        holder.tvTaskName.setText(task.getTaskName());
        holder.tvTaskName.setTag(task);
        holder.tvTaskOwner.setText(task.getOrganizationName(context));
        String fieldsInfo = task.loadFieldsInfoShort(context);
        holder.tvTaskFields.setText(fieldsInfo);
        // The field cover text is hidden for every task in this list.
        holder.tvFieldCover.setVisibility(View.GONE);
        holder.ivPreview.setImageResource(task.getIcon());
        holder.tvTaskDate.setText(lanviLinHelper.getShortDateFormat().format(task.getTaskStartDate()));

        // The raw key is compared against status names, while the label shows its translation.
        String statusKey = task.getWorkerStatus(context, userId);
        holder.tvTaskStatus.setText(LocalizationHelper.instance().translate(statusKey));
        if (statusKey.equals(WorkerAssigneesStatus.IN_PROGRESS.getName())) {
            holder.tvTaskStatus.setBackgroundColor(context.getResources().getColor(R.color.joined));
        } else if (statusKey.equals(WorkerAssigneesStatus.DONE.getName())) {
            holder.tvTaskStatus.setBackgroundColor(context.getResources().getColor(R.color.action_bar_color));
        } else if (statusKey.equals("")) {
            holder.tvTaskStatus.setBackgroundColor(Color.TRANSPARENT);
        } else if (statusKey.equals(WorkerAssigneesStatus.SENT.getName())) {
            holder.tvTaskStatus.setBackgroundColor(context.getResources().getColor(R.color.tm_blue));
        }
        // Accepted tasks hide the status label, colour the date and make the name and operation
        // type bold; every other status shows the label with normal text.
        if (statusKey.equals(WorkerAssigneesStatus.ACCEPTED.getName())) {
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
        return taskLoader.getCount();
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored until a listener is set, and views without a TaskEntity tag are
        // skipped.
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

    /**
     * Receives the task of the tapped row.
     */
    public interface OnTaskClickListener {
        void onTaskClick(TaskEntity taskEntity);
    }
}
