/*
 * Holds one task as a local database row and as a sync document. It is built from a query cursor
 * or from JSON. It is written back through ContentValues, and the related operation, workers,
 * organization, progress, colour and field card are loaded lazily through content-resolver helpers
 * and cached in instance fields. syncFromDocument merges an incoming document with the local row
 * found by uri, keeps the local id and status, and then inserts or updates according to the change
 * status. The entity-type list used for colours is static, so every instance shares it once it has
 * been loaded.
 */
package com.alvorix.lanvilin.db.entity.tasks;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.converter.MetricConverter;
import com.alvorix.lanvilin.db.entity.dataviews.FieldCardEntity;
import com.alvorix.lanvilin.db.entity.property.EntityType;
import com.alvorix.lanvilin.db.entity.property.EntityTypeCode;
import com.alvorix.lanvilin.db.entity.property.EntityTypesDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.operation.TaskOperationParameterValueDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.operation.TaskOperationParameterValueEntity;
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskWorkersDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskWorkersEntity;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata.TASK_TABLE;
import com.alvorix.lanvilin.db.helper.entities.HandbookOperationDBHelper;
import com.alvorix.lanvilin.db.helper.entities.OrganizationDBHelper;
import com.alvorix.lanvilin.db.helper.entities.WorkerDBHelper;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.enums.FieldOperationType;
import com.alvorix.lanvilin.enums.TaskStatus;
import com.alvorix.lanvilin.enums.UniformEntityType;
import com.alvorix.lanvilin.objects.response.HandbookOperationEntity;
import com.alvorix.lanvilin.objects.response.OrganizationEntity;
import com.alvorix.lanvilin.objects.response.SynchronizableEntity;
import com.alvorix.lanvilin.objects.response.WorkerEntity;
import com.alvorix.lanvilin.utils.Localization;
import com.maximchuk.json.annotation.JsonDateParam;
import com.maximchuk.json.annotation.JsonIgnore;
import com.maximchuk.json.annotation.JsonParam;
import com.maximchuk.json.exception.JsonException;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import mobi.lanvilin.sync.client.DocumentSyncDao;
import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.document.SyncDocument;
import mobi.lanvilin.sync.exception.DocumentProccessException;

import org.json.JSONObject;
import org.spatialite.database.SQLiteDatabase;

/**
 * Instance caches such as taskOperation, workerStatus, taskUserProgress and taskFieldCard are
 * filled on first use and are never cleared by this class. A long-lived instance therefore keeps
 * returning the first values it loaded.
 */
public class TaskEntity extends SynchronizableEntity implements SyncDocument
{
    public static final String LOG_KEY = "Task";

    private Integer taskId;
    private String taskName;
    private TaskStatus taskStatus;
    /**
     * Local id of the handbook operation. It is excluded from JSON, where the operation travels as
     * a uri, and the setter stores 0 as 1.
     */
    @JsonIgnore
    private Integer taskOperationType;
    private Integer taskCreatedUserId;
    @JsonDateParam(pattern = "yyyy-MM-dd'T'HH:mm:ss")
    private Date taskStartDate;
    @JsonDateParam(pattern = "yyyy-MM-dd'T'HH:mm:ss")
    private Date taskEndDate;
    /**
     * The field initializer gives an empty string, but the no-arg constructor replaces it with a
     * single space.
     */
    @JsonParam(name = "description")
    private String taskDescription = "";
    private String taskOperationTypeName;
    private String cojailId;
    @JsonIgnore
    private HandbookOperationEntity taskOperation;
    @JsonIgnore
    private int taskOperationEntityType;
    /**
     * Serialized as "operation". When it is null, getTaskOperationUri falls back to the uri of the
     * cached operation.
     */
    @JsonParam(name = "operation")
    private String taskOperationUri;
    @JsonIgnore
    private String infoUser;
    @JsonIgnore
    private String infoField;
    @JsonIgnore
    private String taskFieldCard;
    /**
     * plan and actual hold areas in the stored unit. The progress and field-info methods convert
     * them to the user's unit system through MetricConverter.
     */
    @JsonIgnore
    private double plan;
    @JsonIgnore
    private double actual;
    /**
     * The empty string means the status has not been resolved yet, so getWorkerStatus queries
     * again until a status is found.
     */
    @JsonIgnore
    private String workerStatus = "";
    @JsonIgnore
    private int fieldCount;
    @JsonIgnore
    private boolean isSelect;
    @JsonIgnore
    TaskOperationParameterValueEntity taskUserProgress;
    /**
     * Static and loaded once on the first getColor call. It is shared by all instances and is not
     * refreshed by anything in this class.
     */
    private static List<EntityType> entityTypeList;
    @JsonIgnore
    private int color = -1;

