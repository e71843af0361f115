/*
 * Models one link between a task and a vehicle, both as a database row and as a document for sync.
 * The cursor constructor fills the local ids plus the vehicle name, category, width and type from
 * the joined query, but the content values write back only the task and vehicle ids. In JSON the
 * task and vehicle are carried by URI rather than by local id. syncFromDocument turns those URIs
 * into local ids and then inserts, updates or soft-deletes the row according to the change status.
 */
package com.alvorix.lanvilin.db.entity.tasks.machinery;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.alvorix.lanvilin.core.converter.MetricConverter;
import com.alvorix.lanvilin.db.entity.tasks.TaskDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity;
import com.alvorix.lanvilin.db.entity.vehicle.RbVehicleEntity;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.db.helper.entities.VehicleDBHelper;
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

public class TaskMachineryEntity extends SynchronizableEntity implements SyncDocument {

    /**
     * Document type name, returned by getType.
     */
    @JsonIgnore
    private static final String TYPE = "TASK_RB_VEHICLE";

    /**
     * Local id, kept out of JSON; on sync it is resolved from taskUri.
     */
    @JsonIgnore
    private int taskId;
    @JsonParam(name = "task")
    private String taskUri;

    /**
     * Local id, kept out of JSON; on sync it is resolved from vehicleUri.
     */
    @JsonIgnore
    private int vehicleId;
    @JsonParam(name = "vehicle")
    private String vehicleUri;

    private String vehicleName;
    @JsonIgnore
    private int categoryId;
    @JsonIgnore
    private double coverageWidth;
    @JsonIgnore
    private String vehicleType;

    /**
     * If the cursor is null or closed, the early return leaves every field of this class at its
     * default. The vehicle name, category, width and type are read only when the cursor comes from
     * a query that joins the vehicle tables.
     */
    public TaskMachineryEntity(Cursor c) {
        super(c);
        if (c == null || c.isClosed()) {
            return;
        }
        setTaskId(getIntByName(c, lanviLinDBMetadata.TASK_VEHICLES_TABLE.TASK_ID.getName()));
        setVehicleId(getIntByName(c, lanviLinDBMetadata.TASK_VEHICLES_TABLE.VEHICLE_ID.getName()));
        setVehicleName(getStringByName(c, lanviLinDBMetadata.RB_VEHICLES_TABLE.NAME.getName()));
        setCategoryId(getIntByName(c, lanviLinDBMetadata.GL_VEHICLES_TABLE.CATEGORY_ID.getName()));
        setCoverageWidth(getDoubleByName(c, lanviLinDBMetadata.RB_VEHICLES_TABLE.COVERAGE_WIDTH.getName()));
        setVehicleType(getStringByName(c, lanviLinDBMetadata.RB_VEHICLES_TABLE.VEHICLE_TYPE.getName()));
    }

    /**
     * Adds task_id and vehicle_id to the base values; the vehicle name, category, width and type
     * come from joins and are never written.
     */
    @Override
    public ContentValues getContentValues() {
        ContentValues cv = super.getContentValues();
        addContentValues(cv);
        return cv;
    }

    @Override
    protected void addContentValues(ContentValues cv) {
        cv.put(lanviLinDBMetadata.TASK_VEHICLES_TABLE.TASK_ID.getName(), getTaskId());
        cv.put(lanviLinDBMetadata.TASK_VEHICLES_TABLE.VEHICLE_ID.getName(), getVehicleId());
    }

    /**
     * Used by insert, which writes through the database directly rather than the resolver.
     */
    @Override
    public ContentValues getContentValuesTrans() {
        ContentValues cv = super.getContentValuesTrans();
        addContentValues(cv);
        return cv;
    }

    /**
     * Needed to build an empty entity, as diff does before parsing JSON.
     */
    public TaskMachineryEntity() {
    }

