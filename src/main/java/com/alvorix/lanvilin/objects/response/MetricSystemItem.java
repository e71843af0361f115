/*
 * Holds one metric system item: a factor, a factor type and the id of its metric system, on top of
 * the common handbook fields. The Cursor constructor and getContentValues map these three values
 * to and from the metric system items table columns. The sync document methods convert to and from
 * JSON, and updateFromJson also fills the organization from the same JSON object.
 */
package com.alvorix.lanvilin.objects.response;

import android.content.ContentValues;
import android.database.Cursor;

import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.enums.UniformEntityType;
import com.maximchuk.json.annotation.JsonIgnore;
import com.maximchuk.json.exception.JsonException;

import mobi.lanvilin.sync.document.SyncDocument;
import mobi.lanvilin.sync.exception.DocumentProccessException;

import org.json.JSONObject;

public class MetricSystemItem extends CommonHandbookEntity implements SyncDocument {
    private static final String LOGTAG = "MetricSystemItem";

    /**
     * Excluded from JSON by JsonIgnore, so the type name comes only from getType and is never
     * serialized.
     */
    @JsonIgnore
    public static String TYPE = "METRIC_SYSTEM";

    private int metricSystemId;
    private int factorType;
    private double factor;

    public MetricSystemItem() {
        super();
    }

    /**
     * The parent reads its columns first; if the cursor is null or closed, the three item fields
     * keep their default of 0.
     */
    public MetricSystemItem(Cursor cursor) {
        super(cursor);
        if (cursor == null || cursor.isClosed()) {
            return;
        }
        setFactor(getDoubleByName(cursor, lanviLinDBMetadata.METRIC_SYSTEM_ITEMS_TABLE.FACTOR.getName()));
        setFactorType(getIntByName(cursor, lanviLinDBMetadata.METRIC_SYSTEM_ITEMS_TABLE.FACTOR_TYPE.getName()));
        setMetricSystemId(getIntByName(cursor, lanviLinDBMetadata.METRIC_SYSTEM_ITEMS_TABLE.METRIC_SYSTEM_ID.getName()));
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = super.getContentValues();
        values.put(lanviLinDBMetadata.METRIC_SYSTEM_ITEMS_TABLE.FACTOR.getName(), getFactor());
        values.put(lanviLinDBMetadata.METRIC_SYSTEM_ITEMS_TABLE.FACTOR_TYPE.getName(), getFactorType());
        values.put(lanviLinDBMetadata.METRIC_SYSTEM_ITEMS_TABLE.METRIC_SYSTEM_ID.getName(), getMetricSystemId());
        return values;
    }

    public int getMetricSystemId() {
        return metricSystemId;
    }

    public void setMetricSystemId(int metricSystemId) {
        this.metricSystemId = metricSystemId;
    }

    public int getFactorType() {
        return factorType;
    }

    public void setFactorType(int factorType) {
        this.factorType = factorType;
    }

    public double getFactor() {
        return factor;
    }

    public void setFactor(double factor) {
        this.factor = factor;
    }

    /**
     * Returns false, unlike MeasureUnit, so items are not treated as handbook entries even though
     * the base class is a handbook entity.
     */
    @Override
    public boolean isHandbookEntity() {
        return false;
    }

    public String getType() {
        return TYPE;
    }

    @Override
    public void updateFromJson(JSONObject jsonObject) throws DocumentProccessException {
        try {
            settingFromJson(jsonObject);
            fillOrganizationFormJson(jsonObject);
        } catch (Exception ex) {
            throw new DocumentProccessException(ex);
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
        MetricSystemItem localOperation = new MetricSystemItem();
        localOperation.updateFromJson(target);
        try {
            return diffJson(target, true);
        } catch (JsonException ex) {
            throw new DocumentProccessException(ex);
        }
    }

    @Override
    public UniformEntityType getUniformEntityType() {
        return null;
    }
}