    @JsonIgnore
    public static final String TASK = "TASK";
    @JsonIgnore
    public static final String NEW_TASK_COUNT = "new_task_count";

    public static final String OPERATION_TYPE = "operation_type";
    public static final String OPERATION_TYPE_ID = "operation_type_id";

    /**
     * super(cursor) reads the base columns first. A null or closed cursor leaves every task field
     * at its default. Because setTaskName trims its argument, the name column must hold a non-null
     * value.
     */
    public TaskEntity(Cursor cursor)
    {
        super(cursor);
        if (cursor != null && !cursor.isClosed()) {
            setTaskId(getIntByName(cursor, TASK_TABLE.ID_COLUMN.getName()));
            setTaskName(getStringByName(cursor, TASK_TABLE.TASK_NAME.getName()));
            setTaskStatus(getIntByName(cursor, TASK_TABLE.TASK_STATUS.getName()));
            setTaskDescription(getStringByName(cursor, TASK_TABLE.TASK_DESCRIPTION.getName()));
            // Dates are stored as epoch milliseconds and are rebuilt here from the long columns.
            setTaskStartDate(new Date(getLongByName(cursor, TASK_TABLE.TASK_START_DATE.getName())));
            setTaskEndDate(new Date(getLongByName(cursor, TASK_TABLE.TASK_END_DATE.getName())));
            // A stored 0 passes through setTaskOperationType and becomes 1.
            setTaskOperationType(getIntByName(cursor, TASK_TABLE.TASK_OPERATION_TYPE.getName()));
            setInfoField(getStringByName(cursor, TASK_TABLE.INFO_FIELD.getName()));
            setInfoUser(getStringByName(cursor, TASK_TABLE.INFO_USER.getName()));
            // These names are not TASK_TABLE constants. They must match the aliases used by the
            // query that built the cursor, such as the plan and actual sums, the field count and
            // the joined operation type columns.
            setPlan(getDoubleByName(cursor, "plan"));
            setActual(getDoubleByName(cursor, "actual"));
            setFieldCount(getIntByName(cursor, "field_count"));
            setTaskOperationTypeName(getStringByName(cursor, OPERATION_TYPE));
            setTaskOperationEntityType(getIntByName(cursor, OPERATION_TYPE_ID));
            setCojailId(getStringByName(cursor, TASK_TABLE.COJAIL_ID.getName()));
        }
    }


    /**
     * Used when a task is first parsed from JSON, as in diff and in sync, before updateFromJson
     * fills it.
     */
    public TaskEntity()
    {
        taskDescription = " ";
    }


    @Override
    public ContentValues getContentValues()
    {
        ContentValues contentValues = super.getContentValues();
        addContentValues(contentValues);
        return contentValues;
    }

    /**
     * Writes only the persisted task columns. Plan, actual, field count and operation name are
     * derived from queries and are not stored. taskStatus and taskStartDate must be non-null,
     * because ordinal() and getTime() are called on them directly.
     */
    @Override
    protected void addContentValues(ContentValues values)
    {
        values.put(TASK_TABLE.TASK_NAME.getName(), getTaskName());
        values.put(TASK_TABLE.TASK_OPERATION_TYPE.getName(), getTaskOperationType());
        values.put(TASK_TABLE.TASK_STATUS.getName(), getTaskStatus().ordinal());
        values.put(TASK_TABLE.TASK_CREATED_USER_ID.getName(), getTaskCreatedUserId());
        values.put(TASK_TABLE.TASK_START_DATE.getName(), getTaskStartDate().getTime());
        // With no end date the key is left out. An update then keeps the stored end date, and an
        // insert uses the column default.
        if (getTaskEndDate() != null) {
            values.put(TASK_TABLE.TASK_END_DATE.getName(), getTaskEndDate().getTime());
        }
        values.put(TASK_TABLE.TASK_DESCRIPTION.getName(), getTaskDescription());
        values.put(TASK_TABLE.INFO_FIELD.getName(), getInfoField());
        values.put(TASK_TABLE.INFO_USER.getName(), getInfoUser());
        values.put(TASK_TABLE.COJAIL_ID.getName(), getCojailId());
    }

