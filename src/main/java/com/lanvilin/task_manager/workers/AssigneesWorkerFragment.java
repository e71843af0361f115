/*
 * Shows the assignees of one task as rows in a LinearLayout. newInstance packs task id, URI and a
 * new-task flag into arguments, and readExtras copies them into fields before the lists are built.
 * getTaskAssigneesWorkers reads the task's worker entries from the database: real workers become
 * rows, entries with worker id 0 are counted into one pending-invites summary, and a "myself"
 * entry is supplied when the task has no entries. Tapping the add control, when online, queues and
 * saves a new SENT invite, rebuilds the rows and opens a text share chooser.
 * createMyselfTaskWorker separately queues and saves a "myself" worker when the current list has
 * an entry without a URI.
 */
package com.lanvilin.task_manager.workers;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.Connectivity;
import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.BaseFragment;
import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskWorkersDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskWorkersEntity;
import com.alvorix.lanvilin.objects.response.WorkerEntity;
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;
import com.alvorix.lanvilin.worker.WorkerAssigneesStatus;

import java.util.ArrayList;
import java.util.List;

import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.exception.DocumentProccessException;

public class AssigneesWorkerFragment extends BaseFragment implements View.OnClickListener {

    private int taskId;
    private String taskUri;
    private boolean isNewTask;
    private LinearLayout llAddWorker;
    private LinearLayout llAssigneesWorkers;
    private List<TaskWorkersEntity> taskWorkersEntities;
    private AssigneesWorkerAdapter assigneesWorkerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a container, so the root's layout_ attributes are ignored.
        return inflater.inflate(R.layout.assignees_worker_fragment, null);
    }

    @Override
    protected void initControls(View contentView) {
        llAssigneesWorkers = (LinearLayout) contentView.findViewById(R.id.ll_assignees_workers);
        AppCompatImageView ivAddWorker = (AppCompatImageView) contentView.findViewById(R.id.iv_add_worker);
        ivAddWorker.setColorFilter(getResources().getColor(R.color.tm_green));
        llAddWorker = (LinearLayout) contentView.findViewById(R.id.ll_add_worker);
        // The fragment is the click handler for the whole add row, not just the icon.
        llAddWorker.setOnClickListener(this);
        ((TextView) contentView.findViewById(R.id.assignees_worker)
                .findViewById(R.id.tv_group_row)).setText(LocalizationUtilKt.translate(getString(R.string.assignees)));
    }

    /**
     * Rebuilds every row from the database. addWorker calls it again after a new entry is saved.
     * Entries with worker id 0 get no row, except the pending-invites summary entry.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        List<TaskWorkersEntity> taskAssigneesWorkers = getTaskAssigneesWorkers();
        // Clearing first keeps repeated calls from appending duplicate rows.
        llAssigneesWorkers.removeAllViews();
        for (TaskWorkersEntity entity : taskAssigneesWorkers) {
            // Worker-id-0 database entries are already folded into the summary by
            // getTaskAssigneesWorkers, so this check can only drop the "myself" placeholder when
            // its worker id is 0.
            if(entity.getWorkerId() != 0 || entity.getTaskId() == -1){
                AssigneesWorkerView assigneesWorkerView = new AssigneesWorkerView(getActivity(), entity);
                llAssigneesWorkers.addView(assigneesWorkerView.getView());
            }
        }
    }

    /**
     * The keys written here must match the ones readExtras reads.
     */
    public static AssigneesWorkerFragment newInstance(int taskId, String taskUri, boolean isNewTask) {
        Bundle args = new Bundle();
        args.putInt("TASK_ID", taskId);
        args.putString("TASK_URI", taskUri);
        args.putBoolean("IS_NEW_TASK", isNewTask);
        AssigneesWorkerFragment fragment = new AssigneesWorkerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View view) {
        // Offline, only a warning is shown: no entry is created and no share chooser opens.
        if (!Connectivity.isConnected(getActivity())) {
            MessageToast.showToastWarning(getActivity(), getString(R.string.share_warning));
        } else {
            try {
                TaskWorkersEntity taskWorkersEntity = new TaskWorkersEntity();
                taskWorkersEntity.setTaskId(taskId);
                taskWorkersEntity.setSharedTaskUri(taskUri);
                taskWorkersEntity.setAssigneesStatus(WorkerAssigneesStatus.SENT.name());
                // The creation is queued for sync before the local save. If either throws, the
                // rows are not rebuilt, but the share intent below still runs because it sits
                // outside the try.
                DocumentSync.INSTANCE.offer(DocumentChange.creation(taskWorkersEntity));
                TaskWorkersDBHelper.saveTaskWorker(getActivity().getContentResolver(), taskWorkersEntity);
                addWorker();
            } catch (Exception e) {
                LOG.e(LOGTAG, e.toString());
            }
            // A text/plain ACTION_SEND carrying only a translated subject, started with request
            // code 0.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, LocalizationUtilKt.translate(getString(R.string.new_task)));
            startActivityForResult(intent, 0);
        }
    }

    public void addWorker() {
        // Passing null works because initData does not read its bundle.
        initData(null);
    }

    @Override
    protected boolean readExtras(Bundle extras) {
        // Returns true even without extras, leaving taskId at 0 and taskUri null.
        if (extras != null) {
            taskId = extras.getInt("TASK_ID");
            taskUri = extras.getString("TASK_URI");
            isNewTask = extras.getBoolean("IS_NEW_TASK");
        }
        return true;
    }

    /**
     * For example, database entries with worker ids 5, 0 and 0 give [worker 5, summary "…: 2" with
     * task id -1]. No entries give [myself]. Two invites alone give just [summary], with no myself
     * entry, because the database list is not empty.
     */
    private List<TaskWorkersEntity> getTaskAssigneesWorkers() {
        List<TaskWorkersEntity> workersEntities = new ArrayList<>();
        List<TaskWorkersEntity> taskWorkersEntities = TaskWorkersDBHelper.getTaskEntitiesByTaskIdDesc(getActivity().getContentResolver(), taskId);
        int invitesEntitiesSize = 0;
        for (TaskWorkersEntity entity : taskWorkersEntities) {
            if (entity.getWorkerId() == 0) {
                invitesEntitiesSize++;
            } else {
                workersEntities.add(entity);
            }
        }
        // Tests the raw database list, not workersEntities, so a task with only invites gets no
        // myself entry.
        if(taskWorkersEntities.size() == 0 ){
            TaskWorkersEntity myselfEntity = TaskWorkersEntity.getMyself(getActivity().getContentResolver(), taskId, taskUri);
            workersEntities.add(myselfEntity);
        }
        if (invitesEntitiesSize != 0) {
            TaskWorkersEntity taskWorkersEntity = new TaskWorkersEntity();
            taskWorkersEntity.setWorkerName(getString(R.string.invites_pending) + ": " + String.valueOf(invitesEntitiesSize));
            // Task id -1 marks the summary entry; initData and createMyselfTaskWorker both test
            // for it.
            taskWorkersEntity.setTaskId(-1);
            workersEntities.add(taskWorkersEntity);
        }

        return  workersEntities;
    }

    public void addExistingUser(WorkerEntity entity) {}

    /**
     * At the first listed entry that is null or has no URI, this creates, queues and saves a
     * "myself" worker, then returns. If every entry has a URI, nothing is created. The
     * pending-invites summary entry counts only when it is the only entry, so a saved myself
     * worker is not added again.
     */
    public void createMyselfTaskWorker() {
        try {
            List<TaskWorkersEntity> taskWorkersEntities = getTaskAssigneesWorkers();
            for (TaskWorkersEntity entity : taskWorkersEntities) {
                // Example: with [summary] alone, the size is 1 and the summary has no URI, so
                // myself is created. With [worker with URI, summary], the worker is skipped for
                // its URI and the summary for task id -1, so nothing is created.
                if(entity == null || ((entity.getTaskId() != -1 || taskWorkersEntities.size() == 1) && (entity.getUri() == null || entity.getUri().isEmpty()))) {
                    TaskWorkersEntity myselfEntity = TaskWorkersEntity.getMyself(getActivity().getContentResolver(), taskId, taskUri);
                    // getMyself may return null; the method still returns, so a call creates at
                    // most one entry.
                    if (myselfEntity != null) {
                        DocumentSync.INSTANCE.offer(DocumentChange.creation(myselfEntity));
                        TaskWorkersDBHelper.saveTaskWorker(getActivity().getContentResolver(), myselfEntity);
                    }
                    return;
                }
            }
        } catch (DocumentProccessException e) {
            LOG.e(LOGTAG, e.toString());
            e.printStackTrace();
        }catch (Exception e){
            LOG.e(LOGTAG, e.toString());
            e.printStackTrace();
            CrashlyticsUtils.logError(LOGTAG, "createMyselfTaskWorker() got exception", e);

        }
    }

}
