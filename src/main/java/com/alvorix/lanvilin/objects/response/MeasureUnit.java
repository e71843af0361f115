/*
 * Represents a measure unit in two forms: a row of the local units table and a sync document
 * exchanged as JSON. Rows are read through the Cursor constructor. They are written back through
 * getContentValues or getContentValuesTrans, which both call addContentValues for the unit
 * columns. Incoming documents are parsed by updateFromJson. syncFromDocument then turns the unit
 * type URI into a local id and inserts or updates the row, depending on the change status.
 */
package com.alvorix.lanvilin.objects.response;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.SerializedName;
import com.alvorix.lanvilin.db.entity.measure_unit.MeasureUnitTypes;
import com.alvorix.lanvilin.db.entity.measure_unit.MeasureUnitTypesDBHelper;
import com.alvorix.lanvilin.db.helper.SynchronizableTable;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.db.helper.entities.MeasureUnitDBHelper;
import com.alvorix.lanvilin.enums.UniformEntityType;
import com.maximchuk.json.annotation.JsonParam;
import com.maximchuk.json.exception.JsonException;

import mobi.lanvilin.sync.client.DocumentSyncDao;
import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.document.SyncDocument;
import mobi.lanvilin.sync.exception.DocumentProccessException;

import org.json.JSONObject;
import org.spatialite.database.SQLiteDatabase;

public class MeasureUnit extends SynchronizableEntity implements SyncDocument {
    /**
     * Cursor column read into moId by the Cursor constructor; addContentValues does not write it
     * back.
     */
    public static String MO_COLUMN_ID = "UnitId";
    public static final String TYPE = "MEASURE_UNIT";

    @SerializedName("name")
    @JsonParam(name = "name")
    private String name;
    @SerializedName("code")
    @JsonParam(name = "code")
    private String code;
    @SerializedName("description")
    @JsonParam(name = "description")
    private String desc;
    /**
     * Local id of the unit type, stored in the UM_TYPE_ID column. It has no JSON mapping and is
     * filled from umTypeUri during syncFromDocument.
     */
    private int umTypeId;

    /**
     * URI of the unit type, received in JSON under umType; it is used here only to look up the
     * local type id.
     */
    @JsonParam(name = "umType")
    private String umTypeUri;

    public MeasureUnit() {
        super();
    }

    /**
     * Fills every field from the current cursor row by column name, so the query must include the
     * unit columns, the URI column and the UnitId column.
     */
    public MeasureUnit(Cursor cursor) {
        super(cursor);
        setMoId(getIntByName(cursor, MO_COLUMN_ID));
        setFoId(getIntByName(cursor, lanviLinDBMetadata.UNITS_TABLE.ID_COLUMN.getName()));
        setName(getStringByName(cursor, lanviLinDBMetadata.UNITS_TABLE.NAME.getName()));
        setCode(getStringByName(cursor, lanviLinDBMetadata.UNITS_TABLE.CODE.getName()));
        setDescription(getStringByName(cursor, lanviLinDBMetadata.UNITS_TABLE.DESCRIPTION.getName()));
        setUri(getStringByName(cursor, SynchronizableTable.URI_COLUMN.getName()));
        setUmTypeId(getIntByName(cursor, lanviLinDBMetadata.UNITS_TABLE.UM_TYPE_ID.getName()));
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = super.getContentValues();
        addContentValues(values);
        return values;
    }

    @Override
    protected void addContentValues(ContentValues values) {
        values.put(lanviLinDBMetadata.UNITS_TABLE.CODE.getName(), getCode());
        values.put(lanviLinDBMetadata.UNITS_TABLE.DESCRIPTION.getName(), getDescription());
        values.put(lanviLinDBMetadata.UNITS_TABLE.NAME.getName(), getName());
        values.put(lanviLinDBMetadata.UNITS_TABLE.UM_TYPE_ID.getName(), getUmTypeId());
    }

    @Override
    public ContentValues getContentValuesTrans() {
        ContentValues values = super.getContentValuesTrans();
        addContentValues(values);
        return values;
    }

