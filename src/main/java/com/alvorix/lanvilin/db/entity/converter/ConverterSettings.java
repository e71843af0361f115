/*
 * Holds the organization's preferred measure units for area, length, volume, weight and speed in
 * two forms: unit URIs that travel in sync JSON (umArea, umLength and so on), and local integer
 * ids of rows in the units table that are stored in measure_units_settings. The cursor constructor
 * and addContentValues move the ids to and from that table. fillFoData turns URIs into local ids,
 * fillMoData turns ids back into URIs, and fillFk offers a map-based way to resolve the ids.
 * syncFromDocument resolves an incoming document's ids, then inserts it or updates the matching
 * local row.
 */
package com.alvorix.lanvilin.db.entity.converter;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.alvorix.lanvilin.db.helper.SynchronizeDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.enums.UniformEntityType;
import com.alvorix.lanvilin.objects.response.CommonHandbookEntity;
import com.maximchuk.json.annotation.JsonIgnore;
import com.maximchuk.json.annotation.JsonParam;
import com.maximchuk.json.exception.JsonException;

import java.util.Map;

import mobi.lanvilin.sync.client.DocumentSyncDao;
import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.document.SyncDocument;
import mobi.lanvilin.sync.exception.DocumentProccessException;

import org.json.JSONObject;
import org.spatialite.database.SQLiteDatabase;

public class ConverterSettings extends CommonHandbookEntity implements SyncDocument {

    /**
     * Type tag the sync layer uses for this kind of document; it returns the TYPE constant below.
     */
    @Override
    public String getType() {
        return TYPE;
    }

    public static final String TYPE = "ORGANIZATION_SETTING";

    /**
     * The five int ids are local keys into the units table. JsonIgnore keeps them out of JSON, so
     * only the URI fields below are exchanged.
     */
    @JsonIgnore
    private int areaMUId;

    @JsonIgnore
    private int lengthMUId;

    @JsonIgnore
    private int volumeMUId;

    @JsonIgnore
    private int weighTMUId;

    @JsonIgnore
    private int speedTMUId;

    /**
     * Unit URIs as they appear in sync JSON. They describe the same units as the ids above, and
     * fillFoData and fillMoData keep the two forms matched.
     */
    @JsonParam (name = "umArea")
    private String fieldAreaMU;
    @JsonParam (name = "umLength")
    private String fieldLengthMU;
    @JsonParam (name = "umVolume")
    private String fieldVolumeMU;
    @JsonParam (name = "umWeight")
    private String fieldWeighTMU;
    @JsonParam (name = "umSpeed")
    private String fieldSpeedTMU;


    public ConverterSettings() {
    }

    /**
     * Base columns come from super; the five unit-id columns are read only when the cursor is
     * open, so a null or closed cursor leaves every id at 0.
     */
    public ConverterSettings(Cursor cursor) {
        super(cursor);
        if (cursor != null && !cursor.isClosed()) {
            setFieldAreaMUId(getIntByName(cursor, lanviLinDBMetadata.MEASURE_UNITS_SETTINGS_TABLE.AREA_MU_ID.getName()));
            setLengthMUId(getIntByName(cursor, lanviLinDBMetadata.MEASURE_UNITS_SETTINGS_TABLE.LENGTH_MU_ID.getName()));
            setVolumeMUId(getIntByName(cursor, lanviLinDBMetadata.MEASURE_UNITS_SETTINGS_TABLE.VOLUME_MU_ID.getName()));
            setWeighTMUId(getIntByName(cursor, lanviLinDBMetadata.MEASURE_UNITS_SETTINGS_TABLE.WEIGH_MU_ID.getName()));
            setSpeedTMUId(getIntByName(cursor, lanviLinDBMetadata.MEASURE_UNITS_SETTINGS_TABLE.SPEED_MU_ID.getName()));
        }
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = super.getContentValues();
        addContentValues(values);
        return values;
    }

