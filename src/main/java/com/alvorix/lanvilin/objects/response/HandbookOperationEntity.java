/*
 * Maps a handbook operation between a cursor over the extended operations table, ContentValues and
 * sync JSON. Color travels as a hex string and is parsed to an int on each read. The measure unit
 * and entity type travel as URIs but are stored as local ids. fillFoData and fillMoData convert
 * the measure unit in each direction, and only after the superclass step succeeds.
 * syncOperationFromDocument resolves the organization and entity type against local tables. It
 * then uses the sync status, and whether a row with the same URI already exists, to insert, update
 * or write nothing.
 */
package com.alvorix.lanvilin.objects.response;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Color;

import com.google.gson.annotations.SerializedName;
import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.entity.property.EntityType;
import com.alvorix.lanvilin.db.entity.property.EntityTypesDBHelper;
import com.alvorix.lanvilin.db.helper.SynchronizeDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.db.helper.entities.HandbookOperationDBHelper;
import com.alvorix.lanvilin.db.helper.entities.OrganizationDBHelper;
import com.alvorix.lanvilin.enums.UniformEntityType;
import com.maximchuk.json.annotation.JsonIgnore;
import com.maximchuk.json.annotation.JsonParam;
import com.maximchuk.json.exception.JsonException;

import java.util.Locale;

import mobi.lanvilin.sync.client.DocumentSyncDao;
import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.document.SyncDocument;
import mobi.lanvilin.sync.exception.DocumentProccessException;

import org.json.JSONObject;
import org.spatialite.database.SQLiteDatabase;

public class HandbookOperationEntity extends CommonHandbookEntity implements SyncDocument {
    private static final transient String LOGTAG = "HandbookOperationEntity";

    public static final String TYPE = "OPERATION";

    public static transient String NEEDED_ROLES = "ROLE_GL_OPERATION";

    /**
     * Hex color as carried in JSON under colorHex. getColor parses it on every call.
     */
    @JsonParam(name = "colorHex")
    @SerializedName(value = "colorHex")
    private String colorStr;

    @SerializedName(value = "measureUnit")
    private String measureUnitUri;

    @SerializedName(value = "description")
    private String description = "";

    /**
     * Fallback that getColor returns when colorStr cannot be parsed. Being transient, it is left
     * out of serialization.
     */
    @JsonIgnore
    private transient int color = Color.BLACK;

    /**
     * The value -1 means there is no local measure unit id. fillFoData resets it to -1 when the
     * superclass step fails.
     */
    @JsonIgnore
    private transient int measureUnitFoId = -1;
    @JsonIgnore
    private transient int duration;
    /**
     * Filled by the cursor constructor from the ENTITY_TYPE_NAME column. getIcon chooses the icon
     * from it.
     */
    @JsonIgnore
    private String entityTypeName;

    /**
     * Local id of the entity type, resolved from entityTypeUri during sync and written to the
     * ENTITY_TYPE_ID column.
     */
    @JsonIgnore
    private int entityTypeId;

    /**
     * Entity type reference as carried in JSON under entityType.
     */
    @JsonParam(name = "entityType")
    private String entityTypeUri;
    /**
     * The cursor constructor reads the entity type name from a column with this name, not from
     * EXTENDED_OPERATIONS_TABLE metadata.
     */
    public static final String ENTITY_TYPE_NAME = "entity_type_name";

    public HandbookOperationEntity() {

    }

    public HandbookOperationEntity(Cursor cursor) {
        super(cursor);
        // A null or closed cursor keeps the defaults: black fallback color, measure unit -1 and an
        // empty description.
        if (cursor == null || cursor.isClosed()) {
            return;
        }
        setMeasureUnitFoId(getIntByName(cursor, lanviLinDBMetadata.EXTENDED_OPERATIONS_TABLE.MEASURE_UNIT_ID.getName()));

        setDescription(getStringByName(cursor, lanviLinDBMetadata.EXTENDED_OPERATIONS_TABLE.DESCRIPTION.getName()));
        setName(getStringByName(cursor, lanviLinDBMetadata.EXTENDED_OPERATIONS_TABLE.NAME.getName()));
        // The stored int goes through setColor, which rebuilds colorStr, so getColor later returns
        // the value parsed from that string.
        setColor(getIntByName(cursor, lanviLinDBMetadata.EXTENDED_OPERATIONS_TABLE.COLOR.getName()));
        setDuration(getIntByName(cursor, lanviLinDBMetadata.EXTENDED_OPERATIONS_TABLE.DURATION.getName()));
        setEntityTypeId(getIntByName(cursor, lanviLinDBMetadata.EXTENDED_OPERATIONS_TABLE.ENTITY_TYPE_ID.getName()));
        // setEntityTypeName trims its argument, so this column must not yield null.
        setEntityTypeName(getStringByName(cursor, ENTITY_TYPE_NAME));
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = super.getContentValues();
        addContentValues(values);
        return values;
    }

