/*
 * Shows and edits the materials (or harvested products) and machinery attached to one task, as two
 * collapsible sections of a task editing screen. readExtras reads the arguments set by
 * newInstance. initControls then wires the views, and initData loads the task, its machinery and
 * its material rows through content-resolver helpers. Tapping the add rows opens a picker or
 * editor activity, and onActivityResult uses the reply to rebuild the material rows or the
 * machinery list. The loaders and intent builders share taskId, taskEntity, taskOperationType,
 * selectedFields and isHarvesting, and the owning screen reads results through
 * getTaskMachineryEntityList and getMaterialCount.
 */
package com.lanvilin.task_manager.tasks;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.lanvilin.task_manager.machinery.machinery_list.MachineryActivity;
import com.lanvilin.task_manager.materials.TaskMaterialsRowView;
import com.lanvilin.task_manager.tasks.task_edit.TaskEditActivityN;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.BaseFragment;
import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.alvorix.lanvilin.db.entity.property.EntityType;
import com.alvorix.lanvilin.db.entity.property.EntityTypesDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.TaskDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity;
import com.alvorix.lanvilin.db.entity.tasks.TaskMaterialsEntity;
import com.alvorix.lanvilin.db.entity.tasks.machinery.TaskMachineryDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.machinery.TaskMachineryEntity;
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskMaterialsDBHelper;
import com.alvorix.lanvilin.db.entity.vehicle.GlVehicleEntity;
import com.alvorix.lanvilin.db.entity.vehicle.RbVehicleEntity;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.FieldDBHelper;
import com.alvorix.lanvilin.db.helper.entities.VehicleDBHelper;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class TaskMaterialMachineryFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Request code for the material editor. Its result reaches this fragment's onActivityResult
     * because the fragment's own startActivityForResult starts it.
     */
    public static final int MATERIAL_ADD = 2;
    /**
     * Request code for the machinery picker, which onClick starts through the host activity.
     */
    public static final int MACHINERY_ADD = 13;
    private LinearLayout llTaskMaterials, llTaskMachinery, llMaterialHolder;
    /**
     * machineryList holds the vehicle ids chosen in the picker. materialCount is the number of
     * material rows across all fields, set only when reloadMaterialList runs with a null field.
     */
    private int materialCount, taskId, machineryList[];
    private TextView tvSelectedMachinery;
    private EntityType taskOperationType;
    private long[] selectedFields;
    private TaskEntity taskEntity;
    /**
     * Machinery rows for the task, either loaded from the database in initData or rebuilt from
     * machineryList by reloadMachinery; the owner reads them through getTaskMachineryEntityList.
     */
    private List<TaskMachineryEntity> taskMachineryEntityList;
    private MaterialMachineryListener materialMachineryListener;
    /**
     * When true, the materials section is labelled as output products, and the flag is passed on
     * to each row and to the material editor.
     */
    private boolean isHarvesting;

    /**
     * Variant without fields or harvesting flag, so readExtras leaves selectedFields null and
     * isHarvesting false.
     */
    public static TaskMaterialMachineryFragment newInstance(int taskId, int[] machineryList) {
        TaskMaterialMachineryFragment fragment = new TaskMaterialMachineryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TaskEditActivityN.getTASK_ID(), taskId);
        bundle.putIntArray("SELECTED_MACHINERY", machineryList);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static TaskMaterialMachineryFragment newInstance(int taskId, long[] selectedFields,
                                                            boolean isHarvesting,
                                                            int[] machineryList) {
        TaskMaterialMachineryFragment fragment = new TaskMaterialMachineryFragment();
        Bundle args = new Bundle();
        args.putInt(TaskEditActivityN.getTASK_ID(), taskId);
        args.putLongArray("SELECTED_FIELDS", selectedFields);
        args.putBoolean("IS_HARVESTING", isHarvesting);
        args.putIntArray("SELECTED_MACHINERY", machineryList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean readExtras(Bundle extras) {
        if (extras != null) {
            // Bundle.getInt yields 0 for a missing key, so taskId is -1 only when a caller passes
            // -1 explicitly.
            taskId = extras.getInt(TaskEditActivityN.getTASK_ID());
            selectedFields = extras.getLongArray("SELECTED_FIELDS");
            isHarvesting = extras.getBoolean("IS_HARVESTING", false);
            machineryList = extras.getIntArray("SELECTED_MACHINERY");
        }
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the machinery selection is written here; the other values stay in the fragment's
        // arguments bundle.
        outState.putIntArray("SELECTED_MACHINERY", machineryList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.task_material_machinery, null);
    }

    @Override
    protected void initControls(View rootView) {
        llTaskMaterials = (LinearLayout) rootView.findViewById(R.id.ll_task_materials_data);
        llTaskMachinery = (LinearLayout) rootView.findViewById(R.id.ll_task_machinery_data);

        llMaterialHolder = (LinearLayout) rootView.findViewById(R.id.ll_material_holder);
        tvSelectedMachinery = (TextView) rootView.findViewById(R.id.tv_selected_machinery);
        tvSelectedMachinery.setOnClickListener(this);

        ImageView ivAddMaterial = (AppCompatImageView) rootView.findViewById(R.id.iv_add_materials);
        ivAddMaterial.setColorFilter(getResources().getColor(R.color.tm_green));
        ImageView ivAddMVehicle = (AppCompatImageView) rootView.findViewById(R.id.iv_add_vehicle);
        ivAddMVehicle.setColorFilter(getResources().getColor(R.color.tm_green));

        LinearLayout llAddMaterial = (LinearLayout) rootView.findViewById(R.id.ll_add_material);
        llAddMaterial.setOnClickListener(this);
        LinearLayout llAddMachinery = (LinearLayout) rootView.findViewById(R.id.ll_add_vehicle);
        llAddMachinery.setOnClickListener(this);

        // Also makes both section headers clickable. It reads isHarvesting, so readExtras must
        // have run before initControls.
        setMaterialMachineryHeader(rootView);
    }

    private void setMaterialMachineryHeader(View rootView) {
        View vMaterials = rootView.findViewById(R.id.material);
        vMaterials.setOnClickListener(this);
        View vMachinery = rootView.findViewById(R.id.vehicle);
        vMachinery.setOnClickListener(this);

        TextView tvHeader = (TextView) vMaterials.findViewById(R.id.tv_group_row);
        // isHarvesting picks the label pair: "products output" and "add products", otherwise
        // "materials" and "add materials".
        tvHeader.setText(getString(isHarvesting ? R.string.products_output : R.string.materials));

        TextView tvAddMaterialLabel = (TextView) rootView.findViewById(R.id.tv_add_materials_products);
        tvAddMaterialLabel.setText(getString(isHarvesting ? R.string.add_products : R.string.add_materials));

        // Both headers start with a down arrow, which onClick treats as the expanded state.
        vMaterials.findViewById(R.id.iv_group_indicator).setVisibility(View.VISIBLE);
        tvHeader = (TextView) vMachinery.findViewById(R.id.tv_group_row);
        tvHeader.setText(getString(R.string.common_machinery));
        vMachinery.findViewById(R.id.iv_group_indicator).setVisibility(View.VISIBLE);
        ((ImageView) vMaterials.findViewById(R.id.iv_group_indicator)).setImageResource(R.drawable.ic_keyboard_arrow_down_48px);
        ((ImageView) vMachinery.findViewById(R.id.iv_group_indicator)).setImageResource(R.drawable.ic_keyboard_arrow_down_48px);
    }

    @Override
    protected void initData(Bundle state) {
        // With taskId -1, the task entity and operation type stay null. Material loading then
        // returns early, and intents fall back to an empty operation name.
        if (taskId != -1) {
            taskEntity = TaskDBHelper.getTaskEntitiesById(getActivity().getContentResolver(), taskId);
            taskOperationType = EntityTypesDBHelper.getEntityTypeByTaskId(getActivity().getContentResolver(), taskId);
        }

        // A list that already exists, for example one built by reloadMachinery, is kept rather
        // than replaced by the stored rows.
        if(taskMachineryEntityList == null) {
            taskMachineryEntityList = TaskMachineryDBHelper.getTaskMachineryByTaskId(getActivity().getContentResolver(), taskId);
        }
        tvSelectedMachinery.setText(TaskMachineryDBHelper.getMachineryString(taskMachineryEntityList));
        // When the helper returns an empty string, the label keeps the visibility set in its
        // layout.
        if (!tvSelectedMachinery.getText().toString().isEmpty()) tvSelectedMachinery.setVisibility(View.VISIBLE);

        // A null field loads rows for all fields and also sets materialCount.
        reloadMaterialList(null);

        // A selection passed in the arguments overrides the stored machinery shown just above.
        if (machineryList != null) {
            reloadMachinery(machineryList);
        }
    }

    /**
     * Refreshes the task and its operation type for a new id without redrawing either section;
     * call a material reload afterwards to show that task's rows.
     */
    public void updateTask(int taskID){
        this.taskId = taskID;
        taskEntity = TaskDBHelper.getTaskEntitiesById(getActivity().getContentResolver(), taskID);
        taskOperationType = EntityTypesDBHelper.getEntityTypeByTaskId(getActivity().getContentResolver(), taskID);
    }

    /**
     * Appends without clearing the holder, so callers must clear it first, as updateMaterialList
     * does. It leaves materialCount unchanged.
     */
    public void reloadMaterialList(){
        // reload all materials for all fields
        if(taskEntity == null) return;
        // Each row is inserted at index 0, so a returned list A, B, C appears top to bottom as C,
        // B, A.
        List<TaskMaterialsEntity> taskMaterialsList = TaskMaterialsDBHelper.getTaskMaterialsListByField(getActivity().getContentResolver(), taskId, taskEntity.getUri(), -1L);
        if (taskMaterialsList != null)
            for (TaskMaterialsEntity taskMaterialsEntity : taskMaterialsList) {
                TaskMaterialsRowView taskMaterialsRowView = new TaskMaterialsRowView(getActivity(), taskMaterialsEntity, selectedFields,
                        taskOperationType == null ? "" : translate(taskOperationType.getStringName()), isHarvesting);
                llMaterialHolder.addView(taskMaterialsRowView.getView(), 0);
            }
    }

    public void reloadMaterialList(FieldEntity fieldEntity){
        // reload materials for only particular field
        if(taskEntity == null) return;
        // A null field passes -1, the same all-fields query the no-argument overload uses;
        // otherwise the field's id narrows the rows.
        List<TaskMaterialsEntity> taskMaterialsList = TaskMaterialsDBHelper.getTaskMaterialsListByField(getActivity().getContentResolver(), taskId, taskEntity.getUri(), fieldEntity == null ? -1 : fieldEntity.getFoId());
        // The holder is cleared after the query, so it shows only the new rows, again in reverse
        // order because each is inserted at index 0.
        llMaterialHolder.removeAllViews();
        if (taskMaterialsList != null)
            for (TaskMaterialsEntity taskMaterialsEntity : taskMaterialsList) {
                TaskMaterialsRowView taskMaterialsRowView = new TaskMaterialsRowView(getActivity(), taskMaterialsEntity, selectedFields, taskOperationType == null ? "" : translate(taskOperationType.getStringName()), isHarvesting);
                taskMaterialsRowView.setBaseFragment(this);
                llMaterialHolder.addView(taskMaterialsRowView.getView(), 0);
            }
        // A per-field reload leaves materialCount at its all-fields value. For example, a count of
        // 5 stays 5 after reloading a field that has 2 rows.
        if(fieldEntity == null){
            materialCount = taskMaterialsList == null ? 0 : taskMaterialsList.size();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.material) {
            // Toggles the section. Afterwards the arrow points up when the section is hidden and
            // down when it is shown.
            llTaskMaterials.setVisibility(llTaskMaterials.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            ((ImageView) view.findViewById(R.id.iv_group_indicator)).setImageResource(llTaskMaterials.getVisibility() != View.VISIBLE ? R.drawable.ic_keyboard_arrow_up_48px :
                    R.drawable.ic_keyboard_arrow_down_48px);

        } else if (view.getId() == R.id.vehicle) {
            // Same toggle and arrow rule for the machinery section.
            llTaskMachinery.setVisibility(llTaskMachinery.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            ((ImageView) view.findViewById(R.id.iv_group_indicator)).setImageResource(llTaskMachinery.getVisibility() != View.VISIBLE ? R.drawable.ic_keyboard_arrow_up_48px :
                    R.drawable.ic_keyboard_arrow_down_48px);

        } else if (view.getId() == R.id.ll_add_vehicle || view.getId() == R.id.tv_selected_machinery) {

            // A host activity that implements OnTaskChangeListener can stop the picker from
            // opening by returning false from onMachineryAdd.
            if(getActivity() instanceof TaskEditFragment.OnTaskChangeListener){
                if(!(((TaskEditFragment.OnTaskChangeListener)getActivity()).onMachineryAdd())) return;
            }
            Intent intent = new Intent(getActivity(), MachineryActivity.class);
            if(taskMachineryEntityList != null) {
                // The vehicle ids of the current rows are passed so that the picker opens with
                // them preselected; a null row leaves 0 in its slot.
                int machinerySelected[] = new int[taskMachineryEntityList.size()];
                for (int i = 0; i < taskMachineryEntityList.size(); i++) {
                    if(taskMachineryEntityList.get(i) != null) machinerySelected[i] = taskMachineryEntityList.get(i).getVehicleId();
                }
                intent.putExtra(MachineryActivity.SELECTED_MACHINERY, machinerySelected);
            }
            intent.putExtra(MachineryActivity.SELECT_MODE, true);
            intent.putExtra("TASK_OPERATION_TYPE_NAME", taskOperationType== null ? "" : translate(taskOperationType.getStringName()));
            // Started through the host activity, so Android delivers the result to the activity's
            // onActivityResult rather than straight to this fragment's.
            getActivity().startActivityForResult(intent, MACHINERY_ADD);

        } else if (view.getId() == R.id.ll_add_material) {
            // The listener's checkIsTaskSave can stop the editor from opening. Without a listener,
            // the editor opens with no check.
            if (materialMachineryListener != null && !materialMachineryListener.checkIsTaskSave()) {
                return;
            }
            Intent addMaterialIntent = new Intent(getActivity(), TaskMaterialEditActivity.class);
            addMaterialIntent.putExtra("MATERIAL_TASK_ID", -1);
            // Needs taskEntity, which initData loads only when taskId is not -1.
            addMaterialIntent.putExtra("TASK_ID", taskEntity.getFoId());
            addMaterialIntent.putExtra("TASK_FIELDS", selectedFields);
            // Without a listener, the total area sent is 0.0.
            addMaterialIntent.putExtra("TASK_TOTAL_AREA", materialMachineryListener != null ? materialMachineryListener.getTotalArea() : 0.0);
            addMaterialIntent.putExtra("TASK_OPERATION_TYPE_NAME", taskOperationType != null ? translate(taskOperationType.getStringName()) : "");
            addMaterialIntent.putExtra("IS_HARVESTING", isHarvesting);
            // The fragment's own startActivityForResult routes the reply to onActivityResult below
            // with MATERIAL_ADD.
            startActivityForResult(addMaterialIntent, MATERIAL_ADD);
        }
    }

    /**
     * Rebuilds the rows for all fields without changing materialCount; onActivityResult uses it
     * when the editor returns no data.
     */
    public void updateMaterialList() {
        llMaterialHolder.removeAllViews();
        reloadMaterialList();
    }


    /**
     * Rebuilds the machinery rows and the label from vehicle ids. An id is kept only when an
     * RbVehicleEntity exists for it, and its displayed name comes from the matching
     * GlVehicleEntity.
     */
    public void reloadMachinery(int[] machineryList) {
        this.machineryList = machineryList;
        // A null list is stored, but the current rows and label are left as they are.
        if (machineryList == null) return;
        if(taskMachineryEntityList == null)  taskMachineryEntityList = new ArrayList<>();
        // The list object is reused and cleared, so a caller already holding it from
        // getTaskMachineryEntityList sees the new rows.
        taskMachineryEntityList.clear();
        String machineryName = "";
        for (int i = 0; i < machineryList.length; i++) {
            RbVehicleEntity rbVehicleEntity = VehicleDBHelper.getRbVehicleByGlVehicleFoId(getActivity().getContentResolver(), machineryList[i]);
            GlVehicleEntity glVehicleEntity = VehicleDBHelper.getGlVehicleByGlVehicleFoId(getActivity().getContentResolver(), machineryList[i]);

            if (rbVehicleEntity != null) {
                machineryName += (glVehicleEntity.getName() + ", ");

                TaskMachineryEntity taskMachineryEntity = new TaskMachineryEntity();
                taskMachineryEntity.setVehicleId(rbVehicleEntity.getFoId());
                taskMachineryEntity.setVehicleUri(rbVehicleEntity.getUri());
                // Rows built before the task is loaded get a null task URI but still carry taskId.
                taskMachineryEntity.setTaskUri(taskEntity == null ? null : taskEntity.getUri());
                taskMachineryEntity.setTaskId(taskId);
                taskMachineryEntityList.add(taskMachineryEntity);

            }
        }
        // An empty selection clears the label and hides it.
        if(machineryList.length == 0) {
            tvSelectedMachinery.setText(machineryName);
            tvSelectedMachinery.setVisibility(View.GONE);
        }

        if (!machineryName.isEmpty()) {
            // Drops the trailing ", ": the names Tractor and Sprayer build "Tractor, Sprayer, ",
            // which is shown as "Tractor, Sprayer". If ids were given but none resolved, the label
            // keeps its previous text although the rows are already cleared.
            tvSelectedMachinery.setText(machineryName.substring(0, machineryName.length() - 2));
            tvSelectedMachinery.setVisibility(View.VISIBLE);
        }
    }

    public List<TaskMachineryEntity> getTaskMachineryEntityList(){
        return  taskMachineryEntityList;
    }

    /**
     * Only reflects the last all-fields load, that is reloadMaterialList with a null field;
     * updateMaterialList and per-field reloads leave it unchanged.
     */
    public int getMaterialCount() {
        return materialCount;
    }

    public void setSelectedFields(long[] selectedFields) {
        this.selectedFields = selectedFields;
    }

    public void setMachineryList(int[] machineryList) {
        this.machineryList = machineryList;
    }

    public void setMaterialMachineryListener(MaterialMachineryListener materialMachineryListener) {
        this.materialMachineryListener = materialMachineryListener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result changes nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case MATERIAL_ADD:
                int fieldId = -1;
                if (data == null) {
                    // Without data the edited field is unknown, so rows for every field are
                    // rebuilt.
                    updateMaterialList(); // refresh material list for all fields
                } else {
                    // FIELD_ID names the field whose materials changed, and only that field's rows
                    // are shown.
                    fieldId = data.getIntExtra("FIELD_ID", -1);
                    reloadMaterialList(FieldDBHelper.FIELD_DB_HELPER.getEntity(getActivity().getContentResolver(), fieldId));
                }
                // update field list
                List<FieldEntity> fieldEntityList = DBHelper.FIELD_DB_HELPER.getTaskFields(getActivity().getContentResolver(), taskId);
                // Marks the edited field as selected in the fresh field list so the listener
                // receives it flagged; when fieldId is -1, no field is marked.
                if (fieldId != -1) {
                    for (FieldEntity fieldEntity : fieldEntityList) {
                        if (fieldEntity.getFoId() == fieldId) {
                            fieldEntity.setSelected(true);
                            break;
                        }
                    }
                }
                // A listener must be set before the editor returns.
                materialMachineryListener.onMaterialAdd(fieldEntityList);
                break;
            case MACHINERY_ADD:
                // Reached when the picker result is routed to this fragment. The returned ids
                // replace machineryList and rebuild the rows and label.
                machineryList = data.getIntArrayExtra(MachineryActivity.SELECTED_MACHINERY);
                reloadMachinery(machineryList);
                break;
        }
    }
}
