/*
 * Represents one material assigned to a task, optionally tied to a field, and carries it between
 * the local database and the sync service. A cursor row fills both its stored ids and display-only
 * values joined from materials, value, field and rate tables, but only the task, material and
 * field links are written back through the content values. For sync, fillMoData turns the local
 * ids into the task, material and field URIs that are serialized as JSON. syncFromDocument does
 * the reverse on incoming documents before it inserts, updates or deletes the local row.
 */
package com.alvorix.lanvilin.db.entity.tasks;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.alvorix.lanvilin.db.entity.property.EntityType;
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskMaterialsDBHelper;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.MaterialsDBHelper;
import com.alvorix.lanvilin.db.helper.SynchronizeDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.enums.UniformEntityType;
import com.alvorix.lanvilin.objects.response.CommonMaterialEntity;
import com.alvorix.lanvilin.objects.response.SynchronizableEntity;
import com.maximchuk.json.annotation.JsonIgnore;
import com.maximchuk.json.annotation.JsonParam;
import com.maximchuk.json.exception.JsonException;

import java.util.HashMap;
import java.util.Map;

import mobi.lanvilin.sync.client.DocumentSyncDao;
import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.document.SyncDocument;
import mobi.lanvilin.sync.exception.DocumentProccessException;

import org.json.JSONObject;
import org.spatialite.database.SQLiteDatabase;

public class TaskMaterialsEntity extends SynchronizableEntity implements SyncDocument {

    /**
     * Fields marked JsonIgnore are left out of the synced JSON; they are filled from a cursor or
     * by callers and stay local.
     */
    @JsonIgnore
    private int taskId;
    @JsonIgnore
    private int materialId;
    @JsonIgnore
    private int fieldId;
    @JsonIgnore
    private String materialName;
    @JsonIgnore
    private String materialType;
    @JsonIgnore
    private String umName;
    @JsonIgnore
    private double taskOperationParameterValuePlan;
    @JsonIgnore
    private double taskOperationParameterValueActual;
    @JsonIgnore
    private double currentArea;
    @JsonIgnore
    private double taskMvActualRate;
    @JsonIgnore
    private double taskMvPlanRate;
    @JsonIgnore
    private EntityType materialParams;
    
    /**
     * These three URIs are the only JSON-mapped fields declared here, sent as task, material and
     * field, and they link the row to other documents by URI rather than by local id.
     */
    @JsonParam(name = "task")
    private String fkURI;
    @JsonParam(name="material")
    private String materialUri;
    /**
     * Defaults to empty rather than null, so syncFromDocument still runs the field lookup when no
     * field URI was set.
     */
    @JsonParam(name="field")
    private String fieldUri = "";
	/**
	 * A shared map that is built lazily; read it through getTypeMaterialMap so that it is filled
	 * first.
	 */
	public static Map<String, String> typeMaterialMap;

    @JsonIgnore
    private static final String TYPE = "TASK_MATERIAL";

    public TaskMaterialsEntity() {
    }

    /**
     * Reads a row of a join, not just the task materials table: the material name and type, plan
     * and actual values, field area, the um_name alias and the rates all come from joined tables,
     * so the query must supply those columns. A null or closed cursor leaves every field declared
     * here at its default once the base constructor has run.
     */
    public TaskMaterialsEntity(Cursor cursor) {
        super(cursor);
        if (cursor == null || cursor.isClosed()) {
            return;
        }
        setTaskId(getIntByName(cursor, lanviLinDBMetadata.TASK_MATERIALS_TABLE.TASK_ID.getName()));
        setFieldId(getIntByName(cursor, lanviLinDBMetadata.TASK_MATERIALS_TABLE.FIELD_ID.getName()));
        setMaterialId(getIntByName(cursor, lanviLinDBMetadata.TASK_MATERIALS_TABLE.MATERIAL_ID.getName()));
        setFkURI(getStringByName(cursor, lanviLinDBMetadata.TASK_MATERIALS_TABLE.FK_URI.getName()));
        setMaterialName(getStringByName(cursor, lanviLinDBMetadata.MATERIALS_TABLE.NAME.getName()));
        setMaterialType(getStringByName(cursor, lanviLinDBMetadata.MATERIALS_TABLE.TYPE.getName()));
        setTaskOperationParameterValueActual(getDoubleByName(cursor, lanviLinDBMetadata.TASK_MATERIAL_VALUE_TABLE.TASK_MATERIAL_VALUE_ACTUAL.getName()));
        setTaskOperationParameterValuePlan(getDoubleByName(cursor, lanviLinDBMetadata.TASK_MATERIAL_VALUE_TABLE.TASK_MATERIAL_VALUE_PLAN.getName()));
        setCurrentArea(getDoubleByName(cursor, lanviLinDBMetadata.FIELDS_TABLE.AREA.getName()));
        setUmName(getStringByName(cursor, "um_name"));
        setTaskMvActualRate(getDoubleByName(cursor, lanviLinDBMetadata.TASK_MATERIAL_RATE_TABLE.TASK_MV_ACTUAL_RATE.getName()));
        setTaskMvPlanRate(getDoubleByName(cursor, lanviLinDBMetadata.TASK_MATERIAL_RATE_TABLE.TASK_MV_PLAN_RATE.getName()));
    }

