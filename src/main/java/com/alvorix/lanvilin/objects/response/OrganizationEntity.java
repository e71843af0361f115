/*
 * Models an organization as both a row in the organizations table and a document for the sync
 * library. It is filled from a Cursor or, through updateFromJson, from JSON. It is written back
 * through addContentValues, which getContentValues and getContentValuesTrans both append to the
 * columns their parent builds. Boolean flags are stored as integers 1/0. syncFromDocument returns
 * null until the first sync has succeeded. After that it returns the stored row matching the
 * document's uri, or saves the incoming document according to its change status.
 */
package com.alvorix.lanvilin.objects.response;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.SerializedName;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata.ORGANIZATIONS_TABLE;
import com.alvorix.lanvilin.db.helper.entities.OrganizationDBHelper;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.enums.UniformEntityType;
import com.maximchuk.json.annotation.JsonIgnore;
import com.maximchuk.json.exception.JsonException;

import mobi.lanvilin.sync.client.DocumentSyncDao;
import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.document.SyncDocument;
import mobi.lanvilin.sync.exception.DocumentProccessException;

import org.json.JSONObject;
import org.spatialite.database.SQLiteDatabase;

public class OrganizationEntity extends CommonHandbookEntity implements SyncDocument {

    /**
     * Document type string handed to the sync library by getType.
     */
    private static final String TYPE = "ORGANIZATION";

    /**
     * Ignored by the maximchuk JSON mapping but mapped from "id" by Gson, so the two serializers
     * treat this id differently.
     */
    @JsonIgnore
    @SerializedName("id")
    private int moId;
    @SerializedName("parentId")
    private int parentId;
    /**
     * Starts as an empty string, so a new entity has a non-null description until a setter
     * replaces it.
     */
    @SerializedName("desc")
    private String description = "";

    /**
     * Persisted as integer columns: true becomes 1 and false becomes 0.
     */
    private boolean major;
    private boolean view;
    private boolean sync;

    @SerializedName("readOnly")
    private boolean readOnly;

    /**
     * Neither field is read from the cursor or written to ContentValues here, so both live only in
     * memory.
     */
    private int level;
    private String fieldAreaMU;

    public OrganizationEntity() {
        super();
    }

    /**
     * FOId is used for both the local and the remote id, so the two start out equal.
     */
    public OrganizationEntity(int FOId, String name, String desc, boolean major, boolean view, boolean sync) {
        super();
        setFoId(FOId);
        setMoId(FOId);
        setName(name);
        setDescription(desc);
        setMajor(major);
        setView(view);
        setSync(sync);
    }

    /**
     * super(cursor) reads the shared columns first. A null or closed cursor leaves every
     * organization field at its default. Flags are true only for exactly 1, so a stored 2 reads as
     * false.
     */
    public OrganizationEntity(Cursor cursor) {
        super(cursor);
        if (cursor != null && !cursor.isClosed()) {
            setMoId(getIntByName(cursor, ORGANIZATIONS_TABLE.MOID_COLUMN.getName()));
            setName(getStringByName(cursor, ORGANIZATIONS_TABLE.NAME.getName()));
            setParentId(getIntByName(cursor, ORGANIZATIONS_TABLE.PARENT_ID.getName()));
            setDescription(getStringByName(cursor, ORGANIZATIONS_TABLE.DESCRIPTION.getName()));
            setMajor((getIntByName(cursor, ORGANIZATIONS_TABLE.MAJOR.getName()) == 1));
            setView((getIntByName(cursor, ORGANIZATIONS_TABLE.VIEW.getName()) == 1));
            setSync((getIntByName(cursor, ORGANIZATIONS_TABLE.SYNC.getName()) == 1));
            setReadOnly((getIntByName(cursor, ORGANIZATIONS_TABLE.READONLY.getName()) == 1));
        }
    }

    @Override
    public ContentValues getContentValues() {
        // The parent's values go in first, so any key that addContentValues also writes ends up
        // with this class's value.
        ContentValues cv = super.getContentValues();
        addContentValues(cv);
        return cv;
    }

