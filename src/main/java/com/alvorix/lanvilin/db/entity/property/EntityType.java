/*
 * Represents one row of the entity types table, with its name, former name, color, image, code and
 * display order. It converts that row among cursor rows, ContentValues and JSON sync documents.
 * The name also serves as the lookup key into FieldOperationType for icons, label resources and
 * the harvesting check, so changing the name changes what those methods return.
 * syncEntityTypeFromDocument applies an incoming document through EntityTypesDBHelper and looks
 * the row up by URI first, so a repeated NEW does not add a second row.
 */
package com.alvorix.lanvilin.db.entity.property;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.enums.FieldOperationType;
import com.alvorix.lanvilin.enums.UniformEntityType;
import com.alvorix.lanvilin.objects.response.SynchronizableEntity;
import com.maximchuk.json.annotation.JsonIgnore;
import com.maximchuk.json.annotation.JsonParam;
import com.maximchuk.json.exception.JsonException;

import mobi.lanvilin.sync.client.DocumentSyncDao;
import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.document.SyncDocument;
import mobi.lanvilin.sync.exception.DocumentProccessException;

import org.json.JSONObject;
import org.spatialite.database.SQLiteDatabase;

/**
 * A kind of entity (an operation, a material, a POI type, the user...) with its color and image,
 * grouped by its code. It also syncs as a document of type "ENTITY_TYPE".
 */
public class EntityType extends SynchronizableEntity implements SyncDocument {

    private static final String TYPE = "ENTITY_TYPE";

    private String entityTypeName;

    private String entityTypeOldName;

    private String entityTypeColor;

    private String entityTypeImage;

    private String entityTypeCode;

    /**
     * In JSON this field is sent and read under the key orderNum rather than its field name; it is
     * stored in the ORDER_NUMBER column.
     */
    @JsonParam(name = "orderNum")
    private int orderNumber;

    public EntityType() {
    }

    public EntityType(final Cursor cursor) {
        // Each field is read by column name through the superclass helpers. On a null or closed
        // cursor, only super(cursor) is applied.
        super(cursor);
        if (cursor != null && !cursor.isClosed()) {
            setEntityTypeName(getStringByName(cursor, lanviLinDBMetadata.ENTITY_TYPES_TABLE.ENTITY_TYPE_NAME.getName()));
            setEntityTypeOldName(getStringByName(cursor, lanviLinDBMetadata.ENTITY_TYPES_TABLE.ENTITY_TYPE_OLD_NAME.getName()));
            setEntityTypeColor(getStringByName(cursor, lanviLinDBMetadata.ENTITY_TYPES_TABLE.ENTITY_TYPE_COLOR.getName()));
            setEntityTypeImage(getStringByName(cursor, lanviLinDBMetadata.ENTITY_TYPES_TABLE.ENTITY_TYPE_IMAGE.getName()));
            setEntityTypeCode(getStringByName(cursor, lanviLinDBMetadata.ENTITY_TYPES_TABLE.ENTITY_CODE.getName()));
            setOrderNumber(getIntByName(cursor, lanviLinDBMetadata.ENTITY_TYPES_TABLE.ORDER_NUMBER.getName()));
        }
    }

    /**
     * Task icon of the field operation of that name; unknown names give the "other" icon.
     */
    public static int getFieldOperationIconTask(final String operationName) {
        // Each of these static helpers maps a name to a FieldOperationType with findByName and
        // reads one attribute from it.
        return FieldOperationType.findByName(operationName).getTaskIcon();
    }

    /**
     * Operation icon of the field operation of that name; unknown names give the "other" icon.
     */
    public static int getFieldOperationIconOperation(final String operationName) {
        return FieldOperationType.findByName(operationName).getOperationIcon();
    }

    /**
     * String resource of the label of the field operation of that name (a task's operation);
     * unknown names give the "other" label.
     */
    public static int getFieldOperationStringResTask(final String operationName) {
        return FieldOperationType.findByName(operationName).getResourcesString();
    }

    public int getIcon() {
        // Uses the operation icon, not the task icon, for this type's name.
        return getFieldOperationIconOperation(entityTypeName);
    }

    public boolean isHarvesting() {
        // True only when the name maps to HARVESTING; the enum constants are compared by identity.
        return FieldOperationType.findByName(entityTypeName) == FieldOperationType.HARVESTING;
    }

    /**
     * String resource of the type's label.
     */
    public int getStringName() {
        // Uses the same lookup as getFieldOperationStringResTask, keyed on this type's name.
        return FieldOperationType.findByName(entityTypeName).getResourcesString();
    }

    /**
     * The local row id.
     */
    public int getEntityTypeId() {
        return getFoId();
    }

    public String getEntityTypeName() {
        return entityTypeName;
    }

