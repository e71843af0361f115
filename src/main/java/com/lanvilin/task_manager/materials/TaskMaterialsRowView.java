/*
 * Builds one task-material row: the constructor inflates the layout and writes all three texts
 * once from the entity, so a row never changes after it is built. Callers place getView() in their
 * layout. The activity, field ids, operation type name and harvesting flag are kept only so the
 * click can pass them on. setBaseFragment, if it is used, has to be called before the tap for the
 * result to return to that fragment.
 */
package com.lanvilin.task_manager.materials;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lanvilin.task_manager.tasks.TaskMaterialEditActivity;
import com.lanvilin.task_manager.tasks.TaskMaterialMachineryFragment;
import com.alvorix.lanvilin.core.BaseFragment;
import com.alvorix.lanvilin.core.converter.MetricConverter;
import com.alvorix.lanvilin.databinding.TaskMaterialRowBinding;
import com.alvorix.lanvilin.db.entity.tasks.TaskMaterialsEntity;
import com.alvorix.lanvilin.lanviLinHelper;

/**
 * One material row of a task: the material's name, the amount used for the task and the rate per
 * area unit. A tap opens the material in TaskMaterialEditActivity; when a fragment is set, the
 * result goes back to it as MATERIAL_ADD so it reloads its list.
 */
public class TaskMaterialsRowView implements View.OnClickListener {

    private final Activity activity;
    private final TaskMaterialsEntity taskMaterialsEntity;
    /**
     * Passed on unchanged as TASK_FIELDS to the edit screen.
     */
    private final long[] selectedFields;
    private final String operationTypeName;
    private final boolean isHarvesting;
    private final TaskMaterialRowBinding binding;
    private BaseFragment baseFragment;

    public TaskMaterialsRowView(Activity activity, TaskMaterialsEntity taskMaterialsEntity, long[] selectedFields,
                                String operationTypeName, boolean isHarvesting) {
        this.activity = activity;
        this.taskMaterialsEntity = taskMaterialsEntity;
        this.selectedFields = selectedFields;
        this.operationTypeName = operationTypeName;
        this.isHarvesting = isHarvesting;
        binding = TaskMaterialRowBinding.inflate(activity.getLayoutInflater());
        binding.tvTaskMaterialName.setText(taskMaterialsEntity.getMaterialName());
        // The actual amount is formatted with floatFormat and followed by the unit name, so a
        // value of 12.5 with unit "kg" reads as the formatted number, a space and "kg".
        binding.tvMaterialPerTask.setText(String.format("%s %s",
                lanviLinHelper.floatFormat.format(taskMaterialsEntity.getTaskOperationParameterValueActual()),
                taskMaterialsEntity.getUmName()));
        // The rate gets the material unit over the area unit from MetricConverter; with "kg" and
        // an area unit of "ha" the text ends in "kg/ha".
        binding.tvMaterialsPerHa.setText(String.format("%s %s/%s",
                lanviLinHelper.floatFormat.format(taskMaterialsEntity.getTaskMvActualRate()),
                taskMaterialsEntity.getUmName(),
                MetricConverter.getArea(activity).getUnit()));
        // The whole row is the click target.
        binding.getRoot().setOnClickListener(this);
    }

    public View getView() {
        return binding.getRoot();
    }

    public void setBaseFragment(BaseFragment baseFragment) {
        this.baseFragment = baseFragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, TaskMaterialEditActivity.class);
        // The material-in-task id and the task id tell the edit screen which record to open.
        intent.putExtra(TaskMaterialEditActivity.MATERIAL_TASK_ID, taskMaterialsEntity.getFoId());
        intent.putExtra(TaskMaterialEditActivity.TASK_ID, taskMaterialsEntity.getTaskId());
        intent.putExtra(TaskMaterialEditActivity.TASK_FIELDS, selectedFields);
        // These two extras use literal keys, so the receiver has to read exactly these strings.
        intent.putExtra("TASK_OPERATION_TYPE_NAME", operationTypeName);
        intent.putExtra("IS_HARVESTING", isHarvesting);
        // Without a fragment the screen is started with no result, so nothing reloads when it
        // closes.
        if (baseFragment != null) {
            // Started from the fragment so that its onActivityResult receives the MATERIAL_ADD
            // request code.
            baseFragment.startActivityForResult(intent, TaskMaterialMachineryFragment.MATERIAL_ADD);
        } else {
            activity.startActivity(intent);
        }
    }
}
