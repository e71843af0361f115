/*
 * Maps one task-to-worker assignment between a local database row, a sync document and
 * ContentValues for writes. An instance built from a cursor also carries worker columns (name,
 * description, user id, worker status) and plan/actual figures, but addContentValues writes only
 * task id, worker id, shared task URI and assignee status. The assignee status is held in memory
 * as a WorkerAssigneesStatus constant name and stored in the database as that constant's ordinal,
 * converted by the Int accessor pair. syncTaskWorkerFromDocument turns the document's worker and
 * task URIs into local ids, then saves or updates the row according to the change status.
 */
package com.alvorix.lanvilin.db.entity.tasks.worker;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.alvorix.lanvilin.db.entity.tasks.TaskDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.db.helper.entities.UserDBHelper;
import com.alvorix.lanvilin.db.helper.entities.WorkerDBHelper;
import com.alvorix.lanvilin.enums.UniformEntityType;
import com.alvorix.lanvilin.objects.response.SynchronizableEntity;
import com.alvorix.lanvilin.objects.response.WorkerEntity;
import com.alvorix.lanvilin.worker.WorkerAssigneesStatus;
import com.maximchuk.json.annotation.JsonIgnore;
import com.maximchuk.json.annotation.JsonParam;
import com.maximchuk.json.exception.JsonException;

import java.util.Map;

import mobi.lanvilin.sync.client.DocumentSyncDao;
import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.document.SyncDocument;
import mobi.lanvilin.sync.exception.DocumentProccessException;

import org.json.JSONObject;
import org.spatialite.database.SQLiteDatabase;

public class TaskWorkersEntity extends SynchronizableEntity implements SyncDocument {

    public static final String TYPE = "TASK_WORKERS";

    /**
     * Local ids and display fields come from the cursor; in the sync document the task and worker
     * are referred to by URI instead, and syncTaskWorkerFromDocument resolves those URIs back to
     * taskId and workerId.
     */
    @JsonIgnore
    private int taskId;
    @JsonIgnore
    private int workerId;
    @JsonIgnore
    private double plan;
    @JsonIgnore
    private double actual;
    @JsonIgnore
    private String workerName;
    @JsonIgnore
    private String workerPost;
    @JsonIgnore
    private int userId;
    @JsonIgnore
    private int workerStatus;
    /**
     * Holds a WorkerAssigneesStatus constant's name(); getStatusName and getAssigneesStatusInt
     * both match on it, so any other string counts as unknown.
     */
    @JsonParam(name = "status")
    private String assigneesStatus;
    @JsonParam(name = "task")
    private String sharedTaskUri;

    @JsonParam(name = "worker")
    private String workerUri;

    public TaskWorkersEntity(Cursor cursor) {
        super(cursor);

        // A null or closed cursor leaves every field at its Java default.
        if (cursor != null && !cursor.isClosed()) {
            setTaskId(getIntByName(cursor, lanviLinDBMetadata.TASK_WORKERS_TABLE.TASK_ID.getName()));
            setWorkerId(getIntByName(cursor, lanviLinDBMetadata.TASK_WORKERS_TABLE.WORKER_ID.getName()));
            setSharedTaskUri(getStringByName(cursor, lanviLinDBMetadata.TASK_WORKERS_TABLE.SHARED_TASK_URI.getName()));
            setWorkerName(getStringByName(cursor, lanviLinDBMetadata.WORKERS_TABLE.NAME.getName()));
            // The column holds an ordinal, e.g. 1 becomes
            // WorkerAssigneesStatus.values()[1].name(); an ordinal with no constant leaves
            // assigneesStatus unchanged.
            setAssigneesStatusInt(getIntByName(cursor, lanviLinDBMetadata.TASK_WORKERS_TABLE.ASSIGNEES_STATUS.getName()));
            // Read by literal column names rather than metadata constants, so the query must
            // expose columns named exactly "plan" and "actual".
            setPlan(getDoubleByName(cursor, "plan"));
            setActual(getDoubleByName(cursor, "actual"));
            // Worker description, name, user id and status come from the workers table, so the
            // cursor must come from a query that joins it.
            setWorkerPost(getStringByName(cursor, lanviLinDBMetadata.WORKERS_TABLE.DESCRIPTION.getName()));
            setUserId(getIntByName(cursor, lanviLinDBMetadata.WORKERS_TABLE.USER_ID.getName()));
            setWorkerStatus(getIntByName(cursor, lanviLinDBMetadata.WORKERS_TABLE.STATUS.getName()));
        }
    }

