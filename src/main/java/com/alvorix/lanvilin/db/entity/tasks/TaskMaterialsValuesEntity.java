/*
 * Models one plan/actual material value that is tied to a task material, a worker and a measure
 * unit, and moves it between the local database, JSON sync documents and ContentValues. Local
 * integer ids sit in JSON-ignored fields, and the matching URIs are what travel in JSON.
 * fillMoData fills the URIs from the ids before sending, while syncFromDocument does the reverse
 * for incoming documents and then writes through TaskMaterialsValuesDBHelper. Table columns come
 * from addContentValues, which both the ordinary and the transactional ContentValues paths use.
 */
package com.alvorix.lanvilin.db.entity.tasks;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.alvorix.lanvilin.db.entity.tasks.worker.TaskMaterialsDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskWorkersDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskWorkersEntity;
import com.alvorix.lanvilin.db.helper.SynchronizeDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.db.helper.entities.MeasureUnitDBHelper;
import com.alvorix.lanvilin.db.helper.entities.WorkerDBHelper;
import com.alvorix.lanvilin.enums.UniformEntityType;
import com.alvorix.lanvilin.objects.response.MeasureUnit;
import com.alvorix.lanvilin.objects.response.SynchronizableEntity;
import com.alvorix.lanvilin.objects.response.WorkerEntity;
import com.maximchuk.json.annotation.JsonIgnore;
import com.maximchuk.json.annotation.JsonParam;
import com.maximchuk.json.exception.JsonException;

import mobi.lanvilin.sync.client.DocumentSyncDao;
import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.document.SyncDocument;
import mobi.lanvilin.sync.exception.DocumentProccessException;

import org.json.JSONObject;
import org.spatialite.database.SQLiteDatabase;

public class TaskMaterialsValuesEntity extends SynchronizableEntity implements SyncDocument {

    /**
     * Each local id here is excluded from JSON and has a URI twin that carries the same reference
     * in sync documents.
     */
    @JsonIgnore
    private int taskMaterialId;
    @JsonParam(name = "taskMaterial")
    private String taskMaterialURI;
    @JsonIgnore
    private int workerId;
    @JsonParam(name = "worker")
    private String workerUri;

    @JsonIgnore
    private int taskMaterialsValuesUmId;
    @JsonParam(name = "um")
    private String taskMaterialsValuesUmUri;
    @JsonParam(name = "plan")
    private Float taskMaterialsValuesPlan;
    @JsonParam(name = "actual")
    private Float taskMaterialsValuesActual;
    /**
     * Stored in its own column and combined with the task material id in the helper's two-column
     * lookups.
     */
    private String fkUri;

    private final static String TYPE = "TASK_MATERIAL_VALUES";

    public TaskMaterialsValuesEntity() {
        super();
    }

    /**
     * The superclass reads the base columns; the columns specific to this table are read only when
     * the cursor is non-null and still open, otherwise they keep their defaults.
     */
    public TaskMaterialsValuesEntity(Cursor cursor) {
        super(cursor);
        if (cursor != null && !cursor.isClosed()) {
            setWorkerId(getIntByName(cursor, lanviLinDBMetadata.TASK_MATERIAL_VALUE_TABLE.WORKER_ID.getName()));
            setTaskMaterialId(getIntByName(cursor, lanviLinDBMetadata.TASK_MATERIAL_VALUE_TABLE.TASK_MATERIAL_ID.getName()));
            setFkUri(getStringByName(cursor, lanviLinDBMetadata.TASK_MATERIAL_VALUE_TABLE.FK_URI.getName()));
            setTaskMaterialsValuesUmId(getIntByName(cursor, lanviLinDBMetadata.TASK_MATERIAL_VALUE_TABLE.TASK_MATERIAL_UM_ID.getName()));
            setTaskMaterialsValuesPlan(getFloatByName(cursor, lanviLinDBMetadata.TASK_MATERIAL_VALUE_TABLE.TASK_MATERIAL_VALUE_PLAN.getName()));
            setTaskMaterialsValuesActual(getFloatByName(cursor, lanviLinDBMetadata.TASK_MATERIAL_VALUE_TABLE.TASK_MATERIAL_VALUE_ACTUAL.getName()));
        }
    }

    /**
     * Copies only the worker id, unit id and unit URI from e and starts plan and actual at 0; the
     * task material id, the other URIs and fkUri keep their defaults.
     */
    public TaskMaterialsValuesEntity(TaskMaterialsValuesEntity e) {
        super();
        this.workerId = e.workerId;
        this.taskMaterialsValuesUmId = e.taskMaterialsValuesUmId;
        this.taskMaterialsValuesUmUri = e.taskMaterialsValuesUmUri;
        taskMaterialsValuesPlan = 0f;
        taskMaterialsValuesActual = 0f;

    }