    /**
     * Shared by getContentValues and getContentValuesTrans, so both the normal row and the
     * transaction row carry the five unit ids on top of the base columns.
     */
    @Override
    protected void addContentValues(ContentValues values) {
        values.put(lanviLinDBMetadata.MEASURE_UNITS_SETTINGS_TABLE.AREA_MU_ID.getName(), getAreaMUId());
        values.put(lanviLinDBMetadata.MEASURE_UNITS_SETTINGS_TABLE.LENGTH_MU_ID.getName(), getLengthMUId());
        values.put(lanviLinDBMetadata.MEASURE_UNITS_SETTINGS_TABLE.VOLUME_MU_ID.getName(), getVolumeMUId());
        values.put(lanviLinDBMetadata.MEASURE_UNITS_SETTINGS_TABLE.WEIGH_MU_ID.getName(), getWeighTMUId());
        values.put(lanviLinDBMetadata.MEASURE_UNITS_SETTINGS_TABLE.SPEED_MU_ID.getName(), getSpeedTMUId());
    }

    @Override
    public ContentValues getContentValuesTrans() {
        ContentValues values = super.getContentValuesTrans();
        addContentValues(values);
        return values;
    }

    /**
     * Each URI is looked up in the units table and replaced by its local id. The method returns
     * true whatever each lookup yields.
     */
    @Override
    public boolean fillFoData(ContentResolver cr) {
        areaMUId = SynchronizeDBHelper.getFoIdEntityByUri(cr, TABLES.UNITS, getFieldAreaMU());
        lengthMUId = SynchronizeDBHelper.getFoIdEntityByUri(cr, TABLES.UNITS, getFieldLengthMU());
        volumeMUId = SynchronizeDBHelper.getFoIdEntityByUri(cr, TABLES.UNITS, getFieldVolumeMU());
        weighTMUId = SynchronizeDBHelper.getFoIdEntityByUri(cr, TABLES.UNITS, getFieldWeighTMU());
        speedTMUId = SynchronizeDBHelper.getFoIdEntityByUri(cr, TABLES.UNITS, getFieldSpeedTMU());

        return true;
    }

    /**
     * The ids are turned back into URIs only when the superclass fill succeeds. On failure the URI
     * fields keep their old values and false is returned.
     */
    @Override
    public boolean fillMoData(ContentResolver cr) {
        if (super.fillMoData(cr)) {

            fieldAreaMU = SynchronizeDBHelper.getUriEntityByFoId(cr, TABLES.UNITS, areaMUId);
            fieldLengthMU = SynchronizeDBHelper.getUriEntityByFoId(cr, TABLES.UNITS, lengthMUId);
            fieldVolumeMU = SynchronizeDBHelper.getUriEntityByFoId(cr, TABLES.UNITS, volumeMUId);
            fieldWeighTMU = SynchronizeDBHelper.getUriEntityByFoId(cr, TABLES.UNITS, weighTMUId);
            fieldSpeedTMU = SynchronizeDBHelper.getUriEntityByFoId(cr, TABLES.UNITS, speedTMUId);
            return true;
        }

        return false;
    }

    /**
     * Any parsing exception is wrapped, so sync callers only have to handle
     * DocumentProccessException.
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
     * The JSON is parsed into a temporary instance first, so unparseable input fails here with
     * DocumentProccessException. The returned diff comes from diffJson on this instance against
     * json.
     */
    @Override
    public JSONObject diff(JSONObject json) throws DocumentProccessException {
        ConverterSettings us = new ConverterSettings();
        us.updateFromJson(json);
        try {
            return diffJson(json, true);
        } catch (JsonException e) {
            throw new DocumentProccessException(e);
        }
    }

    @Override
    public TABLES getTableEntity() {
        return TABLES.MEASURE_UNITS_SETTINGS;
    }

    public String getFieldAreaMU() {
        return fieldAreaMU;
    }

    public void setFieldAreaMU(String fieldAreaMU) {
        this.fieldAreaMU = fieldAreaMU;
    }

    public String getFieldLengthMU() {
        return fieldLengthMU;
    }

    public void setFieldLengthMU(String fieldLengthMU) {
        this.fieldLengthMU = fieldLengthMU;
    }

    public String getFieldVolumeMU() {
        return fieldVolumeMU;
    }

    public void setFieldVolumeMU(String fieldVolumeMU) {
        this.fieldVolumeMU = fieldVolumeMU;
    }

    public String getFieldWeighTMU() {
        return fieldWeighTMU;
    }

    public void setFieldWeighTMU(String fieldWeighTMU) {
        this.fieldWeighTMU = fieldWeighTMU;
    }

