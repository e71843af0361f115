/*
 * Manages one inflated row for entering a material amount: an editable value, a material name
 * label and a unit label. A row is backed either by a task materials values entity or, in rate
 * mode, by a material rate entity, both loaded by id through the content resolver. Two rows can be
 * linked through calculateView: while the user types in one, the number is combined with the
 * current area and written into the other, multiplied for a rate and divided for a quantity.
 * getValue reads the typed text, or the hint left when focus cleared it, so a row still reports a
 * number when the user types nothing.
 */
package com.alvorix.lanvilin.task;

import android.app.Activity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.converter.Converter;
import com.alvorix.lanvilin.core.converter.MetricConverter;
import com.alvorix.lanvilin.db.entity.tasks.TaskMaterialsInputValuesEntity;
import com.alvorix.lanvilin.db.entity.tasks.TaskMaterialsValuesDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.TaskMaterialsValuesEntity;
import com.alvorix.lanvilin.db.entity.tasks.materials.TaskMaterialRateDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.materials.TaskMaterialRateEntity;
import com.alvorix.lanvilin.db.helper.entities.MeasureUnitDBHelper;
import com.alvorix.lanvilin.lanviLinHelper;
import com.alvorix.lanvilin.objects.response.MeasureUnit;
import com.alvorix.lanvilin.viewcomp.SpinnItem;

import java.util.ArrayList;

@SuppressWarnings("FieldCanBeLocal")
public class PlanActualMaterialView implements View.OnFocusChangeListener, View.OnClickListener {

    public static final String TASK_MATERIALS_ID = "TASK_MATERIALS_ID";
    public static final String TASK_MATERIALS_TYPE = "TASK_MATERIALS_TYPE";

    private View view;

    private EditText etValue;
    private TextView tvParamsValue;
    private TextView tvAreaPerUnit;
    private LinearLayout llMaterialPlanActual;

    private Activity activity;

    /**
     * Area as passed in; each calculation converts it with the area converter's toUserSystem
     * before use.
     */
    private double areaValue;

    private TaskMaterialsValuesEntity taskMaterialsValuesEntity;
    private TaskMaterialRateEntity taskMaterialRateEntity;

    private TaskMaterialsInputValuesEntity taskMaterialsInputValuesEntity;

    private boolean isPilot;
    /**
     * Row that receives the value calculated from this row's input; while null, typing updates
     * nothing else.
     */
    private PlanActualMaterialView calculateView;

    private int fieldId;
    private boolean isRate;
    private MeasureUnit measureUnit;
    /**
     * True while the edit field has focus; only then do text changes propagate, so setText calls
     * made from code while unfocused don't feed calculateView.
     */
    private boolean isHasFocus = false;

    /**
     * Last value set or read; shown as the hint when the field gains focus.
     */
    private String valueS;

    private Float prevValue = 0f;

    private int materialTaskId;

    private ArrayList<SpinnItem> dataUnits;

    /**
     * Non-rate row: isRate stays false and the unit label is left as inflated until setMeasureUnit
     * or setUmId runs.
     */
    public PlanActualMaterialView(Activity activity, int taskMaterialsValuesId, MeasureUnit measureUnit) {
        this.activity = activity;
        view = activity.getLayoutInflater().inflate(R.layout.plan_actual_material_fragment, null);
        initControl();
        llMaterialPlanActual = view.findViewById(R.id.ll_material_plan_actual);
        taskMaterialsValuesEntity = TaskMaterialsValuesDBHelper.getTaskMaterialsValuesById(activity.getContentResolver(), taskMaterialsValuesId);
        this.measureUnit = measureUnit;
        initData();
    }

    public PlanActualMaterialView(Activity activity, int taskId, boolean isRate, MeasureUnit measureUnit) {
        this.activity = activity;
        view = activity.getLayoutInflater().inflate(R.layout.plan_actual_material_fragment, null);
        this.isRate = isRate;
        this.measureUnit = measureUnit;
        initControl();
        llMaterialPlanActual = view.findViewById(R.id.ll_material_plan_actual);
        // isRate decides which table taskId is looked up in, so only one of the two entity fields
        // is filled.
        if (isRate) {
            taskMaterialRateEntity = TaskMaterialRateDBHelper.getTaskMaterialRateById(activity.getContentResolver(), taskId);
        } else {
            taskMaterialsValuesEntity = TaskMaterialsValuesDBHelper.getTaskMaterialsValuesById(activity.getContentResolver(), taskId);
        }
        initData();
        if (isRate) {
            // Unit id comes from the rate entity if found, else from the given unit, else -1.
            int foId = taskMaterialRateEntity == null ? measureUnit == null ? -1 : measureUnit.getFoId() : taskMaterialRateEntity.getFoId();
            setAreaPerUnit(foId);
        }
    }