    /**
     * Same task columns, added on top of the transactional base values. insert uses this variant.
     */
    @Override
    public ContentValues getContentValuesTrans()
    {
        ContentValues contentValues = super.getContentValuesTrans();
        addContentValues(contentValues);
        return contentValues;
    }


    public Integer getTaskId()
    {
        return taskId;
    }

    public String getTaskName()
    {
        return taskName;
    }

    /**
     * Getting display operation name
     */
    public String getDisplayTaskName(Context context)
    {
        return FieldOperationType.getDisplayNameByTaskName(context, this.taskName);
    }

    public void setTaskName(String taskName)
    {
        this.taskName = taskName.trim();
    }

    public TaskStatus getTaskStatus()
    {
        return taskStatus;
    }

    /**
     * Picks the enum constant whose ordinal equals the argument, so 2 selects the third
     * TaskStatus. An out-of-range value changes nothing, which leaves a new object's status null.
     */
    public void setTaskStatus(int taskStatus)
    {
        for (int i = 0; i < TaskStatus.values().length; i++) {
            if (TaskStatus.values()[i].ordinal() == taskStatus) {
                this.taskStatus = TaskStatus.values()[i];
                break;
            }
        }
    }

    public Integer getTaskCreatedUserId()
    {
        return taskCreatedUserId;
    }

    public Date getTaskStartDate()
    {
        return taskStartDate;
    }

