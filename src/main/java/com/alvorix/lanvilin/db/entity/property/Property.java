/*
 * Models one property definition and converts it between a database cursor, ContentValues for
 * writes, and the JSON sync document exchanged with the sync client. Local integer ids are kept
 * out of JSON by @JsonIgnore, and type and unit links travel as URIs instead.
 * syncPropertyFromDocument maps those URIs back to local ids and inserts or updates the row
 * according to the change status. The input type is held as an enum name in memory but stored as
 * the enum's ordinal; getPropertyInputType and setPropertyInputTypeInt convert between the two
 * forms.
 */
package com.alvorix.lanvilin.db.entity.property;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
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

public class Property extends SynchronizableEntity implements SyncDocument {

    @JsonIgnore
    private int propertyId;

    @JsonIgnore
    private int propertyTypeId;

    /**
     * Sent in JSON in place of propertyTypeId. It is filled by the resolver-based constructor or
     * by the incoming document, and addContentValues does not write it.
     */
    private String propertyTypeUri;

    @JsonIgnore
    private String groupName;

    private String propertyName;

    private String propertyDescription;

    private String propertyInputType;

    /**
     * Carried only in JSON. addContentValues writes propertyDefaultUmId instead, and nothing in
     * this class converts between the two.
     */
    private String propertyDefaultUmUri;

    @JsonIgnore
    private int propertyDefaultUmId;

    /**
     * Serialized under the JSON key orderNum.
     */
    @JsonParam(name = "orderNum")
    private int orderNumber;

    public int getPropertyDefaultUmId() {
        return propertyDefaultUmId;
    }

