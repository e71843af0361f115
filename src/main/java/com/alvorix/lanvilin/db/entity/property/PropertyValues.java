/*
 * Represents one stored property value and converts it among cursor rows, ContentValues and JSON
 * sync documents. Four nullable fields hold the value by kind, and setPropertyValue picks which
 * one to write from an input-type ordinal. addContentValues writes all four fields, so the row
 * keeps one column per kind. The property is kept both as a local id for the table and as a URI
 * for sync. syncFromDocument turns the URI into the id before saving or updating through
 * PropertyValuesDBHelper.
 */
package com.alvorix.lanvilin.db.entity.property;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.enums.UniformEntityType;
import com.alvorix.lanvilin.objects.response.SynchronizableEntity;
import com.maximchuk.json.annotation.JsonIgnore;
import com.maximchuk.json.exception.JsonException;

import mobi.lanvilin.sync.client.DocumentSyncDao;
import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.document.SyncDocument;
import mobi.lanvilin.sync.exception.DocumentProccessException;

import org.json.JSONObject;
import org.spatialite.database.SQLiteDatabase;

/**
 * The value of one property for one object (named by its URI). The value sits in the column of
 * the property's input type: float, string, int or date. It syncs as a document of type
 * "PROPERTY_VALUES", with the property as a URI.
 */
public class PropertyValues extends SynchronizableEntity implements SyncDocument {

    private static final String TYPE = "PROPERTY_VALUES";

    @JsonIgnore
    private int propertyId = -1;

    private String propertyUri;

    /**
     * The four value fields are boxed so that null means no value of that kind; each field maps to
     * its own column.
     */
    private Double propertyValueFloat;

    private String propertyValueString;

    private Integer propertyValueInt;

    private Long propertyValueDate;

    @JsonIgnore
    private int propertyUmId = -1;

    private String objectUri;

    public PropertyValues() {
    }

    public PropertyValues(final Cursor cursor) {
        // Beyond the superclass fields, reads the two ids and the object URI by name, then reads
        // each value column separately.
        super(cursor);
        if (cursor != null && !cursor.isClosed()) {
            setPropertyId(getIntByName(cursor, lanviLinDBMetadata.PROPERTY_VALUES_TABLE.PROPERTY_ID.getName()));
            setPropertyUmId(getIntByName(cursor, lanviLinDBMetadata.PROPERTY_VALUES_TABLE.PROPERTY_UM_ID.getName()));
            setObjectUri(getStringByName(cursor, lanviLinDBMetadata.PROPERTY_VALUES_TABLE.OBJECT_URI.getName()));
            // A missing column (index -1) or an SQL NULL leaves the value field null instead of
            // taking a default value from the cursor getter.
            int index = cursor.getColumnIndex(lanviLinDBMetadata.PROPERTY_VALUES_TABLE.PROPERTY_VALUES_FLOAT.getName());
            if (index >= 0 && !cursor.isNull(index)) propertyValueFloat = cursor.getDouble(index);
            index = cursor.getColumnIndex(lanviLinDBMetadata.PROPERTY_VALUES_TABLE.PROPERTY_VALUES_STRING.getName());
            if (index >= 0 && !cursor.isNull(index)) propertyValueString = cursor.getString(index);
            index = cursor.getColumnIndex(lanviLinDBMetadata.PROPERTY_VALUES_TABLE.PROPERTY_VALUES_INT.getName());
            if (index >= 0 && !cursor.isNull(index)) propertyValueInt = cursor.getInt(index);
            index = cursor.getColumnIndex(lanviLinDBMetadata.PROPERTY_VALUES_TABLE.PROPERTY_VALUES_DATE.getName());
            if (index >= 0 && !cursor.isNull(index)) propertyValueDate = cursor.getLong(index);
        }
    }

    /**
     * Stores the value in the field of the input type (a PropertyInputTypes ordinal): numbers and
     * booleans as int (1/0), dates as milliseconds, enums and text as string.
     */
    public void setPropertyValue(final int propertyInputType, final Object value) {
        // An ordinal outside PropertyInputTypes falls back to string storage; for example, type -1
        // with the value 3.5 stores the string "3.5".
        if (propertyInputType < 0 || propertyInputType >= PropertyInputTypes.values().length) {
            propertyValueString = value == null ? null : String.valueOf(value);
            return;
        }
        // Only the field of the chosen kind is written, and the others keep their earlier values.
        // A non-Number value for INTEGER, FLOAT or DATE throws ClassCastException.
        switch (PropertyInputTypes.values()[propertyInputType]) {
            case INTEGER:
                propertyValueInt = value == null ? null : ((Number) value).intValue();
                break;
            case BOOLEAN:
                // Accepts either a Boolean or a Number. true gives 1 and false gives 0, while a
                // Number is truncated by intValue, so 2.7 gives 2.
                propertyValueInt = value == null ? null : (value instanceof Boolean ? ((Boolean) value ? 1 : 0) : ((Number) value).intValue());
                break;
            case FLOAT:
                propertyValueFloat = value == null ? null : ((Number) value).doubleValue();
                break;
            case DATE:
                // The date is taken as a Number and stored with longValue.
                propertyValueDate = value == null ? null : ((Number) value).longValue();
                break;
            default:
                propertyValueString = value == null ? null : String.valueOf(value);
                break;
        }
    }