    public void setEntityTypeName(final String entityTypeName) {
        this.entityTypeName = entityTypeName;
    }

    public String getEntityTypeOldName() {
        return entityTypeOldName;
    }

    public void setEntityTypeOldName(final String entityTypeOldName) {
        this.entityTypeOldName = entityTypeOldName;
    }

    public String getEntityTypeColor() {
        return entityTypeColor;
    }

    public void setEntityTypeColor(final String entityTypeColor) {
        this.entityTypeColor = entityTypeColor;
    }

    public String getEntityTypeImage() {
        return entityTypeImage;
    }

    public void setEntityTypeImage(final String entityTypeImage) {
        this.entityTypeImage = entityTypeImage;
    }

    public String getEntityTypeCode() {
        return entityTypeCode;
    }

    public void setEntityTypeCode(final String entityTypeCode) {
        this.entityTypeCode = entityTypeCode;
    }

    public int getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(final int orderNumber) {
        this.orderNumber = orderNumber;
    }

    @Override
    public UniformEntityType getUniformEntityType() {
        return UniformEntityType.ENTITY_TYPES;
    }

    @Override
    public boolean isHandbookEntity() {
        return false;
    }

    @Override
    public TABLES getTableEntity() {
        return TABLES.ENTITY_TYPES;
    }

    @Override
    public long insert(final ContentResolver contentResolver, final SQLiteDatabase db) {
        // Inserts directly into the table by name with the Trans values, skipping the content
        // resolver.
        return db.insert(TABLES.ENTITY_TYPES.getName(), null, getContentValuesTrans());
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
        // Puts the six type columns. It is shared by getContentValues and getContentValuesTrans,
        // which start from different superclass value sets.
        values.put(lanviLinDBMetadata.ENTITY_TYPES_TABLE.ENTITY_TYPE_NAME.getName(), getEntityTypeName());
        values.put(lanviLinDBMetadata.ENTITY_TYPES_TABLE.ENTITY_TYPE_OLD_NAME.getName(), getEntityTypeOldName());
        values.put(lanviLinDBMetadata.ENTITY_TYPES_TABLE.ENTITY_TYPE_COLOR.getName(), getEntityTypeColor());
        values.put(lanviLinDBMetadata.ENTITY_TYPES_TABLE.ENTITY_TYPE_IMAGE.getName(), getEntityTypeImage());
        values.put(lanviLinDBMetadata.ENTITY_TYPES_TABLE.ENTITY_CODE.getName(), getEntityTypeCode());
        values.put(lanviLinDBMetadata.ENTITY_TYPES_TABLE.ORDER_NUMBER.getName(), getOrderNumber());
    }

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public void updateFromJson(final JSONObject jsonObject) throws DocumentProccessException {
        try {
            // Any exception while reading the JSON is rethrown as DocumentProccessException, so
            // callers see only that one checked type.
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
        // Builds a separate instance from the JSON and diffs this object against it with the
        // inherited overload.
        EntityType dbDocument = new EntityType();
        dbDocument.updateFromJson(jsonObject);
        return diff(dbDocument);
    }

    /**
     * A NEW document is inserted unless its URI is already stored, in which case it takes the
     * stored id and is updated; a MODIFIED one is updated by the stored id.
     */
    public static EntityType syncEntityTypeFromDocument(final ContentResolver contentResolver, final SyncDocument syncDocument, final DocumentSyncDao.DocumentSyncEntry entry) {
        // The document must already be an EntityType, or the cast throws.
        final EntityType entityType = (EntityType) syncDocument;
        // The lookup by URI runs before the status check, so both branches share the stored row.
        final EntityType entityTypeDB = EntityTypesDBHelper.getEntityTypeByUri(contentResolver, entityType.getUri());
        if (entry.getStatus().equals(DocumentChange.Status.NEW)) {
            if (entityTypeDB == null) {
                // The id returned by the insert becomes this object's id, so the returned
                // EntityType names its new row.
                entityType.setFoId(EntityTypesDBHelper.saveEntityTyp(contentResolver, entityType));
            } else {
                // The stored id is set on the object before it is handed to the update helper.
                entityType.setFoId(entityTypeDB.getFoId());
                EntityTypesDBHelper.updateEntityTypId(contentResolver, entityType);
            }
        } else if (entry.getStatus().equals(DocumentChange.Status.MODIFIED)) {
            // With no stored row, the update runs with whatever id the document already carries.
            if (entityTypeDB != null) {
                entityType.setFoId(entityTypeDB.getFoId());
            }
            EntityTypesDBHelper.updateEntityTypId(contentResolver, entityType);
        }
        // Any other status, such as DELETED, leaves the database untouched and returns the
        // document as given.
        return entityType;
    }
}
