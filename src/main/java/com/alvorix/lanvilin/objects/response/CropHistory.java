/*
 * Links a field to the crop grown on it, with sowing and harvest dates, productivity and a measure
 * unit, stored in the FIELD_CROPS table. In sync form the field, crop and unit are uris and the
 * dates are strings; locally they are fo_ids and millisecond longs. fillFoData and fillMoData
 * convert the three references between the two forms. The date accessors convert between strings
 * and longs through the inherited dfm formatter.
 */
package com.alvorix.lanvilin.objects.response;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.SerializedName;
import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.helper.SynchronizeDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.enums.UniformEntityType;

public class CropHistory extends SynchronizableEntity{


    public static transient String NEEDED_ROLES = "ROLE_HISTORY_CROPS";
    private transient String LOGTAG = "CropHistory";
    /**
     * Sync-side references; fillFoData reads them and fillMoData writes them.
     */
    @SerializedName("field")
    private String fieldUri; // Field uri
    @SerializedName("crop")
    private String cropUri; // Crop uri
    /**
     * Local keys, excluded from Gson; fillFoData sets them to -1 when a lookup fails.
     */
    private transient int fieldFoId; /*обратная ссылка на поле*/
    private transient int cropFoId; /*обратная ссылка на справочник для выращиваемой*/
    /**
     * Kept as formatted text; the seed date accessors convert it to and from epoch milliseconds.
     */
    @SerializedName("startDate") // Дата обработки
    private String seedDate;
    @SerializedName("endDate") // Дата сбора урожая
    private String collectDate;
    @SerializedName("productivity")
    private double productivity; // Урожайность
    @SerializedName("measureUnit") // Единица измирения
    private String unitUri;
    private transient int unitFoId;


    public CropHistory() {
    }

    /**
     * Reads columns only for an open cursor. Dates arrive as longs and are formatted into strings,
     * so any part of the timestamp that dfm's pattern does not keep is lost before
     * getContentValues parses them back.
     */
    public CropHistory(final Cursor cursor) {
        super(cursor);
        if (!(cursor == null || cursor.isClosed())) {
            this.setFieldFoId(cursor.getInt(cursor.getColumnIndex(lanviLinDBMetadata.FIELD_CROPS_TABLE.FIELDID.getName())));
            this.setCropFoId(cursor.getInt(cursor.getColumnIndex(lanviLinDBMetadata.FIELD_CROPS_TABLE.CROPID.getName())));
            this.setUnitFoId(cursor.getInt(cursor.getColumnIndex(lanviLinDBMetadata.FIELD_CROPS_TABLE.UNIT_ID.getName())));
            this.setCropSeedDate(cursor.getLong(cursor.getColumnIndex(lanviLinDBMetadata.FIELD_CROPS_TABLE.CROPSEEDATE.getName())));
            this.setCropCollectDate(cursor.getLong(cursor.getColumnIndex(lanviLinDBMetadata.FIELD_CROPS_TABLE.CROPCOLLECTDATE.getName())));
            this.setProductivity(cursor.getDouble(cursor.getColumnIndex(lanviLinDBMetadata.FIELD_CROPS_TABLE.PROLIFICNESS.getName())));
        }
    }

    /**
     * Writes the fo_id links, and the dates as longs; a missing or unparseable date string is
     * written as 0.
     */
    @Override
    public ContentValues getContentValues() {
        ContentValues cv = super.getContentValues();
        cv.put(lanviLinDBMetadata.FIELD_CROPS_TABLE.FIELDID.getName(), this.getFieldFoId());
        cv.put(lanviLinDBMetadata.FIELD_CROPS_TABLE.CROPID.getName(), this.getCropFoId());
        cv.put(lanviLinDBMetadata.FIELD_CROPS_TABLE.CROPSEEDATE.getName(), this.getCropSeedDate());
        cv.put(lanviLinDBMetadata.FIELD_CROPS_TABLE.CROPCOLLECTDATE.getName(), this.getCropCollectDate());
        cv.put(lanviLinDBMetadata.FIELD_CROPS_TABLE.UNIT_ID.getName(), this.getUnitFoId());
        cv.put(lanviLinDBMetadata.FIELD_CROPS_TABLE.PROLIFICNESS.getName(), this.getProductivity());
        return cv;
    }