    public void setAreaPerUnit(int foId) {

        // measureUnit is replaced by this lookup even when it returns null, but the label changes
        // only for a found unit; a unit translating to kg with area unit ha reads kg/ha.
        MeasureUnit unit = MeasureUnitDBHelper.getUnitByFoId(activity.getContentResolver(), foId);

        this.measureUnit = unit;

        if (unit != null) {
            tvAreaPerUnit.setText(String.format("%s/%s", LocalizationUtilKt.translate(unit.getCode()), MetricConverter.getArea(activity).getUnit()));
        }

    }


    /**
     * Builds a non-rate row from an input-values entity: the unit comes from its unit id, the
     * field shows the actual value, and editing is disabled when the field id is above zero. The
     * input entity is attached last so prevValue copies the actual value from the values entity
     * the constructor loaded.
     */
    public static PlanActualMaterialView newInstance(TaskMaterialsInputValuesEntity taskMaterialsInputValuesEntity, Activity activity) {

        PlanActualMaterialView planActualMaterialView = new PlanActualMaterialView(activity, taskMaterialsInputValuesEntity.getTaskMaterialValueId(), null);

        planActualMaterialView.setIsPilot(true);

        planActualMaterialView.setUmId(taskMaterialsInputValuesEntity.getTaskMaterialUmId());

        planActualMaterialView.setValue(String.valueOf(taskMaterialsInputValuesEntity.getTaskOperationParameterValueActual()));

        planActualMaterialView.setMaterialName(taskMaterialsInputValuesEntity.getMaterialName());

        planActualMaterialView.setFieldId(taskMaterialsInputValuesEntity.getFieldId());

        planActualMaterialView.setFieldMode(taskMaterialsInputValuesEntity.getFieldId() > 0);

        planActualMaterialView.setTaskMaterialsInputValuesEntity(taskMaterialsInputValuesEntity);

        return  planActualMaterialView;

    }


