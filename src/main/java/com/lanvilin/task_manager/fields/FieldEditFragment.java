/*
 * Form for creating or editing a field: name, description, area in the user's unit system, crop,
 * group, and a warning shown when the field geometry is invalid. The field id arrives in the
 * arguments. initData needs the views bound by initControls and the id from readExtras; it fills
 * the form from the stored record and requests its linked layer data, or shows no-data
 * placeholders for a new field. The host activity implements FieldEditFragmentCallbacks and
 * receives crop colors, save results and requests to start geometry editing. Saving goes through
 * tryToSaveField, which validates input, then inserts a new record or updates the existing one and
 * queues the change for document sync.
 */
package com.lanvilin.task_manager.fields;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lanvilin.domain.entity.layer.FieldLayerData;
import com.lanvilin.gps_guidance.maps.model.PolygonBuilder;
import com.lanvilin.gps_guidance.ui.dialog.field.InvalidFieldGeometryWarningView;
import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.lanvilin.task_manager.crop.ChooseCropDialog;
import com.lanvilin.task_manager.helpers.ShortTextHelper;
import com.lanvilin.task_manager.prescription_map.PrescriptionMapDialogKt;
import com.google.android.material.textfield.TextInputLayout;
import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.AppboyHelper;
import com.alvorix.lanvilin.core.BaseFragment;
import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.core.converter.MetricConverter;
import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.FieldDBHelper;
import com.alvorix.lanvilin.db.helper.entities.CropDBHelper;
import com.alvorix.lanvilin.db.helper.entities.HandbookCategoryDBHelper;
import com.alvorix.lanvilin.lanviLinHelper;
import com.alvorix.lanvilin.objects.response.CropEntity;
import com.alvorix.lanvilin.objects.response.HandbookCategoryEntity;
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync;
import com.alvorix.lanvilin.text.EfTextUtils;
import com.alvorix.lanvilin.text.UnicodeBmpInputFilter;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;
import com.vividsolutions.jts.geom.Polygon;

import java.util.List;

import kotlin.Lazy;

import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.exception.DocumentProccessException;

import org.koin.java.KoinJavaComponent;

@SuppressWarnings("deprecation")
public class FieldEditFragment extends BaseFragment implements View.OnClickListener {

    private EditText etFieldName;
    private EditText etFieldInfo;
    private EditText etFieldArea;
    private TextView tvFieldUnit;
    private TextView tvCropShortName;
    private TextView tvGroupName;
    private TextView tvGroupShortName;
    private TextView tvCropName;

    private ShortTextHelper shortTextHelper;

    /**
     * Null for a new field until saveField inserts one; tryToSaveField requires either this or
     * polygonBuilder before saving.
     */
    private FieldEntity field;

    /**
     * Current crop and group selections, null when the lookup finds nothing. In that case
     * saveField writes -1 on insert and leaves the stored ids untouched on update.
     */
    private CropEntity cropEntity;
    private HandbookCategoryEntity categoryEntity;

    /**
     * Geometry supplied through setPolygonBuilder; saveField passes it to insert or to
     * updateFieldGeometry.
     */
    private PolygonBuilder polygonBuilder;

    private InvalidFieldGeometryWarningView invalidFieldGeometryWarningView;

    private String fieldName = "";
    /**
     * Local field id from the arguments, -1 for a new field; checkForLinkedGeometry also uses it
     * to look up head lands.
     */
    private int fieldId;

    /**
     * Last dialog opened by onClick, exposed through getChooseCropDialog; null until a crop or
     * group row is tapped.
     */
    private ChooseCropDialog chooseCropDialog;

    private FieldEditFragmentCallbacks callbacks;

    /**
     * Koin resolves the view model on the first getValue call, not at construction.
     */
    private Lazy<FieldEditFragmentViewModel> fieldEditFragmentViewModel = KoinJavaComponent.inject(FieldEditFragmentViewModel.class);

    /**
     * Last area written to the area box, in the user's unit system. It starts at 0 and serves both
     * to skip redundant rewrites and as the reference for the ten percent check in checkInputData.
     */
    private double prevFieldArea;

