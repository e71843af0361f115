/*
 * Screen for creating or editing one point of interest. The id, entity type and coordinates come
 * from a bundle, and the form is filled either from the stored record or from defaults for a new
 * point. Category, field and radius are picked through dialogs whose callbacks write back into the
 * shared fields. savePoi checks the name, writes the record and offers sync document changes. A
 * poiId of -1 marks an unsaved point; saving replaces it with the new row id, so later saves and
 * attachment hooks take the update path.
 */
package com.lanvilin.task_manager.poi;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.lanvilin.task_manager.dialogs.ChooseAdapter;
import com.lanvilin.task_manager.dialogs.ChooseDialog;
import com.lanvilin.task_manager.dialogs.ChooseDialogAddListener;
import com.lanvilin.task_manager.fields.ChooseFieldsDialog;
import com.lanvilin.task_manager.helpers.ShortTextHelper;
import com.google.android.gms.maps.model.LatLng;
import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.AppboyHelper;
import com.alvorix.lanvilin.core.BaseFragment;
import com.alvorix.lanvilin.core.converter.MetricConverter;
import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.alvorix.lanvilin.db.entity.poi.POICategory;
import com.alvorix.lanvilin.db.entity.poi.PointOfInterest;
import com.alvorix.lanvilin.db.entity.property.EntityType;
import com.alvorix.lanvilin.db.entity.property.EntityTypesDBHelper;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.FieldDBHelper;
import com.alvorix.lanvilin.db.helper.lanviLinDBProvider;
import com.alvorix.lanvilin.db.helper.entities.PoiDBHelper;
import com.alvorix.lanvilin.dialogs.DecimalInputDialog;
import com.alvorix.lanvilin.dialogs.DecimalInputDialogListener;
import com.alvorix.lanvilin.lanviLinHelper;
import com.alvorix.lanvilin.fragments.attache.AttachmentListener;
import com.alvorix.lanvilin.fragments.attache.FileAttachmentFragment;
import com.alvorix.lanvilin.fragments.attache.SaveFileHelper;
import com.alvorix.lanvilin.objects.response.CommonMaterialEntity;
import com.alvorix.lanvilin.spatial.SpatialUtils;
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync;
import com.alvorix.lanvilin.text.EfTextUtils;
import com.alvorix.lanvilin.text.UnicodeBmpInputFilter;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;
import com.vividsolutions.jts.geom.MultiPolygon;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.exception.DocumentProccessException;

public class PoiEditFragment extends BaseFragment implements View.OnClickListener, ChooseDialogAddListener, PoiListener, DecimalInputDialogListener, AttachmentListener {
    private double lat;
    private double lon;
    private EditText etName;
    private TextView tvCategoryName;
    private TextView tvCategoryShortName;
    private TextView tvFieldName;
    private POICategory categoryEntity;
    private EditText etDescription;
    private CheckBox cbObstacle;
    private TextView tvLon;
    private TextView tvLat;
    private TextView tvPoiDate;
    private PointOfInterest poi;
    private FieldEntity fieldEntity;
    private ChooseDialog<CommonMaterialEntity> chooseDialog;
    private ChooseFieldsDialog chooseFieldsDialog;
    private ShortTextHelper shortTextHelper;

    /**
     * Candidate fields near the point, offered in the field dialog; stays null when the point lies
     * inside a field or no bundle was read.
     */
    private List<FieldEntity.WithDistance> nearestFieldEntitys;
    /**
     * -1 means the point is not stored yet; savePoi, onBeforeAttache and initData all branch on
     * this value.
     */
    private long poiId;
    private int entityTypeId;
    private TextView tvPoiRadius;
    private LinearLayout llRadius;
    private FileAttachmentFragment fileAttachmentFragment;
    /**
     * Name the record had when loaded or last synced; savePoi runs the duplicate-name check on
     * edit only when the typed name differs from it.
     */
    private String editName = "";
    /**
     * Geometry used only when onBeforeAttache has to save a new point before an attachment can be
     * linked.
     */
    private MultiPolygon poiGeometry;


