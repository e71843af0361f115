/*
 * Describes a worker record that moves between a local database row (read by the Cursor
 * constructor, written through the content-value methods), a JSON sync document (updateFromJson,
 * toJson, diff), and a merged result built when a remote change arrives. syncWorkerFromDocument
 * drives that merge: it links the worker to a local user by URI, looks up an existing local worker
 * with the same URI, then inserts or updates according to the change status. The cursor
 * constructor and addContentValues handle the same six worker columns, so the two must stay in
 * step.
 */
package com.alvorix.lanvilin.objects.response;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.google.gson.annotations.SerializedName;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.entity.UserEntity;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.db.helper.entities.UserDBHelper;
import com.alvorix.lanvilin.db.helper.entities.WorkerDBHelper;
import com.alvorix.lanvilin.lanviLinApplication;
import com.alvorix.lanvilin.enums.UniformEntityType;
import com.maximchuk.json.annotation.JsonIgnore;
import com.maximchuk.json.annotation.JsonParam;
import com.maximchuk.json.exception.JsonException;

import mobi.lanvilin.sync.client.DocumentSyncDao;
import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.document.SyncDocument;
import mobi.lanvilin.sync.exception.DocumentProccessException;

import org.json.JSONObject;
import org.spatialite.database.SQLiteDatabase;

public class WorkerEntity extends SynchronizableEntity implements SyncDocument {

    /**
     * Document type reported by getType.
     */
    private static final String TYPE = "RB_WORKER";

    public static final String LOG_KEY = "Worker";
    public static transient String NEEDED_ROLES = "ROLE_DICT_WORKER";
    @SerializedName("name")
    private String name;
    @SerializedName("post")
    private String post;
    /**
     * Local user FoId; not serialized, filled during sync from userUri.
     */
    @JsonIgnore
    private int userId;
    @JsonParam(name = "avatarColor")
    private String avatarColor;
    private String email;
    /**
     * Not in the content values or the cursor mapping, so it does not survive a round trip through
     * the local table.
     */
    private String org;
    @JsonParam(name = "desc")
    private String description;

    /**
     * Neither avatar field is serialized, written to content values or read from the cursor, so
     * both live only in memory.
     */
    @JsonIgnore
    private String avatarUrl;
    @JsonIgnore
    private String avatarFileName;

    /**
     * Remote user reference that syncWorkerFromDocument resolves to userId.
     */
    @JsonParam(name = "user")
    private String userUri;

    public WorkerEntity() {
    }

    /**
     * The worker columns are read after super(cursor), and only when the cursor is non-null and
     * still open.
     */
    public WorkerEntity(Cursor cursor) {
        super(cursor);
        if (null != cursor && !cursor.isClosed()) {
            setName(getStringByName(cursor, lanviLinDBMetadata.WORKERS_TABLE.NAME.getName()));
            setPost(getStringByName(cursor, lanviLinDBMetadata.WORKERS_TABLE.POST.getName()));
            setUserId(getIntByName(cursor, lanviLinDBMetadata.WORKERS_TABLE.USER_ID.getName()));
            setEmail(getStringByName(cursor, lanviLinDBMetadata.WORKERS_TABLE.EMAIL.getName()));
            setDescription(getStringByName(cursor, lanviLinDBMetadata.WORKERS_TABLE.DESCRIPTION.getName()));
            setAvatarColor(getStringByName(cursor, lanviLinDBMetadata.WORKERS_TABLE.AVATAR_COLOR.getName()));
        }
    }

    @Override
    public boolean fillFoData(ContentResolver cr) {
        return super.fillFoData(cr);
    }

    @Override
    public boolean fillMoData(ContentResolver cr) {
        return super.fillMoData(cr);
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues cv = super.getContentValues();
        addContentValues(cv);
        return cv;
    }

    /**
     * Shared by getContentValues and getContentValuesTrans so both carry the same worker columns
     * on top of what the superclass supplies.
     */
    @Override
    protected void addContentValues(ContentValues cv) {
        cv.put(lanviLinDBMetadata.WORKERS_TABLE.NAME.getName(), getName());
        cv.put(lanviLinDBMetadata.WORKERS_TABLE.POST.getName(), getPost());
        cv.put(lanviLinDBMetadata.WORKERS_TABLE.USER_ID.getName(), getUserId());
        cv.put(lanviLinDBMetadata.WORKERS_TABLE.EMAIL.getName(), getEmail());
        cv.put(lanviLinDBMetadata.WORKERS_TABLE.DESCRIPTION.getName(), getDescription());
        cv.put(lanviLinDBMetadata.WORKERS_TABLE.AVATAR_COLOR.getName(), getAvatarColor());
    }

