/*
 * Activity screen that creates or edits one material, or one product when harvesting, attached to
 * a task, with planned and actual quantities and their per-area rates. initControls binds the
 * views and calls readExtras; initData needs those views and the ids, area and flags readExtras
 * sets, so it must run after it. initData loads the measure units and the material type, and for
 * an existing record its values, rate and area, then builds four PlanActualMaterialView rows in
 * mapMaterialValues. The field, material and type dialogs report back through onSelect and
 * onTypesSelect. Saving and deleting write each record through the content resolver and queue a
 * matching DocumentChange on DocumentSync.
 */
package com.lanvilin.task_manager.tasks;

import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.lanvilin.task_manager.core.SelectListener;
import com.lanvilin.task_manager.core.floating_menu.FloatingMenuData;
import com.lanvilin.task_manager.core.floating_menu.FloatingMenuLoader;
import com.lanvilin.task_manager.dialogs.ChooseAdapter;
import com.lanvilin.task_manager.dialogs.ChooseDialog;
import com.lanvilin.task_manager.dialogs.types_selector.TypesSelectorDialog;
import com.lanvilin.task_manager.dialogs.types_selector.TypesSelectorListener;
import com.lanvilin.task_manager.fields.ChooseFieldsDialog;
import com.lanvilin.task_manager.helpers.auto_complete.AutoCompleteAdapter;
import com.lanvilin.task_manager.helpers.auto_complete.AutoCompleteData;
import com.lanvilin.task_manager.helpers.auto_complete.AutoCompleteLoader;
import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.AppboyHelper;
import com.alvorix.lanvilin.core.BaseToolBarActivity;
import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.core.converter.MetricConverter;
import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.alvorix.lanvilin.db.entity.property.EntityType;
import com.alvorix.lanvilin.db.entity.property.EntityTypeCode;
import com.alvorix.lanvilin.db.entity.property.EntityTypesDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.TaskDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity;
import com.alvorix.lanvilin.db.entity.tasks.TaskMaterialsEntity;
import com.alvorix.lanvilin.db.entity.tasks.TaskMaterialsValuesDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.TaskMaterialsValuesEntity;
import com.alvorix.lanvilin.db.entity.tasks.materials.TaskMaterialRateDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.materials.TaskMaterialRateEntity;
import com.alvorix.lanvilin.db.entity.tasks.operation.ProgressDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.operation.TaskOperationParameterValueDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.operation.TaskOperationParameterValueEntity;
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskMaterialsDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskWorkersDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskWorkersEntity;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.FieldDBHelper;
import com.alvorix.lanvilin.db.helper.MaterialsDBHelper;
import com.alvorix.lanvilin.db.helper.SynchronizeDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.entities.MeasureUnitDBHelper;
import com.alvorix.lanvilin.dialogs.AlertDialogFactory;
import com.alvorix.lanvilin.lanviLinHelper;
import com.alvorix.lanvilin.helper.RoundedLayout;
import com.alvorix.lanvilin.objects.response.CommonMaterialEntity;
import com.alvorix.lanvilin.objects.response.MeasureUnit;
import com.alvorix.lanvilin.sidebar.SidebarOnClickListener;
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync;
import com.alvorix.lanvilin.task.MaterialPlanTypes;
import com.alvorix.lanvilin.task.PlanActualMaterialView;
import com.alvorix.lanvilin.text.EfTextUtils;
import com.alvorix.lanvilin.text.UnicodeBmpInputFilter;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;
import com.alvorix.lanvilin.viewcomp.SpinnAdapter;
import com.alvorix.lanvilin.viewcomp.SpinnItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.exception.DocumentProccessException;

/**
 * Acts as the click listener for the field, material-list and type buttons, the type dialog
 * callback, the field and material pick callback, and the measure-unit spinner listener.
 */
