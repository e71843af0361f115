/*
 * Holds one task material rate: a plan and an actual rate tied to a task material, a unit, a
 * material value and an operation parameter value. Locally these references are integer row ids;
 * in sync documents they are URIs. Rows are read through the Cursor constructor and written
 * through getContentValues or getContentValuesTrans. fillFoData and fillMoData turn the local ids
 * into URIs before sending, and syncFromDocument does the reverse for an incoming document, then
 * deletes, inserts or updates the matching row through TaskMaterialRateDBHelper. Only the URIs and
 * the two rates take part in the JSON mapping.
 */
package com.alvorix.lanvilin.db.entity.tasks.materials;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.alvorix.lanvilin.db.entity.tasks.TaskMaterialsEntity;
import com.alvorix.lanvilin.db.entity.tasks.TaskMaterialsValuesDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.TaskMaterialsValuesEntity;
import com.alvorix.lanvilin.db.entity.tasks.operation.TaskOperationParameterValueDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.operation.TaskOperationParameterValueEntity;
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskMaterialsDBHelper;
import com.alvorix.lanvilin.db.helper.SynchronizeDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.db.helper.entities.MeasureUnitDBHelper;
import com.alvorix.lanvilin.enums.UniformEntityType;
import com.alvorix.lanvilin.objects.response.MeasureUnit;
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

public class TaskMaterialRateEntity extends SynchronizableEntity implements SyncDocument {
	
	@JsonParam(name = "taskMaterial")
	private String taskMaterialURI;
	@JsonIgnore
	private int taskMaterialId;
    @JsonParam(name = "um")
	private String taskMaterialUmURI;
	@JsonIgnore
	private int taskMaterialUmId;
	@JsonParam(name = "actualRate")
	private double taskMvActualRate;
	@JsonParam(name = "taskMaterialValues")
	private String taskMaterialValueURI;
	@JsonIgnore
	private int taskMaterialValueId;
	@JsonParam(name = "planRate")
	private double taskMvPlanRate;
	/**
	 * May be absent in incoming documents; syncFromDocument resolves it only when present.
	 */
	@JsonParam(name = "taskOperationParamaterValue")
	private String taskOperationParamaterValueURI;
	@JsonIgnore
	private int taskOperationParamaterValueId;
	
	/**
	 * Document type name returned by getType.
	 */
	private static final String TYPE = "TASK_MATERIAL_RATE";
	
	/**
	 * After the superclass constructor runs, reads the four reference ids and both rates by column
	 * name. The URI fields stay null until fillFoData or fillMoData is called. A null or closed
	 * cursor leaves these fields at 0.
	 */
	public TaskMaterialRateEntity(Cursor cursor) {
		super(cursor);
		if (cursor != null && !cursor.isClosed()) {
			setTaskMaterialId(getIntByName(cursor, lanviLinDBMetadata.TASK_MATERIAL_RATE_TABLE.TASK_MATERIAL_ID.getName()));
			setTaskMaterialUmId(getIntByName(cursor, lanviLinDBMetadata.TASK_MATERIAL_RATE_TABLE.TASK_MATERIAL_UM_ID.getName()));
			setTaskMaterialValueId(getIntByName(cursor, lanviLinDBMetadata.TASK_MATERIAL_RATE_TABLE.TASK_MATERIAL_VALUE_ID.getName()));
			setTaskOperationParamaterValueId(getIntByName(cursor, lanviLinDBMetadata.TASK_MATERIAL_RATE_TABLE.TASK_OPERATION_PARAMATER_VALUE_ID.getName()));
			setTaskMvPlanRate(getDoubleByName(cursor, lanviLinDBMetadata.TASK_MATERIAL_RATE_TABLE.TASK_MV_PLAN_RATE.getName()));
			setTaskMvActualRate(getDoubleByName(cursor, lanviLinDBMetadata.TASK_MATERIAL_RATE_TABLE.TASK_MV_ACTUAL_RATE.getName()));
			
		}
	}
	
	/**
	 * diff uses this as a scratch object for parsing.
	 */
	public TaskMaterialRateEntity(){

	}
	
	/**
	 * Starts a new rate for the same material and unit as the given one, with both rates zeroed.
	 * The value and operation parameter ids and all URIs keep their defaults.
	 */
	public TaskMaterialRateEntity (TaskMaterialRateEntity taskMaterialRate){
		setTaskMaterialUmId(taskMaterialRate.getTaskMaterialUmId());
		setTaskMaterialId(taskMaterialRate.getTaskMaterialId());
		setTaskMvPlanRate(0);
		setTaskMvActualRate(0);
	}
	
