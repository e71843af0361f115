/*
 * Carries a unit kind and the code of its system unit between the measure unit types table and
 * sync documents. The cursor constructor reads both columns, addContentValues writes them into
 * both content-value variants, and insert writes through a database handle. Received documents go
 * through syncFromDocument, which stores them with MeasureUnitTypesDBHelper. diff parses the given
 * JSON into a fresh object and compares this one against it.
 */
package com.alvorix.lanvilin.db.entity.measure_unit;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.enums.UniformEntityType;
import com.alvorix.lanvilin.objects.response.SynchronizableEntity;
import com.maximchuk.json.exception.JsonException;

import mobi.lanvilin.sync.client.DocumentSyncDao;
import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.document.SyncDocument;
import mobi.lanvilin.sync.exception.DocumentProccessException;

import org.json.JSONObject;
import org.spatialite.database.SQLiteDatabase;

/**
 * A measure unit type row (kind of unit and the code of its system unit). It syncs as a document
 * of type "MEASURE_UNIT_TYPE".
 */
public class MeasureUnitTypes extends SynchronizableEntity implements SyncDocument {

    /**
     * Document type name returned by getType.
     */
    private static final String TYPE = "MEASURE_UNIT_TYPE";

    /**
     * Kind of unit; names of MeasureUnitType constants such as AREA are the stored values.
     */
    private String umType;

    /**
     * Code of the kind's system unit, for example "sq.m" for AREA in MeasureUnitType.
     */
    private String systemUmCode;

    /**
     * Empty instance to be filled from JSON, as diff does.
     */
    public MeasureUnitTypes() {
    }

    public MeasureUnitTypes(final Cursor cursor) {
        super(cursor);
        // A null or closed cursor leaves both fields null.
        if (cursor != null && !cursor.isClosed()) {
            setUmType(getStringByName(cursor, lanviLinDBMetadata.MEASURE_UNIT_TYPE_TABLE.UM_TYPE.getName()));
            setSystemUmCode(getStringByName(cursor, lanviLinDBMetadata.MEASURE_UNIT_TYPE_TABLE.SYSTEM_UM_CODE.getName()));
        }
    }

    public String getUmType() {
        return umType;
    }

    public void setUmType(final String umType) {
        this.umType = umType;
    }

    public String getSystemUmCode() {
        return systemUmCode;
    }

    public void setSystemUmCode(final String systemUmCode) {
        this.systemUmCode = systemUmCode;
    }

    @Override
    public UniformEntityType getUniformEntityType() {
        return null;
    }

    @Override
    public boolean isHandbookEntity() {
        // True here, while FieldsCropHistory returns false.
        return true;
    }

    @Override
    public TABLES getTableEntity() {
        return TABLES.MEASURE_UNIT_TYPE;
    }

    @Override
    public long insert(final ContentResolver contentResolver, final SQLiteDatabase db) {
        // Uses the handle directly rather than the ContentResolver, with the same columns as
        // getContentValuesTrans.
        return db.insert(TABLES.MEASURE_UNIT_TYPE.getName(), null, getContentValuesTrans());
    }

    @Override
    public ContentValues getContentValuesTrans() {
        final ContentValues values = super.getContentValuesTrans();
        addContentValues(values);
        return values;
    }

    @Override
    public ContentValues getContentValues() {
        final ContentValues values = super.getContentValues();
        addContentValues(values);
        return values;
    }

    @Override
    protected void addContentValues(final ContentValues values) {
        // Null fields are put as SQL NULL values.
        values.put(lanviLinDBMetadata.MEASURE_UNIT_TYPE_TABLE.UM_TYPE.getName(), getUmType());
        values.put(lanviLinDBMetadata.MEASURE_UNIT_TYPE_TABLE.SYSTEM_UM_CODE.getName(), getSystemUmCode());
    }

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public void updateFromJson(final JSONObject jsonObject) throws DocumentProccessException {
        try {
            // Any exception from the JSON mapping is rewrapped, not only JsonException.
            settingFromJson(jsonObject);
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

    @Override
    public JSONObject diff(final JSONObject jsonObject) throws DocumentProccessException {
        // The given JSON is read into a separate object so that the inherited diff can compare two
        // entities.
        MeasureUnitTypes dbDocument = new MeasureUnitTypes();
        dbDocument.updateFromJson(jsonObject);
        return diff(dbDocument);
    }

    /**
     * A NEW document is inserted unless its URI is already stored, in which case it takes the
     * stored id and is updated; a MODIFIED one is updated by the stored id, or inserted if its URI
     * is not yet stored.
     */
    public static MeasureUnitTypes syncFromDocument(final ContentResolver contentResolver, final SyncDocument syncDocument, final DocumentSyncDao.DocumentSyncEntry entry) {
        // The cast requires a MeasureUnitTypes document; another type throws ClassCastException.
        final MeasureUnitTypes measureUnitTypes = (MeasureUnitTypes) syncDocument;
        // The stored row is found by URI. Its foId is copied onto the incoming object so that the
        // update targets that row.
        final MeasureUnitTypes stored = MeasureUnitTypesDBHelper.getMeasureUnitTypeByUri(contentResolver, measureUnitTypes.getUri());
        if (entry.getStatus().equals(DocumentChange.Status.NEW)) {
            if (stored == null) {
                // The id returned by the save becomes foId, so the caller gets the object with its
                // local id.
                measureUnitTypes.setFoId(MeasureUnitTypesDBHelper.saveMeasureUnitType(contentResolver, measureUnitTypes));
            } else {
                measureUnitTypes.setFoId(stored.getFoId());
                MeasureUnitTypesDBHelper.updateMeasureUnitType(contentResolver, measureUnitTypes);
            }
        } else if (entry.getStatus().equals(DocumentChange.Status.MODIFIED)) {
            if (stored == null) {
                measureUnitTypes.setFoId(MeasureUnitTypesDBHelper.saveMeasureUnitType(contentResolver, measureUnitTypes));
            } else {
                measureUnitTypes.setFoId(stored.getFoId());
                MeasureUnitTypesDBHelper.updateMeasureUnitType(contentResolver, measureUnitTypes);
            }
        }
        // DELETED and any other status match no branch, so nothing is written and the object comes
        // back as it was received.
        return measureUnitTypes;
    }
}