    public static FieldEditFragment newInstance(int fieldId) {
        FieldEditFragment fragment = new FieldEditFragment();
        Bundle args = new Bundle();
        // readExtras reads back this same key.
        args.putInt("EXTRA_FIELD_ID", fieldId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the callbacks; any other context fails here, so later uses of
        // callbacks need no null check.
        if (context instanceof FieldEditFragmentCallbacks) {
            callbacks = (FieldEditFragmentCallbacks) context;
        } else {
            throw new RuntimeException(String.format("%s must implement %s",
                    context.getClass().getSimpleName(), FieldEditFragmentCallbacks.class.getSimpleName()));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.field_edit_fragment, null);
    }

    @Override
    protected void initControls(View view) {
        invalidFieldGeometryWarningView = view.findViewById(R.id.invalid_geometry_warning);
        etFieldName = view.findViewById(R.id.et_field_name);
        etFieldInfo = view.findViewById(R.id.et_field_info);
        etFieldArea = view.findViewById(R.id.et_field_area);
        tvFieldUnit = view.findViewById(R.id.tv_field_unit);

        TextInputLayout tiFieldName = view.findViewById(R.id.til_field_area);
        TextInputLayout tiInputName = view.findViewById(R.id.til_field_name);
        TextInputLayout tiAdditionalInfo = view.findViewById(R.id.til_field_info);

        tiFieldName.setHint(LocalizationUtilKt.translate(getString(R.string.area)));
        tiInputName.setHint(LocalizationUtilKt.translate(getString(R.string.field_name)));
        tiAdditionalInfo.setHint(LocalizationUtilKt.translate(getString(R.string.additional_info)));

        View viewCrop = view.findViewById(R.id.v_crop);
        tvCropShortName = viewCrop.findViewById(R.id.tv_short_name);
        // Each badge gets its own background resource; setCrop and setGroup cast it to
        // GradientDrawable, which throws ClassCastException if the resource is not a shape.
        tvCropShortName.setBackgroundResource(R.drawable.task_materials_background);
        tvCropName = viewCrop.findViewById(R.id.tv_name);
        viewCrop.setOnClickListener(this);

        View viewGroup = view.findViewById(R.id.v_group);
        tvGroupShortName = viewGroup.findViewById(R.id.tv_short_name);
        tvGroupShortName.setBackgroundResource(R.drawable.task_materials_background);
        tvGroupName = viewGroup.findViewById(R.id.tv_name);
        viewGroup.setOnClickListener(this);

        shortTextHelper = new ShortTextHelper();

        EfTextUtils.addFilter(etFieldName, new UnicodeBmpInputFilter());
        EfTextUtils.addFilter(etFieldInfo, new UnicodeBmpInputFilter());
    }

    @Override
    protected boolean readExtras(Bundle extras) {
        if (extras != null) {
            // A missing key also yields -1, which initData treats as a new field.
            fieldId = extras.getInt("EXTRA_FIELD_ID", -1);
        } else {
            fieldId = -1;
        }
        // Always reports success, even with no arguments.
        return true;
    }

    @Override
    protected void initData(Bundle savedState) {
        // The unit label follows the user's area system, matching the conversions in
        // setCalculatedArea and saveField.
        tvFieldUnit.setText(MetricConverter.getArea(getActivity()).getUnit());
        if (fieldId != -1) {
            field = DBHelper.FIELD_DB_HELPER.getEntity(getActivity().getContentResolver(), fieldId);
            // If no record has this id, the form is left as inflated, without crop or group
            // placeholders.
            if (field != null) {
                invalidFieldGeometryWarningView.setVisibility(getGeometryWarningVisibility(field));
                etFieldName.setText(field.getName());
                fieldName = new String(field.getName());
                etFieldInfo.setText(field.getDescription());
                setCalculatedArea(field.getArea());
                setCrop(field.getCropId());
                setGroup(field.getGroupId());
                // Requests the layer data linked to the field; checkForLinkedGeometry reads the
                // result later and treats a list that has not loaded as empty.
                fieldEditFragmentViewModel.getValue().fetchFieldLayerDataList(field.getFoId());
            }
        } else {
            setCrop(-1);
            setGroup(-1);
        }
    }

    /**
     * Uses the validation status stored on the record, while the overload below checks a live JTS
     * polygon with isValid.
     */
    private int getGeometryWarningVisibility(FieldEntity entity) {
        if (entity.getGeometryValidationStatus() == FieldEntity.GeometryValidationStatus.INVALID) {
            return View.VISIBLE;
        }
        return View.GONE;
    }

    private int getGeometryWarningVisibility(Polygon fieldPolygon) {
        if (!fieldPolygon.isValid()) {
            return View.VISIBLE;
        }
        return View.GONE;
    }

    /**
     * Converts a stored area to user units and rewrites the text only when it differs from the
     * last value written, so text typed by the user survives an unchanged area. The comma
     * replacement turns a locale decimal comma into a dot, for example 12,5 shown as 12.5, which
     * checkInputData and saveField can parse.
     */
    private void setCalculatedArea(double newArea) {
        newArea = MetricConverter.getArea(getActivity()).toUserSystem(newArea);
        if (prevFieldArea != newArea) {
            this.prevFieldArea = newArea;
            etFieldArea.setText((lanviLinHelper.floatFormat.format(prevFieldArea)).replace(',', '.'));
        }
    }
    
    public void setCrop(int foId) {
        cropEntity = CropDBHelper.getCropByFoId(getActivity().getContentResolver(), foId);
        // An unknown id and the sentinel -1 both show the no-data placeholder; onSetCrop is called
        // only for a real crop.
        if (cropEntity == null || cropEntity.getFoId() == -1) {
            tvCropName.setText(LocalizationUtilKt.translate(getString(R.string.culture_no_data)));
            tvCropShortName.setText(shortTextHelper.getShortText(LocalizationUtilKt.translate(getString(R.string.culture_no_data))));
            GradientDrawable shape = (GradientDrawable) tvCropShortName.getBackground();
            shape.setColor(getResources().getColor(R.color.sidebar_active_item_background_light));
        } else {
            tvCropName.setText(cropEntity.getName());
            GradientDrawable shape = (GradientDrawable) tvCropShortName.getBackground();
            tvCropShortName.setText(shortTextHelper.getShortText(cropEntity.getName()));
            shape.setColor(cropEntity.getColor());
            callbacks.onSetCrop(cropEntity.getColor());
        }
    }

    public void setGroup(int goId) {
        categoryEntity = HandbookCategoryDBHelper.getHandbookCategoryByFoId(
                getActivity().getContentResolver(), goId);
        if (categoryEntity == null) {
            tvGroupName.setText(LocalizationUtilKt.translate(getString(R.string.group_no_data)));
            tvGroupShortName.setText(shortTextHelper.getShortText(LocalizationUtilKt.translate(getString(R.string.group_no_data))));
        } else {
            tvGroupName.setText(categoryEntity.getName());
            tvGroupShortName.setText(shortTextHelper.getShortText(categoryEntity.getName()));
        }
        // The group badge gets the same fixed color whether or not a group was found.
        GradientDrawable shape = (GradientDrawable) tvGroupShortName.getBackground();
        shape.setColor(getResources().getColor(R.color.sidebar_active_item_background_light));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.v_crop) {
            // The boolean argument is true for the crop row and false for the group row.
            chooseCropDialog = new ChooseCropDialog(getActivity(), true);
            chooseCropDialog.create();
            chooseCropDialog.setAlertDialog(chooseCropDialog.show());
        } else if (view.getId() == R.id.v_group) {
            chooseCropDialog = new ChooseCropDialog(getActivity(), false);
            chooseCropDialog.create();
            chooseCropDialog.setAlertDialog(chooseCropDialog.show());
        }
    }