	/**
	 * Runs only when the superclass step succeeds. It then replaces each local reference id with
	 * the URI found for it in the matching table and reports whether that happened.
	 */
	public boolean fillFoData(ContentResolver resolver) {
		
		if (super.fillFoData(resolver)){
			setTaskMaterialUmURI(SynchronizeDBHelper.getUriEntityByFoId(resolver, TABLES.UNITS, getTaskMaterialUmId()));
			setTaskMaterialURI(SynchronizeDBHelper.getUriEntityByFoId(resolver, TABLES.TASK_MATERIALS, getTaskMaterialId()));
			setTaskOperationParamaterValueURI(SynchronizeDBHelper.getUriEntityByFoId(resolver, TABLES.TASK_OPERATION_PARAMETER_VALUE, getTaskOperationParamaterValueId()));
			setTaskMaterialValueURI(SynchronizeDBHelper.getUriEntityByFoId(resolver, TABLES.TASK_MATERIAL_VALUES, getTaskMaterialValueId()));
		    return true;
		}
		return false;
	}	
	
	/**
	 * Does the same id-to-URI lookups as fillFoData, but is gated on the superclass fillMoData.
	 */
	public boolean fillMoData (ContentResolver resolver) {
		
		if (super.fillMoData(resolver)){
			setTaskMaterialUmURI(SynchronizeDBHelper.getUriEntityByFoId(resolver, TABLES.UNITS, getTaskMaterialUmId()));
			setTaskMaterialURI(SynchronizeDBHelper.getUriEntityByFoId(resolver, TABLES.TASK_MATERIALS, getTaskMaterialId()));
			setTaskOperationParamaterValueURI(SynchronizeDBHelper.getUriEntityByFoId(resolver, TABLES.TASK_OPERATION_PARAMETER_VALUE, getTaskOperationParamaterValueId()));
			setTaskMaterialValueURI(SynchronizeDBHelper.getUriEntityByFoId(resolver, TABLES.TASK_MATERIAL_VALUES, getTaskMaterialValueId()));
	        return true;
		}
	    return false;
    }
	
	/**
	 * Puts the superclass columns first and this entity's six columns after them. The resolver
	 * insert and update in TaskMaterialRateDBHelper write this result.
	 */
	@Override
	public  ContentValues getContentValues (){
		ContentValues values = super.getContentValues();
		addContentValues(values);
		return values;
	}
	@Override
	protected void addContentValues(ContentValues values) {
		  values.put(lanviLinDBMetadata.TASK_MATERIAL_RATE_TABLE.TASK_MATERIAL_ID.getName(), getTaskMaterialId());
		  values.put(lanviLinDBMetadata.TASK_MATERIAL_RATE_TABLE.TASK_MATERIAL_UM_ID.getName(), getTaskMaterialUmId());
		  values.put(lanviLinDBMetadata.TASK_MATERIAL_RATE_TABLE.TASK_MATERIAL_VALUE_ID.getName(),getTaskMaterialValueId());
		  values.put(lanviLinDBMetadata.TASK_MATERIAL_RATE_TABLE.TASK_OPERATION_PARAMATER_VALUE_ID.getName(), getTaskOperationParamaterValueId());
		  values.put(lanviLinDBMetadata.TASK_MATERIAL_RATE_TABLE.TASK_MV_PLAN_RATE.getName(),getTaskMvPlanRate());
		  values.put(lanviLinDBMetadata.TASK_MATERIAL_RATE_TABLE.TASK_MV_ACTUAL_RATE.getName(), getTaskMvActualRate());
	}
	
