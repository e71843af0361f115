/*
 * Shows and edits the covered area of a task, either per task field or for the task as a whole
 * when it has no fields. initData loads the task's fields into a horizontal list with the first
 * field selected. It then loads the plan and actual values for that field and builds a header that
 * shows the worker's actual area against the total field area. Switching fields first saves the
 * current value, and a failed save restores the previous selection. A tap or focus on the covered
 * input moves its text into the hint so typing starts empty. saveProgress falls back to that hint,
 * converts from the user's unit and stores the value per field, then stores the sum as worker
 * progress.
 */
package com.lanvilin.task_manager.tasks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.lanvilin.task_manager.fields.FieldTaskAdapter;
import com.lanvilin.task_manager.fields.OnFieldSelectChangeListener;
import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.AppboyHelper;
import com.alvorix.lanvilin.core.BaseFragment;
import com.alvorix.lanvilin.core.converter.MetricConverter;
import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.alvorix.lanvilin.db.entity.tasks.TaskDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity;
import com.alvorix.lanvilin.db.entity.tasks.TaskFieldsDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.operation.ProgressDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.operation.TaskOperationParameterValueDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.operation.TaskOperationParameterValueEntity;
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskWorkersDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskWorkersEntity;
import com.alvorix.lanvilin.lanviLinHelper;

import java.util.List;