    /**
     * Packs the four values under the same keys that readExtras and onSaveInstanceState use, so
     * one reader serves both fresh and restored creation.
     */
    public static PoiEditFragment newInstance(long poiId, int entityTypeId, double lat, double lon) {
        final PoiEditFragment f = new PoiEditFragment();
        Bundle args = new Bundle();
        args.putLong("poi_id", poiId);
        args.putInt("entity_type_id", entityTypeId);
        args.putDouble("lat", lat);
        args.putDouble("lon", lon);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.poi_edit_fragment, null);
    }

    @Override
    protected boolean readExtras(Bundle savedState) {
        // With no bundle the point is treated as new and lat/lon keep their default 0.
        if (savedState != null) {
            poiId = savedState.getLong("poi_id", -1);
            entityTypeId = savedState.getInt("entity_type_id", -1);
            lat = savedState.getDouble("lat");
            lon = savedState.getDouble("lon");
            // A field containing the point becomes the default field. When none contains it,
            // fields within the 300D limit of the point become choices for the field dialog.
            fieldEntity = DBHelper.FIELD_DB_HELPER.getFieldsInLocation(getActivity().getContentResolver(), lat, lon);
            if (fieldEntity == null) {
                nearestFieldEntitys = DBHelper.FIELD_DB_HELPER.getFieldsWithDistance(getActivity(), lat, lon, -1,
                        300D);
            }
        } else {
            poiId = -1;
            entityTypeId = -1;
        }
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("poi_id", poiId);
        outState.putInt("entity_type_id", entityTypeId);
        outState.putDouble("lat", lat);
        outState.putDouble("lon", lon);
    }

    @Override
    protected void initControls(View v) {
        etName = v.findViewById(R.id.et_name);
        // Layout hints pass through the translation helper, as do other user-visible strings in
        // this class.
        etName.setHint(LocalizationUtilKt.translate(etName.getHint()));
        etDescription = v.findViewById(R.id.et_desc);
        tvPoiRadius = v.findViewById(R.id.tv_poi_radius);
        etDescription.setHint(LocalizationUtilKt.translate(etDescription.getHint()));
        llRadius = v.findViewById(R.id.ll_radius);
        fileAttachmentFragment = (FileAttachmentFragment) getChildFragmentManager().findFragmentById(R.id.attache_fragment);
        fileAttachmentFragment.setAttachmentListener(this);
        llRadius.setOnClickListener(this);
        tvPoiDate = v.findViewById(R.id.tv_poi_date);
        cbObstacle = v.findViewById(R.id.cb_obstacle);
        final View vCategory = v.findViewById(R.id.v_category);
        final View vField = v.findViewById(R.id.v_field);
        tvCategoryName = vCategory.findViewById(R.id.tv_name);
        tvFieldName = vField.findViewById(R.id.tv_name);
        tvFieldName.setText(LocalizationUtilKt.translate(getString(R.string.no_field_warning_title)));
        tvCategoryShortName = vCategory.findViewById(R.id.tv_short_name);
        // This background must be a GradientDrawable, because setCategory casts it to recolor the
        // category badge.
        tvCategoryShortName.setBackgroundResource(R.drawable.crop_shape);
        vCategory.findViewById(R.id.color_box).setVisibility(View.GONE);
        vField.findViewById(R.id.color_box).setVisibility(View.GONE);
        shortTextHelper = new ShortTextHelper();
        vCategory.setOnClickListener(this);
        vField.setOnClickListener(this);
        tvLat = v.findViewById(R.id.tv_lat);
        tvLon = v.findViewById(R.id.tv_lon);
        // Starts the radius text at zero with no tag, so savePoi leaves the radius unchanged until
        // a value is entered.
        tvPoiRadius.setText(MetricConverter.getShortLength(getContext()).toUserSystemStr(0d));

        EfTextUtils.addFilter(etName, new UnicodeBmpInputFilter());
        EfTextUtils.addFilter(etDescription, new UnicodeBmpInputFilter());
    }

    @Override
    protected void initData(Bundle savedState) {
        // This depends on poiId already being set by readExtras: -1 loads defaults, any other id
        // loads the stored record.
        if (poiId != -1) {
            poi = DBHelper.POI_DB_HELPER.getEntity(getActivity().getContentResolver(), poiId);
            etName.setText(poi.getName());
            editName = poi.getName();
            etDescription.setText(poi.getDescription());
            cbObstacle.setChecked(poi.getIsObstacle());
            tvPoiRadius.setText(MetricConverter.getShortLength(getContext()).toUserSystemStr(poi.getRadius()));
            // The tag holds the raw radius, while the text holds it converted to the user's unit
            // system; savePoi and the radius dialog read the tag.
            tvPoiRadius.setTag(poi.getRadius());
            setCategory(poi.getPoiCategoryId());
            // chooseFieldsDialog is still null here, so this only loads and shows the stored
            // field.
            selectField(poi.getFieldId());
            if (poi.getPoint() != null) {
                // JTS coordinates keep longitude in x and latitude in y, so they are swapped into
                // LatLng order here.
                LatLng coord = new LatLng(poi.getPoint().getCoordinate().y, poi.getPoint().getCoordinate().x);
                tvLat.setText(String.valueOf(coord.latitude));
                tvLon.setText(String.valueOf(coord.longitude));
            }
            tvPoiDate.setText(lanviLinHelper.getShortDateFormat().format(new Date(poi.getDate())));
            // Links the attachment list to this record's URI so existing files are listed.
            fileAttachmentFragment.setFkUri(poi.getUri());
        } else {
            // -1 is expected to find no category, which makes setCategory show the "no data"
            // placeholder in white.
            setCategory(-1);
            tvLat.setText(String.valueOf(lat));
            tvLon.setText(String.valueOf(lon));
            tvPoiDate.setText(lanviLinHelper.getShortDateFormat().format(Calendar.getInstance().getTime()));
            if (fieldEntity != null) {
                tvFieldName.setText(fieldEntity.getName());
            }
        }
    }

    private void showRadius(int entityTypeId) {
        EntityType entityType = EntityTypesDBHelper.getEntityTypeById(getActivity().getContentResolver(), entityTypeId);
        // Both sides are lower-cased, so any capitalization of "note" hides the radius row.
        if (entityType != null && entityType.getEntityTypeName().toLowerCase().equals("NOTE".toLowerCase())){
            llRadius.setVisibility(View.GONE);
        }
    }

    /**
     * Updates the cached category and its badge, then closes any open category dialog, including
     * after onCategorySave adds a new category.
     */
    public void setCategory(int poiCategoryId) {
        categoryEntity = DBHelper.POI_CATEGORY_DB_HELPER.getEntity(getActivity().getContentResolver(), poiCategoryId);
        GradientDrawable gradientDrawable = (GradientDrawable) tvCategoryShortName.getBackground();
        if (categoryEntity != null) {
            tvCategoryName.setText(categoryEntity.getName());
            tvCategoryShortName.setText(shortTextHelper.getShortText(categoryEntity.getName()));
            // Color.parseColor throws on a string it cannot read, for example the "#D2B8D7" that
            // onCategorySave stores is accepted.
            gradientDrawable.setColor(Color.parseColor(categoryEntity.getColor()));
        } else {
            tvCategoryName.setText(LocalizationUtilKt.translate(getString(R.string.group_no_data)));
            tvCategoryShortName.setText(shortTextHelper.getShortText(LocalizationUtilKt.translate(getString(R.string.group_no_data))));
            gradientDrawable.setColor(Color.WHITE);
        }
        // Nulling the reference after dismiss keeps a second call from dismissing a dialog that is
        // already gone.
        if (chooseDialog != null) {
            chooseDialog.dismiss();
            chooseDialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.v_category) {
            List<POICategory> categories = DBHelper.POI_CATEGORY_DB_HELPER.getEntityList(getActivity().getContentResolver());
            chooseDialog = ChooseDialog.newInstance(getString(R.string.choose_group));
            chooseDialog.setChooseDialogAddListener(this);
            chooseDialog.setAdapter(new ChooseAdapter<>(getActivity(), categories));
            chooseDialog.show(getActivity().getFragmentManager(), "CHOOSE_DIALOG");
        } else if (v.getId() == R.id.v_field) {
            // The field dialog is limited to the nearby field ids. It gets an empty array when
            // there are no candidates.
            if (nearestFieldEntitys != null) {
                long[] fieldIds = new long[nearestFieldEntitys.size()];
                for (int i = 0; i < nearestFieldEntitys.size(); i++) {
                    fieldIds[i] = nearestFieldEntitys.get(i).getFoId();
                }
                chooseFieldsDialog = new ChooseFieldsDialog(getActivity(), fieldIds);
            } else {
                chooseFieldsDialog = new ChooseFieldsDialog(getActivity(),new long[0]);
            }
            chooseFieldsDialog.create();
            // The dialog keeps the shown AlertDialog so selectField can dismiss it later.
            chooseFieldsDialog.setAlertDialog(chooseFieldsDialog.show());
        }
          else if (v.getId() == R.id.ll_radius) {
            // Falls back to 0 when the tag is missing or not numeric; a null tag throws on
            // toString and is swallowed by the catch.
            double poiRadius = 0d;
            try {
                poiRadius = Double.parseDouble(tvPoiRadius.getTag().toString());
            } catch (Exception ignored) {
            }
            DecimalInputDialog decimalInputDialog = DecimalInputDialog.newInstance(poiRadius, getString(R.string.point_radius));
            decimalInputDialog.setDecimalInputDialogListener(this);
            decimalInputDialog.show(getChildFragmentManager(),null);
        }
    }

    /*
    * {@link PoiCategoryAddDialog} create dialog for categories
    */
    @Override
    public void onAddButtonClick() {
        PoiCategoryAddDialog poiCategoryAddDialog = PoiCategoryAddDialog.newInstance(0);
        // This fragment receives onCategorySave with the name entered in the new dialog.
        poiCategoryAddDialog.setPoiCategoryListener(this);
        poiCategoryAddDialog.show(getActivity().getFragmentManager(), null);
    }

    public boolean checkName() {
        // Whitespace-only names count as empty, but the untrimmed text is what gets stored.
        if (etName.getText().toString().trim().equals("")) {
            MessageToast.showToastError(getActivity(), getString(R.string.poi_err_enter_name));
            return false;
        }
        return true;
    }

    /**
     * Returns true only when the record was written. Validation failures show a toast and return
     * false, and any exception is logged and also yields false.
     */
    public boolean savePoi(LatLng geometryCenter, MultiPolygon geometry) {
        try {
            DocumentChange documentChange;
            if (!checkName()) {
                return false;
            }
            if (poiId == -1) {
                // For a new point every existing name is a conflict, e.g. creating "Well" fails if
                // any stored point is named "Well".
                if (PoiDBHelper.POI_DB_HELPER.isPoiNameExist(getActivity(), etName.getText().toString())){
                    MessageToast.showToastError(getActivity(), getString(R.string.poi_name_reapeat_error));
                    return false;
                }
                poi = new PointOfInterest();
                poi.setEntityTypeId(entityTypeId);
                poi.setDate(Calendar.getInstance().getTime().getTime());
                // Date and location are set only at creation; edits keep the stored date and
                // point.
                poi.setPoint(SpatialUtils.newPoint(geometryCenter));
            } else {
                // On edit the check runs only when the name changed, e.g. renaming "Well" to
                // "Pond" checks "Pond", while saving "Well" unchanged skips the check.
                if (!editName.isEmpty() && !editName.equals(etName.getText().toString()) && PoiDBHelper.POI_DB_HELPER.isPoiNameExist(getActivity(), etName.getText().toString())){
                    MessageToast.showToastError(getActivity(), getString(R.string.poi_name_reapeat_error));
                    return false;
                }
            }
            // Snapshot of the record before the form values below are applied; the update branch
            // ends it to produce the change that is offered.
            documentChange = DocumentChange.startModification(poi);
            poi.setName(etName.getText().toString());
            poi.setIsObstacle(cbObstacle.isChecked());
            poi.setDescription(etDescription.getText().toString());
            // Unset selections leave the record's existing field, radius and category in place
            // rather than clearing them.
            if (fieldEntity != null) {
                poi.setFieldId(fieldEntity.getFoId());
            }
            if (tvPoiRadius.getTag() != null) {
                // The cast relies on the tag being a Double, which onValueAccept stores by
                // autoboxing its double argument.
                poi.setRadius((Double) tvPoiRadius.getTag());
            }
            if (categoryEntity != null) {
                poi.setPoiCategoryFoId(categoryEntity.getFoId());
            }
            poi.fillMoData(getActivity().getContentResolver());
            
            if (geometry != null) {
                poi.setGeometry(geometry);
            }
            
            // Insert
            if (poiId == -1) {
                // The creation change is offered before the insert, so it carries the record
                // before it has a row id.
                DocumentSync.INSTANCE.offer(DocumentChange.creation(poi));
                long poiIdNew = PoiDBHelper.POI_DB_HELPER.insert(getActivity().getContentResolver(), poi);
                poiId = poiIdNew;
                // poiId now holds the row id, so later saves update this row instead of inserting
                // again.
                poi.setFoId((int) poiIdNew);
                // Insert default geometry json
                PointOfInterest poiGeoJson = PoiDBHelper.POI_DB_HELPER.getEntity(getActivity().getContentResolver(), lanviLinDBProvider.GeomFormat.GEO_JSON, poiId);
                if (poiGeoJson != null) {
                    DocumentChange geoJsonChange = DocumentChange.startModification(poi);
                    poi.setPointJson(poiGeoJson.getPointJson());
                    poi.setGeometryJson(poiGeoJson.getGeometryJson());
                    DocumentSync.INSTANCE.offer(geoJsonChange.endModification(poi));
                }

                AppboyHelper.logEntityChange(getActivity(),"POI","Add");

            } else {
                PoiDBHelper.POI_DB_HELPER.update(getActivity().getContentResolver(), poi);

                // Update geometry json
                PointOfInterest poiGeoJson = PoiDBHelper.POI_DB_HELPER.getEntity(getActivity().getContentResolver(), lanviLinDBProvider.GeomFormat.GEO_JSON, poiId);
                if (poiGeoJson != null) {
                    DocumentChange geoJsonChange = DocumentChange.startModification(poi);
                    poi.setPointJson(poiGeoJson.getPointJson());
                    poi.setGeometryJson(poiGeoJson.getGeometryJson());
                    DocumentSync.INSTANCE.offer(geoJsonChange.endModification(poi));
                }
                // On update the GeoJSON change is offered first and the form change second.
                DocumentSync.INSTANCE.offer(documentChange.endModification(poi));
                AppboyHelper.logEntityChange(getActivity(),"POI","Update");

            }
            return true;
        } catch (Exception e) {
            CrashlyticsUtils.logThrowable(e);
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onCategorySave(String name) {
        try {
            POICategory poiCategory = new POICategory();
            poiCategory.setName(name);
            // New categories always get this fixed color; the user only supplies the name.
            poiCategory.setColor("#D2B8D7");
            DocumentSync.INSTANCE.offer(DocumentChange.creation(poiCategory));
            int categoryId = (int) DBHelper.POI_CATEGORY_DB_HELPER.insert(getActivity().getContentResolver(), poiCategory);
            // The insert result becomes the id, and setCategory re-reads the row by it and closes
            // the category dialog.
            poiCategory.setFoId(categoryId);
            setCategory(poiCategory.getFoId());
        } catch (DocumentProccessException e) {
            CrashlyticsUtils.logThrowable(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onMarkerClick(PointOfInterest poi) {

    }

    @Override
    public void onLatLonAdd(double lat, double lon) {

    }

    public boolean isFieldSelectionMode(){
        // True while a field dialog has been opened and not yet cleared by selectField.
        return chooseFieldsDialog != null ? true : false;
    }

    /**
     * Also serves as the field dialog's result path. Without an active filter the dialog is closed
     * and cleared; with a filter the id is passed to the dialog and it stays open. An unknown id
     * leaves fieldEntity null but keeps the previous name on screen.
     */
    public void selectField(int fieldId) {
        if (chooseFieldsDialog != null) {
            if (!chooseFieldsDialog.isFilterActive()){
                if (chooseFieldsDialog != null) {
                    chooseFieldsDialog.getAlertDialog().dismiss();
                    chooseFieldsDialog = null;
                }
            } else {
                chooseFieldsDialog.onSelect(fieldId);
            }
        }
        fieldEntity = FieldDBHelper.FIELD_DB_HELPER.getEntity(getActivity().getContentResolver(), fieldId);
        if (fieldEntity != null) {
            tvFieldName.setText(fieldEntity.getName());
        }
    }

    public PointOfInterest getPoi() {
        return poi;
    }

    @Override
    public void onValueAccept(double value) {
        // Text is shown in user units while the tag keeps the value as entered, which savePoi
        // later stores.
        tvPoiRadius.setText(MetricConverter.getShortLength(getContext()).toUserSystemStr(value));
        tvPoiRadius.setTag(value);
    }

    public long getPoiId() {
        return poiId;
    }

    /**
     * Refreshing editName here matters because onBeforeAttache may have just saved a new point,
     * and later saves must compare names against that stored name.
     */
    public void addPhoto(Activity acivity) {
        SaveFileHelper.createFile(acivity, true);
        if (fileAttachmentFragment != null) {
            fileAttachmentFragment.updateAttachmentList();
        }
        updateEditPoiName();
    }

    public void updateEditPoiName() {
        if (poi != null) {
            editName = poi.getName();
        }
    }

    public void addPhotoFromGallery(Uri selectedImageUri, Context context) {
        SaveFileHelper.addImageFromGallery(context, selectedImageUri);
        if (fileAttachmentFragment != null) {
            fileAttachmentFragment.updateAttachmentList();
        }
        updateEditPoiName();
    }

    @Override
    public void onAttachmentListChange() {
        // Reloads the list after the attachment fragment reports a change.
        fileAttachmentFragment.updateAttachmentList();
    }

    /**
     * A new point must be stored before files can be attached, so it is saved from the stored
     * lat/lon and poiGeometry. The attachment fragment is then pointed at its URI, and false
     * reports a failed save.
     */
    @Override
    public boolean onBeforeAttache() {
        if (poiId == -1){
            if (savePoi(new LatLng(lat,lon), poiGeometry)) {
                fileAttachmentFragment.setFkUri(poi.getUri());
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Only the in-memory record changes; the database is written on the next savePoi.
     */
    public void updateGeometry(MultiPolygon geometry) {
        if (poi != null) {
            poi.setGeometry(geometry);
        }
    }

    /**
     * Setting -1 makes the next savePoi insert a new record.
     */
    public void setPoiId(long poiId) {
        this.poiId = poiId;
    }

    public void setPoiGeometry(MultiPolygon poiGeometry) {
        this.poiGeometry = poiGeometry;
    }
}
