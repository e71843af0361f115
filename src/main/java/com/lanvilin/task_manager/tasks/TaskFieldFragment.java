/*
 * Shows one task's details for one field. The task and field ids come from the fragment arguments
 * in onCreate. onViewCreated binds the views, loads the task and the field through the content
 * resolver and fills the header. It then builds three sections: worker progress rows, material
 * rows and a machinery summary. The loaded task is kept in a field because the material query
 * needs its URI, so it must be loaded before the section loaders run.
 */
package com.lanvilin.task_manager.tasks;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.lanvilin.task_manager.materials.TaskMaterialsRowView;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.alvorix.lanvilin.db.entity.property.EntityType;
import com.alvorix.lanvilin.db.entity.property.EntityTypesDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.TaskDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity;
import com.alvorix.lanvilin.db.entity.tasks.TaskMaterialsEntity;
import com.alvorix.lanvilin.db.entity.tasks.machinery.TaskMachineryDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.machinery.TaskMachineryEntity;
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskMaterialsDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskWorkersDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskWorkersEntity;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.FieldDBHelper;

import java.util.List;

public class TaskFieldFragment extends Fragment {
    public static final String ARG_FIELD_ID = "field_id";
    public static final String ARG_TASK_ID = "task_id";

    private long fieldId;
    private long taskId;
    private TextView tvTaskName, tvTaskFieldProgress, tvSelectedMachinery;
    private LinearLayout llTaskProgress, llTaskProgressData, llTaskMaterials, llTaskMaterialsData,
            llTaskMachinery;
    private TaskEntity task;

    /**
     * Puts both ids in the arguments Bundle, which the framework keeps when it recreates the
     * fragment, so onCreate can read them back instead of relying on constructor parameters.
     */
    public static TaskFieldFragment newInstance(final long fieldId, final long taskId) {
        Bundle args = new Bundle();
        args.putLong(ARG_FIELD_ID, fieldId);
        args.putLong(ARG_TASK_ID, taskId);
        TaskFieldFragment fragment = new TaskFieldFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // The arguments are expected to come from newInstance; a missing key makes getLong return
        // 0 rather than fail.
        fieldId = args.getLong(ARG_FIELD_ID);
        taskId = args.getLong(ARG_TASK_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.task_field_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        tvTaskName = (TextView) view.findViewById(R.id.tv_task_name);
        tvTaskFieldProgress = (TextView) view.findViewById(R.id.tv_task_field_progress);
        llTaskProgress = (LinearLayout) view.findViewById(R.id.ll_task_progress);
        llTaskProgressData = (LinearLayout) view.findViewById(R.id.ll_task_progress_data);
        llTaskMaterials = (LinearLayout) view.findViewById(R.id.ll_materials);
        llTaskMaterialsData = (LinearLayout) view.findViewById(R.id.ll_materials_data);
        llTaskMachinery = (LinearLayout) view.findViewById(R.id.ll_machinery);
        tvSelectedMachinery = (TextView) view.findViewById(R.id.tv_selected_machinery);

        // The helper takes an int id, so the long task id is narrowed here; a task id above
        // Integer.MAX_VALUE would wrap to a different value.
        task = TaskDBHelper.getTaskEntitiesById(getActivity().getContentResolver(), (int) taskId);

        FieldEntity entity = DBHelper.FIELD_DB_HELPER
                .getEntity(getActivity().getContentResolver(), null, fieldId);
        // The header reads as "operation type: display name", for example "Spraying: North block".
        tvTaskName.setText(String.format("%s: %s", task.getTaskOperationTypeName(), task.getDisplayTaskName(getContext())));
        // The second line pairs the field name with the task's progress on that field, computed by
        // FieldDBHelper from both entities.
        tvTaskFieldProgress.setText(String.format("%s (%s)", entity.getName(), FieldDBHelper
                .getTaskFieldProgress(getActivity(), entity, task)));

        // All three loaders read the views bound above, and loadMaterialList also reads the task
        // field, so they must run after that setup.
        loadTaskProgress();
        loadMaterialList();
        loadMachineryList();
    }

    private void loadTaskProgress() {
        final List<TaskWorkersEntity> taskProgress = TaskWorkersDBHelper
                .getTaskEntitiesByTaskId(getActivity().getContentResolver(), (int) taskId);
        ((TextView) llTaskProgress.findViewById(R.id.tv_group_row))
                .setText(LocalizationUtilKt.translate(getString(R.string.task_progress)));
        // The container is emptied first, so calling this again replaces the rows instead of
        // appending duplicates.
        llTaskProgressData.removeAllViews();
        for (TaskWorkersEntity entities : taskProgress) {
            // rows without a worker are skipped
            if (entities.getWorkerId() != 0) {
                // Each row receives 0.0 as its third argument.
                TaskProgressRowView view = new TaskProgressRowView(getActivity(), entities, 0.0d);
                llTaskProgressData.addView(view.getView());
            }
        }
    }

    /**
     * The materials are narrowed to this task and this field, and the query uses both the task id
     * and the task entity's URI.
     */
    private void loadMaterialList() {
        final List<TaskMaterialsEntity> taskMaterials = TaskMaterialsDBHelper
                .getTaskMaterialsListByField(getActivity().getContentResolver(), (int) taskId, task
                        .getUri(), fieldId);
        // This local EntityType shadows the TaskEntity field inside this method; if no type is
        // found, the harvesting flag passed to the rows is false.
        final EntityType task = EntityTypesDBHelper.getEntityTypeByTaskId(getActivity()
                .getContentResolver(), (int) taskId);
        ((TextView) llTaskMaterials.findViewById(R.id.tv_group_row))
                .setText(LocalizationUtilKt.translate(getString(R.string.materials)));

        // A null result adds no rows, and the section keeps only its title.
        if (taskMaterials != null) {
            for (TaskMaterialsEntity materialsEntity : taskMaterials) {
                // The single field id goes in as a one-element array, together with an empty
                // string.
                TaskMaterialsRowView view = new TaskMaterialsRowView(getActivity(),
                        materialsEntity, new long[]{fieldId}, "",
                        task != null && task.isHarvesting());
                llTaskMaterialsData.addView(view.getView());

            }
        }
    }

    private void loadMachineryList() {
        final List<TaskMachineryEntity> taskMachinery = TaskMachineryDBHelper
                .getTaskMachineryByTaskId(getActivity().getContentResolver(), (int) taskId);
        ((TextView) llTaskMachinery.findViewById(R.id.tv_group_row))
                .setText(LocalizationUtilKt.translate(getString(R.string.common_machinery)));
        // The machinery is joined into one string, and the label is shown only when that string is
        // non-empty; otherwise it keeps the visibility the layout gave it.
        String machinery = TaskMachineryDBHelper.getMachineryString(taskMachinery);
        if (!TextUtils.isEmpty(machinery)) {
            tvSelectedMachinery.setText(machinery);
            tvSelectedMachinery.setVisibility(View.VISIBLE);
        }
    }
}