    @Override
    public UniformEntityType getUniformEntityType() {
        return UniformEntityType.MEASURE_UNIT;
    }

    @Override
    public boolean fillFoData(ContentResolver contentResolver) {
        return super.fillFoData(contentResolver);
    }

    @Override
    public boolean fillMoData(ContentResolver contentResolver) {
        return super.fillMoData(contentResolver);
    }

    @Override
    public TABLES getTableEntity() {
        return TABLES.UNITS;
    }

    /**
     * Always true, so callers treat units as handbook data.
     */
    public boolean isHandbookEntity() {
        return true;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return desc;
    }

    public void setDescription(String desc) {
        this.desc = desc;
    }

    public String getType() {
        return TYPE;
    }

    @Override
    public void updateFromJson(JSONObject jsonObject) throws DocumentProccessException {
        try {
            settingFromJson(jsonObject);
        } catch (Exception e) {
            throw new DocumentProccessException(e);
        }
    }

    @Override
    public JSONObject toJson() throws DocumentProccessException {
        try {
            return toJSON();
        } catch (JsonException ex) {
            throw new DocumentProccessException(ex);
        }
    }

    @Override
    public JSONObject diff(JSONObject target) throws DocumentProccessException {
        MeasureUnit measureUnit = new MeasureUnit();
        measureUnit.updateFromJson(target);
        return diff(measureUnit);
    }

    /**
     * register must be a MeasureUnit, or the cast throws ClassCastException; the same object is
     * modified in place and returned.
     */
    public static MeasureUnit syncFromDocument(ContentResolver contentResolver, SyncDocument register, DocumentSyncDao.DocumentSyncEntry syncEntry) {
        MeasureUnit measureUnitTrac = (MeasureUnit) register;
        // If no local type matches the URI, umTypeId keeps its previous value.
        MeasureUnitTypes measureUnitTypes = MeasureUnitTypesDBHelper.getMeasureUnitTypeByUri(contentResolver, measureUnitTrac.getUmTypeUri());
        if (measureUnitTypes != null) {
            measureUnitTrac.setUmTypeId(measureUnitTypes.getFoId());
        }

        // For a NEW change, a row that already has the same URI is updated rather than duplicated,
        // for example when a document arrives twice. Its foId is copied first so the update
        // targets that row. Statuses other than NEW and MODIFIED store nothing.
        if (syncEntry.getStatus().equals(DocumentChange.Status.NEW)) {
            MeasureUnit measureUnitUir = MeasureUnitDBHelper.getMeasureUnitByUri(contentResolver, measureUnitTrac.getUri());
            if (measureUnitUir == null) {
                // The id returned by the save becomes this object's foId, so the caller gets the
                // stored row's id back.
                int registerId = MeasureUnitDBHelper.saveTaskMaterialValues(contentResolver, measureUnitTrac);
                measureUnitTrac.setFoId(registerId);
            } else {
                measureUnitTrac.setFoId(measureUnitUir.getFoId());
                MeasureUnitDBHelper.updateTaskMaterialValues(contentResolver, measureUnitTrac);
            }
        } else if (syncEntry.getStatus().equals(DocumentChange.Status.MODIFIED)) {
            // For MODIFIED, no lookup by URI is done here, unlike the NEW branch.
            MeasureUnitDBHelper.updateTaskMaterialValues(contentResolver, measureUnitTrac);
        }
        return measureUnitTrac;
    }

    public int getUmTypeId() {
        return umTypeId;
    }

    public void setUmTypeId(int umTypeId) {
        this.umTypeId = umTypeId;
    }

    public String getUmTypeUri() {
        return umTypeUri;
    }

    public void setUmTypeUri(String umTypeUri) {
        this.umTypeUri = umTypeUri;
    }

    /**
     * Reads the same field as getDescription; both accessor pairs read and write desc.
     */
    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public long insert(ContentResolver contentResolver, SQLiteDatabase database) {
        long foId = -1;
        ContentValues contentValues = getContentValuesTrans();
        foId = database.insert(TABLES.UNITS.getName(), null, contentValues);
        return foId;
    }
}
