/*
 * Builds one inflated assignee row for a TaskWorkersEntity outside any adapter;
 * AssigneesWorkerFragment adds these views to its list. The constructor fills the row and makes
 * this object the delete icon's listener, with the entity as the icon's tag. Deleting is refused
 * for entities with a positive user id; otherwise a confirmation dialog marks the entity for
 * deletion in the database, queues a sync deletion and tells the host activity. The row does not
 * remove itself, so a visible update depends on the activity's onWorkerDelete.
 */
package com.lanvilin.task_manager.workers;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.lanvilin.task_manager.helpers.ShortTextHelper;
import com.lanvilin.task_manager.tasks.WorkerClickListener;
import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.AppboyHelper;
import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskWorkersEntity;
import com.alvorix.lanvilin.db.helper.lanviLinDBHelper;
import com.alvorix.lanvilin.dialogs.AlertDialogFactory;
import com.alvorix.lanvilin.helper.RoundedLayout;
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;

import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.exception.DocumentProccessException;

public class AssigneesWorkerView implements View.OnClickListener{
    private Activity activity;
    private TaskWorkersEntity workerEntity;
    /**
     * Inflated once in the constructor and handed out by getView.
     */
    private View view;


    public AssigneesWorkerView(Activity activity, TaskWorkersEntity entity) {
        this.activity = activity;
        ShortTextHelper shortTextHelper = new ShortTextHelper();
        this.workerEntity = entity;
        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflated with no parent; the caller attaches it with addView.
        view = inflater.inflate(R.layout.assignees_worker_row, null);
        ImageView ivUserLogo = (ImageView) view.findViewById(R.id.iv_logo_preview);
        TextView tvWorkerName = (TextView) view.findViewById(R.id.tv_worker_name);
        TextView tvNamePreview = (TextView) view.findViewById(R.id.tv_preview_text);
        TextView tvWorkerStatus = (TextView) view.findViewById(R.id.tv_worker_status);
        ImageView ivDelete = (ImageView) view.findViewById(R.id.iv_delete_worker);
        com.alvorix.lanvilin.helper.RoundedLayout roundedLayout = (RoundedLayout) view.findViewById(R.id.rl_holder);
        ivUserLogo.setVisibility(View.GONE);
        tvNamePreview.setText(shortTextHelper.getShortText(entity.getWorkerName()));
        tvWorkerStatus.setText(entity.getWorkerPost());
        // With a null name the text keeps whatever the layout defines.
        if (entity.getWorkerName() != null) {
            tvWorkerName.setText(entity.getWorkerName());
        }
        roundedLayout.setColor(activity.getResources().getColor(R.color.tm_blue));
        ivDelete.setOnClickListener(this);
        // The tag carries the entity so onClick can read it back.
        ivDelete.setTag(entity);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_delete_worker:
                // Effectively final, so the dialog's anonymous listener can capture it.
                TaskWorkersEntity taskWorkersEntity = (TaskWorkersEntity) view.getTag();
                if (taskWorkersEntity != null) {
                    // Here the refusal rule is a positive user id, unlike the adapter's URI check.
                    if (taskWorkersEntity.getUserId() > 0) {
                        MessageToast.showToastMessage(activity, activity.getString(R.string.cant_delete_worker), Toast.LENGTH_LONG);
                    } else {
                        AlertDialogFactory dialogFactory = new AlertDialogFactory(activity,
                                LocalizationUtilKt.translate(activity.getString(R.string.common_warning)),
                                LocalizationUtilKt.translate(activity.getString(R.string.dlg_task_worker_delete_confirm)),
                                LocalizationUtilKt.translate(activity.getString(R.string.common_ok)),
                                LocalizationUtilKt.translate(activity.getString(R.string.common_cancel)),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Only the positive button acts; cancel and dismiss leave
                                        // the entity untouched.
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            try {
                                                // The database update runs first. If the sync offer
                                                // then throws, that update stays, but the status,
                                                // analytics and activity callback are skipped.
                                                lanviLinDBHelper.updateForDelete(activity.getContentResolver(),
                                                        taskWorkersEntity.getTableEntity().getUri(), taskWorkersEntity.getFoId());
                                                DocumentSync.INSTANCE.offer(DocumentChange.deletion(taskWorkersEntity));
                                                AppboyHelper.logEntityChange(activity,
                                                        "Task worker", "Delete");
                                                // Status 1 is set on the in-memory entity only,
                                                // after the change is queued.
                                                taskWorkersEntity.setStatus(1);

                                                // Hosts that do not implement WorkerClickListener
                                                // get no callback, and the row stays shown.
                                                if (activity instanceof WorkerClickListener) {
                                                    ((WorkerClickListener) activity).onWorkerDelete();
                                                }
                                            } catch (DocumentProccessException e) {
                                                LOG.e("TASK_WORKER_DELETE", e.getMessage());
                                                CrashlyticsUtils.logThrowable(e);
                                            }
                                        }
                                    }
                                });
                        dialogFactory.create().show();
                    }
                }
                break;
        }
    }

    public View getView() {
        return view;
    }

}