    @Override
    public ContentValues getContentValues() {

        ContentValues ret = super.getContentValues();
        addContentValues(ret);
        return ret;
    }

    /**
     * Adds the six table-specific columns; getContentValues and getContentValuesTrans both call
     * this, so the two paths write the same columns on top of their differing base values.
     */
    @Override
    protected void addContentValues(ContentValues ret) {
        ret.put(lanviLinDBMetadata.TASK_MATERIAL_VALUE_TABLE.WORKER_ID.getName(), getWorkerId());
        ret.put(lanviLinDBMetadata.TASK_MATERIAL_VALUE_TABLE.TASK_MATERIAL_ID.getName(), getTaskMaterialId());
        ret.put(lanviLinDBMetadata.TASK_MATERIAL_VALUE_TABLE.TASK_MATERIAL_UM_ID.getName(), getTaskMaterialsValuesUmId());
        ret.put(lanviLinDBMetadata.TASK_MATERIAL_VALUE_TABLE.TASK_MATERIAL_VALUE_PLAN.getName(), getTaskMaterialsValuesPlan());
        ret.put(lanviLinDBMetadata.TASK_MATERIAL_VALUE_TABLE.TASK_MATERIAL_VALUE_ACTUAL.getName(), getTaskMaterialsValuesActual());
        ret.put(lanviLinDBMetadata.TASK_MATERIAL_VALUE_TABLE.FK_URI.getName(), getFkUri());
    }

    @Override
    public ContentValues getContentValuesTrans() {
        ContentValues contentValues = super.getContentValuesTrans();
        addContentValues(contentValues);
        return contentValues;

    }

    /**
     * Resolves the unit and task material URIs from their local ids only when the base fill
     * succeeds; the worker URI is not filled here.
     */
    @Override
    public boolean fillMoData(ContentResolver cr) {
        if (super.fillMoData(cr)) {
            taskMaterialsValuesUmUri = SynchronizeDBHelper.getUriEntityByFoId(cr, TABLES.UNITS, getTaskMaterialsValuesUmId());
            taskMaterialURI = SynchronizeDBHelper.getUriEntityByFoId(cr, TABLES.TASK_MATERIALS, getTaskMaterialId());
            return true;
        }
        return false;
    }

    public String getFkUri() {
        return fkUri;
    }

    public void setFkUri(String fkUri) {
        this.fkUri = fkUri;
    }

    public int getWorkerId() {
        return workerId;
    }

    public void setWorkerId(int workerId) {
        this.workerId = workerId;
    }

    public int getTaskMaterialId() {
        return taskMaterialId;
    }

    public void setTaskMaterialId(int taskMaterialId) {
        this.taskMaterialId = taskMaterialId;
    }

    public String getTaskMaterialURI() {
        return taskMaterialURI;
    }

    public void setTaskMaterialURI(String taskMaterialURI) {
        this.taskMaterialURI = taskMaterialURI;
    }

    public int getTaskMaterialsValuesUmId() {
        return taskMaterialsValuesUmId;
    }

    public void setTaskMaterialsValuesUmId(int taskMaterialsValuesUmId) {
        this.taskMaterialsValuesUmId = taskMaterialsValuesUmId;
    }

    public Float getTaskMaterialsValuesPlan() {
        return taskMaterialsValuesPlan;
    }

    public void setTaskMaterialsValuesPlan(Float taskMaterialsValuesPlan) {
        this.taskMaterialsValuesPlan = taskMaterialsValuesPlan;
    }

    public Float getTaskMaterialsValuesActual() {
        return taskMaterialsValuesActual;
    }

    public void setTaskMaterialsValuesActual(Float taskMaterialsValuesActual) {
        this.taskMaterialsValuesActual = taskMaterialsValuesActual;
    }

    @Override
    public String getType() {
        return TYPE;
    }

    public String getWorkerUri() {
        return workerUri;
    }

    public void setWorkerUri(String workerUri) {
        this.workerUri = workerUri;
    }