	/**
	 * Used by insert for direct writes to the database.
	 */
	@Override
	public ContentValues getContentValuesTrans () {
		ContentValues transValues = super.getContentValuesTrans();
		addContentValues(transValues);
		return transValues;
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
		} catch (JsonException ex) {
			throw new DocumentProccessException(ex);
		}
	}

	@Override
	public JSONObject diff(JSONObject json) throws DocumentProccessException {
		new TaskMaterialRateEntity().updateFromJson(json);
		try {
			return diffJson(json, true);
		} catch (JsonException ex) {
			throw new DocumentProccessException(ex);
		}
	}
	
	@Override
	public boolean isHandbookEntity() {
		return false;
	}

	public int getTaskMaterialId() {
		return taskMaterialId;
	}

	public void setTaskMaterialId(int taskMaterialId) {
		this.taskMaterialId = taskMaterialId;
	}

	public int getTaskMaterialUmId() {
		return taskMaterialUmId;
	}

	public void setTaskMaterialUmId(int taskMaterialUmId) {
		this.taskMaterialUmId = taskMaterialUmId;
	}

	public int getTaskMaterialValueId() {
		return taskMaterialValueId;
	}

	public void setTaskMaterialValueId(int taskMaterialValueId) {
		this.taskMaterialValueId = taskMaterialValueId;
	}
	
	public int getTaskOperationParamaterValueId() {
		return taskOperationParamaterValueId;
	}
	
	public void setTaskOperationParamaterValueId(
			int taskOperationParamaterValueId) {
		this.taskOperationParamaterValueId = taskOperationParamaterValueId;
	}
	
	public String getTaskMaterialURI() {
		return taskMaterialURI;
	}
	
	public void setTaskMaterialURI(String taskMaterialURI) {
		this.taskMaterialURI = taskMaterialURI;
	}
	
	public String getTaskMaterialUmURI() {
		return taskMaterialUmURI;
	}
	
	public void setTaskMaterialUmURI(String taskMaterialUmURI) {
		this.taskMaterialUmURI = taskMaterialUmURI;
	}
	
	public String getTaskMaterialValueURI() {
		return taskMaterialValueURI;
	}
	
	public void setTaskMaterialValueURI(String taskMaterialValueURI) {
		this.taskMaterialValueURI = taskMaterialValueURI;
	}
	
	public String getTaskOperationParamaterValueURI() {
		return taskOperationParamaterValueURI;
	}
	
	public void setTaskOperationParamaterValueURI(
			String taskOperationParamaterValueURI) {
		this.taskOperationParamaterValueURI = taskOperationParamaterValueURI;
	}
	
	public double getTaskMvPlanRate() {
		return taskMvPlanRate;
	}
	
	public void setTaskMvPlanRate(double taskMvPlanRate) {
		this.taskMvPlanRate = taskMvPlanRate;
	}
	
	public double getTaskMvActualRate() {
		return taskMvActualRate;
	}
	
	public void setTaskMvActualRate(double taskMvActualRate) {
		this.taskMvActualRate = taskMvActualRate;
	}

    @Override
    public long insert(ContentResolver contentResolver, SQLiteDatabase db) {
        return db.insert(TABLES.TASK_MATERIAL_RATE.getName(), null, this.getContentValuesTrans());
    }

    @Override
    public UniformEntityType getUniformEntityType() {
        return null;
    }

    /**
     * Applies one committed sync document to the local table. The document must be a
     * TaskMaterialRateEntity, since it is cast directly.
     */
    public static TaskMaterialRateEntity syncFromDocument(ContentResolver resolver, SyncDocument document, DocumentSyncDao.DocumentSyncEntry commit) {
        TaskMaterialRateEntity entity = (TaskMaterialRateEntity) document;
        // For a deletion only the URI matters: the local row found by it is removed if present,
        // and null is returned.
        if (commit.getStatus().equals(DocumentChange.Status.DELETED)) {
            TaskMaterialRateEntity taskMaterialRate = TaskMaterialRateDBHelper.getTaskMaterialRateByUri(resolver, entity.getUri());
            if (taskMaterialRate != null) {
                TaskMaterialRateDBHelper.deleteTaskMaterialRate(resolver, taskMaterialRate);
            }
            return null;
        }
        // Each reference URI is resolved to a local id. When the referenced row is not found
        // locally, the id already in the entity is left unchanged.
        TaskMaterialsEntity taskMaterials = TaskMaterialsDBHelper.getTaskMaterialByUri(resolver, entity.getTaskMaterialURI());
        if (taskMaterials != null) {
            entity.setTaskMaterialId(taskMaterials.getFoId());
        }
        MeasureUnit mu = MeasureUnitDBHelper.getMeasureUnitByUri(resolver, entity.getTaskMaterialUmURI());
        if (mu != null) {
            entity.setTaskMaterialUmId(mu.getFoId());
        }
        TaskMaterialsValuesEntity taskMaterialsValues = TaskMaterialsValuesDBHelper.getTaskMaterialsValuesByUri(resolver, entity.getTaskMaterialValueURI());
        if (taskMaterialsValues != null) {
            entity.setTaskMaterialValueId(taskMaterialsValues.getFoId());
        }
        // This reference is optional, so its lookup is skipped when no URI was sent.
        if (entity.getTaskOperationParamaterValueURI() != null) {
            TaskOperationParameterValueEntity taskOperationParameterValue = TaskOperationParameterValueDBHelper.getTaskOperationParValueByUri(resolver, entity.getTaskOperationParamaterValueURI());
            if (taskOperationParameterValue != null) {
                entity.setTaskOperationParamaterValueId(taskOperationParameterValue.getFoId());
            }
        }
        // Copying the stored row's FoId lets the update below match that row by id.
        TaskMaterialRateEntity taskMaterialRate = TaskMaterialRateDBHelper.getTaskMaterialRateByUri(resolver, entity.getUri());
        if (taskMaterialRate != null) {
            entity.setFoId(taskMaterialRate.getFoId());
        }
        // NEW and MODIFIED are handled alike as an upsert. A document already stored is updated
        // rather than duplicated, and a missing one is inserted and takes the new row id. Any
        // other status writes nothing but still returns the entity with its resolved ids.
        if (commit.getStatus().equals(DocumentChange.Status.NEW)) {
            if (taskMaterialRate == null) {
                entity.setFoId(TaskMaterialRateDBHelper.saveTaskMaterialRate(resolver, entity));
            } else {
                TaskMaterialRateDBHelper.updateTaskMaterialRate(resolver, entity);
            }
        } else if (commit.getStatus().equals(DocumentChange.Status.MODIFIED)) {
            if (taskMaterialRate == null) {
                entity.setFoId(TaskMaterialRateDBHelper.saveTaskMaterialRate(resolver, entity));
            } else {
                TaskMaterialRateDBHelper.updateTaskMaterialRate(resolver, entity);
            }
        }
        return entity;
    }
}