public class TaskMaterialEditActivity extends BaseToolBarActivity implements View.OnClickListener,
		TypesSelectorListener, SidebarOnClickListener, SelectListener, AdapterView.OnItemSelectedListener {

    /**
     * Bundle key used only in saved state, for the catalog material id kept as the tag of
     * actMaterial.
     */
    private static final String MATERIAL_ID = "MATERIAL_ID";

    /**
     * Bundle key for the id of the task-material record being edited; the default of -1 means a
     * new record is being created.
     */
    public static final String MATERIAL_TASK_ID = "MATERIAL_TASK_ID";
    public static final String TASK_ID = "TASK_ID";
    /**
     * Bundle key for the long array of the task's field ids, which feeds the field chooser and the
     * per-field copy loop in saveMaterialTaskOnField.
     */
    public static final String TASK_FIELDS = "TASK_FIELDS";
    /**
     * Bundle key for the area used by the rate and quantity rows; when it reads 0 for an existing
     * record, initData falls back to the task's Area parameter.
     */
    public static final String TASK_TOTAL_AREA = "TASK_TOTAL_AREA";
    /**
     * Bundle key for the fo id of the unit chosen in the spinner, not its position, so setUM can
     * find it again after the units are reloaded.
     */
    public static final String SELECTED_UNIT = "SELECTED_UNIT";

    private LinearLayout llAssignToFields;
    private LinearLayout llAssignedField;
    private RelativeLayout rlMaterialsSelect;
    private LinearLayout llPreview;
    private TextView tvFieldName;
    private TextView tvFieldArea;
    private TextView tvFieldCulture;
    private TextView tvTypeName;
    private ImageView ivTypeIcon;
    private RoundedLayout rlHolder;
    private AutoCompleteTextView actMaterial;
    private Spinner sMeasure;

    /**
     * Holds exactly the four rows PLAN, RATE_PLAN, ACTUAL and RATE_ACTUAL once initData has run;
     * before that it is empty, so any code reached earlier must tolerate missing entries.
     */
    private Map<MaterialPlanTypes, PlanActualMaterialView> mapMaterialValues;

    private TextView planGroupHeader;
    private TextView actualGroupHeader;

    /**
     * Record being edited, loaded in initData when materialTaskId is not -1; onSaveClick creates a
     * fresh one for a new record, and setField treats null as creation mode.
     */
    private TaskMaterialsEntity taskMaterialEntity;
    /**
     * Field chosen for this record; null means the record belongs to the task as a whole and is
     * saved with field id -1.
     */
    private FieldEntity fieldEntity;
    private RoundedLayout roundedLayout;
    private long[] taskFields;
    private int taskId;
    private int materialTaskId;
    private double taskTotalArea;
    private String taskOperationTypeName;
    private boolean isHarvesting;
    private List<MeasureUnit> units;
    /**
     * Unit fo id restored from saved state; -1 means nothing was restored and the spinner keeps
     * its default.
     */
    private int savedUnitId = -1;
    /**
     * Catalog material picked from the list or the autocomplete, or created by saveMaterials; it
     * is reset to null when the type changes, and onSaveClick resolves it by name when it is still
     * null.
     */
    private CommonMaterialEntity commonMaterialEntity;
    private CheckBox cbSelectFields;
    /**
     * Which of these two dialog fields is non-null decides how onSelect reads its argument, as a
     * field id or as a material id.
     */
    private ChooseFieldsDialog chooseFieldsDialog;
    private ChooseDialog<CommonMaterialEntity> chooseDialog;
    /**
     * Type selector dialog opened from onClick and dismissed in onTypesSelect.
     */
    private AlertDialog alertDialog;

	@Override
	protected void initControls(Bundle savedInstanceState) {
		setContentView(getLayoutInflater().inflate(R.layout.plan_actual_material, null));
		hideFloatingActions();

		rlHolder = (RoundedLayout) findViewById(R.id.rl_holder);

		tvTypeName = (TextView) findViewById(R.id.tv_type_name);
		ivTypeIcon = (ImageView) findViewById(R.id.iv_type_icon);

		rlMaterialsSelect = (RelativeLayout) findViewById(R.id.rl_materials_select);

		llAssignToFields = (LinearLayout) findViewById(R.id.ll_assign_to_fields);
		tvFieldName = (TextView) findViewById(R.id.tv_field_name);
		llAssignedField = (LinearLayout) findViewById(R.id.ll_assigned_field);
		cbSelectFields = (CheckBox) findViewById(R.id.cb_select_fields);
		sMeasure = (Spinner) findViewById(R.id.s_measure);
		sMeasure.setOnItemSelectedListener(this);

		// The multi-field checkbox is not used on this screen.
		cbSelectFields.setVisibility(View.GONE);

		// The included field card is reused here: its rounded holder is hidden and only its
		// preview strip is shown.
		View field = findViewById(R.id.field);
		roundedLayout = (RoundedLayout) field.findViewById(R.id.rl_holder);
		roundedLayout.setVisibility(View.GONE);

		llPreview = (LinearLayout) field.findViewById(R.id.ll_field_preview);
		llPreview.setVisibility(View.VISIBLE);
		// The cast requires the preview background to be a GradientDrawable shape; any other
		// drawable throws ClassCastException here.
		GradientDrawable previewBackground = (GradientDrawable) llPreview.getBackground();
		previewBackground.setColor(getResources().getColor(R.color.tm_field_preview));
		tvFieldArea = (TextView) findViewById(R.id.tv_field_area);
		tvFieldCulture = (TextView) findViewById(R.id.tv_field_culture);

		llAssignToFields.setOnClickListener(this);
		if (!isHarvesting) {
			rlMaterialsSelect.setOnClickListener(this);
		}

		AppCompatImageView addFieldIcon = (AppCompatImageView) findViewById(R.id.iv_add_field);
		addFieldIcon.setColorFilter(getResources().getColor(R.color.tm_green));

		actMaterial = (AutoCompleteTextView) findViewById(R.id.act_material);
		actMaterial.setHint(translate(isHarvesting ? R.string.product : R.string.materials));
		EfTextUtils.addFilter(actMaterial, new UnicodeBmpInputFilter());
		// A suggestion only carries an id and a name; the id is looked up in the material catalog,
		// and when no catalog entry exists a new material is created under the suggestion's name.
		actMaterial.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AutoCompleteData item = (AutoCompleteData) parent.getItemAtPosition(position);
				commonMaterialEntity = MaterialsDBHelper.getMaterialsById(getContentResolver(), item.getId());
				if (commonMaterialEntity != null) {
					actMaterial.setText(commonMaterialEntity.getName());
					// Switches the unit spinner to the catalog material's own unit, which in turn
					// updates every row through onItemSelected.
					setUM(commonMaterialEntity.getUnitFoId());
				} else {
					// commonMaterialEntity is null on this branch, which is the only case in which
					// saveMaterials creates anything.
					saveMaterials(item.getName());
					actMaterial.setText(item.getName());
				}
			}
		});

		View planLayout = findViewById(R.id.plan);
		View actualLayout = findViewById(R.id.actual);
		planGroupHeader = (TextView) planLayout.findViewById(R.id.tv_group_row);
		actualGroupHeader = (TextView) actualLayout.findViewById(R.id.tv_group_row);

		View choseMaterialsButton = findViewById(R.id.btn_chose_materials);
		choseMaterialsButton.setOnClickListener(this);

		// The map has to exist before readExtras and before setField, which iterates it.
		this.mapMaterialValues = new HashMap<>();

		// Given the saved-state bundle; on a first launch it is null and every field keeps its
		// default value.
		readExtras(savedInstanceState);

		this.llAssignedField.setOnClickListener(this);

		// Runs once after the first layout pass; the listener removes itself first so it is not
		// called on every later layout.
		actMaterial.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				actMaterial.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				for (Map.Entry<MaterialPlanTypes, PlanActualMaterialView> planActualEntry : mapMaterialValues.entrySet()) {
					PlanActualMaterialView planActualMaterialView = planActualEntry.getValue();
					// Re-applies each row's own text value now that the views are laid out.
					planActualMaterialView.setValue(planActualMaterialView.getValueS());
				}
			}
		});
	}

    /**
     * Creates a catalog material from a typed name when none is selected yet, using the unit
     * currently shown in the spinner and the type stored on tvTypeName's tag. The creation change
     * is built before the insert, the insert returns the fo id, and only then is the change
     * queued.
     */
    private void saveMaterials(String materialName) {
        if (commonMaterialEntity == null) {
            commonMaterialEntity = new CommonMaterialEntity();
            commonMaterialEntity.setName(materialName);
            // The spinner position indexes units directly, so the spinner needs a valid selection
            // and an adapter built from the same list.
            MeasureUnit measureUnit = units.get(sMeasure.getSelectedItemPosition());
            commonMaterialEntity.setUnitFoId(measureUnit.getFoId());
            commonMaterialEntity.setUnitUri(measureUnit.getUri());
            // The tag is the EntityType set by initData or onTypesSelect; without it the material
            // is saved with no type.
            EntityType type = (EntityType) tvTypeName.getTag();
            if (type != null) {
                commonMaterialEntity.setType(type.getEntityTypeOldName());
            }
            try {
                DocumentChange documentChange = DocumentChange.creation(commonMaterialEntity);
                int fo_id = MaterialsDBHelper.saveMaterialsEntity(getContentResolver(), commonMaterialEntity);
                commonMaterialEntity.setFoId(fo_id);
                DocumentSync.INSTANCE.offer(documentChange);
                AppboyHelper.logEntityChange(this, "Materials", "New");
            } catch (DocumentProccessException e) {
                // On failure the field goes back to null so a later save attempt resolves or
                // creates the material again.
                commonMaterialEntity = null;
                LOG.e(LOGTAG, e.toString());
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds one row for the given type and adds it to the plan or actual container; the row is a
     * rate row when the enum name contains RATE. Each new row starts with the first unit in units,
     * so units must not be empty.
     */
    private void reloadPlanActualFragment(MaterialPlanTypes planActualTypes) {
        MeasureUnit measureUnit = units.get(0);
        PlanActualMaterialView planActualMaterialView = new PlanActualMaterialView(this, -1, planActualTypes.name().contains("RATE"), measureUnit);

        String valueLabel = (planActualTypes.name().contains("RATE")) ?
                translate(this.isHarvesting ? R.string.yield : R.string.per_area) : translate(R.string.quantity);
        planActualMaterialView.setMaterialName(valueLabel);

        planActualMaterialView.setAreaValue(taskTotalArea);

        // The plan header is rewritten on each call with the current taskTotalArea.
        String planGroupHeaderStr = String.format("%s %s", translate(isHarvesting ? R.string.plan_output : R.string.plan_rate),
                MetricConverter.getArea(this).toUserSystemStr(taskTotalArea));
        planGroupHeader.setText(planGroupHeaderStr);

        LinearLayout contentLayout = null;
        // Only the four plan and actual types are handled; any other value leaves contentLayout
        // null and the addView call below throws.
        if (planActualTypes.equals(MaterialPlanTypes.PLAN) || planActualTypes.equals(MaterialPlanTypes.RATE_PLAN)) {
            contentLayout = (LinearLayout) findViewById(R.id.ll_plan_rate);
            mapMaterialValues.put(planActualTypes, planActualMaterialView);
        } else if (planActualTypes.equals(MaterialPlanTypes.ACTUAL) || planActualTypes.equals(MaterialPlanTypes.RATE_ACTUAL)) {
            contentLayout = (LinearLayout) findViewById(R.id.ll_actual_input);
            mapMaterialValues.put(planActualTypes, planActualMaterialView);
        }
        contentLayout.addView(planActualMaterialView.getView());
    }

    /**
     * Restores the screen's state from a bundle, using -1, 0, an empty string or false when a key
     * is absent, and always returns true.
     */
    protected boolean readExtras(Bundle bundle) {
        if (bundle != null) {
            this.materialTaskId = bundle.getInt(MATERIAL_TASK_ID, -1);
            this.taskId = bundle.getInt(TASK_ID, -1);
            this.taskFields = bundle.getLongArray(TASK_FIELDS);
            this.taskTotalArea = bundle.getDouble(TASK_TOTAL_AREA, 0);
            this.taskOperationTypeName = bundle.getString("TASK_OPERATION_TYPE_NAME", "");
            this.isHarvesting = bundle.getBoolean("IS_HARVESTING", false);
            this.savedUnitId = bundle.getInt(SELECTED_UNIT, -1);
            int materialId = bundle.getInt(MATERIAL_ID, -1);
            if (actMaterial != null) {
                // The material id travels as the view's tag (a boxed Integer), which
                // onSaveInstanceState reads back.
                actMaterial.setTag(materialId); //NOSONAR false warning
            }
        }
        return true;
    }

    /**
     * Reads the same keys again from the bundle that initControls already received.
     */
    protected void onRestoreInstanceState(android.os.Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        readExtras(savedInstanceState);
    }

    protected void onSaveInstanceState(android.os.Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(TASK_ID, taskId);
        outState.putInt(MATERIAL_TASK_ID, materialTaskId);
        outState.putLongArray(TASK_FIELDS, taskFields);
        if (actMaterial.getTag() != null) {
            // The tag must be an Integer for this unboxing cast; onTypesSelect and initData both
            // store int values.
            outState.putInt(MATERIAL_ID, (int) actMaterial.getTag());
        }
        outState.putDouble(TASK_TOTAL_AREA, taskTotalArea);
        outState.putString("TASK_OPERATION_TYPE_NAME", taskOperationTypeName);
        outState.putBoolean("IS_HARVESTING", this.isHarvesting);
        // Stores the unit's fo id rather than the spinner position, so it still matches after the
        // unit list is reloaded.
        outState.putInt(SELECTED_UNIT, units.get(sMeasure.getSelectedItemPosition()).getFoId());
    }

    /**
     * Loads the task measure units and fills the spinner with one item per unit, showing the
     * translated code and its description, in the same order as units so positions line up.
     */
    private void initUnits() {
        units = MeasureUnitDBHelper.getTaskMeasureUnit(getContentResolver());
        ArrayList<SpinnItem> spinnItems = new ArrayList<>();
        if (units.size() > 0) {
            for (MeasureUnit unit : units) {
                String unitName = LocalizationUtilKt.translate(unit.getCode());
                String unitDescription = String.format("%s : %s", getString(R.string.description), unit.getDescription());
                SpinnItem item = new SpinnItem(unitName, unitDescription);
                spinnItems.add(item);
            }
        }
        SpinnAdapter adapter = new SpinnAdapter(this,
                R.layout.spinner_single_line,
                R.id.spinner_single_text, spinnItems);
        adapter.setDropDownCustomViewId(R.layout.spinner_selected_view);
        sMeasure.setAdapter(adapter);
        // Runs only when a unit was restored from saved state.
        if (savedUnitId != -1) {
            setUM(savedUnitId);
        }
    }

    /**
     * Fills the screen: units, title, material type, and for an existing record its field, area,
     * values, rate and material; for a new record only the type and the material suggestions.
     */
    protected void initData() {
        initUnits();

        setTitle(LocalizationUtilKt.translate(taskOperationTypeName) + ": " + translate(isHarvesting ? R.string.add_product : R.string.add_materials));

        // Material entity types; the list.get(0) fallbacks below require it to have at least one
        // entry.
        List<EntityType> list = EntityTypesDBHelper.getEntityTypeByGroup(getContentResolver(), EntityTypeCode.MATERIAL.name());
        EntityType selectedEntityType = null;
        // Maps the operation type name to a material type name; when the map has no entry, or no
        // type carries the mapped name, the first type in the list is preselected.
        String taskOperationType = TaskMaterialsEntity.getTypeMaterialMap().get(taskOperationTypeName);
        if (taskOperationType != null) {
            for (EntityType entityType : list) {
                if (entityType.getEntityTypeOldName().equals(taskOperationType)) {
                    selectedEntityType = entityType;
                    break;
                }
            }
            if (selectedEntityType == null) {
                selectedEntityType = list.get(0);  // NOSONAR false warning
            }
        } else {
            selectedEntityType = list.get(0);
        }

        // Loaded lazily and reused further down so the task is read at most once on this path.
        TaskEntity taskEntity = null;
        if (materialTaskId != -1) {
            taskMaterialEntity = TaskMaterialsDBHelper.getTaskMaterialEntity(getContentResolver(), materialTaskId);
            if (taskMaterialEntity != null) {
                // A field id of -1 marks a record tied to the task as a whole. Such a record takes
                // its Area from the task, and deleting it also deletes the per-field copies.
                if (taskMaterialEntity.getFieldId() != -1) {
                    // setField loads the field and updates the field views; its area then replaces
                    // the area passed in.
                    setField(taskMaterialEntity.getFieldId());
                    if (fieldEntity != null) {
                        taskTotalArea = fieldEntity.getArea();
                    }
                }

                // Still 0 when no area was passed and the record has no field, or the field's area
                // is 0; the plan value of the task's Area parameter is used instead.
                if (taskTotalArea == 0) {
                    taskEntity = TaskDBHelper.getTaskEntitiesById(getContentResolver(), taskId);
                    TaskOperationParameterValueEntity taskOperationParam = TaskOperationParameterValueDBHelper.getTaskOperation(getContentResolver(),
                            taskId, taskEntity.getUri(), "Area");
                    if (taskOperationParam != null) {
                        taskTotalArea = taskOperationParam.getTasksOperationParameterValuePlan();
                    }
                }
            } else {
                CrashlyticsUtils.logThrowable(new IllegalStateException("Task material is null for id=" + materialTaskId));
                // A record id that no longer exists ends the screen; the return skips the
                // remaining setup.
                finish();
                return;
            }
        }

        planGroupHeader.setText(String.format("%s %s", translate(isHarvesting ? R.string.plan_output : R.string.plan_rate),
                MetricConverter.getArea(this).toUserSystemStr(taskTotalArea)));
        actualGroupHeader.setText(String.format("%s %s", isHarvesting ? translate(R.string.actual_output) : translate(R.string.actual_input),
                MetricConverter.getArea(this).toUserSystemStr(taskTotalArea)));

        // Creates the four rows in this order: the rate rows are put into the plan and actual
        // containers alongside the quantity rows.
        reloadPlanActualFragment(MaterialPlanTypes.RATE_PLAN);
        reloadPlanActualFragment(MaterialPlanTypes.PLAN);
        reloadPlanActualFragment(MaterialPlanTypes.ACTUAL);
        reloadPlanActualFragment(MaterialPlanTypes.RATE_ACTUAL);

        // Links each quantity row with the rate row of the same group, in both directions.
        mapMaterialValues.get(MaterialPlanTypes.PLAN).setCalculateView(mapMaterialValues.get(MaterialPlanTypes.RATE_PLAN));
        mapMaterialValues.get(MaterialPlanTypes.RATE_PLAN).setCalculateView(mapMaterialValues.get(MaterialPlanTypes.PLAN));
        mapMaterialValues.get(MaterialPlanTypes.ACTUAL).setCalculateView(mapMaterialValues.get(MaterialPlanTypes.RATE_ACTUAL));
        mapMaterialValues.get(MaterialPlanTypes.RATE_ACTUAL).setCalculateView(mapMaterialValues.get(MaterialPlanTypes.ACTUAL));

        // Stays -1 when no values record exists, in which case setUM below finds no unit to
        // select.
        int measureUnitID = -1;
        if (materialTaskId != -1) {
            if (taskEntity == null) {
                taskEntity = TaskDBHelper.getTaskEntitiesById(getContentResolver(), taskId);
            }

            // The values record is found by the task-material id and the task's uri.
            TaskMaterialsValuesEntity taskMaterialsValuesEntity =
                    TaskMaterialsValuesDBHelper.getTaskMaterialValueListByMaterialId(getContentResolver(), materialTaskId, taskEntity.getUri());
            PlanActualMaterialView planData = mapMaterialValues.get(MaterialPlanTypes.PLAN);
            PlanActualMaterialView actualData = mapMaterialValues.get(MaterialPlanTypes.ACTUAL);
            if (taskMaterialsValuesEntity != null) {
                // Keeping the loaded entity on the plan view lets onSaveClick update this record
                // instead of creating a new one.
                planData.setTaskMaterialsValuesEntity(taskMaterialsValuesEntity);
                planData.setValue(lanviLinHelper.floatFormat.format(taskMaterialsValuesEntity.getTaskMaterialsValuesPlan()));

                actualData.setTaskMaterialsValuesEntity(taskMaterialsValuesEntity);
                actualData.setValue(lanviLinHelper.floatFormat.format(taskMaterialsValuesEntity.getTaskMaterialsValuesActual()));

                // Both rows take the unit saved with the values record.
                planData.setUmId(taskMaterialsValuesEntity.getTaskMaterialsValuesUmId());
                actualData.setUmId(taskMaterialsValuesEntity.getTaskMaterialsValuesUmId());
                measureUnitID = taskMaterialsValuesEntity.getTaskMaterialsValuesUmId();
            }

            TaskMaterialRateEntity taskMaterialRateEntity = TaskMaterialRateDBHelper.getTaskMaterialRateByTMId(getContentResolver(), materialTaskId);

            PlanActualMaterialView ratePlanData = mapMaterialValues.get(MaterialPlanTypes.RATE_PLAN);
            PlanActualMaterialView rateActualData = mapMaterialValues.get(MaterialPlanTypes.RATE_ACTUAL);

            TaskOperationParameterValueEntity taskOperationParamValue;
            // A task-level record (field id -1) reads the Area parameter stored under the task's
            // uri; a per-field record reads the one stored under the field's uri.
            if (taskMaterialEntity.getFieldId() == -1) {
                taskOperationParamValue = TaskOperationParameterValueDBHelper.getTaskOperation(getContentResolver(), taskId,
                        SynchronizeDBHelper.getUriEntityByFoId(getContentResolver(), TABLES.TASK, taskId), "Area");
            } else {
                taskOperationParamValue = TaskOperationParameterValueDBHelper.getTaskOperation(getContentResolver(), taskId,
                        SynchronizeDBHelper.getUriEntityByFoId(getContentResolver(), TABLES.FIELDS, taskMaterialEntity.getFieldId()), "Area");
            }

            if (taskMaterialRateEntity != null) {
                // Only the plan rate row keeps the rate entity, and that is where onSaveClick and
                // the delete path look for it.
                ratePlanData.setTaskMaterialRateEntity(taskMaterialRateEntity);
                ratePlanData.setValue(lanviLinHelper.floatFormat.format(taskMaterialRateEntity.getTaskMvPlanRate()));
                rateActualData.setValue(lanviLinHelper.floatFormat.format(taskMaterialRateEntity.getTaskMvActualRate()));
                ratePlanData.setUmId(taskMaterialRateEntity.getTaskMaterialUmId());
                rateActualData.setUmId(taskMaterialRateEntity.getTaskMaterialUmId());
            }

            if (taskOperationParamValue != null) {
                double actualAreaParam = taskOperationParamValue.getTasksOperationParameterValueActual();
                // A non-zero actual area replaces the plan area for the actual rows and header;
                // for example, with a plan area of 100 and an actual area of 80, the actual rows
                // use 80 and the plan rows keep 100.
                if (actualAreaParam != 0) {
                    actualData.setAreaValue(actualAreaParam);
                    rateActualData.setAreaValue(actualAreaParam);
                    String actualGroupHeaderStr = String.format("%s %s", isHarvesting ? translate(R.string.actual_output) : translate(R.string.actual_input),
                            MetricConverter.getArea(this).toUserSystemStr(actualAreaParam));
                    actualGroupHeader.setText(actualGroupHeaderStr);
                }
            }

            // Finds the type whose name matches the record's material type and shows it;
            // reloadMaterialsDropDown reads this tag, so the record's type is expected to be in
            // the list.
            for (EntityType entityType : list) {
                if (entityType.getEntityTypeOldName().equals(taskMaterialEntity.getMaterialType())) {
                    tvTypeName.setTag(entityType);
                    if (entityType.getEntityTypeColor() != null) {
                        // Color.parseColor throws IllegalArgumentException when the stored colour
                        // string is not in a format it accepts.
                        rlHolder.setColor(Color.parseColor(entityType.getEntityTypeColor()));
                    }
                    tvTypeName.setText(getString(entityType.getStringName()));
                    ivTypeIcon.setImageResource(entityType.getIcon());
                }
            }

            actMaterial.setText(taskMaterialEntity.getMaterialName());
            // The material id is kept as the tag so it survives through onSaveInstanceState.
            actMaterial.setTag(taskMaterialEntity.getMaterialId());
            reloadMaterialsDropDown();
            setUM(measureUnitID);

        } else {
            // New record: the preselected type from above is shown and stored as the tag.
            tvTypeName.setTag(selectedEntityType);
            if (selectedEntityType.getEntityTypeColor() != null) {
                rlHolder.setColor(Color.parseColor(selectedEntityType.getEntityTypeColor()));
            }
            tvTypeName.setText(getString(selectedEntityType.getStringName()));
            ivTypeIcon.setImageResource(selectedEntityType.getIcon());

            reloadMaterialsDropDown();
        }
        final FragmentManager fm = getFragmentManager();
        // When the fragment manager still holds the material list dialog under its tag, for
        // example after the activity is recreated, it is given a fresh adapter built from the
        // current type's materials.
        chooseDialog = (ChooseDialog<CommonMaterialEntity>) fm.findFragmentByTag("CHOOSE_DIALOG");
        if (chooseDialog != null) {
            EntityType selectedEntityTypes = (EntityType) tvTypeName.getTag();
            List<CommonMaterialEntity> entityTypeList = MaterialsDBHelper.getMaterialsByType(TaskMaterialEditActivity.this.getContentResolver(),
                    selectedEntityTypes.getEntityTypeOldName());
            chooseDialog.setAdapter(new ChooseAdapter<CommonMaterialEntity>(TaskMaterialEditActivity.this, entityTypeList));
        }
    }

    /**
     * Selects the first unit whose fo id equals umId; with no match the spinner keeps its current
     * selection. A selection change leads the spinner to call onItemSelected, which passes the
     * unit to every row.
     */
    private void setUM(int umId) {
        for (int i = 0; i < units.size(); i++) {
            if (units.get(i).getFoId() == umId) {
                sMeasure.setSelection(i);
                break;
            }
        }
    }

    /**
     * Rebuilds the autocomplete suggestions from all catalog materials whose type name equals the
     * name of the type stored on tvTypeName's tag; for example, with type A selected, a material
     * of type B is not offered.
     */
    private void reloadMaterialsDropDown() {
        List<CommonMaterialEntity> materials = MaterialsDBHelper.getMaterials(getContentResolver());
        List<AutoCompleteData> items = new ArrayList<>();
        EntityType entityTypes = (EntityType) tvTypeName.getTag();
        for (CommonMaterialEntity object : materials) {
            if (object.getType().equals(entityTypes.getEntityTypeOldName())) {
                items.add(new AutoCompleteData(object.getFoId(), object.getName()));
            }
        }

        AutoCompleteAdapter adapter = new AutoCompleteAdapter(new AutoCompleteLoader(items), this);
        actMaterial.setAdapter(adapter);
    }

    /**
     * The assign button and the assigned-field card both open the field chooser, the materials
     * button opens the catalog list, and the remaining registered view, the type area, opens the
     * type selector.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.ll_assign_to_fields || view.getId() == R.id.ll_assigned_field) {
            // The chooser is limited to the task's own field ids.
            chooseFieldsDialog = new ChooseFieldsDialog(this, taskFields);
            chooseFieldsDialog.create();
            chooseFieldsDialog.setAlertDialog(chooseFieldsDialog.show());
        } else if (view.getId() == R.id.btn_chose_materials) {
            // Clearing the field chooser makes onSelect treat the next selection as a material id.
            chooseFieldsDialog = null;
            final FragmentManager fm = getFragmentManager();
            EntityType selectedEntityTypes = (EntityType) tvTypeName.getTag();
            List<CommonMaterialEntity> entityTypeList = MaterialsDBHelper.getMaterialsByType(TaskMaterialEditActivity.this.getContentResolver(),
                    selectedEntityTypes.getEntityTypeOldName());
            // The dialog is shown under the CHOOSE_DIALOG tag, which initData uses to find it
            // again after recreation.
            chooseDialog = ChooseDialog.newInstance(getString(isHarvesting ? R.string.select_product : R.string.select_material));
            chooseDialog.setAdapter(new ChooseAdapter<CommonMaterialEntity>(TaskMaterialEditActivity.this, entityTypeList));
            chooseDialog.show(fm, "CHOOSE_DIALOG");
        } else {
            TypesSelectorDialog dialog = new TypesSelectorDialog(this, FloatingMenuLoader.createMaterialsMenuLoader(this,
                    EntityTypesDBHelper.getEntityTypeByGroup(getContentResolver(), EntityTypeCode.MATERIAL.name())),
                    translate(R.string.choose_material_type));
            dialog.create();
            alertDialog = dialog.show();
        }
    }

    @Override
    public void onTypesSelect(FloatingMenuData item) {
        alertDialog.dismiss();

        // A colour resource id of -1 means the item carries a raw colour value instead.
        if (item.getNormalColorResId() != -1) {
            rlHolder.setColor(getResources().getColor(item.getNormalColorResId()));
        } else {
            rlHolder.setColor(item.getColor());
        }


        ivTypeIcon.setImageResource(item.getImage());
        tvTypeName.setText(LocalizationUtilKt.translate(item.getTitle()));
        // The tag is what saveMaterials, reloadMaterialsDropDown and the material list read as the
        // selected type.
        tvTypeName.setTag((EntityType) item.getTag());

        reloadMaterialsDropDown();
        actMaterial.setText("");
        // Resetting the tag to -1 and the entity to null makes onSaveClick resolve or create the
        // material by the newly typed name.
        actMaterial.setTag(-1);
        commonMaterialEntity = null;
    }

    @Override
    public void onSaveClick() {
        try {
            if (actMaterial.getText().toString().trim().equals("")) {
                MessageToast.showToastError(this, getString(R.string.enter_material_name));
                return;
            }

            PlanActualMaterialView planView = mapMaterialValues.get(MaterialPlanTypes.PLAN);
            PlanActualMaterialView actualView = mapMaterialValues.get(MaterialPlanTypes.ACTUAL);


            // Plan and actual are stored in one values record with a single unit, so both rows
            // must use the same unit.
            if (planView.getMeasureUnitId() != actualView.getMeasureUnitId()) {
                MessageToast.showToastError(this, getString(R.string.mu_err));
                return;
            }


            if (materialTaskId == -1) {
                taskMaterialEntity = new TaskMaterialsEntity();
            }

            TaskEntity taskEntity = TaskDBHelper.getTaskEntitiesById(getContentResolver(), taskId);

            // A typed name that was never picked from a list is matched against the catalog by
            // name, and created only when no match exists.
            if (commonMaterialEntity == null) {
                commonMaterialEntity = MaterialsDBHelper.getMaterialsByName(getContentResolver(), actMaterial.getText().toString());
                if (commonMaterialEntity == null) {
                    // If creation fails, commonMaterialEntity is still null, the next block
                    // throws, and the catch below leaves the screen open.
                    saveMaterials(actMaterial.getText().toString());
                }
            }


            taskMaterialEntity.setTaskId(taskId);
            taskMaterialEntity.setMaterialId(commonMaterialEntity.getFoId());
            taskMaterialEntity.setFkURI(taskEntity.getUri());
            taskMaterialEntity.setMaterialUri(commonMaterialEntity.getUri());
            if (fieldEntity != null) {
                taskMaterialEntity.setFieldId(fieldEntity.getFoId());
                taskMaterialEntity.setFieldUri(fieldEntity.getUri());
            } else {
                // -1 marks the record as belonging to the whole task.
                taskMaterialEntity.setFieldId(-1);
            }

            int taskMaterialId = -1;
            // For a new record the creation change is built before the insert and queued after it;
            // the id returned by the insert is used for the values and rate records below.
            if (materialTaskId == -1) {
                DocumentChange documentChange = DocumentChange.creation(taskMaterialEntity);
                taskMaterialId = TaskMaterialsDBHelper.insetTaskMaterials(getContentResolver(), taskMaterialEntity);
                DocumentSync.INSTANCE.offer(documentChange);
                AppboyHelper.logTaskEntityChange(this, isHarvesting ? "Product" : "Materials", "Add");
            } else {
                TaskMaterialsDBHelper.updateTaskMaterials(getContentResolver(), taskMaterialEntity);
                AppboyHelper.logTaskEntityChange(this, isHarvesting ? "Product" : "Materials", "Update");
            }

            PlanActualMaterialView planRateMapValue = mapMaterialValues.get(MaterialPlanTypes.RATE_PLAN);
            PlanActualMaterialView actualRateMapValue = mapMaterialValues.get(MaterialPlanTypes.RATE_ACTUAL);

            // Reuses the rate entity loaded in initData when there is one, otherwise starts a new
            // one.
            TaskMaterialRateEntity taskMaterialRateEntity;
            if (planRateMapValue.getTaskMaterialRateEntity() != null) {
                taskMaterialRateEntity = planRateMapValue.getTaskMaterialRateEntity();
            } else {
                taskMaterialRateEntity = new TaskMaterialRateEntity();
            }

            TaskMaterialsValuesEntity taskMaterialsValuesEntity;
            if (planView.getTaskMaterialsValuesEntity() != null) {
                taskMaterialsValuesEntity = planView.getTaskMaterialsValuesEntity();
            } else {
                taskMaterialsValuesEntity = new TaskMaterialsValuesEntity();
            }

            // The modification change records the entity's state before the setters below, so the
            // change can later be closed against the new state.
            DocumentChange documentChangeTaskMaterialsValuesEntity = DocumentChange.startModification(taskMaterialsValuesEntity);
            // A new record uses the id just inserted, an edited one keeps materialTaskId.
            taskMaterialsValuesEntity.setTaskMaterialId(taskMaterialId != -1 ? taskMaterialId : materialTaskId);
            taskMaterialsValuesEntity.setTaskMaterialURI(taskMaterialEntity.getUri());
            taskMaterialsValuesEntity.setTaskMaterialsValuesPlan(planView.getValue());
            // The previously stored actual value is handed to the actual row before it is
            // overwritten.
            actualView.setPrevValue(taskMaterialsValuesEntity.getTaskMaterialsValuesActual());
            taskMaterialsValuesEntity.setTaskMaterialsValuesActual(actualView.getValue());

            // The plan row's unit also applies to the actual value, which the check above
            // guarantees is the same.
            taskMaterialsValuesEntity.setTaskMaterialsValuesUmId(planView.getMeasureUnitId());
            taskMaterialsValuesEntity.setTaskMaterialsValuesUmUri(planView.getMeasureUnitUri());

            taskMaterialsValuesEntity.setFkUri(taskEntity.getUri());

            DocumentChange documentChangeTaskMaterialRateEntity = DocumentChange.startModification(taskMaterialRateEntity);
            // The Area parameter is looked up under the field's uri when a field is chosen and
            // under the task's uri otherwise; when found, its id and uri are stored on the rate
            // record.
            TaskOperationParameterValueEntity taskOperationParamValue;
            if (fieldEntity != null) {
                taskOperationParamValue = TaskOperationParameterValueDBHelper.getTaskOperation(getContentResolver(), taskId,
                        fieldEntity.getUri(), "Area");
            } else {
                taskOperationParamValue = TaskOperationParameterValueDBHelper.getTaskOperation(getContentResolver(), taskId,
                        taskEntity.getUri(), "Area");
            }

            taskMaterialRateEntity.setTaskMaterialId(taskMaterialId == -1 ? materialTaskId : taskMaterialId);
            taskMaterialRateEntity.setTaskMaterialURI(taskMaterialEntity.getUri());
            taskMaterialRateEntity.setTaskMvPlanRate(planRateMapValue.getValue().floatValue());
            taskMaterialRateEntity.setTaskMvActualRate(actualRateMapValue.getValue().floatValue());
            taskMaterialRateEntity.setTaskMaterialUmId(planRateMapValue.getMeasureUnitId());
            taskMaterialRateEntity.setTaskMaterialUmURI(planRateMapValue.getMeasureUnitUri());

            if (taskOperationParamValue != null) {
                taskMaterialRateEntity.setTaskOperationParamaterValueURI(taskOperationParamValue.getUri());
                taskMaterialRateEntity.setTaskOperationParamaterValueId(taskOperationParamValue.getFoId());
            }

            // New record: the values record is saved first so its fo id and uri can be written
            // into the rate record before that one is created.
            if (materialTaskId == -1) {
                DocumentChange documentChange = DocumentChange.creation(taskMaterialsValuesEntity);
                DocumentSync.INSTANCE.offer(documentChange);
                int valueId = TaskMaterialsValuesDBHelper.saveTaskMaterialValues(getContentResolver(), taskMaterialsValuesEntity);
                taskMaterialsValuesEntity.setFoId(valueId);
                taskMaterialRateEntity.setTaskMaterialValueURI(taskMaterialsValuesEntity.getUri());
                taskMaterialRateEntity.setTaskMaterialValueId(taskMaterialsValuesEntity.getFoId());

                DocumentChange rateCreation = DocumentChange.creation(taskMaterialRateEntity);
                DocumentSync.INSTANCE.offer(rateCreation);
                TaskMaterialRateDBHelper.saveTaskMaterialRate(getContentResolver(), taskMaterialRateEntity);

            } else {
                // Edit: the rate record is linked to the values record, each change is closed
                // after all setters have run, the records are updated, and then both changes are
                // queued.
                taskMaterialRateEntity.setTaskMaterialValueURI(taskMaterialsValuesEntity.getUri());
                taskMaterialRateEntity.setTaskMaterialValueId(taskMaterialsValuesEntity.getFoId());

                documentChangeTaskMaterialsValuesEntity.endModification(taskMaterialsValuesEntity);
                TaskMaterialsValuesDBHelper.updateTaskMaterialValues(getContentResolver(), taskMaterialsValuesEntity);

                documentChangeTaskMaterialRateEntity.endModification(taskMaterialRateEntity);
                TaskMaterialRateDBHelper.updateTaskMaterialRate(getContentResolver(), taskMaterialRateEntity);

                DocumentSync.INSTANCE.offer(documentChangeTaskMaterialsValuesEntity);
                DocumentSync.INSTANCE.offer(documentChangeTaskMaterialRateEntity);
            }
            // With no field chosen, the material is copied onto every task field. With a field
            // chosen, progress is recalculated against the task-level card, which is looked up
            // with field id -1.
            if (fieldEntity == null) {
                saveMaterialTaskOnField();
            } else {
                TaskWorkersEntity workersEntity = TaskWorkersDBHelper.getTaskWorkerByTaskId(getContentResolver(), taskId);
                ProgressDBHelper progressDBHelper = new ProgressDBHelper(getContentResolver(), workersEntity);
                TaskMaterialsEntity taskMaterials = TaskMaterialsDBHelper.getTaskFieldMaterialCard(getContentResolver(), taskId,
                        -1, taskMaterialEntity.getMaterialId());
                progressDBHelper.calculateActualMaterialUp(taskEntity, actualView, taskMaterials);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LOG.e(LOGTAG, e.toString());
            return;
        }
        close();
    }

    /**
     * Returns RESULT_OK with the chosen field's fo id, or -1 for a task-level record, in the
     * FIELD_ID extra.
     */
    private void close() {
        Intent intent = new Intent();
        intent.putExtra("FIELD_ID", (fieldEntity != null) ? (fieldEntity.getFoId()) : -1);
        this.setResult(RESULT_OK, intent);
        this.finish();
    }

    /**
     * Copies the material onto each task field: finds or creates the per-field task-material card,
     * then its values and rate records. In edit mode a field without an existing card is skipped
     * because saveTaskMaterialField returns null; taskFields must be set or the loop throws.
     */
    private void saveMaterialTaskOnField() throws DocumentProccessException {
        TaskEntity taskEntity = TaskDBHelper.getTaskEntitiesById(getContentResolver(), taskId);
        for (long fieldId : taskFields) {
            TaskMaterialsEntity tmEntity = TaskMaterialsDBHelper.getTaskFieldMaterialCard(getContentResolver(), taskId, fieldId, taskMaterialEntity.getMaterialId());
            tmEntity = saveTaskMaterialField(tmEntity, taskEntity, fieldId);
            if (tmEntity != null) {
                // Per-field values are found by the card's fo id and the task's uri.
                TaskMaterialsValuesEntity taskMaterialsValuesEntity = TaskMaterialsValuesDBHelper.getTaskMaterialsValues(getContentResolver(), tmEntity.getFoId(), taskEntity.getUri());
                // The field must exist, since its uri is read without a null check.
                FieldEntity selectedField = FieldDBHelper.FIELD_DB_HELPER.getEntity(getContentResolver(), tmEntity.getFieldId());
                TaskOperationParameterValueEntity taskOperationParamValue = TaskOperationParameterValueDBHelper.getTaskOperation(getContentResolver(), taskId,
                        selectedField.getUri(), "Area");

                taskMaterialsValuesEntity = saveUpdateFieldValue(tmEntity, taskMaterialsValuesEntity, selectedField, taskOperationParamValue);

                if (taskMaterialsValuesEntity != null) {
                    TaskMaterialRateEntity taskMaterialRateEntity;
                    // The rate is looked up first by card, values and Area parameter ids, and then
                    // by card and values ids alone when that finds nothing or there is no Area
                    // parameter.
                    if (taskOperationParamValue != null) {
                        taskMaterialRateEntity =
                                TaskMaterialRateDBHelper.getTaskMaterialRate(getContentResolver(),
                                        tmEntity.getFoId(), taskMaterialsValuesEntity.getFoId(), taskOperationParamValue.getFoId());
                        if (taskMaterialRateEntity == null) {
                            taskMaterialRateEntity = TaskMaterialRateDBHelper.getTaskMaterialRate(getContentResolver(),
                                    tmEntity.getFoId(), taskMaterialsValuesEntity.getFoId());
                        }
                    } else {
                        taskMaterialRateEntity = TaskMaterialRateDBHelper.getTaskMaterialRate(getContentResolver(),
                                tmEntity.getFoId(), taskMaterialsValuesEntity.getFoId());
                    }
                    saveUpdateRateValue(tmEntity, taskMaterialsValuesEntity, taskMaterialRateEntity, taskOperationParamValue);
                }
            }
        }
    }

    /**
     * Writes the screen's plan and actual rates onto one field's rate record, so every field gets
     * the same rates; the record is created when the screen is for a new record or the field has
     * no rate yet, and updated otherwise.
     */
    private void saveUpdateRateValue(TaskMaterialsEntity taskMaterialsEntity, TaskMaterialsValuesEntity taskMaterialsValuesEntity,
                                     TaskMaterialRateEntity taskMaterialRateEntity, TaskOperationParameterValueEntity taskOperationParameterValue) throws DocumentProccessException {
        PlanActualMaterialView planRateMapValue = mapMaterialValues.get(MaterialPlanTypes.RATE_PLAN);
        PlanActualMaterialView actualRateMapValue = mapMaterialValues.get(MaterialPlanTypes.RATE_ACTUAL);
        boolean isNewRate = taskMaterialRateEntity == null;
        if (taskMaterialRateEntity == null) {
            taskMaterialRateEntity = new TaskMaterialRateEntity();
        }

        DocumentChange documentChangeTaskMaterialRateEntity = DocumentChange.startModification(taskMaterialRateEntity);

        taskMaterialRateEntity.setTaskMaterialId(taskMaterialsEntity.getFoId());
        taskMaterialRateEntity.setTaskMaterialURI(taskMaterialsEntity.getUri());
        taskMaterialRateEntity.setTaskMvPlanRate(planRateMapValue.getValue().floatValue());
        taskMaterialRateEntity.setTaskMvActualRate(actualRateMapValue.getValue().floatValue());
        taskMaterialRateEntity.setTaskMaterialUmId(planRateMapValue.getMeasureUnitId());
        taskMaterialRateEntity.setTaskMaterialUmURI(planRateMapValue.getMeasureUnitUri());

        // Actual rate is reset when no actual area is recorded for the field
        if (taskOperationParameterValue != null) {
            taskMaterialRateEntity.setTaskOperationParamaterValueURI(taskOperationParameterValue.getUri());
            taskMaterialRateEntity.setTaskOperationParamaterValueId(taskOperationParameterValue.getFoId());
            if (taskOperationParameterValue.getTasksOperationParameterValueActual() == 0) {
                taskMaterialRateEntity.setTaskMvActualRate(0.0);
            }
        } else {
            taskMaterialRateEntity.setTaskMvActualRate(0.0);
        }

        // For example, in edit mode a field whose card exists but has no rate record gets a new
        // rate record here rather than an update.
        if (materialTaskId == -1 || isNewRate) {
            taskMaterialRateEntity.setTaskMaterialValueURI(taskMaterialsValuesEntity.getUri());
            taskMaterialRateEntity.setTaskMaterialValueId(taskMaterialsValuesEntity.getFoId());
            DocumentChange rateCreation = DocumentChange.creation(taskMaterialRateEntity);
            DocumentSync.INSTANCE.offer(rateCreation);
            TaskMaterialRateDBHelper.saveTaskMaterialRate(getContentResolver(), taskMaterialRateEntity);
        } else {
            taskMaterialRateEntity.setTaskMaterialValueURI(taskMaterialsValuesEntity.getUri());
            taskMaterialRateEntity.setTaskMaterialValueId(taskMaterialsValuesEntity.getFoId());
            documentChangeTaskMaterialRateEntity.endModification(taskMaterialRateEntity);
            TaskMaterialRateDBHelper.updateTaskMaterialRate(getContentResolver(), taskMaterialRateEntity);
            DocumentSync.INSTANCE.offer(documentChangeTaskMaterialRateEntity);
        }

    }

    /**
     * Computes one field's quantities from the screen's rates and saves them, creating the values
     * record when none was passed in; the returned entity carries the fo id that the rate record
     * links to.
     */
    private TaskMaterialsValuesEntity saveUpdateFieldValue(TaskMaterialsEntity taskMaterialsEntity, TaskMaterialsValuesEntity taskMaterialsValuesEntity, FieldEntity selectedField, TaskOperationParameterValueEntity taskOperationParamValue) throws DocumentProccessException {
        boolean isSave = taskMaterialsValuesEntity == null;
        PlanActualMaterialView planMapValue = mapMaterialValues.get(MaterialPlanTypes.PLAN);
        PlanActualMaterialView actualMapValue = mapMaterialValues.get(MaterialPlanTypes.ACTUAL);

        PlanActualMaterialView planRateMapValue = mapMaterialValues.get(MaterialPlanTypes.RATE_PLAN);
        PlanActualMaterialView actualRateMapValue = mapMaterialValues.get(MaterialPlanTypes.RATE_ACTUAL);

        if (taskMaterialsValuesEntity == null) {
            taskMaterialsValuesEntity = new TaskMaterialsValuesEntity();
        }

        DocumentChange documentChangeTaskMaterialsValuesEntity = DocumentChange.startModification(taskMaterialsValuesEntity);

        taskMaterialsValuesEntity.setTaskMaterialId(taskMaterialsEntity.getFoId());
        taskMaterialsValuesEntity.setTaskMaterialURI(taskMaterialsEntity.getUri());
        // The plan quantity comes from the plan row's calculateRate, given the field's own area
        // and the plan rate.
        taskMaterialsValuesEntity.setTaskMaterialsValuesPlan(new Float(planMapValue.calculateRate(selectedField.getArea(), planRateMapValue.getValue().floatValue())));

        // A field with no Area parameter gets an actual quantity of 0; otherwise the actual
        // quantity is computed from the actual area recorded for the field and the actual rate.
        if (taskOperationParamValue == null) {
            taskMaterialsValuesEntity.setTaskMaterialsValuesActual(0.0F);
        } else {
            taskMaterialsValuesEntity.setTaskMaterialsValuesActual(new Float(actualMapValue.calculateRate(((taskOperationParamValue != null) ? (taskOperationParamValue.getTasksOperationParameterValueActual()) : (selectedField.getArea())), actualRateMapValue.getValue().floatValue())));
        }
        taskMaterialsValuesEntity.setTaskMaterialsValuesUmId(planMapValue.getMeasureUnitId());
        taskMaterialsValuesEntity.setTaskMaterialsValuesUmUri(planMapValue.getMeasureUnitUri());

        // The foreign uri is taken from the card's task uri.
        taskMaterialsValuesEntity.setFkUri(taskMaterialsEntity.getFkURI());


        // A new record gets its creation change queued before the insert and its fo id set from
        // the insert's result; an existing one has its change closed, is updated and then the
        // change is queued.
        if (isSave) {
            DocumentChange documentChange = DocumentChange.creation(taskMaterialsValuesEntity);
            DocumentSync.INSTANCE.offer(documentChange);
            int valueId = TaskMaterialsValuesDBHelper.saveTaskMaterialValues(getContentResolver(), taskMaterialsValuesEntity);
            taskMaterialsValuesEntity.setFoId(valueId);
        } else {
            documentChangeTaskMaterialsValuesEntity.endModification(taskMaterialsValuesEntity);
            TaskMaterialsValuesDBHelper.updateTaskMaterialValues(getContentResolver(), taskMaterialsValuesEntity);
            DocumentSync.INSTANCE.offer(documentChangeTaskMaterialsValuesEntity);
        }
        return taskMaterialsValuesEntity;
    }


    /**
     * Fills a per-field task-material card with the task, the material and the field. A missing
     * card is created only when the screen is for a new record; in edit mode it returns null so
     * the caller skips this field.
     */
    private TaskMaterialsEntity saveTaskMaterialField(TaskMaterialsEntity tmEntity, TaskEntity taskEntity, long fieldId) throws DocumentProccessException {

        if (tmEntity == null) {
            if (materialTaskId == -1) {
                tmEntity = new TaskMaterialsEntity();
            } else {
                return null;
            }
        }

        FieldEntity fieldEntity = FieldDBHelper.FIELD_DB_HELPER.getEntity(getContentResolver(), fieldId);

        // Same resolution as in onSaveClick: an unpicked material is matched by name and created
        // only when no match exists.
        if (commonMaterialEntity == null) {
            commonMaterialEntity = MaterialsDBHelper.getMaterialsByName(getContentResolver(), actMaterial.getText().toString());
            if (commonMaterialEntity == null) {
                saveMaterials(actMaterial.getText().toString());
            }
        }

        // The snapshot is taken before the setters so the edit branch can close the change against
        // the new values.
        DocumentChange tmEntityModification = DocumentChange.startModification(tmEntity);
        tmEntity.setTaskId(taskId);
        tmEntity.setMaterialId(commonMaterialEntity.getFoId());
        tmEntity.setFkURI(taskEntity.getUri());
        tmEntity.setMaterialUri(commonMaterialEntity.getUri());
        tmEntity.setFieldId(fieldEntity.getFoId());
        tmEntity.setFieldUri(fieldEntity.getUri());

        // New record: the creation change is queued and the card inserted, then the card gets its
        // fo id. Edit: the closed modification change is queued before the update.
        if (materialTaskId == -1) {
            DocumentChange documentChange = DocumentChange.creation(tmEntity);
            DocumentSync.INSTANCE.offer(documentChange);
            int taskMaterialId = TaskMaterialsDBHelper.insetTaskMaterials(getContentResolver(), tmEntity);
            tmEntity.setFoId(taskMaterialId);
        } else {
            DocumentSync.INSTANCE.offer(tmEntityModification.endModification(tmEntity));
            TaskMaterialsDBHelper.updateTaskMaterials(getContentResolver(), tmEntity);
        }

        return tmEntity;
    }

    /**
     * Routes a selection by which dialog is open: a field id sets the field, otherwise the
     * argument is a material id from the catalog list.
     */
    public void onSelect(int fieldId) {
        if (chooseFieldsDialog != null) {
            chooseFieldsDialog.getAlertDialog().cancel();
            chooseFieldsDialog.getAlertDialog().dismiss();
            setField(fieldId);
        } else if (chooseDialog != null) {
            // The argument here is a material id, even though the parameter is named fieldId.
            commonMaterialEntity = MaterialsDBHelper.getMaterialsById(
                    TaskMaterialEditActivity.this.getContentResolver(), fieldId);
            if (commonMaterialEntity != null) {
                actMaterial.setText(commonMaterialEntity.getName());
                setUM(commonMaterialEntity.getUnitFoId());
            }
            chooseDialog.dismiss();
            // Clearing the reference means later selections go nowhere until a dialog is opened
            // again.
            chooseDialog = null;
        }
    }

    /**
     * Swaps the assign button for the assigned-field card, loads the field and pushes its area to
     * every row and to the plan header. When initData calls it the rows do not exist yet, so the
     * loop is empty and the null check on RATE_PLAN prevents a NullPointerException.
     */
    private void setField(int fieldId) {
        this.llAssignToFields.setVisibility(View.GONE);
        this.llAssignedField.setVisibility(View.VISIBLE);

        fieldEntity = DBHelper.FIELD_DB_HELPER.getEntity(getContentResolver(), fieldId);
        // A field that cannot be loaded leaves the card visible but empty, and fieldEntity null.
        if (fieldEntity != null) {
            tvFieldName.setText(fieldEntity.getName());
            tvFieldArea.setText(MetricConverter.getArea(this).toUserSystemStr(fieldEntity.getArea()));
            tvFieldCulture.setText(fieldEntity.getDescription());
            roundedLayout.setVisibility(View.GONE);
            llPreview.setVisibility(View.VISIBLE);
            for (Map.Entry<MaterialPlanTypes, PlanActualMaterialView> itr : mapMaterialValues.entrySet()) {
                PlanActualMaterialView planActualMaterialView = itr.getValue();
                planActualMaterialView.setAreaValue(fieldEntity.getArea());
            }

            if (mapMaterialValues.get(MaterialPlanTypes.RATE_PLAN) != null) {
                mapMaterialValues.get(MaterialPlanTypes.RATE_PLAN).updateCalculateArea(fieldEntity.getArea());
            }

            planGroupHeader.setText(String.format("%s %s", translate(isHarvesting ? R.string.plan_output : R.string.plan_rate),
                    MetricConverter.getArea(this).toUserSystemStr(fieldEntity.getArea())));
            // Only a new record's actual header follows the field area; for an existing record
            // initData sets it, possibly from the recorded actual area.
            if (taskMaterialEntity == null) {
                actualGroupHeader.setText(String.format("%s %s", isHarvesting ? translate(R.string.actual_output) : translate(R.string.actual_input),
                        MetricConverter.getArea(this).toUserSystemStr(fieldEntity.getArea())));
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save_delete_menu, menu);
        // Delete is offered only for an existing record.
        menu.findItem(R.id.menu_delete).setVisible(materialTaskId != -1);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_save:
                onSaveClick();
                return true;
            case R.id.menu_delete:
                DialogInterface.OnClickListener onDeleteClickListener = new DialogInterface.OnClickListener() {
                    // Runs only on the positive button; close is called even when a deletion step
                    // threw, after logging it.
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            try {
                                PlanActualMaterialView planData = mapMaterialValues.get(MaterialPlanTypes.PLAN);
                                PlanActualMaterialView planRateData = mapMaterialValues.get(MaterialPlanTypes.RATE_PLAN);

                                TaskEntity taskEntity = TaskDBHelper.getTaskEntitiesById(getContentResolver(), taskId);
                                // Deleting a task-level record also deletes the per-field copies
                                // of the same material; the entry with field id -1 is skipped here
                                // because it is the record itself, deleted afterwards.
                                if (taskMaterialEntity.getFieldId() == -1) {
                                    List<TaskMaterialsEntity> taskFieldMaterials =
                                            TaskMaterialsDBHelper.getTaskFieldMaterialForDel(getContentResolver(), taskId, taskMaterialEntity.getMaterialId());
                                    for (TaskMaterialsEntity entity : taskFieldMaterials) {
                                        if (entity.getFieldId() == -1) {
                                            continue;
                                        }

                                        TaskMaterialsValuesEntity taskMaterialsValuesEntity =
                                                TaskMaterialsValuesDBHelper.getTaskMaterialsValues(getContentResolver(), entity.getFoId(), taskEntity.getUri());
                                        // A per-field copy needs a values record here, since its
                                        // fo id is read without a null check.
                                        TaskMaterialRateEntity taskMaterialRateEntity = TaskMaterialRateDBHelper.getTaskMaterialRate(getContentResolver(), entity.getFoId(),
                                                taskMaterialsValuesEntity.getFoId());

                                        deleteTaskMaterial(taskMaterialRateEntity, taskMaterialsValuesEntity, entity);
                                    }
                                }

                                // The current record's rate and values entities are the ones
                                // initData stored on the plan rows.
                                deleteTaskMaterial(planRateData.getTaskMaterialRateEntity(), planData.getTaskMaterialsValuesEntity(), taskMaterialEntity);
                                AppboyHelper.logTaskEntityChange(TaskMaterialEditActivity.this, isHarvesting ? "Product" : "Materials", "Delete");
                            } catch (DocumentProccessException e) {
                                CrashlyticsUtils.logThrowable(e);
                                LOG.d(LOGTAG, e.toString());
                                e.printStackTrace();
                            }
                            close();
                        }
                    }
                };

                new AlertDialogFactory(this, translate(R.string.common_warning), translate(R.string.dlg_task_materials_delete_confirm),
                        translate(R.string.common_ok), translate(R.string.common_cancel), onDeleteClickListener).create().show();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Deletes dependents first, rate then values then the card, skipping a null rate or values
     * entity; each deletion change is queued before its row is removed.
     */
    private void deleteTaskMaterial(TaskMaterialRateEntity rateEntity, TaskMaterialsValuesEntity valuesEntity,
                                    TaskMaterialsEntity materialsEntity) throws DocumentProccessException {
        if (rateEntity != null) {
            DocumentChange documentChange = DocumentChange.deletion(rateEntity);
            DocumentSync.INSTANCE.offer(documentChange);
            TaskMaterialRateDBHelper.deleteTaskMaterialRate(getContentResolver(), rateEntity);
        }

        if (valuesEntity != null) {
            DocumentChange documentChange = DocumentChange.deletion(valuesEntity);
            DocumentSync.INSTANCE.offer(documentChange);
            TaskMaterialsValuesDBHelper.deleteTaskMaterialValues(getContentResolver(), valuesEntity);
        }

        DocumentChange documentChange = DocumentChange.deletion(materialsEntity);
        DocumentSync.INSTANCE.offer(documentChange);
        TaskMaterialsDBHelper.deleteTaskMaterials(getContentResolver(), materialsEntity);
    }

    /**
     * Left empty; deletion goes through the menu_delete item in onOptionsItemSelected.
     */
    @Override
    public void onDeleteClick() {

    }

    @Override
    public void activateSelect() {
        
    }

    /**
     * The spinner position indexes units directly; the chosen unit goes to all four rows, so plan
     * and actual share it unless a row's unit is set separately.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        MeasureUnit selectedItem = units.get(position);
        for (Map.Entry<MaterialPlanTypes, PlanActualMaterialView> itr : mapMaterialValues.entrySet()) {
            PlanActualMaterialView planActualMaterialView = itr.getValue();
            planActualMaterialView.setMeasureUnit(selectedItem);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
