/*
 * Drives the screen for creating or editing a single task. A task id of -1 means a new, unsaved
 * task; its operation type, preselected field ids and machinery ids come from the arguments. Any
 * other id loads an existing task. readExtras fills the task id, fields and type. initData then
 * builds taskHelper, which holds the task, its fields and operation, and attaches child fragments
 * for status, workers and materials/machinery. Actions that need a stored task first call
 * saveTask, which writes through taskHelper and copies the stored id into taskId. Results from
 * launched activities return by request code: 1 for workers, 3 for covered area and 4 for fields.
 */
package com.lanvilin.task_manager.tasks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvilin.task_manager.core.SelectListener;
import com.lanvilin.task_manager.dialogs.ChooseAdapter;
import com.lanvilin.task_manager.dialogs.ChooseDialog;
import com.lanvilin.task_manager.fields.ChooseFieldsDialog;
import com.lanvilin.task_manager.fields.FieldTaskAdapter;
import com.lanvilin.task_manager.fields.FieldsActivity;
import com.lanvilin.task_manager.fields.OnFieldSelectChangeListener;
import com.lanvilin.task_manager.helpers.auto_complete.AutoCompleteAdapter;
import com.lanvilin.task_manager.helpers.auto_complete.AutoCompleteData;
import com.lanvilin.task_manager.helpers.auto_complete.AutoCompleteLoader;
import com.lanvilin.task_manager.tasks.task_edit.TaskEditActivityN;
import com.lanvilin.task_manager.workers.WorkerAddFragment;
import com.lanvilin.task_manager.workers.WorkersActivity;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.BaseFragment;
import com.alvorix.lanvilin.core.converter.MetricConverter;
import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.alvorix.lanvilin.db.entity.property.EntityType;
import com.alvorix.lanvilin.db.entity.property.EntityTypesDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.TaskDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity;
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskWorkersDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskWorkersEntity;
import com.alvorix.lanvilin.db.helper.entities.HandbookOperationDBHelper;
import com.alvorix.lanvilin.lanviLinHelper;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.enums.TaskStatus;
import com.alvorix.lanvilin.fragments.attache.AttachmentListener;
import com.alvorix.lanvilin.fragments.attache.FileAttachmentFragment;
import com.alvorix.lanvilin.objects.response.HandbookOperationEntity;
import com.alvorix.lanvilin.objects.response.WorkerEntity;
import com.alvorix.lanvilin.text.EfTextUtils;
import com.alvorix.lanvilin.text.UnicodeBmpInputFilter;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;
import com.alvorix.lanvilin.utils.Localization;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import mobi.lanvilin.sync.exception.DocumentProccessException;

/**
 * The class takes callbacks from its child fragments, the field adapter, the operation chooser and
 * the attachment fragment. Every callback works on the same taskHelper and taskId.
 */
@Deprecated
public class TaskEditFragment extends BaseFragment implements View.OnClickListener, WorkerClickListener, SelectListener, MaterialMachineryListener, OnFieldSelectChangeListener, AttachmentListener {

    /**
     * Its tag holds the chosen start Date, written by setDate and read by saveTask.
     */
    private LinearLayout llDatePicker;
    private TextView tvDate;
    private LinearLayout llTaskProgress;
    private ChooseFieldsDialog chooseFieldsDialog;
    /**
     * Free text for the task name; it also offers the type's operations as suggestions.
     */
    private AutoCompleteTextView actTaskName;
    private EditText etTaskNotes;
    private ChooseDialog<HandbookOperationEntity> chooseDialog;
    private TaskMaterialMachineryFragment taskMaterialMachineryFragment;
    /**
     * Holds the task progress rows.
     */
    private LinearLayout llTaskProgressHolder;

