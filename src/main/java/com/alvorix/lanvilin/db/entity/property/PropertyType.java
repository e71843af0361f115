/*
 * Carries one property type row, which adds only a name to the superclass fields. It converts that
 * row among cursor rows, ContentValues and JSON sync documents. Incoming documents go through
 * syncPropertyTypeFromDocument, which finds any stored row by URI through PropertyTypesDBHelper.
 * It then saves or updates the row and copies the local id onto the returned object.
 */
package com.alvorix.lanvilin.db.entity.property;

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
 * A named group of properties. It also syncs as a document of type "PROPERTY_TYPE".
 */
public class PropertyType extends SynchronizableEntity implements SyncDocument {

    private static final String TYPE = "PROPERTY_TYPE";

    private String propertyTypeName;

    public PropertyType() {
    }

    public PropertyType(final Cursor cursor) {
        super(cursor);
        // The name column is read only from a non-null, open cursor.
        if (cursor != null && !cursor.isClosed()) {
            setPropertyTypeName(getStringByName(cursor, lanviLinDBMetadata.PROPERTY_TYPES_TABLE.PROPERTY_TYPE_NAME.getName()));
        }
    }

    public String getPropertyTypeName() {
        return propertyTypeName;
    }

    public void setPropertyTypeName(final String propertyTypeName) {
        this.propertyTypeName = propertyTypeName;
    }

    @Override
    public UniformEntityType getUniformEntityType() {
        return UniformEntityType.PROPERTY_TYPES;
    }

    @Override
    public boolean isHandbookEntity() {
        return false;
    }

    @Override
    public TABLES getTableEntity() {
        return TABLES.PROPERTY_TYPES;
    }

    @Override
    public long insert(final ContentResolver contentResolver, final SQLiteDatabase db) {
        // Inserts straight into the table by name with the Trans values, rather than through the
        // content resolver.
        return db.insert(TABLES.PROPERTY_TYPES.getName(), null, getContentValuesTrans());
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
        // Only the name column is added here; the other columns come from whichever superclass
        // builder called this method.
        values.put(lanviLinDBMetadata.PROPERTY_TYPES_TABLE.PROPERTY_TYPE_NAME.getName(), getPropertyTypeName());
    }

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public void updateFromJson(final JSONObject jsonObject) throws DocumentProccessException {
        try {
            // Any exception from settingFromJson is rethrown as DocumentProccessException.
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
        // A fresh instance filled from the JSON is the other side of the comparison, which the
        // inherited diff overload performs.
        PropertyType dbDocument = new PropertyType();
        dbDocument.updateFromJson(jsonObject);
        return diff(dbDocument);
    }

    /**
     * A NEW document is inserted unless its URI is already stored, in which case it takes the
     * stored id and is updated; a MODIFIED one is updated by the stored id.
     */
    public static PropertyType syncPropertyTypeFromDocument(final ContentResolver contentResolver, final SyncDocument syncDocument, final DocumentSyncDao.DocumentSyncEntry entry) {
        // The cast requires a PropertyType document.
        final PropertyType propertyType = (PropertyType) syncDocument;
        final PropertyType propertyTypeDB = PropertyTypesDBHelper.getPropertyTypeByUri(contentResolver, propertyType.getUri());
        if (entry.getStatus().equals(DocumentChange.Status.NEW)) {
            if (propertyTypeDB == null) {
                // savePropertyType returns the id parsed from the inserted row's URI, and that id
                // becomes this object's id.
                propertyType.setFoId(PropertyTypesDBHelper.savePropertyType(contentResolver, propertyType));
            } else {
                // updatePropertyType matches rows on the object's foId, so the stored id is copied
                // in first.
                propertyType.setFoId(propertyTypeDB.getFoId());
                PropertyTypesDBHelper.updatePropertyType(contentResolver, propertyType);
            }
        } else if (entry.getStatus().equals(DocumentChange.Status.MODIFIED)) {
            if (propertyTypeDB != null) {
                propertyType.setFoId(propertyTypeDB.getFoId());
            }
            // Without a stored row, the update matches on whatever id the document arrived with.
            PropertyTypesDBHelper.updatePropertyType(contentResolver, propertyType);
        }
        // A DELETED or any other status writes nothing.
        return propertyType;
    }
}