    @Override
    protected void addContentValues(ContentValues values) {
        // measureUnitFoId comes from the cursor or from fillFoData. On an entity built from JSON
        // it stays -1 until fillFoData succeeds.
        values.put(lanviLinDBMetadata.EXTENDED_OPERATIONS_TABLE.MEASURE_UNIT_ID.getName(), getMeasureUnitFoId());
        values.put(lanviLinDBMetadata.EXTENDED_OPERATIONS_TABLE.DESCRIPTION.getName(), getDescription());
        values.put(lanviLinDBMetadata.EXTENDED_OPERATIONS_TABLE.NAME.getName(), getName());
        // Uses getColor rather than the field, so the value written is the one parsed from
        // colorStr.
        values.put(lanviLinDBMetadata.EXTENDED_OPERATIONS_TABLE.COLOR.getName(), getColor());
        values.put(lanviLinDBMetadata.EXTENDED_OPERATIONS_TABLE.DURATION.getName(), getDuration());
        values.put(lanviLinDBMetadata.EXTENDED_OPERATIONS_TABLE.ENTITY_TYPE_ID.getName(), getEntityTypeId());
    }

    public ContentValues getContentValuesTrans() {
        ContentValues values = super.getContentValuesTrans();

        addContentValues(values);

        return values;
    }

    public boolean fillFoData(ContentResolver contentResolver) {
        if (super.fillFoData(contentResolver)) {
            // Runs only when the superclass step succeeds. It looks up the unit URI in UNITS to
            // get the local id.
            setMeasureUnitFoId(SynchronizeDBHelper.getFoIdEntityByUri(contentResolver,
                                                                      TABLES.UNITS,
                                                                      getMeasureUnitUri()));
            return true;
        }
        // A failed superclass step sets the unit link back to -1, so a stale id is not written.
        setMeasureUnitFoId(-1);
        return false;
    }

    @Override
    public boolean fillMoData(ContentResolver contentResolver) {
        if (super.fillMoData(contentResolver)) {
            // The reverse of fillFoData: the local unit id is turned back into its URI for
            // outgoing JSON.
            setMeasureUnitUri(SynchronizeDBHelper.getUriEntityByFoId(contentResolver,
                    TABLES.UNITS,
                    getMeasureUnitFoId()));
            return true;
        }
        return false;
    }

    @Override
    public UniformEntityType getUniformEntityType() {
        return UniformEntityType.OPERATION;
    }

    @Override
    public TABLES getTableEntity() {
        return TABLES.EXTENDED_OPERATIONS;
    }

    public int getColor() {
        int result = 0;
        try {
            // Color.parseColor throws on a null or malformed string, and the catch turns that into
            // the fallback field.
            result = Color.parseColor(colorStr);
        } catch (Exception e) {
            LOG.e(LOGTAG, "error get color crop");
            return color;
        }
        return result;
    }

