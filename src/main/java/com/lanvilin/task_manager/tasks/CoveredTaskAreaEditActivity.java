/*
 * Hosts the covered-area edit fragment for one task worker and saves the edited progress from the
 * menu. The task and worker ids come from the launch extras in readExtras, from the saved state in
 * initControls when one exists, and are written back in onSaveInstanceState. initData shows the
 * worker's name as the title, adds the fragment and builds a ProgressDBHelper for that worker. A
 * successful save sets the task to IN_WORK_ON_FO, recalculates actual materials and returns
 * RESULT_OK. Back navigation also recalculates materials before leaving.
 */
package com.lanvilin.task_manager.tasks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.BaseToolBarActivity;
import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.entity.tasks.TaskDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity;
import com.alvorix.lanvilin.db.entity.tasks.TaskMaterialsInputValuesDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.TaskMaterialsInputValuesEntity;
import com.alvorix.lanvilin.db.entity.tasks.operation.ProgressDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskWorkersDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskWorkersEntity;
import com.alvorix.lanvilin.enums.TaskStatus;
import com.alvorix.lanvilin.task.PlanActualMaterialView;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;

import java.util.List;

public class CoveredTaskAreaEditActivity extends BaseToolBarActivity {

    /**
     * Each key serves both as an intent extra and as a saved-state key, so launch data and
     * recreation share one format.
     */
    public static final String EXTRA_TASK_ID = "task_id";
    public static final String TASK_WORKER_ID = "TASK_WORKER_ID";

    private int taskId;
    private int taskWorkerId;
    private ProgressDBHelper progressDBHelper;
    private CoveredTaskAreaEditFragment coveredTaskAreaEditFragment;


    @Override
    protected void initControls(Bundle savedInstanceState) {
        LayoutInflater inflater = getLayoutInflater();
        View rootView = inflater.inflate(R.layout.covered_change_activity, null);
        setContentView(rootView);
        hideFloatingActions();
        // Restores the ids written by onSaveInstanceState; a missing key yields -1.
        if (savedInstanceState != null) {
            taskId = savedInstanceState.getInt(EXTRA_TASK_ID, -1);
            taskWorkerId = savedInstanceState.getInt(TASK_WORKER_ID, -1);
        }
    }


    @Override
    protected void initData() {
        // The worker row may be null; the title is then left unchanged, but the null is still
        // passed to ProgressDBHelper below.
        TaskWorkersEntity workerTaskEntity = TaskWorkersDBHelper.getTaskEntitiesByTaskWorkerId(getContentResolver(), taskWorkerId);
        if (workerTaskEntity != null) {
            setTitle(workerTaskEntity.getWorkerName());
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The fragment is kept in a field because saving and material recalculation call into it
        // later.
        coveredTaskAreaEditFragment = CoveredTaskAreaEditFragment.newInstance(taskId, taskWorkerId);
        fragmentManager.beginTransaction()
                .replace(R.id.fl_covered_fragment, coveredTaskAreaEditFragment)
                .commit();
        progressDBHelper = new ProgressDBHelper(getContentResolver(), workerTaskEntity);
    }

    @Override
    protected boolean readExtras(Bundle extras) {
        if (extras != null) {
            taskId = extras.getInt(EXTRA_TASK_ID, -1);
            taskWorkerId = extras.getInt(TASK_WORKER_ID, -1);
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_apply, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(EXTRA_TASK_ID, taskId);
        outState.putInt(TASK_WORKER_ID, taskWorkerId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.menu_save){
            // saveProgress returns false when the covered value does not parse, and the activity
            // then stays open so the user can correct it.
            if(coveredTaskAreaEditFragment.saveProgress()){
                TaskEntity taskEntity = TaskDBHelper.getTaskEntitiesById(getContentResolver(), taskId);
                // If the task row is gone after saving, the error is shown and logged, and the
                // screen closes without setting a result.
                if(taskEntity == null){
                    MessageToast.showToastError(this, getString(R.string.save_prorgress_error));
                    CrashlyticsUtils.logThrowable(new Exception(String.format("Save task progress with id = %d", taskId)));
                    finish();
                    return super.onOptionsItemSelected(item);
                }
                // The status update runs before recalculation and before RESULT_OK, so the caller
                // sees the task already in work.
                TaskDBHelper.updateTaskStatus(getContentResolver(), TaskStatus.IN_WORK_ON_FO, taskEntity);
                recalculateMaterials();
                setResult(RESULT_OK);
                finish();
            }

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Materials are recalculated on back as well, even when nothing was saved.
        recalculateMaterials();
        super.onBackClick();
    }
    /**
     * Each actual material row of the task (the 0 is passed through as-is) is wrapped in a
     * PlanActualMaterialView and recalculated against the fragment's task entity. Any exception is
     * logged and swallowed so that the finish or back step that follows still runs.
     */
    private void recalculateMaterials(){
        try {
            List<TaskMaterialsInputValuesEntity> materialsList =
                    TaskMaterialsInputValuesDBHelper.getActualMaterialsEntity(getContentResolver(), taskId, 0);
            for (TaskMaterialsInputValuesEntity materialEntity : materialsList) {
                PlanActualMaterialView materialActualView = PlanActualMaterialView.newInstance(materialEntity, this);
                progressDBHelper.calculateActualMaterialDown(coveredTaskAreaEditFragment.getTaskEntity(), materialActualView);
            }
        }
        catch (Exception e){
            CrashlyticsUtils.logThrowable(e);
            LOG.e(LOGTAG, e.toString());
        }
    }

}
