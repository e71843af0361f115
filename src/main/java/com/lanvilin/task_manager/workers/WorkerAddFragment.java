/*
 * Shows the "add worker" row of a task and relabels it with how many workers the task has. The
 * task id arrives through the TASK_ID argument, readExtras reads it, and initData passes it to
 * updateFragment, which reloads the task's worker rows from TaskWorkersDBHelper. While loading, a
 * text summary of the assignees is built for getInfoWorker. Tapping the row only forwards to the
 * WorkerClickListener, which must be set first.
 */
package com.lanvilin.task_manager.workers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.lanvilin.task_manager.tasks.WorkerClickListener;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.BaseFragment;
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskWorkersDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskWorkersEntity;

import java.util.ArrayList;
import java.util.List;

public class WorkerAddFragment extends BaseFragment implements View.OnClickListener {

    public static final String TASK_ID = "TASK_ID";
    private AppCompatImageView ivAddWorkerIcon;
    private TextView tvAddWorker;
    private RelativeLayout rlAddUsers;
    private TextView tvAssigneesWorker;
    private WorkerClickListener workerClickListener;
    private int taskId;
    private TextView tvSharedWorker;
    private String infoWorker;
    private CharSequence defaultAddWorkerText;

    /**
     * The id is stored under TASK_ID, the same key readExtras reads back.
     */
    public static WorkerAddFragment newInstance(int taskId) {
        WorkerAddFragment fragment = new WorkerAddFragment();
        Bundle args = new Bundle();
        args.putInt(TASK_ID, taskId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-assignees text is the summary until the first load replaces it.
        infoWorker = LocalizationUtilKt.translate(getString(R.string.no_assignees_worker));
        return inflater.inflate(R.layout.add_worker, null);
    }

    @Override
    protected void initControls(View view) {
        ivAddWorkerIcon = view.findViewById(R.id.iv_add_worker_icon);
        tvAddWorker = view.findViewById(R.id.tv_add_worker);
        // The layout's original label is kept so updateFragment can restore it when the count
        // drops to zero.
        defaultAddWorkerText = tvAddWorker.getText();
        tvAssigneesWorker = view.findViewById(R.id.tv_assignees_worker);
        tvSharedWorker = view.findViewById(R.id.tv_shared_users);
        ivAddWorkerIcon.setColorFilter(getResources().getColor(R.color.tm_green));
        rlAddUsers = view.findViewById(R.id.rl_add_users);
        rlAddUsers.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        updateFragment(taskId);
    }

    /**
     * Needs initControls to have run, since it writes to the views. With id -1 the label is left
     * as it is. Pending invites count as one list entry: two named workers plus three invites give
     * "+3" and the plural word.
     */
    public void updateFragment(int currentTaskId) {
        this.taskId = currentTaskId;
        if (taskId != -1) {
            List<TaskWorkersEntity> assignees = getTaskAssigneesWorkers();
            if (assignees.size() > 0) {
                ivAddWorkerIcon.setColorFilter(getResources().getColor(R.color.tm_green));
                tvAddWorker.setText(String.format("+%d %s", assignees.size(), assignees.size() == 1 ? LocalizationUtilKt.translate(getString(R.string.worker)) : LocalizationUtilKt.translate(getString(R.string.workers))));
            } else {
                tvAddWorker.setText(defaultAddWorkerText);
            }
        }
    }

    @Override
    protected boolean readExtras(Bundle extras) {
        // With null extras taskId keeps its current value. A missing key yields 0.
        if (extras != null) {
            taskId = extras.getInt(TASK_ID);
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Calls the listener without a null check, so setWorkerClickListener must be called before
        // the row can be tapped.
        workerClickListener.onAddWorkerClick();
    }

    /**
     * Rows with workerId 0 are counted as pending invites. Other rows are kept, and their names
     * are joined with trailing commas, so workers A and B give "A,B,".
     */
    private List<TaskWorkersEntity> getTaskAssigneesWorkers() {
        List<TaskWorkersEntity> workerList = new ArrayList<>();
        List<TaskWorkersEntity> list = TaskWorkersDBHelper.getTaskEntitiesByTaskId(getActivity().getContentResolver(), taskId);
        if (list.size() != 0) {
            infoWorker = "";
        } else {
            infoWorker = LocalizationUtilKt.translate(getString(R.string.no_assignees_worker));
        }
        int count = 0;
        for (TaskWorkersEntity taskWorkers : list) {
            if (taskWorkers.getWorkerId() == 0) {
                count++;
            } else {
                workerList.add(taskWorkers);
                infoWorker += taskWorkers.getWorkerName() + ",";
            }
        }
        // Any pending invites replace the summary with "<invites pending>: n". One extra entry
        // with that label and taskId -1 is appended to stand for all of them.
        if (count != 0) {
            TaskWorkersEntity taskWorkers = new TaskWorkersEntity();

            String countInvite = LocalizationUtilKt.translate(getString(R.string.invites_pending)) + ": " + String.valueOf(count);
            infoWorker = countInvite;

            if (infoWorker.equals(LocalizationUtilKt.translate(getString(R.string.no_assignees_worker)))) {
                infoWorker = countInvite + "\n" + LocalizationUtilKt.translate(getString(R.string.def) + " "
                        + LocalizationUtilKt.translate(getString(R.string.myself)));
            }
            taskWorkers.setWorkerName(countInvite);
            taskWorkers.setTaskId(-1);
            workerList.add(taskWorkers);
        }
        return workerList;
    }

    /**
     * Returns the summary from the most recent load, or the no-assignees text if no load has run
     * yet.
     */
    public String getInfoWorker() {
        return infoWorker;
    }

    /**
     * True only when the add label is GONE. Nothing in this fragment changes that visibility.
     */
    public boolean isHaveWorker() {
        return tvAddWorker.getVisibility() == View.GONE;
    }

    public void setWorkerClickListener(WorkerClickListener workerClickListener) {
        this.workerClickListener = workerClickListener;
    }
}
