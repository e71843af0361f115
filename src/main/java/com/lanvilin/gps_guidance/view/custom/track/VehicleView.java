/*
 * Builds a popup panel that lists machinery in an expandable list with live search, and offers an
 * inline form to create or edit a vehicle or trailer. The constructor inflates the layout, wires
 * the click and text listeners and loads the list. Clicks switch between the list section and the
 * edit form. Saving checks the name and width, then writes a handbook category (created if none
 * exists for the type), a GlVehicleEntity and a linked RbVehicleEntity through VehicleDBHelper,
 * queuing a DocumentSync change for each. The field vehicleDataForView decides create versus
 * update, and after a save the list is reloaded.
 */
package com.lanvilin.gps_guidance.view.custom.track;

import android.app.Activity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.lanvilin.gps_guidance.view.custom.EditTextDecimalAdjust;
import com.lanvilin.task_manager.core.floating_menu.FloatingMenuData;
import com.lanvilin.task_manager.core.floating_menu.FloatingMenuLoader;
import com.lanvilin.task_manager.dialogs.types_selector.TypesSelectorDialog;
import com.lanvilin.task_manager.dialogs.types_selector.TypesSelectorListener;
import com.lanvilin.task_manager.helpers.ExpandableListHelper;
import com.lanvilin.task_manager.machinery.MachineryAdapter;
import com.lanvilin.task_manager.machinery.MachineryEditActivity;
import com.lanvilin.task_manager.machinery.MachineryLoader;
import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.AppboyHelper;
import com.alvorix.lanvilin.db.entity.dataviews.VehicleDataForView;
import com.alvorix.lanvilin.db.entity.vehicle.GlVehicleEntity;
import com.alvorix.lanvilin.db.entity.vehicle.RbVehicleEntity;
import com.alvorix.lanvilin.db.helper.entities.HandbookCategoryDBHelper;
import com.alvorix.lanvilin.db.helper.entities.VehicleDBHelper;
import com.alvorix.lanvilin.enums.CategoryTypeHelper;
import com.alvorix.lanvilin.helper.RoundedLayout;
import com.alvorix.lanvilin.objects.response.HandbookCategoryEntity;
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync;
import com.alvorix.lanvilin.text.EfTextUtils;
import com.alvorix.lanvilin.text.UnicodeBmpInputFilter;

import java.util.Calendar;

import mobi.lanvilin.i18n.LocalizationHelper;
import mobi.lanvilin.sync.document.DocumentChange;

public class VehicleView implements View.OnClickListener, TypesSelectorListener {

    private final static String LOGTAG = VehicleView.class.getSimpleName();
    /**
     * Null means the next save creates new entities; non-null means saveVehicle loads and updates
     * the entities found by its GlVehicle id. The add button resets it to null, and after a
     * successful save it is set to the saved vehicle when the activity implements
     * OnTrackParamChanged.
     */
    private VehicleDataForView vehicleDataForView;
    private Activity activity;
    /**
     * Holds the listed machinery and its search state; loadVehicles replaces it with a new
     * instance, and the search watcher filters whichever instance is current.
     */
    private MachineryLoader machineryLoader;

    private View view;
    private LinearLayout editLayout;
    private LinearLayout showLayout;
    private ExpandableListView expandableListView;
    /**
     * Kept so onTypesSelect can dismiss the selector; it is assigned only when rl_machinery_select
     * is clicked.
     */
    private AlertDialog alertDialog;

    private EditText etMachineryName;
    private EditText etMachineryInfo;
    private String categoryTypeVehicle;
    private EditText etMachineryYear;
    /**
     * Coverage width input; checkInputData treats a value of exactly 0.0 as not entered.
     */
    private EditTextDecimalAdjust editTextDecimalAdjust;

    private RoundedLayout rlHolder;
    /**
     * Its tag carries the selected CategoryTypeEnum, which saveVehicle reads back as the type to
     * save.
     */
    private TextView tvTypeName;
    private ImageView ivTypeIcon;