    public int getPropertyId() {
        return propertyId;
    }

    public void setPropertyId(final int propertyId) {
        this.propertyId = propertyId;
    }

    public String getPropertyUri() {
        return propertyUri;
    }

    public void setPropertyUri(final String propertyUri) {
        this.propertyUri = propertyUri;
    }

    public Double getPropertyValueFloat() {
        return propertyValueFloat;
    }

    public String getPropertyValueString() {
        return propertyValueString;
    }

    public Integer getPropertyValueInt() {
        return propertyValueInt;
    }

    public Long getPropertyValueDate() {
        return propertyValueDate;
    }

    public int getPropertyUmId() {
        return propertyUmId;
    }

    public void setPropertyUmId(final int propertyUmId) {
        this.propertyUmId = propertyUmId;
    }

    public String getObjectUri() {
        return objectUri;
    }

    public void setObjectUri(final String objectUri) {
        this.objectUri = objectUri;
    }

    @Override
    public UniformEntityType getUniformEntityType() {
        return UniformEntityType.PROPERTY_VALUES;
    }

    @Override
    public boolean isHandbookEntity() {
        return false;
    }

    @Override
    public TABLES getTableEntity() {
        return TABLES.PROPERTY_VALUES;
    }

    @Override
    public long insert(final ContentResolver contentResolver, final SQLiteDatabase db) {
        // Inserts directly into the table by name with the Trans values, bypassing the content
        // resolver.
        return db.insert(TABLES.PROPERTY_VALUES.getName(), null, getContentValuesTrans());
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
        // All four value columns are written even when null, so an update puts NULL into the
        // columns of the other kinds.
        values.put(lanviLinDBMetadata.PROPERTY_VALUES_TABLE.PROPERTY_ID.getName(), getPropertyId());
        values.put(lanviLinDBMetadata.PROPERTY_VALUES_TABLE.PROPERTY_VALUES_FLOAT.getName(), getPropertyValueFloat());
        values.put(lanviLinDBMetadata.PROPERTY_VALUES_TABLE.PROPERTY_VALUES_STRING.getName(), getPropertyValueString());
        values.put(lanviLinDBMetadata.PROPERTY_VALUES_TABLE.PROPERTY_VALUES_INT.getName(), getPropertyValueInt());
        values.put(lanviLinDBMetadata.PROPERTY_VALUES_TABLE.PROPERTY_VALUES_DATE.getName(), getPropertyValueDate());
        values.put(lanviLinDBMetadata.PROPERTY_VALUES_TABLE.PROPERTY_UM_ID.getName(), getPropertyUmId());
        values.put(lanviLinDBMetadata.PROPERTY_VALUES_TABLE.OBJECT_URI.getName(), getObjectUri());
    }

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public void updateFromJson(final JSONObject jsonObject) throws DocumentProccessException {
        try {
            // Any exception while filling from the JSON is rethrown wrapped in
            // DocumentProccessException.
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
        // Builds a fresh instance from the JSON and diffs this object against it through the
        // inherited overload.
        PropertyValues dbDocument = new PropertyValues();
        dbDocument.updateFromJson(jsonObject);
        return diff(dbDocument);
    }

    /**
     * Resolves the property from its URI, then a NEW document is inserted unless its URI is
     * already stored, and a MODIFIED or already stored one is updated by the stored id.
     */
    public static PropertyValues syncFromDocument(final Context context, final SyncDocument syncDocument, final DocumentSyncDao.DocumentSyncEntry entry) {
        // Only the content resolver is taken from the context.
        final ContentResolver contentResolver = context.getContentResolver();
        final PropertyValues propertyValues = (PropertyValues) syncDocument;
        // If the property URI finds nothing, propertyId keeps the value the document already had.
        final Property property = PropertyDBHelper.getPropertyTypeByUri(contentResolver, propertyValues.getPropertyUri());
        if (property != null) {
            propertyValues.setPropertyId(property.getFoId());
        }
        // The stored row is looked up by this value's own URI, before the status branches.
        final PropertyValues propertyValuesDB = PropertyValuesDBHelper.getPropertyValuesByURI(contentResolver, propertyValues.getUri());
        if (entry.getStatus().equals(DocumentChange.Status.NEW)) {
            if (propertyValuesDB == null) {
                // The id returned by the helper becomes this object's id.
                propertyValues.setFoId(PropertyValuesDBHelper.savePropertyValue(contentResolver, propertyValues));
            } else {
                // The stored id is copied in before the update call.
                propertyValues.setFoId(propertyValuesDB.getFoId());
                PropertyValuesDBHelper.updatePropertyValue(contentResolver, propertyValues);
            }
        } else if (entry.getStatus().equals(DocumentChange.Status.MODIFIED)) {
            if (propertyValuesDB != null) {
                propertyValues.setFoId(propertyValuesDB.getFoId());
            }
            // Without a stored row, the update uses the id the document arrived with.
            PropertyValuesDBHelper.updatePropertyValue(contentResolver, propertyValues);
        }
        // Statuses other than NEW and MODIFIED, such as DELETED, write nothing.
        return propertyValues;
    }
}