    /**
     * Wraps any failure while reading JSON in DocumentProccessException, not only JsonException.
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

    @Override
    public JSONObject diff(JSONObject from) throws DocumentProccessException {
        // Parsing from into a fresh entity first means malformed input fails here with
        // DocumentProccessException before any diff is computed.
        SyncDocument to = new TaskMaterialsValuesEntity();
        to.updateFromJson(from);
        try {
            return diffJson(from, true);
        } catch (JsonException e) {
            throw new DocumentProccessException(e);
        }
    }

    public String getTaskMaterialsValuesUmUri() {
        return taskMaterialsValuesUmUri;
    }

    public void setTaskMaterialsValuesUmUri(String taskMaterialsValuesUmUri) {
        this.taskMaterialsValuesUmUri = taskMaterialsValuesUmUri;
    }

    /**
     * The document is cast directly, so it must be a TaskMaterialsValuesEntity. Returns that same
     * object with its local ids resolved, or null for a deletion.
     */
    public static TaskMaterialsValuesEntity syncFromDocument(final ContentResolver cr, final SyncDocument document,
            final DocumentSyncDao.DocumentSyncEntry entry) {

        TaskMaterialsValuesEntity entity = (TaskMaterialsValuesEntity) document;

        // A deletion removes the local row found by URI, if there is one, and writes nothing else.
        if (entry.getStatus().equals(DocumentChange.Status.DELETED)) {
            TaskMaterialsValuesEntity db = TaskMaterialsValuesDBHelper.getTaskMaterialsValuesByUri(cr, entity.getUri());
            if (db != null) {
                TaskMaterialsValuesDBHelper.deleteTaskMaterialValues(cr, db);
            }
            return null;
        }

        // Each reference URI is turned into a local id; when the referenced row is not found, the
        // id field keeps the value it already had.
        if (entity.getWorkerUri() != null) {
            WorkerEntity workerByUri = WorkerDBHelper.getWorkerByUri(cr, entity.getWorkerUri());
            if (workerByUri != null) {
                entity.setWorkerId(workerByUri.getFoId());
            }
        }

        TaskMaterialsEntity taskMaterialByUri = TaskMaterialsDBHelper.getTaskMaterialByUri(cr,
                entity.getTaskMaterialURI());
        if (taskMaterialByUri != null) {
            entity.setTaskMaterialId(taskMaterialByUri.getFoId());
        }

        MeasureUnit measureUnitByUri = MeasureUnitDBHelper.getMeasureUnitByUri(cr,
                entity.getTaskMaterialsValuesUmUri());
        if (measureUnitByUri != null) {
            entity.setTaskMaterialsValuesUmId(measureUnitByUri.getFoId());
        }

        // Copies the local id of the row already stored under this URI, so a later update targets
        // that row.
        TaskMaterialsValuesEntity db = TaskMaterialsValuesDBHelper.getTaskMaterialsValuesByUri(cr, entity.getUri());
        if (db != null) {
            entity.setFoId(db.getFoId());
        }

        // Worker id is settled here: with no worker URI it becomes -1, and a task worker found by
        // the URI replaces the id taken from the worker lookup above; otherwise the earlier value
        // stays.
        if (entity.getWorkerUri() == null) {
            entity.setWorkerId(-1);
        } else {
            TaskWorkersEntity taskWorkersEntity = TaskWorkersDBHelper.getTaskWorkersEntityByUri(cr,
                    entity.getWorkerUri());
            if (taskWorkersEntity != null) {
                entity.setWorkerId(taskWorkersEntity.getFoId());
            }
        }

        // The stored row is looked up again by URI, and the insert-or-update choice below depends
        // on this result.
        db = TaskMaterialsValuesDBHelper.getTaskMaterialsValuesByUri(cr, entity.getUri());
        if (db != null) {
            entity.setFoId(db.getFoId());
        }

        // NEW inserts only when no local row has this URI and updates otherwise, so a repeated NEW
        // adds no duplicate row. MODIFIED only updates by the resolved local id and never inserts.
        // Any other status writes nothing and still returns the entity.
        if (entry.getStatus().equals(DocumentChange.Status.NEW)) {
            if (db == null) {
                // The new row id becomes the entity's local id, so the returned entity refers to
                // the stored row.
                entity.setFoId(TaskMaterialsValuesDBHelper.saveTaskMaterialValues(cr, entity));
            } else {
                TaskMaterialsValuesDBHelper.updateTaskMaterialValues(cr, entity);
            }
        } else if (entry.getStatus().equals(DocumentChange.Status.MODIFIED)) {
            TaskMaterialsValuesDBHelper.updateTaskMaterialValues(cr, entity);
        }
        return entity;
    }

    @Override
    public UniformEntityType getUniformEntityType() {
        return null;
    }

    @Override
    public boolean isHandbookEntity() {
        return false;
    }

    /**
     * Writes straight to the given database using the transactional content values instead of
     * going through the ContentResolver, and returns the row id from SQLiteDatabase.insert.
     */
    @Override
    public long insert(ContentResolver contentResolver, SQLiteDatabase db) {
        return db.insert((TABLES.TASK_MATERIAL_VALUES).getName(), null, getContentValuesTrans());

    }

}