    public ChooseCropDialog getChooseCropDialog() {
        return chooseCropDialog;
    }

    /**
     * Returns true only after input passes checkInputData and there is a record or geometry to
     * save. When checkInputData shows the area warning it returns false, and the dialog's OK
     * button calls saveField directly, skipping the record-or-geometry check.
     */
    public boolean tryToSaveField() {
        if (checkInputData()) {
            if (field != null || polygonBuilder != null) {
                saveField();
                return true;
            }
        }
        return false;
    }

    /**
     * With no loaded field there is nothing to delete and true is returned. A
     * DocumentProccessException is logged and turned into false.
     */
    public boolean deleteField() {
        if (field != null) {
            try {
                FieldDBHelper.FIELD_DB_HELPER.deleteField(getActivity().getContentResolver(), field);
                DocumentSync.INSTANCE.offer(DocumentChange.deletion(field));
            } catch (DocumentProccessException e) {
                CrashlyticsUtils.logThrowable(e);
                return false;
            }
        }
        return true;
    }

    protected void saveField() {
        try {
            // Parses the raw area text in the user's unit system; a failure lands in the catch
            // below.
            double area = MetricConverter.getArea(getActivity()).fromUserSystem(etFieldArea.getText().toString());
            if (field == null) {
                // A new record stores -1 for a missing crop or group, and its geometry source is
                // always MANUAL.
                long fieldId = FieldDBHelper.insert(getActivity().getContentResolver(),
                        etFieldName.getText().toString().trim(), etFieldInfo.getText().toString().trim(),
                        cropEntity == null ? -1 : cropEntity.getFoId(),
                        FieldEntity.GeometrySource.MANUAL, polygonBuilder,
                        categoryEntity == null ? -1 : categoryEntity.getFoId(),
                        area);
                // Reloads the inserted row so field is set and a second save updates instead of
                // inserting again.
                field = DBHelper.FIELD_DB_HELPER.getEntity(getActivity().getContentResolver(), fieldId);
                if (cropEntity != null) {
                    DBHelper.FIELD_DB_HELPER.checkForInsertCropHistory(getActivity(), field.getFoId(), cropEntity.getFoId());
                }
                // On insert the callback gets the id returned by insert; the update branch passes
                // foId instead.
                callbacks.onFieldSaved(fieldId);
            } else {
                // The modification starts before any setter so the sync change captures the state
                // before editing; endModification then records the state after update and
                // fillMoData.
                DocumentChange modification = DocumentChange.startModification(field);
                field.setName(etFieldName.getText().toString().trim());
                field.setDescription(etFieldInfo.getText().toString().trim());
                field.setArea(area);
                field.setStatus(2);
                if (cropEntity != null) {
                    field.setCropId(cropEntity.getFoId());
                    field.setCropUri(cropEntity.getUri());
                }
                if (categoryEntity != null) {
                    field.setGroupId(categoryEntity.getFoId());
                    field.setGroupUri(categoryEntity.getUri());
                }
                DBHelper.FIELD_DB_HELPER.update(getActivity().getContentResolver(), field);
                field.fillMoData(getActivity().getContentResolver());
                modification.endModification(field);
                DocumentSync.INSTANCE.offer(modification);
                AppboyHelper.logEntityChange(getActivity(), "Field", "Update");

                // Geometry is written after the sync change is queued and receives polygonBuilder
                // as is, which is null if setPolygonBuilder was never called.
                FieldDBHelper.updateFieldGeometry(
                        getActivity().getContentResolver(), field, FieldEntity.GeometrySource.MANUAL, polygonBuilder);

                if (cropEntity != null) {
                    DBHelper.FIELD_DB_HELPER.checkForInsertCropHistory(getActivity(), field.getFoId(), cropEntity.getFoId());
                }
                callbacks.onFieldSaved(field.getFoId());
            }
        } catch (Exception e) {
            // Any exception is logged and swallowed; onFieldSaved is then not called.
            LOG.e(LOGTAG, e.getMessage(), e);
        }
    }

