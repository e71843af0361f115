/*
 * Maps a user's device record between a local table row, the ContentValues used to write it, and
 * the sync JSON document of type USER_DEVICE. Rows are read through the Cursor constructor and
 * written through addContentValues, which both getContentValues and getContentValuesTrans append
 * to the superclass columns. The owning user is held twice: userId is the local row id kept in the
 * table, while userUri is the JSON field "user", and fillFoData and fillMoData convert one into
 * the other through the users table. syncFromDocument applies an incoming document by resolving
 * the user first, then finding the device by uri to choose between insert and update.
 */
package com.alvorix.lanvilin.db.entity;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.alvorix.lanvilin.db.helper.SynchronizeDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.db.helper.entities.UserDeviceDBHelper;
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

public class UserDeviceEntity extends SynchronizableEntity implements SyncDocument {

    /**
     * Api constants...
     */
    @JsonIgnore
    public static final String TYPE = "USER_DEVICE";

    /**
     * Fields...
     */
    private String deviceUid;

    private String displayName;

    @JsonIgnore
    private int userId;

    /**
     * Serialized under the JSON key "user"; it is the only user reference that travels in the
     * document, because userId is excluded from the JSON mapping and is never stored as a uri.
     */
    @JsonParam(name = "user")
    private String userUri;

    public UserDeviceEntity() {
    }

    /**
     * Cursor -> Java
     */
    public UserDeviceEntity(Cursor cursor) {
        super(cursor);
        // The superclass constructor has already run; the device columns are read only when the
        // cursor is non-null and open, otherwise displayName and deviceUid stay null and userId
        // stays 0.
        if (null != cursor && !cursor.isClosed()) {
            setDisplayName(getStringByName(cursor, lanviLinDBMetadata.USER_DEVICES_TABLES.DISPLAY_NAME.getName()));
            setDeviceUid(getStringByName(cursor, lanviLinDBMetadata.USER_DEVICES_TABLES.DEVICE_UID.getName()));
            setUserId(getIntByName(cursor, lanviLinDBMetadata.USER_DEVICES_TABLES.USER_ID.getName()));
        }
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = super.getContentValues();
        addContentValues(values);
        return values;
    }

    @Override
    protected void addContentValues(ContentValues values) {
        // Shared by both ContentValues builders, so the plain and transactional paths store the
        // same three device columns; userUri is not a column, only its resolved userId is written.
        values.put(lanviLinDBMetadata.USER_DEVICES_TABLES.DISPLAY_NAME.getName(), getDisplayName());
        values.put(lanviLinDBMetadata.USER_DEVICES_TABLES.DEVICE_UID.getName(), getDeviceUid());
        values.put(lanviLinDBMetadata.USER_DEVICES_TABLES.USER_ID.getName(), getUserId());
    }

    @Override
    public ContentValues getContentValuesTrans() {
        ContentValues values = super.getContentValuesTrans();
        addContentValues(values);
        return values;
    }

    @Override
    public boolean fillFoData(ContentResolver contentResolver) {
        if (super.fillFoData(contentResolver)) {
            // The user id is resolved only after the superclass step succeeds; when it fails,
            // userId keeps its old value and false is returned.
            setUserId(SynchronizeDBHelper.getFoIdEntityByUri(contentResolver, TABLES.USERS, userUri));
            return true;
        }
        return false;
    }

    @Override
    public boolean fillMoData(ContentResolver contentResolver) {
        if (super.fillMoData(contentResolver)) {
            // Reverse of fillFoData: the stored local userId is turned back into the user's uri so
            // the outgoing JSON can name the user.
            setUserUri(SynchronizeDBHelper.getUriEntityByFoId(contentResolver, TABLES.USERS, getUserId()));
            return true;
        }
        return false;
    }

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public void updateFromJson(JSONObject jsonObject) throws DocumentProccessException {
        try {
            // Any failure while mapping the JSON, not only JsonException, is wrapped so callers of
            // the sync interface see a single exception type.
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
    public JSONObject diff(JSONObject serverJson) throws DocumentProccessException {
        UserDeviceEntity deviceEntity = new UserDeviceEntity();
        deviceEntity.updateFromJson(serverJson);
        try {
            return diffJson(serverJson, true);
        } catch (JsonException e) {
            throw new DocumentProccessException(e);
        }
    }

    public String getDeviceUid() {
        return deviceUid;
    }

    public void setDeviceUid(String deviceUid) {
        this.deviceUid = deviceUid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserUri() {
        return userUri;
    }

    public void setUserUri(String userUri) {
        this.userUri = userUri;
    }

    public static void syncFromDocument(ContentResolver resolver, SyncDocument document, DocumentSyncDao.DocumentSyncEntry documentEntry) {
        UserDeviceEntity deviceEntity = (UserDeviceEntity) document;
        // The user uri must become a local userId before saving, since only userId is written to
        // the table.
        deviceEntity.fillFoData(resolver);
        UserDeviceEntity entity = UserDeviceDBHelper.USER_DEVICE_DB_HELPER.getEntity(resolver, deviceEntity.getUri());
        // NEW acts as an upsert: when a row with the same uri already exists, its local foId is
        // copied onto the incoming entity so the update targets that row instead of adding a
        // second one.
        if (documentEntry.getStatus().equals(DocumentChange.Status.NEW)) {
            if (entity == null) {
                UserDeviceDBHelper.saveDeviceUser(resolver, deviceEntity);
            } else {
                deviceEntity.setFoId(entity.getFoId());
                UserDeviceDBHelper.updateDeviceUser(resolver, deviceEntity);
            }
        } else if(documentEntry.getStatus().equals(DocumentChange.Status.MODIFIED)) {
            // MODIFIED takes the foId from the stored row found by uri; statuses other than NEW
            // and MODIFIED leave the table untouched.
            deviceEntity.setFoId(entity.getFoId());
            UserDeviceDBHelper.updateDeviceUser(resolver, deviceEntity);
        }
    }

    @Override
    public long insert(final ContentResolver contentResolver, SQLiteDatabase database) {
        // Writes straight into the given database with the transactional values instead of going
        // through the ContentResolver, and returns whatever database.insert returns.
        return database.insert(TABLES.USER_DEVICES.getName(), null, getContentValuesTrans());
    }

    @Override
    public UniformEntityType getUniformEntityType() {
        // Devices carry no uniform entity type, so callers get null here.
        return null;
    }

    @Override
    public boolean isHandbookEntity() {
        return false;
    }
}