    /**
     * Fields shown in rvFields. They are reloaded from taskHelper after a field pick and replaced
     * wholesale by onMaterialAdd.
     */
    private List<FieldEntity> fieldList;
    /**
     * For a new task, the ids from the arguments or saved state; afterwards, the helper's ids or
     * the last picker result. They are written to saved state.
     */
    private long[] selectedFields;
    private RecyclerView rvFields;
    private TextView tvDayOfWeak;
    private TextView tvMonth;
    private EntityType taskOperationType;
    /**
     * Numeric id of the operation type. It is set only in readExtras for new tasks and is saved in
     * instance state so the type can be looked up again.
     */
    private int taskOperationTypeInt;
    private AppCompatImageView ivTrackAutomaticallyInfo;
    private LinearLayout llTrackAutomatically;
    private String infoFields;

    /**
     * Could display all fields or only selected part.
     */
    private TextView tvShowStatus;
    private ScrollView scroll;
    /**
     * Machinery ids from the arguments or setMachineryList, passed when the materials/machinery
     * fragment is created; null for existing tasks unless set later.
     */
    private int[] machineryList;

    /**
     * Task parameter.
     */
    public TaskDBHelper.TaskInsertUpdateHelper taskHelper;
    /**
     * -1 until the task is stored. saveTask then sets it to the stored id, so every later action
     * and saved state refers to the stored task.
     */
    private int taskId;
    private WorkerAddFragment workerAddFragment;
    private TaskProgressFragment taskProgressFragment;