    public static final String LOG_KEY = "Task worker";

    public TaskWorkersEntity() {
        super();
    }

    @Override
    public TABLES getTableEntity() {
        return TABLES.TASK_WORKERS;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = super.getContentValues();
        addContentValues(values);
        return values;
    }

    @Override
    protected void addContentValues(ContentValues values) {
        values.put(lanviLinDBMetadata.TASK_WORKERS_TABLE.TASK_ID.getName(), getTaskId());
        values.put(lanviLinDBMetadata.TASK_WORKERS_TABLE.WORKER_ID.getName(), getWorkerId());
        values.put(lanviLinDBMetadata.TASK_WORKERS_TABLE.SHARED_TASK_URI.getName(), getSharedTaskUri());
        values.put(lanviLinDBMetadata.TASK_WORKERS_TABLE.ASSIGNEES_STATUS.getName(), getAssigneesStatusInt());
    }

    @Override
    public ContentValues getContentValuesTrans() {
        ContentValues values = super.getContentValuesTrans();
        addContentValues(values);
        return values;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getWorkerId() {
        return workerId;
    }

    public void setWorkerId(int workerId) {
        this.workerId = workerId;
    }

    public String getSharedTaskUri() {
        return sharedTaskUri;
    }

    public void setSharedTaskUri(String uri) {
        this.sharedTaskUri = uri;
    }

    public String getWorkerName() {
        return workerName;
    }

    public void setWorkerName(String workerName) {
        this.workerName = workerName;
    }

    public String getAssigneesStatus() {
        return assigneesStatus;
    }

    public void setAssigneesStatus(String assigneesStatus) {
        this.assigneesStatus = assigneesStatus;

    }

    /**
     * Linear search by name(); returns the constant's getName() text, or "" when the status is
     * null or matches no constant.
     */
    public String getStatusName() {
        for (int i = 0; i < WorkerAssigneesStatus.values().length; i++) {
            if (WorkerAssigneesStatus.values()[i].name().equals(assigneesStatus))
                return WorkerAssigneesStatus.values()[i].getName();
        }
        return "";
    }

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public void updateFromJson(JSONObject object) throws DocumentProccessException {
        // Any failure, not only JSON errors, is rethrown as DocumentProccessException so the sync
        // layer sees one exception type.
        try {
            settingFromJson(object);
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
    public JSONObject diff(JSONObject sourceJson) throws DocumentProccessException {
        try {
            // Compares against the source JSON directly, without building a second entity first.
            return diffJson(sourceJson, true);
        } catch (JsonException e) {
            throw new DocumentProccessException(e);
        }
    }

    public String getWorkerUri() {
        return workerUri;
    }

    public void setWorkerUri(String workerUri) {
        this.workerUri = workerUri;
    }

    /**
     * The document must already be a TaskWorkersEntity or the cast throws ClassCastException. The
     * returned entity is the same object, with ids resolved and its local FoId set when a row
     * already exists.
     */
    public static TaskWorkersEntity syncTaskWorkerFromDocument(ContentResolver resolver, SyncDocument syncDocument, DocumentSyncDao.DocumentSyncEntry entry, Map<String, SyncDocument> relatedDocuments) {
        TaskWorkersEntity entity = (TaskWorkersEntity) syncDocument;
        // When no worker matches the URI, workerId keeps whatever value it already had.
        if (entity.getWorkerUri() != null) {
            WorkerEntity worker = WorkerDBHelper.getWorkerByUri(resolver, entity.getWorkerUri());
            if (worker != null)
                entity.setWorkerId(worker.getFoId());
        }

        TaskEntity task = TaskDBHelper.getTaskEntitiesByUri(resolver, entity.getSharedTaskUri());
        if (task != null)
            entity.setTaskId(task.getFoId());

        TaskWorkersEntity taskWorkersEntity = TaskWorkersDBHelper.getTaskWorkersEntityByUri(resolver, entity.getUri());
        // NEW and DELETED both upsert: insert when no row has this URI, otherwise update that row.
        if (entry.getStatus().equals(DocumentChange.Status.NEW) || entry.getStatus().equals(DocumentChange.Status.DELETED)) {
            if (entry.getStatus().equals(DocumentChange.Status.DELETED)) {
                // A deletion is recorded as status 1 on the row rather than by removing it.
                entity.setStatus(1);
            }
            if (taskWorkersEntity == null) {
                TaskWorkersDBHelper.saveTaskWorker(resolver, entity);
            } else {
                // Copying the existing FoId makes the update target the row already stored for
                // this URI.
                entity.setFoId(taskWorkersEntity.getFoId());
                TaskWorkersDBHelper.updateTaskWorker(resolver, entity);
            }
        } else if (entry.getStatus().equals(DocumentChange.Status.MODIFIED)) {
            // MODIFIED updates even when no local row was found, with FoId left as it was;
            // statuses other than NEW, DELETED and MODIFIED write nothing.
            if (taskWorkersEntity != null) {
                entity.setFoId(taskWorkersEntity.getFoId());
            }
            TaskWorkersDBHelper.updateTaskWorker(resolver, entity);
        }
        return entity;
    }

    public void setAssigneesStatusInt(int status) {
        // Scans every constant; an out-of-range value such as -1 leaves the previous status in
        // place.
        for (int i = 0; i < WorkerAssigneesStatus.values().length; i++) {
            if (WorkerAssigneesStatus.values()[i].ordinal() == status)
                assigneesStatus = WorkerAssigneesStatus.values()[i].name();
        }
    }

    public int getAssigneesStatusInt() {
        for (int i = 0; i < WorkerAssigneesStatus.values().length; i++) {
            if (WorkerAssigneesStatus.values()[i].name().equals(assigneesStatus))
                return WorkerAssigneesStatus.values()[i].ordinal();
        }
        // A null or unknown status is stored as 0, the same value as the first constant.
        return 0;
    }

    public double getPlan() {
        return plan;
    }

    public void setPlan(double plan) {
        this.plan = plan;
    }

    public double getActual() {
        return actual;
    }

    public void setActual(double actual) {
        this.actual = actual;
    }

    /**
     * Returns null when the current user has no self worker; otherwise an unsaved assignment of
     * that worker to the given task, already ACCEPTED.
     */
    public static TaskWorkersEntity getMyself(ContentResolver contentResolver, int taskId, String sharedTaskUri) {
        TaskWorkersEntity taskWorkersEntity = null;
        WorkerEntity worker = WorkerDBHelper.getSelfWorker(contentResolver, UserDBHelper.getCurrentUserId(contentResolver));
        if (worker != null) {
            taskWorkersEntity = new TaskWorkersEntity();
            taskWorkersEntity.setWorkerName(worker.getName());
            taskWorkersEntity.setWorkerId(worker.getFoId());
            taskWorkersEntity.setWorkerUri(worker.getUri());
            taskWorkersEntity.setTaskId(taskId);
            taskWorkersEntity.setSharedTaskUri(sharedTaskUri);
            // setAssigneesStatusInt below runs last and replaces this value with ACCEPTED.name().
            taskWorkersEntity.setAssigneesStatus(WorkerAssigneesStatus.ACCEPTED.getName());
            taskWorkersEntity.setAssigneesStatusInt(WorkerAssigneesStatus.ACCEPTED.ordinal());
        }
        return taskWorkersEntity;
    }

    public String getWorkerPost() {
        return workerPost;
    }

    public void setWorkerPost(String workerPost) {
        this.workerPost = workerPost;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getWorkerStatus() {
        return workerStatus;
    }

    public void setWorkerStatus(int workerStatus) {
        this.workerStatus = workerStatus;
    }

    @Override
    public boolean isHandbookEntity() {
        return false;
    }

    @Override
    public UniformEntityType getUniformEntityType() {
        // Returns null, so callers of getUniformEntityType must handle a missing type for task
        // workers.
        return null;
    }

    @Override
    public long insert(ContentResolver contentResolver, SQLiteDatabase db) {
        return db.insert(TABLES.TASK_WORKERS.getName(), null, getContentValuesTrans());
    }
}
