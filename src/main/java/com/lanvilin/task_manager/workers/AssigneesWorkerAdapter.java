/*
 * Shows a task's workers as RecyclerView rows built from a list of TaskWorkersEntity. The adapter
 * keeps the caller's list reference, so a delete in onClick removes the entry from that same list,
 * which getTaskWorkersEntities then returns. Each bound row stores its entity as the delete icon's
 * tag, and the adapter itself is the click listener that reads the tag back. A row is refused
 * deletion with a toast when its entity has a non-empty URI.
 */
package com.lanvilin.task_manager.workers;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvilin.task_manager.helpers.ShortTextHelper;
import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskWorkersEntity;
import com.alvorix.lanvilin.helper.RoundedLayout;

import java.util.List;

public class AssigneesWorkerAdapter
        extends
        RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements
        View.OnClickListener {

    private ShortTextHelper shortTextHelper;
    private Activity activity;
    private List<TaskWorkersEntity> taskWorkersEntities;
    /**
     * Stays false with the two-argument constructor, so the delete icon, rounded badge and post
     * text are shown.
     */
    private boolean hideDeleteBtn;

    public AssigneesWorkerAdapter(Activity activity, List<TaskWorkersEntity> taskWorkersEntities) {
        this.activity = activity;
        this.taskWorkersEntities = taskWorkersEntities;
        this.shortTextHelper = new ShortTextHelper();
    }

    public AssigneesWorkerAdapter(Activity activity, List<TaskWorkersEntity> taskWorkersEntities, boolean hideDeleteBtn) {
        this.activity = activity;
        this.taskWorkersEntities = taskWorkersEntities;
        this.shortTextHelper = new ShortTextHelper();
        this.hideDeleteBtn = hideDeleteBtn;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row root's layout_ attributes are not applied.
        View view = LayoutInflater.from(activity).inflate(R.layout.assignees_worker_row, null);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TaskWorkersEntity entity = taskWorkersEntities.get(position);
        ViewHolder workerViewHolder = (ViewHolder) holder;

        workerViewHolder.ivUserLogo.setVisibility(View.GONE);
        // The preview text is derived from the full name by ShortTextHelper, and the name may be
        // null here.
        workerViewHolder.tvNamePreview.setText(shortTextHelper.getShortText(entity.getWorkerName()));
        workerViewHolder.tvWorkerStatus.setText(entity.getWorkerPost());
        if (entity.getWorkerName() != null) {
            workerViewHolder.tvWorkerName.setText(entity.getWorkerName());
        } else {
            // Clears the name explicitly so a recycled holder does not keep the previous row's
            // name.
            workerViewHolder.tvWorkerName.setText("");
        }
        workerViewHolder.roundedLayout.setColor(activity.getResources().getColor(R.color.tm_blue));
        // This only hides views and has no branch that shows them again; this holds together
        // because the flag is fixed for the adapter's lifetime.
        if (hideDeleteBtn) {
            workerViewHolder.roundedLayout.setVisibility(View.GONE);
            workerViewHolder.ivDelete.setVisibility(View.GONE);
            workerViewHolder.tvWorkerStatus.setVisibility(View.GONE);
        }
        // The tag lets the shared listener find which entity the tapped row belongs to.
        workerViewHolder.ivDelete.setOnClickListener(this);
        workerViewHolder.ivDelete.setTag(entity);


    }

    @Override
    public int getItemCount() {
        return taskWorkersEntities.size();
    }

    @Override
    public void onClick(View view) {
        // Only the delete icon is handled; other ids fall through with no effect.
        switch (view.getId()) {
            case R.id.iv_delete_worker:
                TaskWorkersEntity entity = (TaskWorkersEntity) view.getTag();
                if (entity != null) {
                    // Only entries whose URI is null or empty may be removed. Any other entry
                    // shows the cannot-delete toast and stays in the list.
                    if (!(entity.getUri() == null || entity.getUri().isEmpty())) {
                        MessageToast.showToastMessage(activity, activity.getString(R.string.cant_delete_worker), Toast.LENGTH_LONG);
                    } else {
                        // remove(Object) finds the entry via equals and mutates the caller's list;
                        // notifyDataSetChanged then rebinds every row, since positions after the
                        // removed one shift.
                        taskWorkersEntities.remove(entity);
                        notifyDataSetChanged();
                    }
                }
                break;
        }
    }


    /**
     * Caches the row's child views once per inflated row, so binding does no findViewById lookups.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivUserLogo;
        private final TextView tvWorkerName;
        private final TextView tvNamePreview;
        private final TextView tvWorkerStatus;
        private final ImageView ivDelete;
        private final RoundedLayout roundedLayout;

        private ViewHolder(View itemView) {
            super(itemView);
            ivUserLogo = (ImageView) itemView.findViewById(R.id.iv_logo_preview);
            tvWorkerName = (TextView) itemView.findViewById(R.id.tv_worker_name);
            tvNamePreview = (TextView) itemView.findViewById(R.id.tv_preview_text);
            tvWorkerStatus = (TextView) itemView.findViewById(R.id.tv_worker_status);
            ivDelete = (ImageView) itemView.findViewById(R.id.iv_delete_worker);
            roundedLayout = (RoundedLayout) itemView.findViewById(R.id.rl_holder);
        }
    }


    /**
     * Returns the live list, including any removals made through the delete icon.
     */
    public List<TaskWorkersEntity> getTaskWorkersEntities() {
        return taskWorkersEntities;
    }
}