    private FileAttachmentFragment fileAttachmentFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without a parent, so the layout's root params are not resolved
        // against the container.
        return inflater.inflate(R.layout.new_task, null);
    }

    @Override
    protected void initControls(View view) {
        // The selected-fields list scrolls horizontally; its layout manager is set further down.
        rvFields = (RecyclerView) view.findViewById(R.id.rv_selected_fields);
        llDatePicker = (LinearLayout) view.findViewById(R.id.ll_date_picker);
        llDatePicker.setOnClickListener(this);
        tvDate = (TextView) view.findViewById(R.id.tv_date);
        tvDayOfWeak = (TextView) view.findViewById(R.id.tv_day_of_weak);
        tvMonth = (TextView) view.findViewById(R.id.tv_month);
        actTaskName = view.findViewById(R.id.act_task_name);
        etTaskNotes = view.findViewById(R.id.et_task_notes);

        tvShowStatus = (TextView) view.findViewById(R.id.tv_show_status);
        // This label's text doubles as a mode flag: common_edit means a tap opens the field
        // picker; show_all means one field is selected and a tap clears the selection.
        tvShowStatus.setText(R.string.common_edit);
        tvShowStatus.setOnClickListener(this);
        scroll = (ScrollView) view.findViewById(R.id.scroll);


        ((TextView) view.findViewById(R.id.task_notes).findViewById(R.id.tv_group_row)).setText(translate(R.string.notes));
        actTaskName.setHint(translate(R.string.task_name));
        view.findViewById(R.id.btn_chose_operation).setOnClickListener(this);

        // Picking a suggestion sets the task operation.
        actTaskName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Each suggestion carries an operation id from reloadOperationDropDown, and the
                // helper takes that id as the task operation.
                AutoCompleteData item = (AutoCompleteData) adapterView.getItemAtPosition(position);
                taskHelper.setOperation(item.getId());
                actTaskName.setText(item.getName());
                ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(actTaskName.getWindowToken(), 0);
                // For an item with id -1, the name is also passed to saveTaskOperation.
                if (item.getId() == -1) {
                    taskHelper.saveTaskOperation(item.getName());
                }

            }
        });

        // contains details about worker field progress.
        llTaskProgress = (LinearLayout) view.findViewById(R.id.ll_task_progress_data);
        // A horizontal manager lays the selected fields out in one row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvFields.setLayoutManager(layoutManager);

        // Shows today until initData replaces it with the stored start date of an existing task.
        setDate(Calendar.getInstance());

        ivTrackAutomaticallyInfo = view.findViewById(R.id.iv_track_automatically_info);
        ivTrackAutomaticallyInfo.setOnClickListener(this);
        llTrackAutomatically = (LinearLayout) view.findViewById(R.id.ll_track_automatically);
        fileAttachmentFragment = (FileAttachmentFragment) getChildFragmentManager().findFragmentById(R.id.attache_fragment);
        llTrackAutomatically.setOnClickListener(this);
        EfTextUtils.addFilter(actTaskName, new UnicodeBmpInputFilter());
        EfTextUtils.addFilter(etTaskNotes, new UnicodeBmpInputFilter());

        // One-shot listener: it removes itself on the first layout pass and then scrolls to the
        // top. If it stayed registered, every later layout, such as adding progress rows, would
        // jump back to the top.
        scroll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                scroll.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                scroll.smoothScrollTo(0, 0);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // New task: the helper is built from the operation type, seeded with the preselected field
        // ids, and the type's display name becomes the default task name.
        if (taskId == -1) {
            taskHelper = new TaskDBHelper.TaskInsertUpdateHelper(getActivity(), taskOperationType);
            taskHelper.setFields(selectedFields);
            reloadTaskProgressFragment(-1);
            actTaskName.setText(getString(taskOperationType.getStringName()));
        } else {// Existing task is being edited.
            // Existing task: the helper loads the task by id and supplies the operation type that
            // the dropdown and materials fragment need.
            taskHelper = new TaskDBHelper.TaskInsertUpdateHelper(getActivity(), taskId);
            TaskEntity task = taskHelper.getTask();
            taskOperationType = taskHelper.getOperationType();
            actTaskName.setText(task.getTaskName());
            etTaskNotes.setText(task.getTaskDescription());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(task.getTaskStartDate());
            setDate(calendar);
            // The stored status is passed as its enum ordinal; a new task passes -1 instead.
            reloadTaskProgressFragment(task.getTaskStatus().ordinal());
            fileAttachmentFragment.setFkUri(task.getUri());
        }
        // Both branches continue from here, so the field list and ids always come from the helper,
        // not straight from the arguments.
        fieldList = taskHelper.getFields();
        selectedFields = taskHelper.getFieldIds();
        refreshFieldList();
        reloadMaterialMachineryFragment();
        reloadWorkerFragment();
        reloadTaskProgress();


        reloadOperationDropDown();
        // A chooser already shown before recreation is found by the tag used in onClick and given
        // a fresh adapter of the same type's operations, so onSelect can still act on it.
        chooseDialog = (ChooseDialog<HandbookOperationEntity>) getActivity().getFragmentManager().findFragmentByTag("CHOOSE_DIALOG");
        if (chooseDialog != null) {
            HandbookOperationEntity[] operations = HandbookOperationDBHelper.getOperationByEntityTypeId(getActivity().getContentResolver(), taskOperationType.getFoId());
            chooseDialog.setAdapter(new ChooseAdapter<>(getActivity(), Arrays.asList(operations)));
        }
        fileAttachmentFragment.setAttachmentListener(this);
    }

    private void reloadOperationDropDown() {
        // Each operation of the current type becomes one suggestion holding its id and name, the
        // id that the item click handler passes to setOperation.
        HandbookOperationEntity[] operations = HandbookOperationDBHelper.getOperationByEntityTypeId(getActivity().getContentResolver(), taskOperationType.getFoId());
        List<AutoCompleteData> dropDownList = new ArrayList<>();
        for (HandbookOperationEntity operation : operations) {
            dropDownList.add(new AutoCompleteData(operation.getFoId(), operation.getName()));
        }
        AutoCompleteLoader loader = new AutoCompleteLoader(dropDownList);
        AutoCompleteAdapter autoCompleteAdapter = new AutoCompleteAdapter(loader, getActivity());
        actTaskName.setAdapter(autoCompleteAdapter);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // After saveTask, taskId holds the stored id, so a recreated fragment reopens the saved
        // task rather than a new one.
        super.onSaveInstanceState(outState);
        outState.putLongArray("SELECTED_FIELDS", selectedFields);
        outState.putInt(TaskEditActivityN.getTASK_ID(), taskId);
        outState.putInt("TASK_OPERATION_TYPE", taskOperationTypeInt);

    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Reapplies the saved id, fields and type; readExtras reads fields and type only while the
        // id is -1.
        if (savedInstanceState != null) {
            readExtras(savedInstanceState);
        }
    }

    /**
     * Variant for an existing task. No type or fields are stored, since readExtras ignores them
     * unless the id is -1.
     */
    public static TaskEditFragment newInstance(int taskId, int[] machineryIds) {
        TaskEditFragment fragment = new TaskEditFragment();
        Bundle args = new Bundle();
        args.putInt(TaskEditActivityN.getTASK_ID(), taskId);
        args.putIntArray("SELECTED_MACHINERY", machineryIds);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Variant for a new task: the caller passes -1 with the operation type id and the preselected
     * field and machinery ids.
     */
    public static TaskEditFragment newInstance(int taskId, int operationTypeId, long[] fieldIds, int[] machineryIds) {
        TaskEditFragment fragment = new TaskEditFragment();
        Bundle args = new Bundle();
        args.putInt(TaskEditActivityN.getTASK_ID(), taskId);
        args.putInt("TASK_OPERATION_TYPE", operationTypeId);
        args.putLongArray("SELECTED_FIELDS", fieldIds);
        args.putIntArray("SELECTED_MACHINERY", machineryIds);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean readExtras(Bundle bundle) {

        if (bundle != null) {
            taskId = bundle.getInt(TaskEditActivityN.getTASK_ID(), -1);
            if (taskId == -1) {
                selectedFields = bundle.getLongArray("SELECTED_FIELDS");
                taskOperationTypeInt = bundle.getInt("TASK_OPERATION_TYPE");
                taskOperationType = EntityTypesDBHelper.getEntityTypeById(getActivity().getContentResolver(), taskOperationTypeInt);

                machineryList = bundle.getIntArray("SELECTED_MACHINERY");
            }


        }
        return true;
    }

    /**
     * replace swaps in a fresh progress fragment on each call, so no earlier instance stays in the
     * container.
     */
    private void reloadTaskProgressFragment(int status) {
        FragmentManager fm = getChildFragmentManager();
        if (null != fm) {
            taskProgressFragment = TaskProgressFragment.newInstance(status);
            fm.beginTransaction().replace(R.id.ll_progress, taskProgressFragment).commit();
        }
    }

    /**
     * The worker fragment gets the current taskId, -1 for a new task; this fragment listens for
     * its add-worker click.
     */
    private void reloadWorkerFragment() {
        FragmentManager fm = getChildFragmentManager();
        if (null != fm) {
            workerAddFragment = WorkerAddFragment.newInstance(taskId);
            workerAddFragment.setWorkerClickListener(this);
            fm.beginTransaction().replace(R.id.ll_worker_add, workerAddFragment).commit();
        }
    }

    private void reloadMaterialMachineryFragment() {
        FragmentManager fm = getChildFragmentManager();
        if (null != fm) {
            // The materials/machinery fragment gets the field ids, a harvesting flag from the
            // operation type and the machinery ids, and reports back through this fragment's
            // listener methods.
            taskMaterialMachineryFragment = TaskMaterialMachineryFragment.newInstance(taskId, selectedFields, taskOperationType.isHarvesting(), machineryList);
            taskMaterialMachineryFragment.setMaterialMachineryListener(this);
            fm.beginTransaction().replace(R.id.ll_materials_machinery, taskMaterialMachineryFragment).commit();
        }
    }

    /**
     * Sets the group header to the fields label with the total field area in the user's units,
     * then rebuilds the adapter from fieldList. The adapter carries the task id and reports
     * selection changes and deletions back here.
     */
    private void refreshFieldList() {
        View view = getView().findViewById(R.id.fields);
        if (view != null) {
            infoFields = taskHelper.getFieldInfo();
            TextView tv = view.findViewById(R.id.tv_group_row);
            tv.setText(translate(R.string.fields) + ": (" + translate(R.string.area) + ":" + MetricConverter.getArea(getActivity()).toUserSystemStr(taskHelper.getFieldArea()) + ")");
        }

        FieldTaskAdapter fieldTaskAdapter = new FieldTaskAdapter(getActivity(), fieldList);
        fieldTaskAdapter.setTaskId(taskId);
        fieldTaskAdapter.setOnFieldSelectChangeListener(this);
        rvFields.setAdapter(fieldTaskAdapter);
    }

    private void reloadTaskProgress() {
        // Lists every worker entry of the task; the holder is cleared first so repeated calls do
        // not stack rows.
        List<TaskWorkersEntity> taskWorkerList = TaskWorkersDBHelper.getTaskEntitiesByTaskId(getActivity().getContentResolver(), taskId);
        getView().findViewById(R.id.ll_progress_group).setVisibility(View.VISIBLE);
        View progressView = getView().findViewById(R.id.task_progress);
        progressView.setOnClickListener(this);
        progressView.findViewById(R.id.iv_group_indicator).setVisibility(View.VISIBLE);
        (((TextView) progressView.findViewById(R.id.tv_group_row))).setText(translate(R.string.task_progress));
        ((ImageView) progressView.findViewById(R.id.iv_group_indicator)).setImageResource(R.drawable.ic_keyboard_arrow_down_48px);

        llTaskProgressHolder = (LinearLayout) getView().findViewById(R.id.ll_task_progress_holder);
        llTaskProgressHolder.removeAllViews();

        for (TaskWorkersEntity row : taskWorkerList) {
            row.getActual();
            // Entries with worker id 0 get no row.
            if (row.getWorkerId() != 0) {
                TaskProgressRowView progressRawView = new TaskProgressRowView(getActivity(), row, taskHelper.getFieldArea());
                // All covered-area buttons share onClick, which reads the worker entry from the
                // clicked view's tag.
                progressRawView.getTivEditCoveredArea().setOnClickListener(this);
                llTaskProgressHolder.addView(progressRawView.getView());
            }

        }
    }

    private void startTrack() {
        if (saveTask()) {
            // With more than one field, the user picks the field to track in a dialog. With one
            // field, that field's id goes straight to the activity, as a pick in the dialog would.
            // With no fields, nothing happens after the save.
            if (taskHelper.getFieldIds().length > 1) {
                chooseFieldsDialog = new ChooseFieldsDialog(getActivity(), taskHelper.getFieldIds());
                chooseFieldsDialog.create();
                chooseFieldsDialog.setAlertDialog(chooseFieldsDialog.show());
            } else if (fieldList.size() > 0 && getActivity() instanceof SelectListener) {
                ((SelectListener) getActivity()).onSelect(fieldList.get(0).getFoId());
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_date_picker) {
            // The picker opens at the stored start date, or at the current time when the task has
            // none.
            Calendar calendar = Calendar.getInstance();
            if (taskHelper.getTask().getTaskStartDate() != null) {
                calendar.setTime(taskHelper.getTask().getTaskStartDate());
            }
            MaterialDatePicker materialDatePicker = MaterialDatePicker.Builder.datePicker()
                    .setSelection(calendar.getTimeInMillis())
                    .build();
            // The picker returns midnight UTC of the chosen day. Reading year, month and day
            // through a UTC calendar and setting them on a local calendar keeps that day: in a
            // zone behind UTC, that midnight is the previous evening locally, and reading it
            // locally would move the date back one day.
            materialDatePicker.addOnPositiveButtonClickListener((MaterialPickerOnPositiveButtonClickListener<Long>) selection -> {
                Calendar utcCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                utcCalendar.setTimeInMillis(selection);
                Calendar newCalendar = Calendar.getInstance();
                newCalendar.set(utcCalendar.get(Calendar.YEAR), utcCalendar.get(Calendar.MONTH), utcCalendar.get(Calendar.DAY_OF_MONTH));
                setDate(newCalendar);
            });
            materialDatePicker.show(getChildFragmentManager(), null);

        }
        if(view.getId() == R.id.task_progress) {
            // Toggles the progress section; its arrow points down while the section is visible and
            // up while it is hidden.
            llTaskProgress.setVisibility(llTaskProgress.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            ((ImageView) view.findViewById(R.id.iv_group_indicator)).setImageResource(llTaskProgress.getVisibility() == View.VISIBLE ? R.drawable.ic_keyboard_arrow_down_48px : R.drawable.ic_keyboard_arrow_up_48px);
        } else if (view.getId() == R.id.iv_track_automatically_info) {
            // The info dialog's positive button also starts tracking, so reading the explanation
            // can lead straight into tracking.
            new AlertDialog.Builder(requireContext(), R.style.AppTheme_AlertDialog_GreenTitle)
                    .setTitle(R.string.track_automatically)
                    .setIcon(R.drawable.ic_info_outline)
                    .setMessage(R.string.track_automatically_msg)
                    .setPositiveButton(R.string.got_it, (dialog, which) -> startTrack())
                    .show();
        } else if(view.getId() == R.id.ll_track_automatically) {
            startTrack();
        } else if (view.getId() == R.id.btn_chose_operation) {
            // The chooser lists the operations of the task's type. It is shown under the tag
            // initData looks up, and the picked id comes back through onSelect.
            HandbookOperationEntity[] options = HandbookOperationDBHelper.getOperationByEntityTypeId(requireContext().getContentResolver(), taskOperationType.getFoId());
            chooseDialog = ChooseDialog.newInstance(getString(R.string.select_operation));
            chooseDialog.setAdapter(new ChooseAdapter<>(getActivity(), Arrays.asList(options)));
            chooseDialog.show(getActivity().getFragmentManager(), "CHOOSE_DIALOG");
        } else if (view.getId() == R.id.tiv_edit_covered_area) {
            // Request code 3; onActivityResult reloads progress and sets the status to in work.
            Intent intent = new Intent(getActivity(), CoveredTaskAreaEditActivity.class);
            intent.putExtra(CoveredTaskAreaEditActivity.EXTRA_TASK_ID, taskId);
            TaskWorkersEntity taskWorker = (TaskWorkersEntity) view.getTag();
            // Without a worker entry in the tag, the activity gets only the task id.
            if (taskWorker != null) {
                intent.putExtra(CoveredTaskAreaEditActivity.TASK_WORKER_ID, taskWorker.getFoId());
            }
            startActivityForResult(intent, 3);
        } else if (view.getId() == R.id.tv_show_status) {
            // In edit mode, a new task is saved first so the field picker works on a stored task;
            // a failed save, for example a blank name, opens nothing.
            if (((TextView) view).getText().equals(translate(R.string.common_edit))) {
                // Open field choose
                if (taskId == -1) {
                    if (saveTask()) {
                        startAddFiled();
                    }
                } else {
                    startAddFiled();
                }
            } else { // Select all
                // Passing null resets the label to edit mode and shows all progress rows; each
                // field is then deselected and the list rebuilt.
                onFieldSelectChange(null);
                for (FieldEntity field : fieldList) {
                    field.setSelected(false);
                }
                refreshFieldList();
            }
        }
    }

    private void startAddFiled() {
        // Request code 4; the picker gets the task's current field ids.
        Intent intent = new Intent(getActivity(), FieldsActivity.class);
        intent.setAction(FieldsActivity.ACTION_SELECT_FIELDS);
        intent.putExtra(FieldsActivity.SELECT_TASK_FIELDS, taskHelper.getFieldIds());
        startActivityForResult(intent, 4);
    }

    private void setDate(Calendar calendar) {
        // The tag keeps the full Date for saveTask. The text shows the day name, the day of month,
        // and the month name in the app's locale followed by the year.
        llDatePicker.setTag(calendar.getTime());
        tvDayOfWeak.setText(lanviLinHelper.getDayOfWeak(calendar.getTime()));
        tvDate.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
        tvMonth.setText(calendar.getDisplayName(Calendar.MONTH, Calendar.LONG,
                Localization.getLocale(lanviLinSettings.getAppLocalization()))
                + " " + String.valueOf(calendar.get(Calendar.YEAR)));
    }

    /**
     * Create new task if exist save exist task.
     */
    public boolean saveTask() {
        // Trimming makes a name of only spaces count as blank; the user gets a warning and nothing
        // is saved.
        if (actTaskName.getText().toString().trim().equals("")) {
            MessageToast.showToastWarning(getActivity(), getString(R.string.task_name_err));
            return false;
        }

        // When no operation is chosen, the typed name is saved as the task operation.
        if (taskHelper.getOperation() == null) {
            taskHelper.saveTaskOperation(actTaskName.getText().toString());
        }

        // Status comes from the progress fragment, the date from the picker tag and the machinery
        // from the materials fragment, all written in one helper save.
        boolean isSuccess = taskHelper.setTaskName(actTaskName.getText().toString())
                .setTaskStatus(taskProgressFragment.getTaskStatus().ordinal())
                .setTaskStartDate((Date) llDatePicker.getTag())
                .setTaskDescription(etTaskNotes.getText().toString())
                .setTaskMachineryEntityList(taskMaterialMachineryFragment.getTaskMachineryEntityList())
                .saveTask();
        // The id is read back even when the save reports failure. The materials fragment, the
        // attachments and the host activity are then pointed at it.
        int id = taskHelper.getTask().getFoId();
        this.taskId = id;
        taskMaterialMachineryFragment.updateTask(id);
        fileAttachmentFragment.setFkUri(taskHelper.getTask().getUri());
        if (getActivity() instanceof OnTaskChangeListener) {
            ((OnTaskChangeListener) getActivity()).onTaskSave(taskId);
        }
        return isSuccess;
    }

    @Override
    public void onAddWorkerClick() {
        // IS_NEW_TASK is true only when this click created the task. If the save fails, no
        // activity is started.
        boolean isNewTask = false;
        // Save new task if task does not exist before worker add
        if (taskId == -1) {
            if (!saveTask()) {
                return;
            }
            isNewTask = true;
        }
        TaskEntity task = taskHelper.getTask();
        Intent intent = new Intent(getActivity(), WorkersActivity.class);
        intent.putExtra(WorkersActivity.TASK_ID, task.getFoId());
        intent.putExtra(WorkersActivity.TASK_URI, task.getUri());
        intent.putExtra(WorkersActivity.IS_NEW_TASK, isNewTask);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancel, change nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 3:
                    reloadTaskProgress();
                    // Posting waits for the rebuilt rows to be laid out, so getBottom reflects
                    // their height before scrolling.
                    scroll.post(() -> {
                        scroll.smoothScrollTo(0, llTaskProgress.getBottom());
                    });

                    taskProgressFragment.setTaskStatus(TaskStatus.IN_WORK_ON_FO.ordinal());
                    break;
                case 1:
                    // Request code 1: the worker list and progress rows are rebuilt for the
                    // current taskId.
                    workerAddFragment.updateFragment(taskId);
                    reloadTaskProgress();
                    break;
                case 4:
                    selectedFields = data.getLongArrayExtra(FieldsActivity.SELECTED_FIELDS);
                    if (selectedFields != null) {
                        // When the helper still holds an unsaved task while taskId names a stored
                        // one, it is rebuilt from the stored task before the fields are added.
                        if (taskHelper.getTask().getFoId() == -1 && taskId != -1) {
                            taskHelper = new TaskDBHelper.TaskInsertUpdateHelper(getActivity(), taskId);
                        }
                        for (long field : selectedFields) {

                            // Each picked id goes to the helper; for a field it returns, the
                            // materials fragment's current material count is copied onto it.
                            FieldEntity fieldE = taskHelper.addField(field);
                            if (fieldE != null) {
                                int materialCount = taskMaterialMachineryFragment.getMaterialCount();
                                fieldE.setTaskMaterialsCount(materialCount);
                            }
                        }
                        // Saving fields may throw DocumentProccessException; it is logged, and the
                        // list, progress and activity are then left as they were.
                        try {
                            taskMaterialMachineryFragment.setSelectedFields(taskHelper.getFieldIds());
                            taskHelper.saveFields();
                            fieldList = taskHelper.getFields();
                            refreshFieldList();
                            reloadTaskProgress();
                            if (getActivity() instanceof OnTaskChangeListener) {
                                ((OnTaskChangeListener) getActivity()).onAddFields(selectedFields);
                            }

                        } catch (DocumentProccessException e) {
                            CrashlyticsUtils.logThrowable(e);
                            e.printStackTrace();
                        }
                    }
                    break;

            }

        }
    }


    @Override
    public void activateSelect() {
        //empty
    }

    @Override
    public void onSelect(int id) {
        if (chooseDialog != null) {
            HandbookOperationEntity handbookOperation = HandbookOperationDBHelper.getHandbookOperationByFoId(getActivity().getContentResolver(), id);
            if (handbookOperation != null) {
                taskHelper.setOperation(handbookOperation);
                actTaskName.setText(handbookOperation.getName());
            }
            chooseDialog.dismiss();
            chooseDialog = null;
        }
    }

    public ChooseDialog<HandbookOperationEntity> getChooseDialog() {
        return chooseDialog;
    }

    @Override
    public boolean checkIsTaskSave() {
        if (taskHelper.getTask().getFoId() == -1) {
            if (!saveTask()) {
                return false;
            }
            taskMaterialMachineryFragment.updateTask(taskId);
        }
        return true;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void onAddExistingWorkerClick(WorkerEntity worker) {
        //empty
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreateNewWorker(WorkerEntity worker) {
        //empty
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onWorkerDelete() {
        //Empty
    }

    @Override
    public double getTotalArea() {
        return taskHelper.getFieldArea();
    }

    @Override
    public void onMaterialAdd(List<FieldEntity> materialFields) {
        this.fieldList = materialFields;
        refreshFieldList();

    }

    @Override
    public void onFieldSelectChange(FieldEntity selectedField) {
        tvShowStatus.setText(selectedField != null ? R.string.show_all : R.string.common_edit);
        taskMaterialMachineryFragment.reloadMaterialList(selectedField);
        if (selectedField != null) {
            llTaskProgressHolder.removeAllViews();
            TaskProgressRowView progressRawView = new TaskProgressRowView(getActivity(), selectedField, taskHelper.getFieldArea(), taskId);
            progressRawView.getTivEditCoveredArea().setOnClickListener(this);
            llTaskProgressHolder.addView(progressRawView.getView());

            List<TaskWorkersEntity> taskWorkerList = TaskWorkersDBHelper.getTaskEntitiesByTaskIdOnlyWorker(getActivity().getContentResolver(), taskId);
            for (TaskWorkersEntity row : taskWorkerList) {
                if (row.getWorkerId() != 0) {
                    progressRawView = new TaskProgressRowView(getActivity(), row, taskHelper.getFieldArea());
                    progressRawView.getTivEditCoveredArea().setOnClickListener(this);
                    llTaskProgressHolder.addView(progressRawView.getView());
                }
            }

        } else {
            reloadTaskProgress();
        }
        if (getActivity() instanceof EditTaskListener) {
            ((EditTaskListener) getActivity()).onTaskFieldSelect(selectedField);
        }


    }

    @Override
    public void onTaskFieldDelete(FieldEntity field) {
        // Removes the field from the helper, redraws the list and tells a host activity
        // implementing OnTaskChangeListener the deleted id.
        taskHelper.removeField(field.getFoId());
        refreshFieldList();
        if (getActivity() instanceof OnTaskChangeListener) {
            ((OnTaskChangeListener) getActivity()).onDeleteFields(field.getFoId());
        }
    }

    @Override
    public void onAttachmentListChange() {
        // Reloads the attachment list after a change reported by the attachment fragment.
        if (fileAttachmentFragment != null) {
            fileAttachmentFragment.updateAttachmentList();
        }
    }

    @Override
    public boolean onBeforeAttache() {
        if (taskId == -1) {
            if (!saveTask()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Kept for the next materials fragment created by reloadMaterialMachineryFragment and passed
     * to the current one if it already exists.
     */
    public void setMachineryList(int[] machineryList) {
        this.machineryList = machineryList;
        if (taskMaterialMachineryFragment != null) {
            taskMaterialMachineryFragment.reloadMachinery(machineryList);
        }
    }

    /**
     * Callbacks the host activity may implement. This fragment calls onTaskSave after each save,
     * onAddFields after a field pick and onDeleteFields after a removal.
     */
    public interface OnTaskChangeListener {
        void onAddFields(long... ids);

        void onDeleteFields(long id);

        boolean onMachineryAdd();

        void onMapLoad();

        void onTaskSave(int taskId);
    }

}