    /**
     * Copies only the task and material ids; the URIs, the field id and all values keep their
     * defaults.
     */
    public TaskMaterialsEntity(TaskMaterialsEntity entity) {
        setTaskId(entity.getTaskId());
        setMaterialId(entity.getMaterialId());
    }

    /**
     * Looks up the task, material and field URIs from the local ids only when the base fill
     * succeeds. On failure the URIs are left as they were and false is returned. It has to run
     * before toJson so that the JSON carries the current links.
     */
    public boolean fillMoData(ContentResolver cr) {
        if(super.fillMoData(cr)) {
            fkURI = SynchronizeDBHelper.getUriEntityByFoId(cr, TABLES.TASK, getTaskId());
            materialUri = SynchronizeDBHelper.getUriEntityByFoId(cr, TABLES.MATERIALS, getMaterialId());
            fieldUri = SynchronizeDBHelper.getUriEntityByFoId(cr, TABLES.FIELDS, getFieldId());
            return true;
        } else {
            return false;
        }
    }

    public ContentValues getContentValues() {
        ContentValues v = super.getContentValues();
        addContentValues(v);
        return v;
    }

    /**
     * Writes just the four link columns. Display values such as name, plan or area are not stored
     * through this entity, and the material and field URIs are not stored either, since they are
     * recovered from the ids.
     */
    @Override
    protected void addContentValues(ContentValues v){
        v.put(lanviLinDBMetadata.TASK_MATERIALS_TABLE.TASK_ID.getName(), getTaskId());
        v.put(lanviLinDBMetadata.TASK_MATERIALS_TABLE.MATERIAL_ID.getName(), getMaterialId());
        v.put(lanviLinDBMetadata.TASK_MATERIALS_TABLE.FK_URI.getName(), getFkURI());
        v.put(lanviLinDBMetadata.TASK_MATERIALS_TABLE.FIELD_ID.getName(), getFieldId());
    }

    /**
     * Layers the same link columns on the base transaction values; insert uses this form.
     */
    public ContentValues getContentValuesTrans() {
        ContentValues v = super.getContentValuesTrans();
        addContentValues(v);
        return v;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getMaterialId() {
        return materialId;
    }

    public void setMaterialId(int materialId) {
        this.materialId = materialId;
    }

    public String getFkURI() {
        return fkURI;
    }

    public void setFkURI(String fkURI) {
        this.fkURI = fkURI;
    }

    public String getMaterialUri() {
        return materialUri;
    }

    public void setMaterialUri(String materialUri) {
        this.materialUri = materialUri;
    }

    public String getMaterialName() {
        return materialName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public String getMaterialType() {
        return materialType;
    }

    public void setMaterialType(String materialType) {
        this.materialType = materialType;
    }

    public int getFieldId() {
        return fieldId;
    }

    public void setFieldId(int fieldId) {
        this.fieldId = fieldId;
    }

    public String getFieldUri() {
        return fieldUri;
    }

    public void setFieldUri(String fieldUri) {
        this.fieldUri = fieldUri;
    }

    /**
     * Gives the type string that identifies these documents to the sync layer.
     */
    @Override
    public String getType() {
        return TYPE;
    }

    /**
     * Any failure while filling from JSON, checked or unchecked, is rethrown as
     * DocumentProccessException.
     */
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
            return toJSON();
        } catch (JsonException e) {
            throw new DocumentProccessException(e);
        }
    }

    /**
     * The incoming JSON is first parsed into a separate entity, so malformed input fails here as
     * DocumentProccessException. The diff itself comes from diffJson on this entity against that
     * JSON.
     */
    @Override
    public JSONObject diff(JSONObject jsonObject) throws DocumentProccessException {
        TaskMaterialsEntity sync = new TaskMaterialsEntity();
        sync.updateFromJson(jsonObject);
        try {
            return diffJson(jsonObject, true);
        } catch (JsonException e) {
            throw new DocumentProccessException(e);
        }
    }