    public VehicleView(final Activity activity) {
        this.activity = activity;
        this.view = activity.getLayoutInflater().inflate(R.layout.track_popup, null);
        // The shared track_popup layout also holds a track data list; it is hidden here so only
        // the machinery list shows.
        view.findViewById(R.id.lv_track_data).setVisibility(View.GONE);

        expandableListView = (ExpandableListView) view.findViewById(R.id.elv);
        expandableListView.setVisibility(View.VISIBLE);
        ExpandableListHelper.moveExpandableRow(activity, expandableListView);
        // Must run after expandableListView is assigned, since it sets the adapter on that view.
        loadVehicles();

        ((LinearLayout) view.findViewById(R.id.ll_track_add)).setOnClickListener(this);
        TextView tvAddTitle = (TextView) view.findViewById(R.id.tv_track_data_add);
        tvAddTitle.setText(LocalizationHelper.instance().translate(activity.getString(R.string.new_machinery)));
        tvAddTitle.setTextColor(activity.getResources().getColor(R.color.sidebar_active_item));
        editLayout = (LinearLayout) view.findViewById(R.id.ll_new_vehicle);

        showLayout = (LinearLayout) view.findViewById(R.id.ll_show_value);

        ((TextView) view.findViewById(R.id.tv_cancel)).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.tv_save)).setOnClickListener(this);
        etMachineryName = (EditText) view.findViewById(R.id.et_machinery_name);
        etMachineryInfo = (EditText) view.findViewById(R.id.et_machinery_info);
        etMachineryYear = (EditText) view.findViewById(R.id.et_machinery_year);
        etMachineryYear.setFilters(new InputFilter[]{MachineryEditActivity.filter});

        rlHolder = (RoundedLayout) view.findViewById(R.id.rl_holder);
        tvTypeName = (TextView) view.findViewById(R.id.tv_type_name);
        etMachineryName.setHint(LocalizationHelper.instance().translate(activity.getString(R.string.type_model)));
        ivTypeIcon = (ImageView) view.findViewById(R.id.iv_item_icon);
        ((RelativeLayout) view.findViewById(R.id.rl_machinery_select)).setOnClickListener(this);

        // Name and info fields get an extra UnicodeBmpInputFilter through EfTextUtils.addFilter.
        EfTextUtils.addFilter(etMachineryName, new UnicodeBmpInputFilter());
        EfTextUtils.addFilter(etMachineryInfo, new UnicodeBmpInputFilter());
        editTextDecimalAdjust = (EditTextDecimalAdjust) view.findViewById(android.R.id.input);
        // Width starts at 0.0, so checkInputData rejects a save until the user enters a width.
        editTextDecimalAdjust.hideButtons();
        editTextDecimalAdjust.setValue(0.0);

        // Sets the tag on tvTypeName up front, so saveVehicle finds a type even if the selector is
        // never opened.
        setType(CategoryTypeHelper.CategoryTypeEnum.VEHICLE);

        EditText etSearch = (EditText) view.findViewById(R.id.et_search);
        etSearch.setHint(LocalizationHelper.instance().translate(activity.getResources().getText(R.string.search_hint)));
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text clears the filter, any other text searches; a new adapter is then set
                // because the loader's contents changed.
                if (editable.length() == 0) {
                    machineryLoader.clearSearch();
                } else
                    machineryLoader.search(editable.toString());

                expandableListView.setAdapter(new MachineryAdapter(activity, machineryLoader));
                ExpandableListHelper.expandAllRow(expandableListView);
            }
        });

    }

    public View getView() {
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case (R.id.ll_track_add):
                // Only name and info are cleared here; year and width keep whatever they hold.
                // Nulling vehicleDataForView makes the next save a creation.
                clearEdit();
                vehicleDataForView = null;
                editLayout.setVisibility(View.VISIBLE);
                showLayout.setVisibility(View.GONE);
                break;
            case R.id.rl_machinery_select:
                TypesSelectorDialog typesSelectorDialog = new TypesSelectorDialog(activity,
                        FloatingMenuLoader.createMachineryMenuLoader(activity), LocalizationHelper.instance().translate(activity.getString(R.string.machinery_type)), this);
                typesSelectorDialog.create();
                // The dialog returned by show is stored so the selection callback can close it.
                alertDialog = typesSelectorDialog.show();
                break;
            case (R.id.tv_cancel):
                // Cancel only switches sections; the form's field values stay as typed.
                editLayout.setVisibility(View.GONE);
                showLayout.setVisibility(View.VISIBLE);
                break;
            case (R.id.tv_save):
                // The edit form closes only when validation and the save pass; otherwise it stays
                // open showing the error toast.
                if (checkInputData()) {
                    editLayout.setVisibility(View.GONE);
                    showLayout.setVisibility(View.VISIBLE);
                    saveVehicle();
                }
                break;
        }
    }

    private void clearEdit() {
        etMachineryName.setText("");
        etMachineryInfo.setText("");
    }

    private void loadVehicles() {
        machineryLoader = new MachineryLoader(activity);
        expandableListView.setAdapter(new MachineryAdapter(activity, machineryLoader));
        ExpandableListHelper.expandAllRow(expandableListView);
    }

    /**
     * The name is checked first, trimmed, so at most one message shows per attempt. For example, a
     * name of spaces only shows the name error even if the width is also 0.0.
     */
    protected boolean checkInputData() {
        if (TextUtils.isEmpty(etMachineryName.getText().toString().trim())) {
            MessageToast.showToastError(activity, activity.getString(R.string.handbook_err_enter_name));
            return false;
        } else if (editTextDecimalAdjust.getValue() == 0.0) {
            MessageToast.showToastInfo(activity, activity.getString(R.string.enter_vehicle_width), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    private void saveVehicle() {
        // Stays -1 only if an exception occurs first; in that case the catch returns before
        // vehicleId is used.
        int vehicleId = -1;
        try {
            // Cast of the tag set by setType; it holds VEHICLE unless the selector chose
            // otherwise.
            CategoryTypeHelper.CategoryTypeEnum type = (CategoryTypeHelper.CategoryTypeEnum) tvTypeName.getTag();
            HandbookCategoryEntity category;
            HandbookCategoryEntity[] categories = HandbookCategoryDBHelper.getHandbookCategoriesByType(activity.getContentResolver(), type);

            // With no category of this type, one is built whose name and code are the enum name
            // (TRAILER gives "TRAILER"), its creation change is queued, then the id returned by
            // saveHandbookCategory becomes its FoId.
            if (categories == null || categories.length == 0) {
                category = new HandbookCategoryEntity();
                category.setName(type.name());
                category.setCode(type.name());
                category.setCategoryTypeInt(type.ordinal());
                DocumentSync.INSTANCE.offer((DocumentChange.creation(category)));
                category.setFoId(HandbookCategoryDBHelper.saveHandbookCategory(activity.getContentResolver(), category));
            } else {
                // Otherwise the first category of this type is used.
                category = categories[0];
                categories[0].getFoId();
            }

            GlVehicleEntity glVehicleEntity;
            RbVehicleEntity rbVehicleEntity;
            DocumentChange glVehicleChange = null;
            DocumentChange rbVehicleChange = null;

            // Creation starts from new entities with no change recorders; editing loads both
            // entities by the GlVehicle id and starts their modifications before any field is set,
            // to be ended after each update.
            if (vehicleDataForView == null) {
                glVehicleEntity = new GlVehicleEntity();
                rbVehicleEntity = new RbVehicleEntity();
            } else {
                glVehicleEntity = VehicleDBHelper.getGlVehicleByGlVehicleFoId(activity.getContentResolver(), vehicleDataForView.getGlVehicleId());
                glVehicleChange = DocumentChange.startModification(glVehicleEntity);
                rbVehicleEntity = VehicleDBHelper.getRbVehicleByGlVehicleFoId(activity.getContentResolver(), vehicleDataForView.getGlVehicleId());
                rbVehicleChange = DocumentChange.startModification(rbVehicleEntity);
            }

            glVehicleEntity.setName(etMachineryName.getText().toString());
            glVehicleEntity.setCategoryFoId(type.ordinal());
            glVehicleEntity.setCategoryUri(category.getUri());
            // For a new vehicle the creation change is queued, then the insert's returned id
            // becomes both the entity FoId and vehicleId; for an edit the id comes from the loaded
            // entity.
            if (vehicleDataForView == null) {
                DocumentSync.INSTANCE.offer((DocumentChange.creation(glVehicleEntity)));
                vehicleId = VehicleDBHelper.saveGlVehicle(activity.getContentResolver(), glVehicleEntity);
                glVehicleEntity.setFoId(vehicleId);
            } else {
                VehicleDBHelper.updateGlVehicle(activity.getContentResolver(), glVehicleEntity);
                vehicleId = glVehicleEntity.getFoId();
                DocumentSync.INSTANCE.offer(((glVehicleChange.endModification(glVehicleEntity))));
            }

            // Only a new RbVehicle needs the link id; the GlVehicle uri is set in both cases.
            if (vehicleDataForView == null)
                rbVehicleEntity.setGlVehicleFoId(vehicleId);
            rbVehicleEntity.setGlVehicleUri(glVehicleEntity.getUri());
            rbVehicleEntity.setDescription(etMachineryInfo.getText().toString());
            // A blank year leaves the stored year as it is. A non-numeric value makes
            // Integer.valueOf throw, which the catch below handles.
            if (!etMachineryYear.getText().toString().equals("")) {
                Calendar c = Calendar.getInstance();
                c.set(Integer.valueOf(etMachineryYear.getText().toString()), 1, 1);
                rbVehicleEntity.setVehicleYear(c.getTime());
            }
            // The width is stored as a boxed Double taken from the decimal input.
            rbVehicleEntity.setCoverageWidth(new Double(editTextDecimalAdjust.getValue()));
            if (vehicleDataForView == null) {
                DocumentSync.INSTANCE.offer((DocumentChange.creation(rbVehicleEntity)));
                VehicleDBHelper.saveRbVehicle(activity.getContentResolver(), rbVehicleEntity);
                AppboyHelper.logEntityChange(activity, "Vehicles", "New");
            } else {
                VehicleDBHelper.updateRbVehicle(activity.getContentResolver(), rbVehicleEntity);
                DocumentSync.INSTANCE.offer(((rbVehicleChange.endModification(rbVehicleEntity))));
                AppboyHelper.logEntityChange(activity, "Vehicles", "Update");
            }
        } catch (Exception e) {
            Log.e(LOGTAG, "error save machinery", e);
            editLayout.setVisibility(View.VISIBLE);
            showLayout.setVisibility(View.GONE);
            MessageToast.showToastError(activity, e.toString());
            return;
        }
        // This rebuilds the list from a fresh loader so a newly saved vehicle shows up.
        loadVehicles();
        // After a successful save only year and width are reset here; name and info are cleared by
        // the add button.
        etMachineryYear.setText("");
        editTextDecimalAdjust.setValue(0.0);
        // The saved vehicle is read back by vehicleId and passed on only if found;
        // vehicleDataForView now points at it, so saving again without pressing add updates this
        // vehicle.
        if (activity instanceof OnTrackParamChanged) {
            vehicleDataForView = VehicleDBHelper.getVehicleDataByGlVehicleFoId(activity.getContentResolver(), vehicleId);
            if (vehicleDataForView != null)
                ((OnTrackParamChanged) activity).onVehicleChange(vehicleDataForView, true);
        }
    }

    @Override
    public void onTypesSelect(FloatingMenuData typesData) {
        // Closes the selector opened from the rl_machinery_select click before applying the
        // choice.
        alertDialog.dismiss();
        // The choice is decided by its icon: the tractor icon maps to VEHICLE and any other icon
        // to TRAILER.
        setType(typesData.getImage() == R.drawable.ic_tractor ? CategoryTypeHelper.CategoryTypeEnum.VEHICLE : CategoryTypeHelper.CategoryTypeEnum.TRAILER);

    }

    /**
     * Sets colour, icon and label for the type; VEHICLE gets its own look and any other value the
     * implements look.
     */
    private void setType(CategoryTypeHelper.CategoryTypeEnum typeEnum) {
        if (typeEnum.equals(CategoryTypeHelper.CategoryTypeEnum.VEHICLE)) {
            rlHolder.setColor(activity.getResources().getColor(R.color.tm_orange));
            ivTypeIcon.setImageResource(R.drawable.ic_tractor);
            tvTypeName.setText(LocalizationHelper.instance().translate(activity.getString(R.string.vehicles)));
        } else {
            rlHolder.setColor(activity.getResources().getColor(R.color.tm_brown));
            ivTypeIcon.setImageResource(R.drawable.ic_machinery);
            tvTypeName.setText(LocalizationHelper.instance().translate(activity.getString(R.string.implements_)));
        }
        ivTypeIcon.setColorFilter(activity.getResources().getColor(R.color.tm_tab_indicator_active_text));
        // This tag is the value saveVehicle reads, so it must be set on every type change.
        tvTypeName.setTag(typeEnum);

    }
}