    @Override
    public ContentValues getContentValuesTrans() {
        ContentValues cv = super.getContentValuesTrans();
        addContentValues(cv);
        return cv;
    }

    @Override
    public UniformEntityType getUniformEntityType() {
        return UniformEntityType.RB_WORKER;
    }

    @Override
    public TABLES getTableEntity() {
        return TABLES.WORKERS;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPost() {
        return post;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getAvatarColor() {
        return avatarColor;
    }

    public void setAvatarColor(String avatarColor) {
        this.avatarColor = avatarColor;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getOrg() {
        return org;
    }

    public void setOrg(String org) {
        this.org = org;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getAvatarFileName() {
        return avatarFileName;
    }

    public void setAvatarFileName(String avatarFileName) {
        this.avatarFileName = avatarFileName;
    }

    @Override
    public boolean isHandbookEntity() {
        return true;
    }

    @Override
    public String getType() {
        return TYPE;
    }

    /**
     * Any failure while applying the JSON is wrapped in DocumentProccessException, the only
     * checked exception this method declares.
     */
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

    /**
     * If json cannot be applied to a fresh entity, updateFromJson throws before any diff is made;
     * the result comes from diffJson on this instance.
     */
    @Override
    public JSONObject diff(JSONObject json) throws DocumentProccessException {
        WorkerEntity entity = new WorkerEntity();
        entity.updateFromJson(json);
        try {
            return diffJson(json, true);
        } catch (JsonException e) {
            throw new DocumentProccessException(e);
        }
    }

    /**
     * Writes straight into the given database table rather than through the ContentResolver, and
     * returns db.insert's result.
     */
    @Override
    public long insert(ContentResolver cr, SQLiteDatabase db) {
        return db.insert(getTableEntity().getName(), null, getContentValuesTrans());
    }

    public String getUserUri() {
        return userUri;
    }

    public void setUserUri(String userUri) {
        this.userUri = userUri;
    }

    /**
     * Expects document to be a WorkerEntity, since any other type fails the cast; returns that
     * same instance, possibly with userId, FoId, post, avatar colour and status changed.
     */
    public static WorkerEntity syncWorkerFromDocument(ContentResolver contentResolver, SyncDocument document, DocumentSyncDao.DocumentSyncEntry entry) {
        WorkerEntity entity = (WorkerEntity) document;
        if (entity.getUserUri() != null) {
            UserEntity userEntity = UserDBHelper.getUserByUri(contentResolver, entity.getUserUri());
            // When no local user matches the URI, userId keeps the value it already had.
            if (userEntity != null) {
                entity.setUserId(userEntity.getFoId());
            }
        }
        WorkerEntity workerEntity = WorkerDBHelper.getWorkerByUri(contentResolver, entity.getUri());
        // Only MODIFIED reaches the update path here; statuses other than NEW, DELETED and
        // MODIFIED leave the database untouched.
        if (!entry.getStatus().equals(DocumentChange.Status.NEW) && !entry.getStatus().equals(DocumentChange.Status.DELETED)) {
            if (entry.getStatus().equals(DocumentChange.Status.MODIFIED)) {
                if (workerEntity != null) {
                    updateWorker(entity, workerEntity);
                }
                // Runs even when no local worker exists, in which case the incoming FoId is kept.
                WorkerDBHelper.updateWorker(contentResolver, entity);
            }

        } else {
            String translatedMyself = LocalizationUtilKt.translate(lanviLinApplication.getInstance().getString(R.string.myself));
            String myself = lanviLinApplication.getInstance().getString(R.string.myself);
            // Together with the inner check, a worker without a user URI whose name equals the
            // localized or the raw "myself" string gets status 1; for example a NEW entry with the
            // localized name and no user URI is stored with status 1.
            if (entity.getName().equals(translatedMyself) || (entity.getName().equals(myself) && entity.getUserUri() == null)) {
                if (entity.getUserUri() == null) {
                    entity.setStatus(1);
                }
            }
            if (entry.getStatus().equals(DocumentChange.Status.DELETED)) {
                entity.setStatus(1);
            }
            // A missing local row is inserted and the returned id becomes FoId; otherwise local
            // values are merged in and the row updated.
            if (workerEntity == null) {
                entity.setFoId(WorkerDBHelper.saveWorker(contentResolver, entity));
            } else {
                updateWorker(entity, workerEntity);
                WorkerDBHelper.updateWorker(contentResolver, entity);
            }
        }
        return entity;
    }

    /**
     * Keeps the local FoId, post and avatar colour over the incoming ones; name, email,
     * description and userId stay as the document set them.
     */
    private static void updateWorker(WorkerEntity entity, WorkerEntity worker) {
        entity.setFoId(worker.getFoId());
        entity.setPost(worker.getPost());
        entity.setAvatarColor(worker.getAvatarColor());
    }

}