    /**
     * Applies one incoming sync document to the local database, and the document must be a
     * TaskMaterialsEntity. A DELETED entry removes the local row found by URI, if there is one,
     * and returns null. Otherwise each URI is turned into the local id of the matching material,
     * field and task, and an unresolved URI leaves that id unchanged. NEW inserts when no row has
     * this URI and updates otherwise, so a repeated NEW makes no duplicate. MODIFIED updates, and
     * any other status writes nothing but still returns the entity with its ids resolved.
     */
    public static TaskMaterialsEntity syncFromDocument(final ContentResolver cr, SyncDocument document, DocumentSyncDao.DocumentSyncEntry entry) {
        TaskMaterialsEntity taskMaterials = (TaskMaterialsEntity) document;
        if(entry.getStatus().equals(DocumentChange.Status.DELETED)) {
            TaskMaterialsEntity old = TaskMaterialsDBHelper.getTaskMaterialByUri(cr, taskMaterials.getUri());
            if(old != null) {
                TaskMaterialsDBHelper.deleteTaskMaterials(cr, old);
            }
        } else {
            CommonMaterialEntity material = MaterialsDBHelper.getMaterialsByURI(cr, taskMaterials.getMaterialUri());
            if(material != null) {
                taskMaterials.setMaterialId(material.getFoId());
            }
            if(taskMaterials.getFieldUri() != null){
                FieldEntity field = DBHelper.FIELD_DB_HELPER.getEntity(cr, taskMaterials.getFieldUri());
                if(field != null) {
                    taskMaterials.setFieldId(field.getFoId());
                }
            }
            TaskEntity task = TaskDBHelper.getTaskEntitiesByUri(cr, taskMaterials.getFkURI());
            if(task != null) {
                taskMaterials.setTaskId(task.getFoId());
            }
            if (entry.getStatus().equals(DocumentChange.Status.NEW)) {
                TaskMaterialsEntity old = TaskMaterialsDBHelper.getTaskMaterialByUri(cr, taskMaterials.getUri());
                if(old == null) {
                    // The id returned by the insert is stored as the entity's local id.
                    taskMaterials.setFoId(TaskMaterialsDBHelper.insetTaskMaterials(cr, taskMaterials));
                } else {
                    TaskMaterialsDBHelper.updateTaskMaterials(cr, taskMaterials);
                }
            } else if (entry.getStatus().equals(DocumentChange.Status.MODIFIED)) {
                TaskMaterialsDBHelper.updateTaskMaterials(cr, taskMaterials);
            }
            return taskMaterials;
        }
        return null;
    }

    public double getTaskOperationParameterValuePlan() {
        return taskOperationParameterValuePlan;
    }

    public void setTaskOperationParameterValuePlan(double taskOperationParameterValuePlan) {
        this.taskOperationParameterValuePlan = taskOperationParameterValuePlan;
    }

    public double getTaskOperationParameterValueActual() {
        return taskOperationParameterValueActual;
    }

    public void setTaskOperationParameterValueActual(double taskOperationParameterValueActual) {
        this.taskOperationParameterValueActual = taskOperationParameterValueActual;
    }

    public double getCurrentArea() {
        return currentArea;
    }

    public void setCurrentArea(double currentArea) {
        this.currentArea = currentArea;
    }

    public String getUmName() {
        return umName;
    }

    public void setUmName(String umName) {
        this.umName = umName;
    }


    public double getTaskMvActualRate() {
        return taskMvActualRate;
    }

    public void setTaskMvActualRate(double taskMvActualRate) {
        this.taskMvActualRate = taskMvActualRate;
    }

    public double getTaskMvPlanRate() {
        return taskMvPlanRate;
    }

    public void setTaskMvPlanRate(double taskMvPlanRate) {
        this.taskMvPlanRate = taskMvPlanRate;
    }

    /**
     * Maps an operation kind to the material type code used for it, so Fuel maps to POL. The map
     * is built on the first call and reused after that, and a key that is not listed gives null
     * from get.
     */
    public static Map<String, String> getTypeMaterialMap(){
        if(typeMaterialMap == null){
        	typeMaterialMap = new HashMap<>();
        	typeMaterialMap.put("Fertilizing", "FERTILIZER");
        	typeMaterialMap.put("Spraying", "NWR");
        	typeMaterialMap.put("Planting", "SEED");
        	typeMaterialMap.put("Harvesting", "PRODUCT");
        	typeMaterialMap.put("Fuel", "POL");
        }
        return typeMaterialMap; 
    }
	
	public EntityType getMaterialParams() {
        return materialParams;
    }

    public void setMaterialParams(EntityType materialParams) {
        this.materialParams = materialParams;
    }

	/**
	 * Inserts straight into the given database with the transaction content values and returns the
	 * row id that db.insert reports.
	 */
	@Override
	public long insert(ContentResolver cr, SQLiteDatabase db) {
		return db.insert(TABLES.TASK_MATERIALS.getName(),
				null, getContentValuesTrans());
	}

	/**
	 * No uniform entity type is assigned to task materials.
	 */
	@Override
	public UniformEntityType getUniformEntityType() {
		return null;
	}

	@Override
	public boolean isHandbookEntity() {
		return false;
	}


}
