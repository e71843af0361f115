/*
 * Represents one link between a task, a field and a crop in two forms. Local integer ids are
 * stored in the database and kept out of JSON, while URIs are serialized as task, field and crop.
 * Rows are built from a cursor, and both content-value methods append the three id columns to the
 * base values through addContentValues. Before sending, fillMoData turns the crop and field ids
 * into URIs. Incoming documents pass through syncFromDocument, which maps URIs back to local ids
 * and then inserts or updates the row.
 */
package com.alvorix.lanvilin.db.entity.tasks;

import static com.alvorix.lanvilin.db.helper.lanviLinDBMetadata.TASK_FIELDS_TABLE.CROP_ID;
import static com.alvorix.lanvilin.db.helper.lanviLinDBMetadata.TASK_FIELDS_TABLE.FIELD_ID;
import static com.alvorix.lanvilin.db.helper.lanviLinDBMetadata.TASK_FIELDS_TABLE.TASK_ID;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.SynchronizeDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.enums.UniformEntityType;
import com.alvorix.lanvilin.objects.response.SynchronizableEntity;
import com.alvorix.lanvilin.synchronize.document_sync.EntityTypes;
import com.alvorix.lanvilin.synchronize.document_sync.SyncDocumentWithCase;
import com.maximchuk.json.annotation.JsonIgnore;
import com.maximchuk.json.annotation.JsonParam;
import com.maximchuk.json.exception.JsonException;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

import mobi.lanvilin.sync.client.DocumentSyncDao;
import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.document.SyncDocument;
import mobi.lanvilin.sync.exception.DocumentProccessException;

import org.json.JSONObject;
import org.spatialite.database.SQLiteDatabase;

@Accessors(prefix = "m")
public class TaskFieldsEntity extends SynchronizableEntity implements SyncDocumentWithCase {

    /**
     * Document type name returned by getType.
     */
    private final static String TYPE = "TASK_FIELDS";

    /**
     * Local database id of the task; the task URI field carries the reference in sync JSON
     * instead.
     */
    @JsonIgnore
    @Setter
    @Getter
    private int mTaskId;
    @JsonIgnore
    @Setter
    @Getter
    private int mFieldId;
    @JsonIgnore
    @Getter
    @Setter
    private int mCropId;

    @JsonParam(name = "task")
    @Setter
    @Getter
    private String mTaskUri;
    @JsonParam(name = "field")
    @Setter
    @Getter
    private String mFieldUri;
    @JsonParam(name = "crop")
    @Getter
    @Setter
    private String mCropUri;

    /**
     * Constructor from cursor for database using
     */
    public TaskFieldsEntity(Cursor cursor) {
        super(cursor);
        // With a null or closed cursor the three ids keep their default of zero.
        if (cursor != null && !cursor.isClosed()) {
            setTaskId(getIntByName(cursor, TASK_ID.getName()));
            setFieldId(getIntByName(cursor, FIELD_ID.getName()));
            setCropId(getIntByName(cursor, CROP_ID.getName()));
        }
    }

    public TaskFieldsEntity() {
        super();
    }

    /**
     * @return ContentValues for database using
     */
    @Override
    public ContentValues getContentValues() {
        // Base values plus the task, field and crop id columns.
        ContentValues cv = super.getContentValues();
        addContentValues(cv);
        return cv;
    }

    @Override
    public boolean fillMoData(ContentResolver contentResolver) {
        super.fillMoData(contentResolver);
        // Looks up URIs by local id for crop and field only; the method reports true whatever
        // these lookups find.
        this.mCropUri = SynchronizeDBHelper.getUriEntityByFoId(contentResolver, TABLES.CROPS, this.getCropId());
        this.mFieldUri = SynchronizeDBHelper.getUriEntityByFoId(contentResolver, TABLES.FIELDS, this.getFieldId());
        return true;
    }

    @Override
    protected void addContentValues(ContentValues cv) {
        // Shared by getContentValues and getContentValuesTrans, so both write the same three id
        // columns.
        cv.put(TASK_ID.getName(), getTaskId());
        cv.put(FIELD_ID.getName(), getFieldId());
        cv.put(CROP_ID.getName(), getCropId());
    }

    @Override
    public ContentValues getContentValuesTrans() {
        ContentValues cv = super.getContentValuesTrans();
        addContentValues(cv);
        return cv;
    }

    @Override
    public TABLES getTableEntity() {
        return TABLES.TASK_FIELDS;
    }

    @Override
    public UniformEntityType getUniformEntityType() {
        // No uniform entity type is defined for this entity.
        return null;
    }

    @Override
    public boolean isHandbookEntity() {
        return false;
    }
	
	/*-------------------synchronization ----------------------------------------------------*/

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public void updateFromJson(JSONObject jo) throws DocumentProccessException {
        // Any exception from settingFromJson, checked or not, is wrapped so callers deal with a
        // single exception type.
        try {
            settingFromJson(jo);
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
    public JSONObject diff(JSONObject jo) throws DocumentProccessException {
        // Parses the incoming JSON into a temporary entity, then compares with the entity-based
        // diff overload.
        TaskFieldsEntity tfe = new TaskFieldsEntity();
        tfe.updateFromJson(jo);

        return this.diff(tfe);
    }

    public static TaskFieldsEntity syncFromDocument(ContentResolver resolver, SyncDocument document, DocumentSyncDao.DocumentSyncEntry de) {
        // The cast assumes the document is a TaskFieldsEntity; any other type throws
        // ClassCastException.
        TaskFieldsEntity tfe = (TaskFieldsEntity) document;
        // Only NEW and DELETED entries touch the database; any other status returns the document
        // unchanged.
        if (de.getStatus().equals(DocumentChange.Status.NEW) || de.getStatus().equals(DocumentChange.Status.DELETED)) {
            TaskEntity task = TaskDBHelper.getTaskEntitiesByUri(resolver, tfe.getTaskUri());
            FieldEntity field = DBHelper.FIELD_DB_HELPER.getEntity(resolver, tfe.getFieldUri());
            // When a URI has no local row, the matching id keeps whatever value the document
            // already held.
            if (field != null) tfe.setFieldId(field.getFoId());
            if (task != null) tfe.setTaskId(task.getFoId());
            // A deletion is stored as a soft delete, keeping the row with status 1, which the
            // helper's live-link queries leave out.
            if (de.getStatus().equals(DocumentChange.Status.DELETED)) {
                // status 1 marks the row as removed
                tfe.setStatus(1);
            }
            // Upsert keyed by URI; if a row with this URI already has local id 42, the document
            // takes id 42 and the row is updated, otherwise a new row is inserted and its returned
            // id is kept.
            TaskFieldsEntity existedTfe = DBHelper.TASK_FIELD_DB_HELPER.getEntity(resolver, tfe.getUri());
            if (existedTfe == null) {
                tfe.setFoId(TaskDBHelper.insetTaskFields(resolver, tfe));
            } else {
                tfe.setFoId(existedTfe.getFoId());
                TaskFieldsDBHelper.TASK_FIELD_DB_HELPER.update(resolver, tfe);
            }
        }
        return tfe;
    }

    @Override
    public String getSyncCase() {
        return EntityTypes.TASK_FIELDS.name();
    }

    @Override
    public long insert(ContentResolver resolver, SQLiteDatabase databaseWrite) {
        // Writes directly into the given database with the transaction content values, bypassing
        // the content resolver, and returns the result of SQLiteDatabase.insert.
        return databaseWrite.insert(TABLES.TASK_FIELDS.getName(), null, this.getContentValuesTrans());
    }
}