    /**
     * Builds "month day, year" with the month name in the app's configured locale. The numbers are
     * formatted with the JVM default locale. taskStartDate must be set before this is called.
     */
    public String getTaskStartDateStr()
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(taskStartDate);
        return String.format("%s %d, %d",
                calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Localization.getLocale(lanviLinSettings.getAppLocalization())),
                calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.YEAR));
    }

    public void setTaskStartDate(Date taskStartDate)
    {
        this.taskStartDate = taskStartDate;
    }

    public Date getTaskEndDate()
    {
        return taskEndDate;
    }

    public void setTaskEndDate(Date taskEndDate)
    {
        this.taskEndDate = taskEndDate;
    }

    public Integer getTaskOperationType()
    {
        return taskOperationType;
    }


    public String getTaskDescription()
    {
        return taskDescription;
    }

    public void setTaskDescription(String taskDescription)
    {
        this.taskDescription = taskDescription;
    }

    /**
     * Loads the operation by its local id on the first call and caches both the operation and its
     * colour. The no-arg getTaskOperation() overload only returns the cache and never queries.
     */
    public HandbookOperationEntity getTaskOperation(Context context)
    {
        if (taskOperation == null) {
            taskOperation = HandbookOperationDBHelper.getHandbookOperationByFoId(context.getContentResolver(), taskOperationType);
            if (taskOperation != null) {
                color = taskOperation.getColor();
            }
        }
        return taskOperation;
    }

    public void setTaskOperation(HandbookOperationEntity taskOperation)
    {
        this.taskOperation = taskOperation;
    }


    @Override
    public String getType()
    {
        return TASK;
    }

    /**
     * settingFromJson fills the JSON-mapped fields, then the organization part is read. Any
     * failure from either step is rethrown as DocumentProccessException, so callers deal with a
     * single exception type.
     */
    @Override
    public void updateFromJson(JSONObject jsonObject) throws DocumentProccessException
    {
        try {
            this.settingFromJson(jsonObject);
            fillOrganizationFormJson(jsonObject);
        } catch (Exception e) {
            throw new DocumentProccessException(e);
        }
    }

    @Override
    public JSONObject toJson() throws DocumentProccessException
    {
        try {
            return this.toJSON();
        } catch (JsonException e) {
            throw new DocumentProccessException(e);
        }
    }


    /**
     * The source is first parsed into a separate task, so a source that cannot be parsed fails
     * here with DocumentProccessException. The returned diff is then computed between this object
     * and the source JSON.
     */
    @Override
    public JSONObject diff(JSONObject sourceObject) throws DocumentProccessException
    {
        TaskEntity task = new TaskEntity();
        task.updateFromJson(sourceObject);
        try {
            return this.diffJson(sourceObject, true);
        } catch (JsonException e) {
            throw new DocumentProccessException(e);
        }
    }

    public void setTaskId(Integer taskId)
    {
        this.taskId = taskId;
    }

    public void setTaskStatus(TaskStatus taskStatus)
    {
        this.taskStatus = taskStatus;
    }

    public void setTaskCreatedUserId(Integer taskCreatedUserId)
    {
        this.taskCreatedUserId = taskCreatedUserId;
    }

    /**
     * 0 is normalised to 1. For example, 0 becomes 1 and 5 stays 5. A null argument throws when it
     * is unboxed for the comparison.
     */
    public void setTaskOperationType(Integer taskOperationType)
    {
        this.taskOperationType = taskOperationType == 0 ? 1 : taskOperationType;
    }

    public HandbookOperationEntity getTaskOperation()
    {
        return taskOperation;
    }

    /**
     * The uri received from JSON wins. Otherwise the cached operation's uri is used, and this
     * method never loads the operation from the database.
     */
    public String getTaskOperationUri()
    {
        if(taskOperationUri != null) {
            return taskOperationUri;
        }
        return getTaskOperation() != null ? getTaskOperation().getUri() : null;
    }

    public void setTaskOperationUri(String taskOperationUri)
    {
        this.taskOperationUri = taskOperationUri;
    }

    public String getInfoUser()
    {
        return infoUser;
    }

    public void setInfoUser(String infoUser)
    {
        this.infoUser = infoUser;
    }

    public String getInfoField()
    {
        return infoField;
    }

    public void setInfoField(String infoField)
    {
        this.infoField = infoField;
    }

    /**
     * Workers whose workerId is 0 are counted as pending invites. Named workers are joined, each
     * followed by a comma. For example, workers A and B plus two invites give "A,B," followed by a
     * newline and the translated invites label with ": 2". With invites only, the label appears
     * without the leading newline. Workers are looked up by taskId here, whereas getWorkerStatus
     * uses getFoId.
     */
    public String loadUserInfo(Context context)
    {
        List<TaskWorkersEntity> taskWorkersEntities = TaskWorkersDBHelper.getTaskEntitiesByTaskId(context.getContentResolver(), taskId);
        if (taskWorkersEntities.size() == 0) {
            return  context.getString(R.string.no_assignees_worker);
        }
        String assignString = "";
        int inviteCount = 0;
        for (TaskWorkersEntity taskWorkersEntity : taskWorkersEntities) {
            if (taskWorkersEntity.getWorkerId() == 0) {
                inviteCount++;
            } else {
                assignString += taskWorkersEntity.getWorkerName() + ",";
            }
        }
        if (inviteCount != 0) {
            assignString += assignString.equals("") ? LocalizationUtilKt.translate(context.getString(R.string.invites_pending)) + ": " + String.valueOf(inviteCount)
                    : "\n" + LocalizationUtilKt.translate(context.getString(R.string.invites_pending)) + ": " + String.valueOf(inviteCount);
        }
        return assignString;
    }

    public double getActualProgress(Context context)
    {
        return MetricConverter.getArea(context).toUserSystem(actual);
    }

    public double getPlannedProgress(Context context)
    {
        return MetricConverter.getArea(context).toUserSystem(plan);
    }

    /**
     * Example: fieldCount 3 and actual 12.5 give "3 <fields> - 12.50 / " followed by the plan
     * string with its unit from toUserSystemStr. The decimal separator follows the default locale.
     */
    public String loadFieldsInfo(Context context)
    {
        return String.format(Locale.getDefault(), "%d %s - %.2f / %s",
                fieldCount,
                LocalizationUtilKt.translate(context.getString(R.string.fields)),
                MetricConverter.getArea(context).toUserSystem(actual),
                MetricConverter.getArea(context).toUserSystemStr(plan));
    }

    /**
     * Same content as loadFieldsInfo, with "|" in place of "-" after the field count.
     */
    public String loadFieldsInfoSlash(Context context)
    {
        return String.format(Locale.getDefault(), "%d %s | %.2f / %s", fieldCount,
                LocalizationUtilKt.translate(context.getString(R.string.fields)), MetricConverter.getArea(context).toUserSystem(actual),
                MetricConverter.getArea(context).toUserSystemStr(plan));
    }

    /**
     * Shows only the field count and the plan, leaving out the actual area.
     */
    public String loadFieldsInfoShort(Context context)
    {
        return String.format("%s %s | %s", String.valueOf(fieldCount),
                LocalizationUtilKt.translate(context.getString(R.string.fields)), MetricConverter.getArea(context).toUserSystemStr(plan));
    }

    /**
     * Loading organization name, from DB if not cached yet
     *
     * @param context context for the content resolver
     * @return organization name
     */
    public String getOrganizationName(Context context)
    {
        // A name found in the database is cached through setOrgName. When no organization is
        // found, "" is returned without caching, so the next call queries again.
        String organizationName = getOrgName();
        if (organizationName != null) {
            return organizationName;
        }
        OrganizationEntity organizationEntity = OrganizationDBHelper.getOrganizationById(context.getContentResolver(), getOrgId());
        if (organizationEntity != null) {
            organizationName = organizationEntity.getName();
            setOrgName(organizationName);
        } else {
            organizationName = "";
        }
        return organizationName;
    }

    public String getWorkerStatus(Context context, int userId)
    {
        // With exactly one assignment, that worker's status is used whatever userId is passed.
        // Otherwise the assignment whose worker belongs to userId is chosen. If none matches, the
        // status stays "" and the lookup repeats on the next call.
        if (workerStatus.equals("")) {
            List<TaskWorkersEntity> taskWorkersEntities = TaskWorkersDBHelper.getTaskEntitiesByTaskId(context.getContentResolver(), getFoId());
            if (taskWorkersEntities.size() == 1) {
                setWorkerStatus(taskWorkersEntities.get(0).getStatusName());
            } else {
                for (TaskWorkersEntity taskWorkersEntity : taskWorkersEntities) {
                    WorkerEntity workerEntity = WorkerDBHelper.getWorkerByFoId(context.getContentResolver(), taskWorkersEntity.getWorkerId());
                    if (workerEntity != null && workerEntity.getUserId() == userId) {
                        setWorkerStatus(taskWorkersEntity.getStatusName());
                        break;
                    }
                }
            }
        }
        return workerStatus;
    }

    public void setWorkerStatus(String workerStatus)
    {
        this.workerStatus = workerStatus;
    }

    public double getPlan()
    {
        return plan;
    }

    public void setPlan(double plan)
    {
        this.plan = plan;
    }

    public double getActual()
    {
        return actual;
    }

    public void setActual(double actual)
    {
        this.actual = actual;
    }

    public int getFieldCount()
    {
        return fieldCount;
    }

    public void setFieldCount(int fieldCount)
    {
        this.fieldCount = fieldCount;
    }

    /**
     * Progress is loaded only when the task has exactly one worker assignment, using that
     * assignment's uri. In every other case this returns null and retries on each call.
     */
    public TaskOperationParameterValueEntity getTaskUserProgress(Context context)
    {
        if (taskUserProgress == null) {
            List<TaskWorkersEntity> taskWorkersEntities = TaskWorkersDBHelper.getTaskEntitiesByTaskId(context.getContentResolver(), taskId);
            if (taskWorkersEntities.size() == 1) {
                taskUserProgress = TaskOperationParameterValueDBHelper.getTaskOperationParValueByFkUri(context.getContentResolver(), taskWorkersEntities.get(0).getUri(), taskId);
            }
        }
        return taskUserProgress;
    }

    public void setTaskUserProgress(TaskOperationParameterValueEntity taskUserProgress)
    {
        this.taskUserProgress = taskUserProgress;
    }

    /**
     * Reads the aggregate new_task_count column from a count query cursor rather than from a task
     * row.
     */
    public static int getNewCount(Cursor cursor)
    {
        return getIntByName(cursor, NEW_TASK_COUNT);
    }

    public String getTaskOperationTypeName()
    {
        // Translates the stored type name. A null name stays null.
        return taskOperationTypeName != null ? LocalizationUtilKt.translate(taskOperationTypeName) : taskOperationTypeName;
    }

    public String getTaskOperationTypeNameNonLocalized()
    {
        return taskOperationTypeName;
    }

    public void setTaskOperationTypeName(String taskOperationTypeName)
    {
        this.taskOperationTypeName = taskOperationTypeName;
    }

    public int getIcon()
    {
        // Uses the untranslated type name, so the icon lookup does not depend on the UI language.
        return EntityType.getFieldOperationIconTask(taskOperationTypeName);
    }

    /**
     * A matching entity type overrides any colour cached from the operation. When nothing matches,
     * the method returns whatever color already holds: -1, or the operation colour.
     * Color.parseColor throws IllegalArgumentException if the stored colour string cannot be
     * parsed.
     */
    public int getColor(Context context)
    {
        if (entityTypeList == null) {
            entityTypeList = EntityTypesDBHelper.getEntityTypeByGroup(context.getContentResolver(), EntityTypeCode.FIELD_OPERATION.name());
        }
        for (EntityType entityType : entityTypeList) {
            if (entityType.getEntityTypeName().equals(taskOperationTypeName)) {
                color = Color.parseColor(entityType.getEntityTypeColor());
                break;
            }
        }
        return color;
    }

    public void setColor(int color)
    {
        this.color = color;
    }

    public String getTaskFieldCard(Context context, int groupId, int fkGroupId, String extraParam)
    {
        // The cache is not keyed by the arguments. After the first call, different groupId,
        // fkGroupId or extraParam values still return the first card.
        if (taskFieldCard != null) {
            return taskFieldCard;
        }
        taskFieldCard = FieldCardEntity.getString(context,
                FieldCardEntity.loadFieldCard(context.getContentResolver(), groupId, fkGroupId, extraParam));
        return taskFieldCard;
    }

    /**
     * The document must be a TaskEntity, because it is cast directly. fillFoData runs first so the
     * local references are resolved before the operation and existing-row lookups.
     */
    public static TaskEntity syncFromDocument(ContentResolver resolver, SyncDocument syncDocument,
                                              DocumentSyncDao.DocumentSyncEntry entry)
    {
        TaskEntity taskEntity = (TaskEntity) syncDocument;
        taskEntity.fillFoData(resolver);

        // The operation is resolved from the uri received in JSON. When it is unknown, the type
        // falls back to 1, matching how setTaskOperationType treats 0.
        HandbookOperationEntity handbookOperationEntity = HandbookOperationDBHelper.getOperationByUri(resolver, taskEntity.getTaskOperationUri());
        taskEntity.setTaskOperation(handbookOperationEntity);
        if (handbookOperationEntity != null) {
            taskEntity.setTaskOperationType(handbookOperationEntity.getFoId());
        } else {
            taskEntity.setTaskOperationType(1);
        }
        TaskEntity oldTaskEntity = TaskDBHelper.getTaskEntitiesByUri(resolver, taskEntity.getUri());

        // The local id and local status are kept over the incoming values, so updateTask targets
        // the existing row and the local status is not overwritten.
        if (oldTaskEntity != null) {
            taskEntity.setFoId(oldTaskEntity.getFoId());
            taskEntity.setStatus(oldTaskEntity.getStatus());
        }

        // NEW inserts when no local row exists and updates otherwise. MODIFIED always updates. Any
        // other status writes nothing, but the merged entity is still returned.
        if (entry.getStatus().equals(DocumentChange.Status.NEW)) {
            if (oldTaskEntity == null) {
                taskEntity.setFoId(TaskDBHelper.saveTask(resolver, taskEntity));
            } else {
                TaskDBHelper.updateTask(resolver, taskEntity);
            }

        } else if (entry.getStatus().equals(DocumentChange.Status.MODIFIED)) {
            TaskDBHelper.updateTask(resolver, taskEntity);
        } else if (entry.getStatus().equals(DocumentChange.Status.DELETED)) {
            taskEntity.setStatus(1); // DELETED
            // A deletion for a task not yet stored locally is still saved, so the local table
            // records it as deleted.
            if (oldTaskEntity == null) {
                taskEntity.setFoId(TaskDBHelper.saveTask(resolver, taskEntity));
            } else {
                TaskDBHelper.updateTask(resolver, taskEntity);
            }
        }
        return taskEntity;
    }

    public int getTaskOperationEntityType()
    {
        return taskOperationEntityType;
    }

    public void setTaskOperationEntityType(int taskOperationEntityType)
    {
        this.taskOperationEntityType = taskOperationEntityType;
    }

    public boolean isSelect()
    {
        return isSelect;
    }

    public void setSelect(boolean select)
    {
        isSelect = select;
    }

    /**
     * Inserts through the given database handle rather than the resolver, using the transactional
     * values, and returns the result of db.insert.
     */
    @Override
    public long insert(ContentResolver contentResolver, SQLiteDatabase db)
    {
        return db.insert(TABLES.TASK.getName(), null, getContentValuesTrans());
    }

    public String getCojailId()
    {
        return cojailId;
    }

    public void setCojailId(String cojailId)
    {
        this.cojailId = cojailId;
    }

    @Override
    public UniformEntityType getUniformEntityType()
    {
        return null; //TODO Task currently lacks implementation
    }

    @Override
    public boolean isHandbookEntity()
    {
        return false;
    }
}