public class CoveredTaskAreaEditFragment extends BaseFragment implements
        View.OnFocusChangeListener,
        View.OnClickListener {


    /**
     * These argument keys are read back in readExtras; a missing key gives 0.
     */
    private static final String ARG_TASK_ID = "task_id";
    private static final String ARG_TASK_WORKER_ID = "task_worker_id";


    /**
     * This is the field whose values are currently shown in the inputs. loadCoveredArea sets it
     * and saveProgress writes to it; null means the value belongs to the task itself.
     */
    private FieldEntity fieldEntity;

    private EditText etPlanArea;
    private EditText etCoveredArea;

    private TaskEntity taskEntity;
    private TaskWorkersEntity workerEntity;

    private int taskId;
    private int taskWorkerId;

    /**
     * This is the field the adapter shows as selected. It changes only after the outgoing field's
     * value was saved.
     */
    private FieldEntity selectedField;
    private List<FieldEntity> fieldList;
    private RecyclerView rvFields;

    public static CoveredTaskAreaEditFragment newInstance(int taskId, int workerId) {
        Bundle args = new Bundle();
        args.putInt(ARG_TASK_ID, taskId);
        args.putInt(ARG_TASK_WORKER_ID, workerId);
        CoveredTaskAreaEditFragment fragment = new CoveredTaskAreaEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean readExtras(Bundle extras) {
        if (extras != null) {
            taskId = extras.getInt(ARG_TASK_ID);
            taskWorkerId = extras.getInt(ARG_TASK_WORKER_ID);
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.covered_task_area_fragment, container, false);
    }

    @Override
    protected void initControls(View view) {
        rvFields = (RecyclerView) view.findViewById(R.id.rv_selected_fields);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvFields.setLayoutManager(layoutManager);
        etPlanArea = (EditText) view.findViewById(R.id.et_planed_value);
        etCoveredArea = (EditText) view.findViewById(R.id.et_covered_value);
        etCoveredArea.setOnFocusChangeListener(this);
        etCoveredArea.setOnClickListener(this);
        TextView tvPlanMeasure = (TextView) view.findViewById(R.id.tv_plan_measure);
        tvPlanMeasure.setText(MetricConverter.getArea(getActivity()).getUnit());
        TextView tvCoveredMeasure = (TextView) view.findViewById(R.id.tv_covered_measure);
        tvCoveredMeasure.setText(MetricConverter.getArea(getActivity()).getUnit());
    }

    @Override
    protected void initData(Bundle arguments) {
        fieldList = TaskFieldsDBHelper.FIELD_DB_HELPER.getTaskFields(getActivity().getContentResolver(),
                taskId);
        // With no fields, selectedField stays null and the task-level value is loaded and saved
        // instead.
        if (fieldList.size() > 0) {
            selectedField = fieldList.get(0);
            selectedField.setSelected(true);
        }
        final FieldTaskAdapter fieldsAdapter = new FieldTaskAdapter(getActivity(), fieldList);
        fieldsAdapter.setTaskId(taskId);
        fieldsAdapter.setOnlySelectedMode(true);
        fieldsAdapter.setOnFieldSelectChangeListener(new OnFieldSelectChangeListener() {
            @Override
            public void onFieldSelectChange(FieldEntity field) {
                // Reference comparison: reselecting the current field neither saves nor reloads.
                if (selectedField != field) {
                    // fieldEntity still points to the outgoing field here, so the typed value is
                    // saved to that field before the inputs are reloaded for the new one.
                    if (saveProgress()) {
                        selectedField = field;
                        updateHeader();
                        loadCoveredArea(field);
                    } else {
                        // Saving failed: restore the previous selection
                        if (selectedField != null) {
                            selectedField.setSelected(true);
                        }
                        if (field != null) {
                            field.setSelected(false);
                        }
                        fieldsAdapter.notifyDataSetChanged();
                    }
                }

            }

            @Override
            public void onTaskFieldDelete(FieldEntity fieldEntity) {

            }
        });
        rvFields.setAdapter(fieldsAdapter);

        // Values load only when the task exists, because the no-field branch of loadCoveredArea
        // reads the task's URI.
        taskEntity = TaskDBHelper.getTaskEntitiesById(getActivity().getContentResolver(), taskId);
        if(taskEntity != null){
            loadCoveredArea(selectedField);
        }

        workerEntity = TaskWorkersDBHelper.getTaskEntitiesByTaskWorkerId(getActivity().getContentResolver(),
                taskWorkerId);

        // This runs after workerEntity is loaded, because updateHeader shows nothing while the
        // worker is null.
        updateHeader();
    }

    /**
     * Sums the area of every listed field and shows the worker's stored actual value against that
     * total, both in the user's unit, as "actual of total done". With no fields the total is 0. It
     * needs the fragment's view to exist, since it calls getView().
     */
    public void updateHeader() {

        View fieldsView = getView().findViewById(R.id.fields);
        double totalArea = 0;
        for (FieldEntity field : fieldList) {
            totalArea += field.getArea();
        }
        if (workerEntity != null && fieldsView != null) {
            TextView totalAreaText = (TextView) fieldsView.findViewById(R.id.tv_group_row);
            totalAreaText.setText(String.format("%s %s %s %s",
                    MetricConverter.getArea(getActivity()).toUserSystemStr(workerEntity.getActual()),
                    LocalizationUtilKt.translate(getString(R.string.of)),
                    MetricConverter.getArea(getActivity()).toUserSystemStr(totalArea),
                    LocalizationUtilKt.translate(getString(R.string.common_done))));
        }
    }

    /**
     * Shows the stored plan and actual values in the user's area unit. With no stored row, plan
     * falls back to the field's area (empty for a null field) and covered is left blank, with no
     * hint left over from the previous field.
     */
    public void loadCoveredArea(FieldEntity field) {
        fieldEntity = field;
        TaskOperationParameterValueEntity operationParameterValueEntity;
        // Without a field, the stored value is looked up by the task's URI; otherwise by the
        // field's URI, both scoped to taskId.
        if (field == null) {
            operationParameterValueEntity = TaskOperationParameterValueDBHelper.getTaskOperationParValueByFkUri(getActivity().getContentResolver(),
                    taskEntity.getUri(), taskId);
        } else {
            operationParameterValueEntity = TaskOperationParameterValueDBHelper.getTaskOperationParValueByFkUri(getActivity().getContentResolver(),
                    field.getUri(), taskId);
        }
        if (operationParameterValueEntity != null) {
            etPlanArea.setText(lanviLinHelper.floatFormat.format(MetricConverter.getArea(getActivity()).toUserSystem(
                    operationParameterValueEntity.getTasksOperationParameterValuePlan())));
            etCoveredArea.setText(lanviLinHelper.floatFormat.format(MetricConverter.getArea(getActivity()).toUserSystem(
                    operationParameterValueEntity.getTasksOperationParameterValueActual())));
        } else {
            etPlanArea.setText(field != null ? lanviLinHelper.floatFormat.format(MetricConverter.getArea(getActivity()).toUserSystem(
                    field.getArea())) : "");
            etCoveredArea.setText("");
            etCoveredArea.setHint("");
        }
    }

    /**
     * Returns false only when the covered text cannot be parsed, leaving the stored data
     * untouched. An empty input takes the hint, which holds the value that was there before focus
     * cleared it. A comma is accepted as the decimal mark: "12,5" becomes 12.5 and is then divided
     * by the area unit's factor to get the stored value. If both text and hint are empty, parsing
     * fails and the error toast is shown.
     */
    public boolean saveProgress() {
        ProgressDBHelper progressDBHelper = new ProgressDBHelper("Area", getActivity().getContentResolver());
        if (etCoveredArea.getText().toString().equals("")) {
            etCoveredArea.setText(etCoveredArea.getHint());
        }
        double coveredArea;
        try {
            coveredArea = Double.parseDouble(etCoveredArea.getText().toString().replace(",", "."));
            coveredArea = coveredArea / MetricConverter.getArea(getActivity()).getFactor();
        } catch (NumberFormatException e) {
            MessageToast.showToastError(
                    getActivity(),
                    LocalizationUtilKt.translate(getResources().getString(R.string.covered_area_error_not_valid)));
            return false;
        }
        // Manual mode is set in both branches before anything is saved.
        if (fieldEntity != null) {
            progressDBHelper.setManualMode(true);
            progressDBHelper.saveTaskFieldProgress(taskId, fieldEntity.getFoId(), coveredArea);
            // Worker progress is the sum of actual values over all task fields
            double coveredAreaAll = 0;
            // Only rows whose foreign URI contains ORGANIZATION_FIELD count, so field values of 4
            // and 6 give a worker progress of 10.
            List<TaskOperationParameterValueEntity> taskOperationParameterValueEntities = TaskOperationParameterValueDBHelper.getTaskOperationByTaskId(getActivity().getContentResolver(), taskId);
            for (TaskOperationParameterValueEntity taskOperationParameterValueEntity : taskOperationParameterValueEntities) {
                if (taskOperationParameterValueEntity.getFkUri().contains("ORGANIZATION_FIELD")) {
                    coveredAreaAll += taskOperationParameterValueEntity.getTasksOperationParameterValueActual();
                }
            }
            progressDBHelper.saveTaskWorkerProgress(taskId, coveredAreaAll);
        } else {
            progressDBHelper.setManualMode(true);
            // Without a field, the converted value itself becomes the worker's progress.
            progressDBHelper.saveTaskWorkerProgress(taskId, coveredArea);
        }
        // The analytics event is logged only after a successful save.
        AppboyHelper.logCustomEventsWithFirebase(getContext(), "Edit progress");
        return true;
    }


    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // On focus the current value moves into the hint, so typing replaces it while saveProgress
        // can still fall back to it.
        if (hasFocus) {
            if (!etCoveredArea.getText().toString().equals("")) {
                etCoveredArea.setHint(etCoveredArea.getText().toString());
                etCoveredArea.setText("");
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Repeats the focus behaviour for taps on an input that is already focused, where no focus
        // change fires.
        if (!etCoveredArea.getText().toString().equals("")) {
            etCoveredArea.setHint(etCoveredArea.getText().toString());
            etCoveredArea.setText("");
        }
    }

    /**
     * The activity uses this for material recalculation; it is null when the task row was not
     * found.
     */
    public TaskEntity getTaskEntity() {
        return taskEntity;
    }
}