    public String getVehicleName() {
        return vehicleName;
    }


    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }


    public int getTaskId() {
        return taskId;
    }


    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }


    public String getTaskUri() {
        return taskUri;
    }


    public void setTaskUri(String taskUri) {
        this.taskUri = taskUri;
    }


    public int getVehicleId() {
        return vehicleId;
    }


    public void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }


    public String getVehicleUri() {
        return vehicleUri;
    }


    public void setVehicleUri(String vehicleUri) {
        this.vehicleUri = vehicleUri;
    }

    @Override
    public String getType() {
        return TYPE;
    }


    /**
     * No uniform entity type is given for this entity.
     */
    @Override
    public UniformEntityType getUniformEntityType() {
        return null;
    }

    @Override
    public boolean isHandbookEntity() {
        return false;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    @Override
    public void updateFromJson(JSONObject jsonObject) throws DocumentProccessException {
        try {
            settingFromJson(jsonObject);
        } catch (Exception e) {
            throw new DocumentProccessException(e);
        }
    }

    @Override
    public JSONObject toJson() throws DocumentProccessException {
        try {
            return this.toJSON();
        } catch (JsonException e) {
            throw new DocumentProccessException(e);
        }
    }

    /**
     * The JSON is first parsed into a throwaway entity, so input that cannot be read fails with
     * DocumentProccessException before diffing starts.
     */
    @Override
    public JSONObject diff(JSONObject jsonObject) throws DocumentProccessException {
        new TaskMachineryEntity().updateFromJson(jsonObject);
        try {
            return diffJson(jsonObject, true);
        } catch (JsonException e) {
            throw new DocumentProccessException(e);
        }
    }

    /**
     * The document must be a TaskMachineryEntity, otherwise the cast throws. A task or vehicle URI
     * that cannot be found leaves the matching id as it came in. NEW and DELETED are upserts keyed
     * on the document URI: when a local row exists, its FoId is copied over so the update hits it.
     * DELETED also sets Status 1, so the row stays but the task queries skip it. MODIFIED updates
     * by the FoId the document already has, and any other status writes nothing.
     */
    public static TaskMachineryEntity syncFromDocument(ContentResolver resolver, SyncDocument doc, DocumentSyncDao.DocumentSyncEntry entry) {
        TaskMachineryEntity mechanicsCost = (TaskMachineryEntity) doc;
        TaskEntity task = TaskDBHelper.getTaskEntitiesByUri(resolver, mechanicsCost.getTaskUri());
        if (task != null) {
            mechanicsCost.setTaskId(task.getFoId());
        }

        RbVehicleEntity taskRbVehicle = VehicleDBHelper.getRbVehicleByUri(resolver, mechanicsCost.getVehicleUri());
        if (taskRbVehicle != null) {
            mechanicsCost.setVehicleId(taskRbVehicle.getFoId());
        }

        if (entry.getStatus().equals(DocumentChange.Status.NEW) || entry.getStatus().equals(DocumentChange.Status.DELETED)) {
            TaskMachineryEntity current = TaskMachineryDBHelper.getTaskMachineryByUri(resolver, mechanicsCost.getUri());
            if (entry.getStatus().equals(DocumentChange.Status.DELETED)) {
                mechanicsCost.setStatus(1);
            }
            if (current == null) {
                TaskMachineryDBHelper.saveTaskMachinery(resolver, mechanicsCost);
            } else {
                mechanicsCost.setFoId(current.getFoId());
                TaskMachineryDBHelper.updateTaskMachinery(resolver, mechanicsCost);
            }
        } else if (entry.getStatus().equals(DocumentChange.Status.MODIFIED)) {
            TaskMachineryDBHelper.updateTaskMachinery(resolver, mechanicsCost);
        }
        return mechanicsCost;
    }

    /**
     * Two links are equal when they share the task and vehicle ids; URI, FoId and status are
     * ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof TaskMachineryEntity)) {
            return false;
        }
        TaskMachineryEntity second = (TaskMachineryEntity) obj;
        return getVehicleId() == second.getVehicleId() && getTaskId() == second.getTaskId();
    }

    /**
     * Uses the same two fields as equals. For taskId 2 and vehicleId 5: 53*3+2=161, then
     * 53*161+5=8538.
     */
    @Override
    public int hashCode() {
        int hash = 3;
        hash = 53 * hash + this.taskId;
        hash = 53 * hash + this.vehicleId;
        return hash;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public double getCoverageWidth() {
        return coverageWidth;
    }

    /**
     * Formats the stored width in the user's unit system for short lengths.
     */
    public String getCoverageWidthStr(Context context) {
        return MetricConverter.getShortLength(context).toUserSystemStr(coverageWidth);
    }

    public void setCoverageWidth(double coverageWidth) {
        this.coverageWidth = coverageWidth;
    }

    /**
     * Writes through the given database, bypassing the content resolver, and returns the insert's
     * row id.
     */
    @Override
    public long insert(ContentResolver resolver, SQLiteDatabase database) {
        return database.insert(TABLES.TASK_VEHICLES.getName(), null, getContentValuesTrans());
    }
}
