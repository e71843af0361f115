/*
 * Holds one conversion rule between a source and a target measure unit, with a numeric factor and
 * a unit-system type. Sync JSON carries unit URIs and the system type's name. The
 * measure_units_converter table stores local unit ids and the enum ordinal instead. fillFoData
 * converts the JSON form into the stored form, and syncFromDocument then inserts or updates the
 * local row. When a cursor includes the units table's code column, the constructor also reads it
 * into unitName.
 */
package com.alvorix.lanvilin.db.entity.converter;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.alvorix.lanvilin.core.converter.InternationalSystemType;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.db.helper.entities.MeasureUnitDBHelper;
import com.alvorix.lanvilin.enums.UniformEntityType;
import com.alvorix.lanvilin.objects.response.CommonHandbookEntity;
import com.alvorix.lanvilin.objects.response.MeasureUnit;
import com.maximchuk.json.annotation.JsonIgnore;
import com.maximchuk.json.annotation.JsonParam;
import com.maximchuk.json.exception.JsonException;

import mobi.lanvilin.sync.client.DocumentSyncDao;
import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.document.SyncDocument;
import mobi.lanvilin.sync.exception.DocumentProccessException;

import org.json.JSONObject;
import org.spatialite.database.SQLiteDatabase;

public class MeasureUnitConverter extends CommonHandbookEntity implements SyncDocument {

    public static final String TYPE = "MEASURE_UNIT_CONVERTER";

    @Override
    public String getType() {
        return TYPE;
    }

    /**
     * Local ids of the source and target units. fillFoData sets each one to -1 when its URI has no
     * matching unit.
     */
    @JsonIgnore
    private int sourceUmId;

    @JsonIgnore
    private int targetUmId;

    @JsonParam (name = "sourceMU")
    private String sourceUmUri;

    @JsonParam (name = "targetMU")
    private String targetUmUri;

    private double factor;


    /**
     * The name of an InternationalSystemType constant, as exchanged in JSON.
     */
    @JsonParam (name = "measureUnitSystemType")
    private String internationalSystemTypeStr;

    /**
     * The ordinal of that enum constant, which is what the table stores, so reordering the enum's
     * constants changes what stored rows mean.
     */
    @JsonIgnore
    private int internationalSystemType;

    /**
     * Filled only from a cursor's units CODE column, so it is set only when the query joins units.
     * addContentValues never writes it.
     */
    @JsonIgnore
    private String unitName;


    public MeasureUnitConverter() {
    }

    /**
     * A null or closed cursor leaves the ids and system type at 0, the factor at 0.0 and unitName
     * null.
     */
    public MeasureUnitConverter(Cursor cursor) {
        super(cursor);
        if (cursor != null && !cursor.isClosed()) {
            setSourceUmId(getIntByName(cursor, lanviLinDBMetadata.MEASURE_UNITS_CONVERTER_TABLE.SOURCE_MU_ID.getName()));
            setTargetUmId(getIntByName(cursor, lanviLinDBMetadata.MEASURE_UNITS_CONVERTER_TABLE.TARGET_MU_ID.getName()));
            setFactor(getDoubleByName(cursor, lanviLinDBMetadata.MEASURE_UNITS_CONVERTER_TABLE.FACTOR.getName()));
            setInternationalSystemType(getIntByName(cursor, lanviLinDBMetadata.MEASURE_UNITS_CONVERTER_TABLE.INTERNATIONAL_SYSTEM_TYPE.getName()));
            setUnitName(getStringByName(cursor, lanviLinDBMetadata.UNITS_TABLE.CODE.getName()));
        }
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = super.getContentValues();
        addContentValues(values);
        return values;
    }

    /**
     * Writes the ids, the factor and the ordinal. The URIs, the system type name and unitName are
     * not table columns here.
     */
    @Override
    protected void addContentValues(ContentValues values) {
        values.put(lanviLinDBMetadata.MEASURE_UNITS_CONVERTER_TABLE.SOURCE_MU_ID.getName(), getSourceUmId());
        values.put(lanviLinDBMetadata.MEASURE_UNITS_CONVERTER_TABLE.TARGET_MU_ID.getName(), getTargetUmId());
        values.put(lanviLinDBMetadata.MEASURE_UNITS_CONVERTER_TABLE.FACTOR.getName(), getFactor());
        values.put(lanviLinDBMetadata.MEASURE_UNITS_CONVERTER_TABLE.INTERNATIONAL_SYSTEM_TYPE.getName(), getInternationalSystemType());
    }

    @Override
    public ContentValues getContentValuesTrans() {
        ContentValues values = super.getContentValuesTrans();
        addContentValues(values);
        return values;
    }