    private void initControl() {
        etValue = view.findViewById(R.id.et_value);
        etValue.setOnClickListener(this);
        etValue.setOnFocusChangeListener(this);
        tvParamsValue = view.findViewById(R.id.tv_params_value);
        tvAreaPerUnit = view.findViewById(R.id.tv_area_per_unit);


        // One filter instance is shared by the label and the edit field.
        InputFilter[] inputFilters = new InputFilter[1];
        inputFilters[0] = new MaterialPlanInputFilter();
        tvParamsValue.setFilters(inputFilters);
        etValue.setFilters(inputFilters);

        // Replaces the listener registered above, since a view keeps a single focus listener; on
        // gaining focus the last value moves to the hint and the text is cleared so the user types
        // afresh.
        etValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                isHasFocus = hasFocus;
                if (isHasFocus) {
                    etValue.setHint(valueS);
                    etValue.setText("");
                }
            }
        });

        etValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (isHasFocus) {
                    if (calculateView != null) {

                        // Clearing this field, including the clear done on gaining focus, clears
                        // the linked row too.
                        if (s.toString().equals("")) {
                            calculateView.setValue("");
                        } else {
                            String value = s.toString();

                            value = value.replace(",", ".");

                            // A lone "." can't be parsed by Double.valueOf, so it becomes "0.",
                            // which parses as 0.
                            if (value.equals(".")) {
                                value = "0.";
                            }

                            // Rate row pushes a quantity: typed "1,5" becomes 1.5, and with an
                            // area converting to 2 the linked row shows 3.0 as formatted by
                            // floatFormat.
                            if (isRate) {
                                calculateView.setValue(lanviLinHelper.floatFormat.format(calculateRate(areaValue, Double.valueOf(value.toString()))));
                            } else {
                                calculateView.setValue(lanviLinHelper.floatFormat.format(calculateQuantity(areaValue, Double.valueOf(value.toString()))));
                            }

                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void updateCalculateArea(double areaValue) {
        this.areaValue = areaValue;
        // Any "∞" in the text becomes "0" before parsing, as Double.valueOf can't read that
        // symbol; this setText also fires the watcher when the field is focused.
        etValue.setText(etValue.getText().toString().replace("∞", "0"));
        if (!etValue.getText().toString().isEmpty()) {

            double value = Double.valueOf(etValue.getText().toString().replace(",", "."));

            // Always uses calculateRate, whatever isRate is; calculateView must be set whenever
            // the field holds text.
            calculateView.setValue(lanviLinHelper.floatFormat.format(calculateRate(areaValue, value)));
        }
    }

    /**
     * Rate times area in the user's system: rate 1.5 over an area converting to 2 gives 3.0.
     */
    public double calculateRate(double areaValue, double value) {

        Converter converter = MetricConverter.getArea(activity);

        return value * converter.toUserSystem(areaValue);
    }

    /**
     * Inverse of calculateRate: quantity 10 over an area converting to 4 gives 2.5; an area of
     * zero gives infinity or NaN from double division.
     */
    public double calculateQuantity(double areaValue, double value) {

        Converter converter = MetricConverter.getArea(activity);

        return value / converter.toUserSystem(areaValue);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }

    @Override
    public void onClick(View v) {

    }

    protected void initData() {
        tvParamsValue.setText("");
    }

    public View getView() {
        return view;
    }

    /**
     * Reads the typed text, else the hint, else "0", storing the choice in valueS; comma decimals
     * are accepted, and Float.valueOf throws NumberFormatException on text it can't parse.
     */
    public Float getValue() {

        valueS = "0";

        if (etValue.getText().toString().equals("")) {
            if (etValue.getHint() == null || etValue.getHint().equals("")) {
                valueS = "0";
            } else {
                valueS = etValue.getHint().toString();
            }
        } else {
            valueS = etValue.getText().toString();
        }

        String trimedValue = valueS.replace(",", ".");

        return Float.valueOf(trimedValue);
    }

    /**
     * Requires a non-null measureUnit, which setAreaPerUnit or the constructor may leave null.
     */
    public int getMeasureUnitId() {
        return measureUnit.getFoId();
    }

    public String getMeasureUnitUri() {
        return measureUnit.getUri();
    }

    /**
     * null is ignored; valueS keeps the given string, while the field shows it with "." decimals,
     * and "0,00" or "0.00" shows as empty so the hint shows through.
     */
    public void setValue(String value) {
        if (value != null) {
            this.valueS = value;
            etValue.setText(value.replace(",", ".").equals("0.00") ? "" : value.replace(",", "."));
        }
    }

    public String getValueS() {
        return valueS;
    }

    /**
     * Routes the looked-up unit through setMeasureUnit, so the lookup must find a unit.
     */
    public void setUmId(int value) {
        setMeasureUnit(MeasureUnitDBHelper.getUnitByFoId(activity.getContentResolver(),value));
    }

    public void setTaskMaterialsValuesEntity(TaskMaterialsValuesEntity taskMaterialsValuesEntity) {
        this.taskMaterialsValuesEntity = taskMaterialsValuesEntity;
    }

    public TaskMaterialsValuesEntity getTaskMaterialsValuesEntity() {
        return taskMaterialsValuesEntity;
    }

    public void setMaterialName(String materialName) {
        tvParamsValue.setText(materialName);
    }

    public void setVisibility(int visibility) {
        llMaterialPlanActual.setVisibility(visibility);
    }

    public int getFieldId() {
        return fieldId;
    }

    public void setFieldId(int fieldId) {
        this.fieldId = fieldId;
    }

    public void setEnabled(boolean isEnabled) {
        etValue.setEnabled(isEnabled);
    }

    /**
     * GONE removes the field from layout rather than just hiding it.
     */
    public void setPreviewMode(boolean isPreviewMode) {
        etValue.setVisibility(isPreviewMode ? View.GONE : View.VISIBLE);
    }

    public void setCalculateView(PlanActualMaterialView calculateView) {
        this.calculateView = calculateView;
    }

    public void setAreaValue(double areaValue) {
        this.areaValue = areaValue;
    }

    public TaskMaterialRateEntity getTaskMaterialRateEntity() {
        return taskMaterialRateEntity;
    }

    public void setTaskMaterialRateEntity(TaskMaterialRateEntity taskMaterialRateEntity) {
        this.taskMaterialRateEntity = taskMaterialRateEntity;
    }

    public TaskMaterialsInputValuesEntity getTaskMaterialsInputValuesEntity() {

        return taskMaterialsInputValuesEntity;

    }

    /**
     * prevValue copies the actual value of the values entity only if one was loaded; otherwise it
     * keeps its earlier value, 0 by default.
     */
    public void setTaskMaterialsInputValuesEntity(TaskMaterialsInputValuesEntity taskMaterialsInputValuesEntity) {
        this.taskMaterialsInputValuesEntity = taskMaterialsInputValuesEntity;

        if (taskMaterialsValuesEntity != null) {
            prevValue = taskMaterialsValuesEntity.getTaskMaterialsValuesActual();
        }

    }

    public void setIsPilot(boolean isPilot) {
    }

    public double getAreaValue() {
        return areaValue;
    }

    public MeasureUnit getMeasureUnit() {
        return measureUnit;
    }

    /**
     * Rate rows show "unit/area unit", other rows the translated unit code alone; unit must not be
     * null.
     */
    public void setMeasureUnit(MeasureUnit unit) {
        measureUnit = unit;
        tvAreaPerUnit.setText(isRate ? String.format("%s/%s", LocalizationUtilKt.translate(unit.getCode()), MetricConverter.getArea(activity).getUnit()) : LocalizationUtilKt.translate(unit.getCode()));
    }

    /**
     * Field mode disables editing, as newInstance sets for entities with a field id above zero.
     */
    public void setFieldMode(boolean isFieldMode) {

        etValue.setEnabled(!isFieldMode);

    }

    public Float getPrevValue() {
        return prevValue;
    }

    public void setPrevValue(Float prevValue) {
        this.prevValue = prevValue;
    }
}