    public String getFieldSpeedTMU() {
        return fieldSpeedTMU;
    }

    public void setFieldSpeedTMU(String fieldSpeedTMU) {
        this.fieldSpeedTMU = fieldSpeedTMU;
    }

    public int getAreaMUId() {
        return areaMUId;
    }

    public void setFieldAreaMUId(int fieldAreaMUId) {
        this.areaMUId = fieldAreaMUId;
    }

    public int getLengthMUId() {
        return lengthMUId;
    }

    public void setLengthMUId(int fieldLengthMUId) {
        this.lengthMUId = fieldLengthMUId;
    }

    public int getVolumeMUId() {
        return volumeMUId;
    }

    public void setVolumeMUId(int fieldVolumeMUId) {
        this.volumeMUId = fieldVolumeMUId;
    }

    public int getWeighTMUId() {
        return weighTMUId;
    }

    public void setWeighTMUId(int fieldWeighTMUId) {
        this.weighTMUId = fieldWeighTMUId;
    }

    public int getSpeedTMUId() {
        return speedTMUId;
    }

    public void setSpeedTMUId(int fieldSpeedTMUId) {
        this.speedTMUId = fieldSpeedTMUId;
    }

    /**
     * fillFoData runs first so the written row holds local unit ids. The local row is then found
     * by URI, and its id is copied so that update targets that row. A NEW document inserts when no
     * local row exists and otherwise updates, so a NEW document whose URI is already present acts
     * as an update. MODIFIED always updates, and any other status writes nothing.
     */
    public static void syncFromDocument(ContentResolver cr, SyncDocument document, DocumentSyncDao.DocumentSyncEntry entry) {
        ConverterSettings syncedSettings = (ConverterSettings) document;
        syncedSettings.fillFoData(cr);
        ConverterSettings localSettings = ConverterSettingsDBHelper.CONVERTER_SETTINGS_DB_HELPER.getEntity(cr, syncedSettings.getUri());
        if (localSettings != null) {
            syncedSettings.setFoId(localSettings.getFoId());
        }
        if (entry.getStatus().equals(DocumentChange.Status.NEW)) {
            if (localSettings == null) {
                ConverterSettingsDBHelper.CONVERTER_SETTINGS_DB_HELPER.insert(cr, syncedSettings);
            } else {
                ConverterSettingsDBHelper.CONVERTER_SETTINGS_DB_HELPER.update(cr, syncedSettings);
            }
        } else if (entry.getStatus().equals(DocumentChange.Status.MODIFIED)) {
            ConverterSettingsDBHelper.CONVERTER_SETTINGS_DB_HELPER.update(cr, syncedSettings);
        }
    }

    /**
     * Resolves each URI through a URI-to-id map, and a missing key gives -1. For example, with a
     * map of {"u1" -> 7} and fieldAreaMU equal to "u1", areaMUId becomes 7, while a fieldLengthMU
     * of "u2" sets lengthMUId to -1. Long.intValue keeps only the low 32 bits of each id.
     */
    public void fillFk(Map<String, Long> muMap) {
        Long areaMu = muMap.get(fieldAreaMU);
        Long lengthMu = muMap.get(fieldLengthMU);
        Long volumeMu = muMap.get(fieldVolumeMU);
        Long weighTMu = muMap.get(fieldWeighTMU);
        Long speedTMu = muMap.get(fieldSpeedTMU);
        areaMUId = areaMu == null ? -1 : areaMu.intValue();
        lengthMUId = lengthMu == null ? -1 : lengthMu.intValue();
        volumeMUId = volumeMu == null ? -1 : volumeMu.intValue();
        weighTMUId = weighTMu == null ? -1 : weighTMu.intValue();
        speedTMUId = speedTMu == null ? -1 : speedTMu.intValue();
    }

    /**
     * Writes straight into the given database using the transaction content values, rather than
     * going through the ContentResolver.
     */
    @Override
    public long insert(ContentResolver cr, SQLiteDatabase db) {
        return db.insert(TABLES.MEASURE_UNITS_SETTINGS.getName(), null, getContentValuesTrans());
    }

    /**
     * Reports this entity as not a handbook entity and gives no uniform entity type (null below).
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
