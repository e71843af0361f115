/*
 * Represents one plan and actual value pair for a property of a task, both as a database row and
 * as a sync document. The cursor constructors fill fields from columns, and getContentValues or
 * getContentValuesTrans turn them back into columns on top of what the base class adds. Incoming
 * documents carry task and property URIs, which syncFromDocument maps to local ids before it
 * inserts or updates the row through TaskOperationParameterValueDBHelper. getTotalSum reads the
 * summed column produced by the helper's progress query.
 */
package com.alvorix.lanvilin.db.entity.tasks.operation;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.alvorix.lanvilin.db.entity.property.Property;
import com.alvorix.lanvilin.db.entity.property.PropertyDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.TaskDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity;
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

/**
 * Entity class that represent plan - actual value of single parameter
 *      for Task
 */
public class TaskOperationParameterValueEntity extends SynchronizableEntity implements SyncDocument {

    /**
     * Type name returned by getType for the sync layer.
     */
    @JsonIgnore
    private static final String TYPE = "TASK_OPERATION_PARAMETER_VALUE";

    /**
     * Foreign URI of the owning record; the helper queries match on it exactly or by pattern.
     */
    private String fkUri;

    /**
     * Local task row id, filled from taskUri during sync.
     */
    @JsonIgnore
    private int taskId;

    /**
     * Local property row id, filled from propertyUri during sync.
     */
    @JsonIgnore
    private int propertyId;

    @JsonIgnore
    private String propertyName;


    /**
     * Exchanged in JSON under "plan" and stored in the plan column.
     */
    @JsonParam(name = "plan")
    private double tasksOperationParameterValuePlan;

    @JsonParam(name = "actual")
    private double tasksOperationParameterValueActual;

    /**
     * URI of the property in JSON; only its local id is stored in the row.
     */
    @JsonParam(name = "property")
    private String propertyUri;

    @JsonIgnore
    private String paramName;

    @JsonParam(name = "task")
    private String taskUri;

    /**
     * Column alias shared by the helper's sum query and getTotalSum.
     */
    @JsonIgnore
    public static final String TOTAL_PROGRESS = "total_task_progress";

    public TaskOperationParameterValueEntity() {
        super();
    }

    /**
     * Builds an unsaved entity tied to a foreign URI and a task id; the other fields keep their
     * defaults.
     */
    public TaskOperationParameterValueEntity(String fkUri, int idTask) {
        super();
        this.fkUri = fkUri;
        this.taskId = idTask;
    }

    /**
     * Lets the base class read its columns from the cursor, but takes fkUri and the task id from
     * the arguments instead of the row.
     */
    public TaskOperationParameterValueEntity(Cursor cursor, String fkUri, int idTask) {
        super(cursor);
        this.fkUri = fkUri;
        this.taskId = idTask;
    }

    public TaskOperationParameterValueEntity(Cursor cursor) {
        super(cursor);

        // A null or closed cursor leaves every field of this class at its default.
        if (cursor != null && !cursor.isClosed()) {
            setFkUri(getStringByName(cursor, lanviLinDBMetadata.TASK_OPERATION_PARAMETER_VALUE_TABLE.FK_URI.getName()));
            setTaskId(getIntByName(cursor, lanviLinDBMetadata.TASK_OPERATION_PARAMETER_VALUE_TABLE.TASK_ID.getName()));

            setPropertyId(getIntByName(cursor, lanviLinDBMetadata.TASK_OPERATION_PARAMETER_VALUE_TABLE.PROPERTY_ID.getName()));
            // The property name is set only when the column text is not empty, so otherwise it
            // stays null.
            if (!getStringByName(cursor, lanviLinDBMetadata.PROPERTY_TABLE.PROPERTY_NAME.getName()).equals("")) {
                setPropertyName(getStringByName(cursor, lanviLinDBMetadata.PROPERTY_TABLE.PROPERTY_NAME.getName()));
            }

            setTasksOperationParameterValuePlan(getDoubleByName(cursor, lanviLinDBMetadata.TASK_OPERATION_PARAMETER_VALUE_TABLE.TASK_OPERATION_PARAMETER_VALUE_PLAN.getName()));
            setTasksOperationParameterValueActual(getDoubleByName(cursor, lanviLinDBMetadata.TASK_OPERATION_PARAMETER_VALUE_TABLE.TASK_OPERATION_PARAMETER_VALUE_ACTUAL.getName()));
        }
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = super.getContentValues();
        addContentValues(values);
        return values;
    }

    @Override
    protected void addContentValues(ContentValues contentValues) {
        contentValues.put(lanviLinDBMetadata.TASK_OPERATION_PARAMETER_VALUE_TABLE.FK_URI.getName(), this.getFkUri());
        contentValues.put(lanviLinDBMetadata.TASK_OPERATION_PARAMETER_VALUE_TABLE.TASK_ID.getName(), this.getTaskId());

        contentValues.put(lanviLinDBMetadata.TASK_OPERATION_PARAMETER_VALUE_TABLE.PROPERTY_ID.getName(), this.getPropertyId());

        contentValues.put(lanviLinDBMetadata.TASK_OPERATION_PARAMETER_VALUE_TABLE.TASK_OPERATION_PARAMETER_VALUE_PLAN.getName(), this.getTasksOperationParameterValuePlan());
        contentValues.put(lanviLinDBMetadata.TASK_OPERATION_PARAMETER_VALUE_TABLE.TASK_OPERATION_PARAMETER_VALUE_ACTUAL.getName(), this.getTasksOperationParameterValueActual());
    }