    public FieldEntity getField() {
        return field;
    }

    protected boolean checkInputData() {
        String enteredName = etFieldName.getText().toString().trim();
        if (enteredName.length() == 0) {
            MessageToast.showToastError(getActivity(), LocalizationUtilKt.translate(getString(R.string.select_measure_file_title)));
        } else if ((field == null || !enteredName.equals(field.getName()))
                && DBHelper.FIELD_DB_HELPER.isDuplicateFieldName(getActivity()
                .getContentResolver(), enteredName)) {
            // A name clash counts only when creating a field or when the name changed, so an
            // existing field may keep its own name.
            MessageToast.showToastError(getActivity(), LocalizationUtilKt.translate(getString(R.string.duplicate_field_name)));
        } else if (DBHelper.FIELD_DB_HELPER.isDuplicateFieldName(getActivity()
                .getContentResolver(), enteredName) && !enteredName.equals(field.getName())) {
            MessageToast.showToastError(getActivity(), LocalizationUtilKt.translate(getString(R.string.duplicate_field_name)));
        } else {
            // A decimal comma is read as a dot, and empty or unparseable text gives 0.
            String areaText = etFieldArea.getText().toString().replace(",", ".");
            double area;
            try {
                area = TextUtils.isEmpty(areaText) ? 0 : Double.valueOf(areaText);
            } catch (NumberFormatException e) {
                area = 0;
            }
            if (area != 0) {
                // The tolerance is a tenth of the last displayed area. Example: prevFieldArea 20
                // gives error 2, so 21 passes while 22.5 or 17 opens the warning. With
                // prevFieldArea 0, as for a new field before any geometry, every nonzero area
                // opens the warning.
                double error = 10;
                error = prevFieldArea / error;
                if ((area > prevFieldArea + error)
                        || (prevFieldArea - error > area)) {
                    // Confirming saves directly through saveField; cancelling just closes. Either
                    // way this method returns false, so tryToSaveField does not save a second
                    // time.
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            getActivity());
                    builder.setTitle(LocalizationUtilKt.translate(getString(R.string.common_warning)))
                            .setMessage(LocalizationUtilKt.translate(getString(R.string.area_persent_warning)))
                            .setCancelable(false)
                            .setPositiveButton(LocalizationUtilKt.translate(getString(R.string.common_ok)),
                                    (dialog, whichButton) -> saveField()
                            )
                            .setNegativeButton(LocalizationUtilKt.translate(getString(R.string.common_cancel)), null);
                    builder.create().show();
                } else {
                    return true;
                }
            } else {
                // An empty, unparseable or zero area is rejected.
                MessageToast.showToastError(getActivity(), LocalizationUtilKt.translate(getString(R.string.field_area_err)));
            }
        }
        return false;
    }

    public void checkForLinkedGeometry(EditMeasureMode editMeasureMode) {
        // Head lands are looked up by the local id from the arguments, which is -1 for a new
        // field.
        boolean hasLinkedHeadLands = !DBHelper.FIELD_HEAD_LANDS_DB_HELPER.getFieldHeadLandByFieldId(requireContext()
                .getContentResolver(), fieldId).isEmpty();
        List<FieldLayerData> fieldLayerDataList = fieldEditFragmentViewModel.getValue().getFieldLayerDataList().getValue();
        boolean hasLinkedLayers = fieldLayerDataList != null && !fieldLayerDataList.isEmpty();

        // With nothing linked, editing starts at once.
        if (!hasLinkedHeadLands && !hasLinkedLayers) {
            callbacks.onStartEditField(editMeasureMode);
        } else {
            // Otherwise the user confirms first: the confirm action deletes head lands if there
            // are any, then starts editing; the cancel action does nothing. Layers are not deleted
            // here. Each lambda returns null to satisfy a Kotlin function type that returns Unit.
            PrescriptionMapDialogKt.showEditFieldWillCollapsePrescriptionMapDialog(this,
                    () -> {
                        if (hasLinkedHeadLands) {
                            fieldEditFragmentViewModel.getValue().deleteAllHeadLands(fieldId);
                        }
                        callbacks.onStartEditField(editMeasureMode);
                        return null;
                    },
                    () -> null
            );
        }
    }

    /**
     * Needs the views bound in initControls. Updates the warning from the live polygon's validity
     * and replaces the area text only when the converted area changes.
     */
    public void setPolygonBuilder(PolygonBuilder polygonBuilder) {
        this.polygonBuilder = polygonBuilder;
        invalidFieldGeometryWarningView.setVisibility(getGeometryWarningVisibility(polygonBuilder.getFieldPolygon()));
        setCalculatedArea(polygonBuilder.getArea());
    }

    public enum EditMeasureMode {GPS_MEASURE, MANUAL_MEASURE}

    public interface FieldEditFragmentCallbacks {

        /**
         * Receives the id returned by insert for a new field and foId for an edited one.
         */
        void onFieldSaved(long fieldId);

        void onStartEditField(EditMeasureMode editMeasureMode);

        /**
         * Called with the crop's int color only when a real crop is set.
         */
        void onSetCrop(int color);

    }

}