    /**
     * Resolves uris in the order field, crop, unit and stops at the first required one that comes
     * back empty. The unit is looked up only after field and crop succeed, and an empty unit uri
     * still returns true. A failed base step returns false without touching the uris.
     */
    @Override
    public boolean fillMoData(final ContentResolver resolver) {
        boolean result = true;
        if (super.fillMoData(resolver)) {
            this.setFieldUri(SynchronizeDBHelper.getUriEntityByFoId(resolver, TABLES.FIELDS, this.getFieldFoId()));
            if (this.getFieldUri().equals("")) {
                LOG.w(LOGTAG, "error setFieldUri");
                result = false;
            } else {
                this.setCropUri(SynchronizeDBHelper.getUriEntityByFoId(resolver, TABLES.CROPS, this.getCropFoId()));
                if (this.getCropUri().equals("")) {
                    LOG.w(LOGTAG, "error setCropUri");
                    result = false;
                } else {
                    this.setUnitUri(SynchronizeDBHelper.getUriEntityByFoId(resolver, TABLES.UNITS, this.getUnitFoId()));
                    // the unit is optional, an empty unit uri does not fail the result
                    this.getUnitUri().equals("");
                }
            }
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Field and crop must resolve to an fo_id other than -1, while the unit may come back -1
     * without failing. If the base step fails, all three links are set to -1. For example, an
     * unknown crop uri gives cropFoId -1 and returns false, leaving unitFoId unchanged.
     */
    @Override
    public boolean fillFoData(final ContentResolver resolver) {
        boolean result = true;
        // Заполняем связи таблиц иностранными ключами (fo_id)
        if (super.fillFoData(resolver)) {
            this.setFieldFoId(SynchronizeDBHelper.getFoIdEntityByUri(resolver, TABLES.FIELDS, this.getFieldUri()));
            if (this.getFieldFoId() == -1) {
                LOG.e(LOGTAG, "error setFieldFoId");
                result = false;
            } else {
                this.setCropFoId(SynchronizeDBHelper.getFoIdEntityByUri(resolver, TABLES.CROPS, this.getCropUri()));
                if (this.getCropFoId() == -1) {
                    LOG.e(LOGTAG, "error setCropFoId");
                    result = false;
                } else {
                    this.setUnitFoId(SynchronizeDBHelper.getFoIdEntityByUri(resolver, TABLES.UNITS, this.getUnitUri()));
                }
            }
        } else {
            this.setFieldFoId(-1);
            this.setCropFoId(-1);
            this.setUnitFoId(-1);
            result = false;
        }
        return result;
    }

    @Override
    public UniformEntityType getUniformEntityType() {
        return UniformEntityType.ATM_ACTUAL;
    }

    @Override
    public TABLES getTableEntity() {
        return TABLES.FIELD_CROPS;
    }

    @Override
    public boolean isHandbookEntity() {
        return true;
    }

    /**
     * A null or unparseable seedDate is logged and returns 0 rather than throwing, and that 0
     * cannot be told apart from an epoch-zero date.
     */
    public long getCropSeedDate() {
        try {
            return dfm.parse(seedDate).getTime();
        } catch (Exception e) {
            LOG.w(LOGTAG, "Error parsing SeedDateShort");
            return 0l;
        }
    }

    public void setCropSeedDate(long seedDate) {
        this.seedDate =dfm.format(seedDate);
    }

    /**
     * Same fallback as the seed date: a null or unparseable collectDate gives 0.
     */
    public long getCropCollectDate() {
        try {
            return dfm.parse(collectDate).getTime();
        } catch (Exception e) {
            LOG.w(LOGTAG, "Error parsing CollectDateShort");
            return 0l;
        }
    }

    public void setCropCollectDate(long collectDate) {
        this.collectDate = dfm.format(collectDate);
    }

    public double getProductivity() {
        return productivity;
    }

    public void setProductivity(double productivity) {
        this.productivity = productivity;
    }

    public int getFieldFoId() {
        return fieldFoId;
    }

    public void setFieldFoId(int fieldFoId) {
        this.fieldFoId = fieldFoId;
    }

    public int getCropFoId() {
        return cropFoId;
    }

    public void setCropFoId(int cropFoId) {
        this.cropFoId = cropFoId;
    }

    public int getUnitFoId() {
        return unitFoId;
    }

    public void setUnitFoId(int unitFoId) {
        this.unitFoId = unitFoId;
    }

    /**
     * The uri accessors are private, so code outside this class works only with the fo_id side.
     */
    private String getFieldUri() {
        return fieldUri;
    }

    private void setFieldUri(String fieldUri) {
        this.fieldUri = fieldUri;
    }

    private String getCropUri() {
        return cropUri;
    }

    private void setCropUri(String cropUri) {
        this.cropUri = cropUri;
    }

    private String getUnitUri() {
        return unitUri;
    }

    private void setUnitUri(String unitUri) {
        this.unitUri = unitUri;
    }
}