    /**
     * Each URI goes through MeasureUnitDBHelper and becomes -1 when no unit matches. The system
     * type name is then matched exactly against the enum constant names, so a name equal to the
     * third constant stores 2. With no match, the previous value stays (0 for a fresh instance).
     * internationalSystemTypeStr must be non-null, since equals is called on it.
     */
    @Override
    public boolean fillFoData(ContentResolver cr) {
        MeasureUnit sourceMU = MeasureUnitDBHelper.getMeasureUnitByUri(cr, getSourceUmUri());
        sourceUmId = sourceMU == null ? -1 : sourceMU.getFoId();
        MeasureUnit targetMU = MeasureUnitDBHelper.getMeasureUnitByUri(cr, getTargetUmUri());
        targetUmId = targetMU == null ? -1 : targetMU.getFoId();
        for (InternationalSystemType type : InternationalSystemType.values()){
            if (internationalSystemTypeStr.equals(type.name())){
                this.internationalSystemType = type.ordinal();
                break;
            }
        }
        return true;
    }

    /**
     * Wraps any parsing exception so the sync layer sees only DocumentProccessException.
     */
    @Override
    public void updateFromJson(JSONObject json) throws DocumentProccessException {
        try {
            settingFromJson(json);
        } catch (Exception e) {
            throw new DocumentProccessException(e);
        }
    }

    @Override
    public JSONObject toJson() throws DocumentProccessException {
        try {
            return toJSON();
        } catch (JsonException e) {
            throw new DocumentProccessException(e);
        }
    }

    /**
     * Parsing json into a throwaway instance makes bad input fail here. The returned diff is
     * computed on this instance by diffJson.
     */
    @Override
    public JSONObject diff(JSONObject json) throws DocumentProccessException {
        MeasureUnitConverter us = new MeasureUnitConverter();
        us.updateFromJson(json);
        try {
            return diffJson(json, true);
        } catch (JsonException e) {
            throw new DocumentProccessException(e);
        }
    }

    public int getSourceUmId() {
        return sourceUmId;
    }

    public void setSourceUmId(int sourceUmId) {
        this.sourceUmId = sourceUmId;
    }

    public String getSourceUmUri() {
        return sourceUmUri;
    }

    public void setSourceUmUri(String sourceUmUri) {
        this.sourceUmUri = sourceUmUri;
    }

    public int getTargetUmId() {
        return targetUmId;
    }

    public void setTargetUmId(int targetUmId) {
        this.targetUmId = targetUmId;
    }

    public String getTargetUmUri() {
        return targetUmUri;
    }

    public void setTargetUmUri(String targetUmUri) {
        this.targetUmUri = targetUmUri;
    }

    public double getFactor() {
        return factor;
    }

    public void setFactor(double factor) {
        this.factor = factor;
    }

    /**
     * fillFoData runs before any write so the row holds local ids and the ordinal. The local row
     * is looked up by URI. A NEW document inserts when none exists and otherwise updates that row
     * under its id. MODIFIED copies the local id without a null check, so it needs the row to
     * exist already. Other statuses write nothing.
     */
    public static void syncFromDocument(ContentResolver resolver, SyncDocument document, DocumentSyncDao.DocumentSyncEntry entry) {
        MeasureUnitConverter measureUnitConverter = (MeasureUnitConverter) document;
        measureUnitConverter.fillFoData(resolver);

        MeasureUnitConverter muSource = MeasureUnitConverterDBHelper.MEASURE_UNIT_CONVERTER_DB_HELPER.getEntity(resolver, measureUnitConverter.getUri());
        if (entry.getStatus().equals(DocumentChange.Status.NEW)) {
            if (muSource == null) {
                MeasureUnitConverterDBHelper.MEASURE_UNIT_CONVERTER_DB_HELPER.insert(resolver, measureUnitConverter);
            } else {
                measureUnitConverter.setFoId(muSource.getFoId());
                MeasureUnitConverterDBHelper.MEASURE_UNIT_CONVERTER_DB_HELPER.update(resolver, measureUnitConverter);
            }
        } else if (entry.getStatus().equals(DocumentChange.Status.MODIFIED)) {
            measureUnitConverter.setFoId(muSource.getFoId());
            MeasureUnitConverterDBHelper.MEASURE_UNIT_CONVERTER_DB_HELPER.update(resolver, measureUnitConverter);
        }
    }

    @Override
    public TABLES getTableEntity() {
        return TABLES.MEASURE_UNITS_CONVERTER;
    }

    public int getInternationalSystemType() {
        return internationalSystemType;
    }

    public void setInternationalSystemType(int internationalSystemType) {
        this.internationalSystemType = internationalSystemType;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getInternationalSystemTypeStr() {
        return internationalSystemTypeStr;
    }

    public void setInternationalSystemTypeStr(String internationalSystemTypeStr) {
        this.internationalSystemTypeStr = internationalSystemTypeStr;
    }

    /**
     * Inserts directly into the given database using the transaction content values, returning the
     * row id that SQLiteDatabase.insert gives.
     */
    @Override
    public long insert(ContentResolver cr, SQLiteDatabase db) {
        return db.insert(TABLES.MEASURE_UNITS_CONVERTER.getName(), null, getContentValuesTrans());
    }

    /**
     * Not a handbook entity, and it has no uniform entity type (null below).
     */
    @Override
    public boolean isHandbookEntity() {
        return false;
    }

    @Override
    public UniformEntityType getUniformEntityType() {
        return null;
    }
}