    @Override
    public ContentValues getContentValuesTrans() {
        // Puts the same columns as getContentValues, but starts from the base class's transaction
        // values.
        ContentValues contentValues = super.getContentValuesTrans();
        addContentValues(contentValues);
        return contentValues;
    }

    public String getFkUri() {
        return fkUri;
    }

    public void setFkUri(String fkUri) {
        this.fkUri = fkUri;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getPropertyId() {
        return propertyId;
    }

    public void setPropertyId(int propertyId) {
        this.propertyId = propertyId;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public double getTasksOperationParameterValuePlan() {
        return tasksOperationParameterValuePlan;
    }

    public void setTasksOperationParameterValuePlan(double tasksOperationParameterValuePlan) {
        this.tasksOperationParameterValuePlan = tasksOperationParameterValuePlan;
    }

    public double getTasksOperationParameterValueActual() {
        return tasksOperationParameterValueActual;
    }

    public void setTasksOperationParameterValueActual(double tasksOperationParameterValueActual) {
        this.tasksOperationParameterValueActual = tasksOperationParameterValueActual;
    }

    @Override
    public long insert(ContentResolver resolver, SQLiteDatabase db) {

        return db.insert(TABLES.TASK_OPERATION_PARAMETER_VALUE.getName(), null, getContentValuesTrans());

    }





    //     SYNC DOCUMENT
    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public void updateFromJson(JSONObject mainBlock) throws DocumentProccessException {
        try {
            settingFromJson(mainBlock);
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
        TaskOperationParameterValueEntity clouded = new TaskOperationParameterValueEntity();
        clouded.updateFromJson(from);
        try {
            return diffJson(from, true);
        } catch (JsonException e) {
            throw new DocumentProccessException(e);
        }
    }

    @Override
    public boolean isHandbookEntity() {
        return false;
    }

    @Override
    public UniformEntityType getUniformEntityType() {
        return null;
    }

    public String getTaskUri() {
        return taskUri;
    }

    public void setTaskUri(String taskUri) {
        this.taskUri = taskUri;
    }

    public String getPropertyUri() {
        return propertyUri;
    }

    public void setPropertyUri(String propertyUri) {
        this.propertyUri = propertyUri;
    }

    public String getParamName() {
        return paramName;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    /**
     * Stores an incoming document locally. The task and property URIs are resolved to local ids
     * when their rows exist, and a stored row with the same URI supplies the local id. A NEW
     * document with no such row is inserted and takes the generated id; every other case is
     * written as an update by local id.
     */
    public static TaskOperationParameterValueEntity syncFromDocument(final ContentResolver mResolver, SyncDocument object, DocumentSyncDao.DocumentSyncEntry docSyncEntry) {

        TaskOperationParameterValueEntity newEntity = (TaskOperationParameterValueEntity) object;

        TaskEntity linkedTask = null;
        // A null task URI skips the lookup, so the task id keeps whatever the document set.
        if (newEntity.getTaskUri() != null) {
            linkedTask = TaskDBHelper.getTaskEntitiesByUri(mResolver, newEntity.getTaskUri());
        }
        if (linkedTask != null) {
            newEntity.setTaskId(linkedTask.getFoId());
        }

        Property linkedProperty = PropertyDBHelper.getPropertyTypeByUri(mResolver, newEntity.getPropertyUri());
        if (linkedProperty != null) {
            newEntity.setPropertyId(linkedProperty.getFoId());
        }

        final TaskOperationParameterValueEntity existingOPE = TaskOperationParameterValueDBHelper.getTaskOperationParValueByUri(mResolver, newEntity.getUri());
        if (existingOPE != null) {
            newEntity.setFoId(existingOPE.getFoId());
        }

        // For example, status NEW with no stored row leads to an insert, status NEW with a stored
        // row leads to an update, and any other status also leads to an update.
        if (docSyncEntry.getStatus().equals(DocumentChange.Status.NEW)) {
            if (existingOPE == null) {

                newEntity.setFoId(TaskOperationParameterValueDBHelper.saveOperationParameterValue(mResolver, newEntity));
            } else {
                TaskOperationParameterValueDBHelper.updateOperationParameterValue(mResolver, newEntity);
            }
        } else {
            TaskOperationParameterValueDBHelper.updateOperationParameterValue(mResolver, newEntity);
        }

        return newEntity;
    }

    /**
     * Reads the TOTAL_PROGRESS column, so the cursor must come from a query that aliases a value
     * to that name, as getTaskTotalProgressByType does.
     */
    public static double getTotalSum(Cursor cursor) {
        return getDoubleByName(cursor, TOTAL_PROGRESS);
    }

}