    public void setColor(int color) {
        // Drops the alpha byte: 0xFF336699 becomes "#336699", always six hex digits.
        colorStr = String.format(Locale.ENGLISH, "#%06X", color & 0xFFFFFF);
        // Parsing the six-digit string back gives an opaque value. For example, 0x00336699 becomes
        // "#336699", which parses to 0xFF336699.
        setColorInt(Color.parseColor(colorStr));
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getMeasureUnitUri() {
        return measureUnitUri;
    }

    public void setMeasureUnitUri(String measureUnitUri) {
        this.measureUnitUri = measureUnitUri;
    }

    public int getMeasureUnitFoId() {
        return measureUnitFoId;
    }

    public void setMeasureUnitFoId(int measureUnitFoId) {
        this.measureUnitFoId = measureUnitFoId;
    }

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public void updateFromJson(JSONObject json) throws DocumentProccessException {
        try {
            settingFromJson(json);
            fillOrganizationFormJson(json);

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
    public JSONObject diff(JSONObject json) throws DocumentProccessException {
        HandbookOperationEntity operationEntity = new HandbookOperationEntity();
        operationEntity.updateFromJson(json);

        return diff(operationEntity);
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getIcon() {
        // The mapping from name to icon lives in EntityType. entityTypeName is null on entities
        // that were neither read from a cursor nor given a name.
        return EntityType.getFieldOperationIconOperation(entityTypeName);
    }

    public String getColorStr() {
        return colorStr;
    }

    public void setColorStr(String colorStr) {
        this.colorStr = colorStr;
    }

    /**
     * Binds an incoming operation to local rows. A missing local operation is inserted, and an
     * existing one is updated on MODIFIED.
     */
    public static HandbookOperationEntity syncOperationFromDocument(ContentResolver cr,
                                                                    SyncDocument document,
                                                                    DocumentSyncDao.DocumentSyncEntry entry) {
        // The document must be a HandbookOperationEntity, or the cast throws.
        HandbookOperationEntity operationEntity = (HandbookOperationEntity) document;

        // Looked up before any write, so the status check below can tell an insert from an update.
        HandbookOperationEntity curOperation = HandbookOperationDBHelper.getOperationByUri(cr, operationEntity.getUri());

        OrganizationEntity organization = OrganizationDBHelper.getOrganizationByUri(cr, operationEntity.getOrgUri());

        int mainOrganizationId = OrganizationDBHelper.getMainOrganizationID(cr);

        // No local organization matches the document's org URI, so the org id becomes 0.
        if (null == organization) {
            operationEntity.setOrgId(0);
        }

        // A local organization other than the main one supplies its FoId. For the main
        // organization, the org id is left as the document set it.
        if (null != organization && organization.getFoId() != mainOrganizationId) {
            operationEntity.setOrgId(organization.getFoId());
        }

        // Resolves the entity type only when a URI is given. An unknown URI leaves entityTypeId
        // unchanged.
        if (operationEntity.getEntityTypeUri() != null) {
            EntityType entityType = EntityTypesDBHelper.getEntityTypeByUri(cr, operationEntity.getEntityTypeUri());
            if (entityType != null) {
                operationEntity.setEntityTypeId(entityType.getFoId());
            }
        }

        // DELETED entries write nothing.
        if (curOperation == null) {
            // No local row exists: NEW and MODIFIED both insert, and the returned row id, cast to
            // int, becomes the FoId.
            if (entry.getStatus().equals(DocumentChange.Status.NEW)
                    || entry.getStatus().equals(DocumentChange.Status.MODIFIED)) {
                long curOperId = HandbookOperationDBHelper.saveHandbookOperation(cr, operationEntity);
                operationEntity.setFoId((int) curOperId);
            }
        } else if (entry.getStatus().equals(DocumentChange.Status.MODIFIED)) {
            operationEntity.setFoId(curOperation.getFoId());
            HandbookOperationDBHelper.updateHandbookOperation(cr, operationEntity);
        }

        return operationEntity;
    }

    public int getEntityTypeId() {
        return entityTypeId;
    }

    public void setEntityTypeId(int entityTypeId) {
        this.entityTypeId = entityTypeId;
    }

    public String getEntityTypeUri() {
        return entityTypeUri;
    }

    public void setEntityTypeUri(String entityTypeUri) {
        this.entityTypeUri = entityTypeUri;
    }

    public String getEntityTypeName() {
        return entityTypeName;
    }

    public void setEntityTypeName(String entityTypeName) {
        // Trims surrounding spaces, so " Seeding " is stored as "Seeding". A null argument throws.
        this.entityTypeName = entityTypeName.trim();
    }
    @Override
    public long insert(ContentResolver resolver, SQLiteDatabase db) {
        // Inserts directly into the extended operations table with the transaction value set.
        return db.insert(TABLES.EXTENDED_OPERATIONS.getName(), null, getContentValuesTrans());
    }

    @Override
    public boolean isHandbookEntity() {
        return true;
    }
}