    public void setPropertyDefaultUmId(final int propertyDefaultUmId) {
        this.propertyDefaultUmId = propertyDefaultUmId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(final String groupName) {
        this.groupName = groupName;
    }

    public int getPropertyId() {
        return propertyId;
    }

    public void setPropertyId(final int propertyId) {
        this.propertyId = propertyId;
    }

    public int getPropertyTypeId() {
        return propertyTypeId;
    }

    public void setPropertyTypeId(final int propertyTypeId) {
        this.propertyTypeId = propertyTypeId;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(final String propertyName) {
        this.propertyName = propertyName;
    }

    public String getPropertyDescription() {
        return propertyDescription;
    }

    public void setPropertyDescription(final String propertyDescription) {
        this.propertyDescription = propertyDescription;
    }

    // Ordinal of the stored input type name, or -1 if it is unknown.
    public int getPropertyInputType() {
        // Scanning values() makes the index equal the ordinal, so "DATE" gives 3. A null or
        // unmatched name gives -1, and addContentValues stores that value as is.
        for (int i = 0; i < PropertyInputTypes.values().length; i++) {
            if (PropertyInputTypes.values()[i].name().equals(propertyInputType)) {
                return i;
            }
        }
        return -1;
    }

    public void setPropertyInputType(final String propertyInputType) {
        this.propertyInputType = propertyInputType;
    }

    @Override
    public UniformEntityType getUniformEntityType() {
        return UniformEntityType.PROPERTY;
    }

    @Override
    public boolean isHandbookEntity() {
        return false;
    }

    @Override
    public long insert(final ContentResolver contentResolver, final SQLiteDatabase db) {
        // Writes directly into the PROPERTY table through the given database rather than the
        // resolver, using the transaction form of the values. The resolver argument is not used.
        return db.insert(TABLES.PROPERTY.getName(), null, getContentValuesTrans());
    }

    @Override
    public ContentValues getContentValuesTrans() {
        // The parent's values come first, and this class's columns are added on top of them.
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
        // The input type is stored as its ordinal int. The two URI fields and the propertyId field
        // are not put here.
        values.put(lanviLinDBMetadata.PROPERTY_TABLE.PROPERTY_TYPE_ID.getName(), getPropertyTypeId());
        values.put(lanviLinDBMetadata.PROPERTY_TABLE.PROPERTY_NAME.getName(), getPropertyName());
        values.put(lanviLinDBMetadata.PROPERTY_TABLE.PROPERTY_DESCRIPTION.getName(), getPropertyDescription());
        values.put(lanviLinDBMetadata.PROPERTY_TABLE.PROPERTY_INPUT_TYPE.getName(), getPropertyInputType());
        values.put(lanviLinDBMetadata.PROPERTY_TABLE.PROPERTY_DEFAULT_UM_ID.getName(), getPropertyDefaultUmId());
        values.put(lanviLinDBMetadata.PROPERTY_TABLE.ORDER_NUMBER.getName(), getOrderNumber());
    }

    public Property(final Cursor cursor) {
        // Columns are read by name, so the same constructor serves the full-table provider queries
        // and the joined queries in PropertyDBHelper. Group name comes from the property type name
        // column that those joins select.
        super(cursor);
        if (cursor != null && !cursor.isClosed()) {
            setPropertyId(getIntByName(cursor, lanviLinDBMetadata.PROPERTY_TABLE.ID_COLUMN.getName()));
            setPropertyTypeId(getIntByName(cursor, lanviLinDBMetadata.PROPERTY_TABLE.PROPERTY_TYPE_ID.getName()));
            setPropertyName(getStringByName(cursor, lanviLinDBMetadata.PROPERTY_TABLE.PROPERTY_NAME.getName()));
            setPropertyDescription(getStringByName(cursor, lanviLinDBMetadata.PROPERTY_TABLE.PROPERTY_DESCRIPTION.getName()));
            // The stored ordinal is mapped back to an enum name. An out-of-range value leaves
            // propertyInputType null, because the field starts unset.
            setPropertyInputTypeInt(getIntByName(cursor, lanviLinDBMetadata.PROPERTY_TABLE.PROPERTY_INPUT_TYPE.getName()));
            setGroupName(getStringByName(cursor, lanviLinDBMetadata.PROPERTY_TYPES_TABLE.PROPERTY_TYPE_NAME.getName()));
            setPropertyDefaultUmId(getIntByName(cursor, lanviLinDBMetadata.PROPERTY_TABLE.PROPERTY_DEFAULT_UM_ID.getName()));
            setOrderNumber(getIntByName(cursor, lanviLinDBMetadata.PROPERTY_TABLE.ORDER_NUMBER.getName()));
        }
    }


    public Property() {
    }

    /**
     * Queries the property type through the resolver on the calling thread to copy its URI. If the
     * type id is unknown, propertyTypeUri stays null.
     */
    public Property(final int propertyTypeId, final String propertyName , final String inputType ,final ContentResolver contentResolver) {
        this.propertyTypeId = propertyTypeId;
        this.propertyName = propertyName;
        this.propertyInputType = inputType;

        PropertyType propertyType = PropertyTypesDBHelper.getPropertyTypeById(contentResolver,propertyTypeId);
        if(propertyType != null){
            this.propertyTypeUri = propertyType.getUri();
        }
    }

    /**
     * The document type tag that getType reports to the sync layer.
     */
    private static final String TYPE = "PROPERTY";

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public void updateFromJson(final JSONObject jsonObject) throws DocumentProccessException {
        // Any failure while parsing is wrapped in DocumentProccessException, so callers handle a
        // single checked type.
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
        } catch (JsonException e) {
            throw new DocumentProccessException(e);
        }
    }

    @Override
    public JSONObject diff(final JSONObject jsonObject) throws DocumentProccessException {
        // Parses the incoming JSON into a scratch Property, then compares this object against it
        // using the inherited diff.
        Property dbDocument = new Property();
        dbDocument.updateFromJson(jsonObject);
        return diff(dbDocument);
    }

    public String getPropertyTypeUri() {
        return propertyTypeUri;
    }

    public void setPropertyTypeUri(String propertyTypeUri) {
        this.propertyTypeUri = propertyTypeUri;
    }

    public String getPropertyDefaultUmUri() {
        return propertyDefaultUmUri;
    }

    public void setPropertyDefaultUmUri(String propertyDefaultUmUri) {
        this.propertyDefaultUmUri = propertyDefaultUmUri;
    }

    public void setPropertyInputTypeInt(int propertyInputTypeInt){
        // Finds the constant whose ordinal matches, so 4 becomes "ENUM". Values outside 0 to 5
        // leave the field unchanged.
        for (int i = 0; i < PropertyInputTypes.values().length; i++) {
            if (PropertyInputTypes.values()[i].ordinal() == propertyInputTypeInt) {
                this.propertyInputType = PropertyInputTypes.values()[i].name();
            }
        }
    }

    public static Property syncPropertyFromDocument(final ContentResolver contentResolver, final SyncDocument syncDocument, final DocumentSyncDao.DocumentSyncEntry entry) {
        // The document must be a Property or the cast throws. The type URI is resolved to the
        // local type id first; if the type is unknown, propertyTypeId keeps its current value.
        Property property = ((Property) syncDocument);
        PropertyType propertyType = PropertyTypesDBHelper.getPropertyTypeByUri(contentResolver, property.getPropertyTypeUri());
        if (propertyType != null)
            property.setPropertyTypeId(propertyType.getFoId());
        // For NEW, the row is inserted when no local row has this URI, and the object takes the
        // new row id. Otherwise the object takes the existing id and overwrites that row, so a
        // repeated NEW does not add a second row.
        if (entry.getStatus().equals(DocumentChange.Status.NEW)) {
            final Property propertyDB = PropertyDBHelper.getPropertyTypeByUri(contentResolver, property.getUri());
            if (propertyDB == null) {
                property.setFoId(PropertyDBHelper.saveProperty(contentResolver, property));
            } else {
                property.setFoId(propertyDB.getFoId());
                PropertyDBHelper.updatePropertyTypeId(contentResolver, property);
            }
        } else if (entry.getStatus().equals(DocumentChange.Status.MODIFIED)) {
            // For MODIFIED, the object takes the local id when the URI is known, and the update
            // then matches rows by whatever foId the object holds.
            final Property propertyDB = PropertyDBHelper.getPropertyTypeByUri(contentResolver, property.getUri());
            if (propertyDB != null) {
                property.setFoId(propertyDB.getFoId());
            }
            PropertyDBHelper.updatePropertyTypeId(contentResolver, property);
        }
        // Any other status writes nothing. The property is returned with its type id resolved in
        // every case.
        return property;
    }

    public int getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(int orderNumber) {
        this.orderNumber = orderNumber;
    }
}
