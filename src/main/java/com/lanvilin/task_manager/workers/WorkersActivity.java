/*
 * Lets the user assign workers to one task, identified by its id and URI from the extras. Two
 * fragments are placed in fixed containers: one lists the current assignees, the other lists
 * workers to choose from. Picking or creating a worker adds a TaskWorkersEntity, which is offered
 * to DocumentSync, saved locally, and shown in the assignees fragment. isUserAdd records whether
 * anything changed, and leaving returns RESULT_OK when it did.
 */
package com.lanvilin.task_manager.workers;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.lanvilin.task_manager.tasks.WorkerClickListener;
import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.BaseToolBarActivity;
import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskWorkersDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskWorkersEntity;
import com.alvorix.lanvilin.db.helper.entities.UserDBHelper;
import com.alvorix.lanvilin.objects.response.WorkerEntity;
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync;
import com.alvorix.lanvilin.worker.WorkerAssigneesStatus;

import java.util.List;

import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.exception.DocumentProccessException;

@Deprecated
public class WorkersActivity extends BaseToolBarActivity implements WorkerClickListener {

    public static final String TASK_ID = "TASK_ID";
    public static final String TASK_URI = "TASK_URI";
    public static final String IS_NEW_TASK = "IS_NEW_TASK";

    private int taskId;
    private AssigneesWorkerFragment assigneesWorkerFragment;
    private ChooseWorkerFragment chooseWorkerFragment;
    private String taskUri;
    private boolean isUserAdd;
    private boolean isNewTask;

    @Override
    protected boolean readExtras(Bundle extras) {
        if (extras != null) {
            // A missing id gives -1. Without extras the fields keep their defaults (0, null,
            // false).
            taskId = extras.getInt(TASK_ID, -1);
            taskUri = extras.getString(TASK_URI);
            isNewTask = extras.getBoolean(IS_NEW_TASK);
        }
        return true;
    }

    @Override
    protected void initControls(Bundle savedInstanceState) {
        setContentView(getLayoutInflater().inflate(R.layout.worker_activity, null));
        setTitle(R.string.worker);
        setAddSingleBtn();
    }

    @Override
    protected void initData() {
        // Both reloads create new fragment instances and replace whatever occupied the containers.
        reloadAssigneesWorkerFragment();
        reloadChooseWorkerFragment();
    }

    private void reloadAssigneesWorkerFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager != null) {
            assigneesWorkerFragment = AssigneesWorkerFragment.newInstance(taskId, taskUri, isNewTask);
            fragmentManager.
                    beginTransaction().
                    replace(R.id.ll_assignees, assigneesWorkerFragment).
                    commit();
        }
    }

    private void reloadChooseWorkerFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager != null) {
            chooseWorkerFragment = ChooseWorkerFragment.newInstance();
            fragmentManager.beginTransaction().
                    replace(R.id.ll_choose, chooseWorkerFragment).
                    commit();
        }
    }

    @Override
    public void onAddWorkerClick() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result, whatever its codes, counts as a change.
        isUserAdd = true;
    }

    @Override
    protected void onBackClick() {
        // Runs before the result is chosen: for a new task it adds the current user and forces
        // RESULT_OK.
        checkMyself();
        if (isUserAdd) {
            setResult(RESULT_OK);
            finish();
        } else {
            finish();
        }
    }

    private void checkMyself() {
        if (isNewTask) {
            // Needs initData to have created assigneesWorkerFragment.
            assigneesWorkerFragment.createMyselfTaskWorker();
            isUserAdd = true;
        }
    }

    @Override
    public void onBackPressed() {
        onBackClick();
    }

    @Override
    public void onAddExistingWorkerClick(WorkerEntity workerEntity) {
        List<TaskWorkersEntity> workersList = TaskWorkersDBHelper.getTaskEntitiesByTaskId(
                getContentResolver(),
                taskId
        );
        // A worker is rejected if the task already has a row with the same FoId.
        for (TaskWorkersEntity taskWorkers : workersList) {
            if (taskWorkers.getWorkerId() == workerEntity.getFoId()) {
                MessageToast.showToastMessage(this, getString(R.string.worker_already_add), 1);
                return;
            }
        }
        // The status is ACCEPTED when the worker belongs to the current user, and SENT otherwise.
        // Its enum name is what gets stored.
        boolean isCurrentUser = UserDBHelper.getCurrentUser(
                getContentResolver()).getFoId() == workerEntity.getUserId();
        try {
            TaskWorkersEntity taskWorkers = new TaskWorkersEntity();
            taskWorkers.setTaskId(taskId);
            taskWorkers.setSharedTaskUri(taskUri);
            taskWorkers.setWorkerId(workerEntity.getFoId());
            taskWorkers.setWorkerUri(workerEntity.getUri());
            taskWorkers.setAssigneesStatus((isCurrentUser ? WorkerAssigneesStatus.ACCEPTED : WorkerAssigneesStatus.SENT).name());
            // Offered before saving: if offer throws, nothing is saved, the list is not refreshed,
            // isUserAdd stays unchanged, and the error is only logged.
            DocumentSync.INSTANCE.offer(DocumentChange.creation(taskWorkers));
            TaskWorkersDBHelper.saveTaskWorker(this.getContentResolver(), taskWorkers);
            assigneesWorkerFragment.addWorker();
            isUserAdd = true;
        } catch (DocumentProccessException e) {
            LOG.e(LOGTAG, e.toString());
        }
    }

    @Override
    public void onCreateNewWorker(WorkerEntity workerEntity) {
        // The choose list is refreshed first, then the new worker is attached through the same
        // path as an existing one.
        chooseWorkerFragment.updateUserList();
        onAddExistingWorkerClick(workerEntity);
    }

    @Override
    public void onWorkerDelete() {
        // Reloads the assignees fragment from the database and marks the task as changed.
        assigneesWorkerFragment.initData(null);
        isUserAdd = true;
    }

    @Override
    protected void onAddClick() {
        // The dialog gets this activity as listener, so a saved worker comes back through
        // onCreateNewWorker.
        CreateWorkerDialog createWorkerDialog = new CreateWorkerDialog();
        createWorkerDialog.setWorkerClickListener(this);
        createWorkerDialog.show(getFragmentManager(), null);
    }
}