    /**
     * Shared by both ContentValues builders, so the normal and the transaction paths write the
     * same organization columns. moId is not among them.
     */
    @Override
    public void addContentValues(ContentValues cv) {
        cv.put(ORGANIZATIONS_TABLE.PARENT_ID.getName(), getParentId());
        cv.put(ORGANIZATIONS_TABLE.NAME.getName(), getName());
        cv.put(ORGANIZATIONS_TABLE.MAJOR.getName(), isMajor() ? 1 : 0);
        cv.put(ORGANIZATIONS_TABLE.VIEW.getName(), isView() ? 1 : 0);
        cv.put(ORGANIZATIONS_TABLE.SYNC.getName(), isSync() ? 1 : 0);
        cv.put(ORGANIZATIONS_TABLE.DESCRIPTION.getName(), getDescription());
        cv.put(ORGANIZATIONS_TABLE.READONLY.getName(), isReadOnly() ? 1 : 0);
    }

    @Override
    public ContentValues getContentValuesTrans() {
        ContentValues cv = super.getContentValuesTrans();
        addContentValues(cv);
        return cv;
    }

    @Override
    public long insert(ContentResolver cr, SQLiteDatabase db) {
        // Only the first sync inserts this way, and its organization is the user's main one.
        ContentValues cv = getContentValuesTrans();
        // Overrides the value isMajor() wrote a line earlier, so every row inserted this way is
        // marked major.
        cv.put(ORGANIZATIONS_TABLE.MAJOR.getName(), 1);
        // Writes straight to the given database and returns the result of the insert; the
        // ContentResolver is not used.
        return db.insert(TABLES.ORGANIZATIONS.getName(), null, cv);
    }

    @Override
    public boolean fillFoData(ContentResolver cr) {
        return false;
    }

    @Override
    public boolean fillMoData(ContentResolver cr) {
        return false;
    }

    @Override
    public boolean isHandbookEntity() {
        return true;
    }

    //generated Getters and Setters
    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isMajor() {
        return major;
    }

    public void setMajor(boolean major) {
        this.major = major;
    }

    public boolean isView() {
        return view;
    }

    public void setView(boolean view) {
        this.view = view;
    }

    public boolean isSync() {
        return sync;
    }

    public void setSync(boolean sync) {
        this.sync = sync;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public UniformEntityType getUniformEntityType() {
        return UniformEntityType.ORGANIZATION;
    }

    @Override
    public TABLES getTableEntity() {
        return TABLES.ORGANIZATIONS;
    }

    @Override
    public int getMoId() {
        return moId;
    }

    @Override
    public void setMoId(int moId) {
        this.moId = moId;
    }

    @Override
    public String getType() {
        return TYPE;
    }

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

    @Override
    public JSONObject diff(JSONObject jsonObject) throws DocumentProccessException {
        OrganizationEntity newOrg = new OrganizationEntity();
        newOrg.updateFromJson(jsonObject);
        try {
            return diffJson(jsonObject, true);
        } catch (JsonException e) {
            throw new DocumentProccessException(e);
        }
    }

    /**
     * syncDocument must be an OrganizationEntity, or the cast throws. If a row with the same uri
     * exists, that stored entity is returned and the incoming data is not saved. Otherwise a NEW
     * status inserts the document and a MODIFIED status saves or updates it. Any other status
     * saves nothing but still returns the incoming entity.
     */
    public static OrganizationEntity syncFromDocument(ContentResolver cr,  SyncDocument syncDocument, DocumentSyncDao.DocumentSyncEntry documentSyncEntry) {
        if (lanviLinSettings.isFirstSyncSuccessful()) {
            OrganizationEntity organizationEntity = (OrganizationEntity) syncDocument;
            OrganizationEntity organizationEntityDB = OrganizationDBHelper.getOrganizationByUri(cr, organizationEntity.getUri());
            if (organizationEntityDB == null) {
                if (documentSyncEntry.getStatus().equals(DocumentChange.Status.NEW)) {
                    // parseId reads the last path segment of the returned Uri, so ".../17" gives
                    // foId 17; the long is cast to int.
                    int id = (int) ContentUris.parseId(OrganizationDBHelper.saveOrganization(cr, organizationEntity));
                    organizationEntity.setFoId(id);
                } else if (documentSyncEntry.getStatus().equals(DocumentChange.Status.MODIFIED)) {
                    OrganizationDBHelper.saveOrUpdateOrganization(cr, organizationEntity);
                }
                organizationEntityDB = organizationEntity;
            }
            return organizationEntityDB;
        }
        return null;
    }

    public String getFieldAreaMU() {
        return fieldAreaMU;
    }

    public void setFieldAreaMU(String fieldAreaMU) {
        this.fieldAreaMU = fieldAreaMU;
    }

}
