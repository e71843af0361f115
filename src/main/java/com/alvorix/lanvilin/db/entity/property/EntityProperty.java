/*
 * Holds one link row between an entity type and a property type, keeping both ends as local
 * integer ids and as URIs. It moves that row between the local table, JSON sync documents and the
 * content provider. Rows are built from a cursor or filled from JSON through updateFromJson.
 * getContentValues and getContentValuesTrans both take the superclass columns and append the two
 * id columns through addContentValues. When a synced document arrives,
 * syncEntityPropertyFromDocument turns the URIs into local ids, finds any stored row by URI, and
 * then deletes, inserts or updates it.
 */
package com.alvorix.lanvilin.db.entity.property;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;

import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.enums.UniformEntityType;
import com.alvorix.lanvilin.objects.response.SynchronizableEntity;
import com.maximchuk.json.annotation.JsonIgnore;
import com.maximchuk.json.exception.JsonException;

import java.util.Map;

import mobi.lanvilin.sync.client.DocumentSyncDao;
import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.document.SyncDocument;
import mobi.lanvilin.sync.exception.DocumentProccessException;

import org.json.JSONObject;
import org.spatialite.database.SQLiteDatabase;

/**
 * Links an entity type to a property type: the entity type has the properties of that type. It
 * syncs as a document of type "ENTITY_PROPERTY", with both ends as URIs.
 */
public class EntityProperty extends SynchronizableEntity implements SyncDocument {

    private static final String TYPE = "ENTITY_PROPERTY";

    @JsonIgnore
    private int entityTypeId = -1;

    private String entityTypeUri;

    /**
     * Same role as entityTypeId, for the property type, paired with propertyTypeUri.
     */
    @JsonIgnore
    private int propertyTypeId = -1;

    private String propertyTypeUri;

    public EntityProperty() {
    }

    /**
     * Beyond what the superclass reads, only the two id columns are read, and only from a
     * non-null, open cursor; the URI fields stay null.
     */
    public EntityProperty(final Cursor cursor) {
        super(cursor);
        if (cursor != null && !cursor.isClosed()) {
            setEntityTypeId(getIntByName(cursor, lanviLinDBMetadata.ENTITY_PROPERTIES_TABLE.ENTITY_TYPE_ID.getName()));
            setPropertyTypeId(getIntByName(cursor, lanviLinDBMetadata.ENTITY_PROPERTIES_TABLE.PROPERTY_TYPE_ID.getName()));
        }
    }

    public int getEntityTypeId() {
        return entityTypeId;
    }

    public void setEntityTypeId(final int entityTypeId) {
        this.entityTypeId = entityTypeId;
    }

    public String getEntityTypeUri() {
        return entityTypeUri;
    }

    public void setEntityTypeUri(final String entityTypeUri) {
        this.entityTypeUri = entityTypeUri;
    }

    public int getPropertyTypeId() {
        return propertyTypeId;
    }

    public void setPropertyTypeId(final int propertyTypeId) {
        this.propertyTypeId = propertyTypeId;
    }

    public String getPropertyTypeUri() {
        return propertyTypeUri;
    }

    public void setPropertyTypeUri(final String propertyTypeUri) {
        this.propertyTypeUri = propertyTypeUri;
    }

    @Override
    public UniformEntityType getUniformEntityType() {
        return UniformEntityType.ENTITY_PROPERTY;
    }

    @Override
    public boolean isHandbookEntity() {
        return false;
    }

    @Override
    public TABLES getTableEntity() {
        return TABLES.ENTITY_PROPERTIES;
    }

    @Override
    public long insert(final ContentResolver contentResolver, final SQLiteDatabase db) {
        // Writes straight into the database by table name with the Trans values, rather than
        // through the content resolver.
        return db.insert(TABLES.ENTITY_PROPERTIES.getName(), null, getContentValuesTrans());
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
        // Only the ids are columns here, not the URIs, so the ids must be resolved before the row
        // is saved.
        values.put(lanviLinDBMetadata.ENTITY_PROPERTIES_TABLE.ENTITY_TYPE_ID.getName(), getEntityTypeId());
        values.put(lanviLinDBMetadata.ENTITY_PROPERTIES_TABLE.PROPERTY_TYPE_ID.getName(), getPropertyTypeId());
    }

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public void updateFromJson(final JSONObject jsonObject) throws DocumentProccessException {
        try {
            // Any exception from settingFromJson, not only JSON errors, is rethrown wrapped in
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
        // Fills a fresh instance from the incoming JSON and compares this object with it through
        // the inherited diff overload.
        EntityProperty dbDocument = new EntityProperty();
        dbDocument.updateFromJson(jsonObject);
        return diff(dbDocument);
    }

    /**
     * Resolves both ends from their URIs, then a NEW document is inserted unless its URI is
     * already stored, and a MODIFIED or already stored one is updated. DELETED rows are removed.
     */
    public static EntityProperty syncEntityPropertyFromDocument(final ContentResolver contentResolver, final SyncDocument syncDocument,
                                                                final DocumentSyncDao.DocumentSyncEntry entry,
                                                                final Map<String, SyncDocument> relatedDocuments) {
        // The document must be an EntityProperty, or the cast throws ClassCastException. An end
        // whose URI finds no row keeps whatever id the document already had.
        final EntityProperty entityProperty = (EntityProperty) syncDocument;
        final EntityType entityType = EntityTypesDBHelper.getEntityTypeByUri(contentResolver, entityProperty.getEntityTypeUri());
        if (entityType != null) {
            entityProperty.setEntityTypeId(entityType.getFoId());
        }
        final PropertyType propertyType = PropertyTypesDBHelper.getPropertyTypeByUri(contentResolver, entityProperty.getPropertyTypeUri());
        if (propertyType != null) {
            entityProperty.setPropertyTypeId(propertyType.getFoId());
        }
        final String uriColumn = lanviLinDBMetadata.ENTITY_PROPERTIES_TABLE.URI_COLUMN.getName();
        final String idColumn = lanviLinDBMetadata.ENTITY_PROPERTIES_TABLE.ID_COLUMN.getName();
        // A value of -1 means no stored row carries this document's URI. The query fetches only
        // the id column, and try-with-resources closes the cursor.
        int storedId = -1;
        try (Cursor cursor = contentResolver.query(TABLES.ENTITY_PROPERTIES.getUri(), new String[]{idColumn},
                uriColumn + " = ?", new String[]{String.valueOf(entityProperty.getUri())}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                storedId = cursor.getInt(0);
            }
        }
        // The status is checked before storedId, so a DELETED document is removed by URI whether
        // or not a row was found.
        if (entry.getStatus().equals(DocumentChange.Status.DELETED)) {
            contentResolver.delete(TABLES.ENTITY_PROPERTIES.getUri(), uriColumn + " = ?", new String[]{String.valueOf(entityProperty.getUri())});
        } else if (storedId == -1) {
            // The new row id is parsed from the last segment of the URI that insert returns, then
            // narrowed to int.
            entityProperty.setFoId((int) ContentUris.parseId(contentResolver.insert(TABLES.ENTITY_PROPERTIES.getUri(), entityProperty.getContentValues())));
        } else {
            // Adopting the stored id keeps the returned object pointing at the row the update
            // targets.
            entityProperty.setFoId(storedId);
            contentResolver.update(TABLES.ENTITY_PROPERTIES.getUri(), entityProperty.getContentValues(),
                    idColumn + " = ?", new String[]{String.valueOf(storedId)});
        }
        return entityProperty;
    }
}
