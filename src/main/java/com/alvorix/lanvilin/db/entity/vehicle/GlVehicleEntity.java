/*
 * Represents a vehicle handbook entry, stored in the GL vehicles table and exchanged as a sync
 * document. Category and POL material appear in JSON as URIs and in the database as local FoIds;
 * fillFoData turns URIs into ids and fillMoData turns ids back into URIs, each only after the base
 * class step succeeds. syncFromDocument applies an incoming document: it resolves the POL id, sets
 * the category id from the category's type, finds an existing row by URI, then saves or updates
 * depending on the change status. Engine and capacity figures default to zero and are written as
 * columns next to the name and the two ids.
 */
package com.alvorix.lanvilin.db.entity.vehicle;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.SerializedName;
import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.helper.MaterialsDBHelper;
import com.alvorix.lanvilin.db.helper.SynchronizeDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.db.helper.entities.HandbookCategoryDBHelper;
import com.alvorix.lanvilin.db.helper.entities.VehicleDBHelper;
import com.alvorix.lanvilin.enums.CategoryTypeHelper;
import com.alvorix.lanvilin.enums.UniformEntityType;
import com.alvorix.lanvilin.objects.response.CommonHandbookEntity;
import com.alvorix.lanvilin.objects.response.CommonMaterialEntity;
import com.alvorix.lanvilin.objects.response.HandbookCategoryEntity;
import com.maximchuk.json.annotation.JsonIgnore;
import com.maximchuk.json.annotation.JsonParam;
import com.maximchuk.json.exception.JsonException;

import mobi.lanvilin.sync.client.DocumentSyncDao;
import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.document.SyncDocument;
import mobi.lanvilin.sync.exception.DocumentProccessException;

import org.json.JSONObject;
import org.spatialite.database.SQLiteDatabase;

@Deprecated
public class GlVehicleEntity extends CommonHandbookEntity implements SyncDocument {

    /**
     * Static and transient, so Gson never writes it as part of an entity.
     */
    @JsonIgnore
    public static transient String NEEDED_ROLES = "ROLE_GL_VEHICLE";

    /**
     * Sent under "category" by both JSON mappers; only the local categoryFoId is stored in the
     * table.
     */
    @JsonParam(name = "category")
    @SerializedName("category")
    private String categoryUri;
    /**
     * Transient, so Gson skips it; it is filled from categoryUri by fillFoData or
     * syncFromDocument.
     */
    @JsonIgnore
    private transient int categoryFoId;

    @JsonParam(name = "pol")
    @SerializedName("pol")
    private String polUri;
    /**
     * Local id for the POL material, resolved from polUri.
     */
    private transient int polFoId;

    @SerializedName("enginePower")
    private int enginePower = 0;

    /**
     * Boxed Floats start at 0 so a new entity writes zeros; a null set later would be written as a
     * NULL column.
     */
    @SerializedName("processingWidth")
    private Float processingWidth = 0F;

    @SerializedName("performance")
    private Float performance = 0F;

    @SerializedName("consumption")
    private Float consumption = 0F;

    @SerializedName("tankCapacity")
    private Float tankCapacity = 0F;

    @JsonIgnore
    private static final String TYPE = "VEHICLE";

    public GlVehicleEntity(Cursor cursor) {
        super(cursor);
        // Only local ids are read here; the URIs stay null until fillMoData resolves them.
        if (cursor != null && !cursor.isClosed()) {
            setName(getStringByName(cursor, lanviLinDBMetadata.GL_VEHICLES_TABLE.NAME.getName()));
            setCategoryFoId(getIntByName(cursor, lanviLinDBMetadata.GL_VEHICLES_TABLE.CATEGORY_ID.getName()));
            setPolFoId(getIntByName(cursor, lanviLinDBMetadata.GL_VEHICLES_TABLE.POL_ID.getName()));
            setEnginePower(getIntByName(cursor, lanviLinDBMetadata.GL_VEHICLES_TABLE.ENGINE_POWER.getName()));
            setProcessingWidth(getFloatByName(cursor, lanviLinDBMetadata.GL_VEHICLES_TABLE.PR_WIDTH.getName()));
            setPerformance(getFloatByName(cursor, lanviLinDBMetadata.GL_VEHICLES_TABLE.PERFORMANCE.getName()));
            setConsumption(getFloatByName(cursor, lanviLinDBMetadata.GL_VEHICLES_TABLE.CONSUMPTION.getName()));
            setTankCapacity(getFloatByName(cursor, lanviLinDBMetadata.GL_VEHICLES_TABLE.TANK_CAPACITY.getName()));
        }
    }

    public GlVehicleEntity() {
        super();
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = super.getContentValues();
        addContentValues(values);
        return values;
    }

    @Override
    protected void addContentValues(ContentValues values) {
        values.put(lanviLinDBMetadata.GL_VEHICLES_TABLE.NAME.getName(), getName());
        values.put(lanviLinDBMetadata.GL_VEHICLES_TABLE.CATEGORY_ID.getName(), getCategoryFoId());
        values.put(lanviLinDBMetadata.GL_VEHICLES_TABLE.POL_ID.getName(), getPolFoId());
        values.put(lanviLinDBMetadata.GL_VEHICLES_TABLE.ENGINE_POWER.getName(), getEnginePower());
        values.put(lanviLinDBMetadata.GL_VEHICLES_TABLE.PR_WIDTH.getName(), getProcessingWidth());
        values.put(lanviLinDBMetadata.GL_VEHICLES_TABLE.PERFORMANCE.getName(), getPerformance());
        values.put(lanviLinDBMetadata.GL_VEHICLES_TABLE.CONSUMPTION.getName(), getConsumption());
        values.put(lanviLinDBMetadata.GL_VEHICLES_TABLE.TANK_CAPACITY.getName(), getTankCapacity());
    }

    @Override
    public ContentValues getContentValuesTrans() {
        ContentValues values = super.getContentValuesTrans();
        addContentValues(values);
        return values;
    }

    @Override
    public boolean fillFoData(ContentResolver contentResolver) {
        // A lookup that returns -1 for the category is logged, yet the method still returns true;
        // the POL lookup result is stored without a check.
        if (super.fillFoData(contentResolver)) {

            int categoryId = SynchronizeDBHelper.getFoIdEntityByUri(contentResolver, TABLES.CATEGORIES, this.getCategoryUri());
            this.setCategoryFoId(categoryId);
            if(categoryId == -1) { LOG.e(LOGTAG, "error setCategoryFoId"); }

            int polId = SynchronizeDBHelper.getFoIdEntityByUri(contentResolver, TABLES.MATERIALS, this.getPolUri());
            this.setPolFoId(polId);


            return true;
        }
        // When the base step fails, both ids are reset to -1 so stale ids are not written.
        this.setCategoryFoId(-1);
        this.setPolFoId(-1);
        return false;
    }

    @Override
    public boolean fillMoData(ContentResolver contentResolver) {
        // Returns false when the category id maps to an empty URI, and in that case polUri is not
        // filled; an empty POL URI is accepted.
        if (super.fillMoData(contentResolver)) {


            String categoryURI = SynchronizeDBHelper.getUriEntityByFoId(contentResolver, TABLES.CATEGORIES, this.getCategoryFoId());
            this.setCategoryUri(categoryURI);
            if(categoryURI.equals("")) { return false;}

            String polURI = SynchronizeDBHelper.getUriEntityByFoId(contentResolver, TABLES.MATERIALS, this.getPolFoId());
            this.setPolUri(polURI);

            return true;
        }
        return false;
    }

    @Override
    public UniformEntityType getUniformEntityType() {
        return UniformEntityType.VEHICLE;
    }

    @Override
    public TABLES getTableEntity() {
        return TABLES.GL_VEHICLES;
    }

    public int getCategoryFoId() {
        return categoryFoId;
    }

    public void setCategoryFoId(int categoryFoId) {
        this.categoryFoId = categoryFoId;
    }

    public String getCategoryUri() {
        return categoryUri;
    }

    public void setCategoryUri(String categoryUri) {
        this.categoryUri = categoryUri;
    }

    public int getPolFoId() {
        return polFoId;
    }

    public void setPolFoId(int polFoId) {
        this.polFoId = polFoId;
    }

    public String getPolUri() {
        return polUri;
    }

    public void setPolUri(String polUri) {
        this.polUri = polUri;
    }

    public int getEnginePower() {
        return enginePower;
    }

    public void setEnginePower(int enginePower) {
        this.enginePower = enginePower;
    }

    public Float getProcessingWidth() {
        return processingWidth;
    }

    public void setProcessingWidth(Float processingWidth) {
        this.processingWidth = processingWidth;
    }

    public Float getPerformance() {
        return performance;
    }

    public void setPerformance(Float performance) {
        this.performance = performance;
    }

    public Float getConsumption() {
        return consumption;
    }

    public void setConsumption(Float consumption) {
        this.consumption = consumption;
    }

    public Float getTankCapacity() {
        return tankCapacity;
    }

    public void setTankCapacity(Float tankCapacity) {
        this.tankCapacity = tankCapacity;
    }

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public void updateFromJson(JSONObject object) throws DocumentProccessException {
        try {
            // Besides the annotated fields, organization data is read from the same JSON.
            settingFromJson(object);
            fillOrganizationFormJson(object);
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
        // The source JSON is first turned into a throwaway entity so the diff compares two
        // entities field by field; a parse failure here propagates directly because it happens
        // outside the try.
        GlVehicleEntity sourceFormEntity = new GlVehicleEntity();
        sourceFormEntity.updateFromJson(sourceJson);
        try {
            return diffJson(sourceFormEntity, true);
        } catch (JsonException e) {
            throw new DocumentProccessException(e);
        }
    }

    /**
     * The document must already be a GlVehicleEntity or the cast throws. Only the POL and category
     * ids are resolved, and a failed lookup leaves the existing id in place.
     */
    public static GlVehicleEntity syncFromDocument(ContentResolver resolver, SyncDocument syncDocument, DocumentSyncDao.DocumentSyncEntry entry) {
        GlVehicleEntity entity = (GlVehicleEntity) syncDocument;
        if (entity.getPolUri() != null) {
            CommonMaterialEntity polEntity = MaterialsDBHelper.getMaterialsByURI(resolver, entity.getPolUri());
            if (polEntity != null)
                entity.setPolFoId(polEntity.getFoId());
        }
        if (entity.getCategoryUri() != null) {
            HandbookCategoryEntity categoryEntity = HandbookCategoryDBHelper.getHandbookCategoryByUri(resolver, entity.getCategoryUri());
            // Only the category's type string decides the id: "TRAILER" gives TRAILER.ordinal(),
            // while "VEHICLE" and every other type give VEHICLE.ordinal().
            if (categoryEntity != null) {
                // the local category id is the ordinal of the category type
                if (categoryEntity.getCategoryTypeStr().equals(CategoryTypeHelper.CategoryTypeEnum.TRAILER.name())) {
                    entity.setCategoryFoId(CategoryTypeHelper.CategoryTypeEnum.TRAILER.ordinal());
                } else if (categoryEntity.getCategoryTypeStr().equals(CategoryTypeHelper.CategoryTypeEnum.VEHICLE.name())) {
                    entity.setCategoryFoId(CategoryTypeHelper.CategoryTypeEnum.VEHICLE.ordinal());
                } else {
                    entity.setCategoryFoId(CategoryTypeHelper.CategoryTypeEnum.VEHICLE.ordinal());
                }
            }
        }
        GlVehicleEntity glVehicleEntity = VehicleDBHelper.getGlVehicleByUri(resolver, entity.getUri());
        // FoId is copied before the status branch, so NEW, DELETED and MODIFIED all target the row
        // already stored for this URI.
        if (glVehicleEntity != null) {
            entity.setFoId(glVehicleEntity.getFoId());
        }
        // NEW and DELETED upsert, and DELETED also sets status 1 to mark the row instead of
        // removing it.
        if (entry.getStatus().equals(DocumentChange.Status.NEW) || entry.getStatus().equals(DocumentChange.Status.DELETED)) {
            if (entry.getStatus().equals(DocumentChange.Status.DELETED)) {
                entity.setStatus(1);
            }
            if (glVehicleEntity == null) {
                VehicleDBHelper.saveGlVehicle(resolver, entity);
            } else {
                VehicleDBHelper.updateGlVehicle(resolver, entity);
            }
        } else if (entry.getStatus().equals(DocumentChange.Status.MODIFIED)) {
            // MODIFIED always goes through update, even when no local row matched the URI; other
            // statuses write nothing.
            VehicleDBHelper.updateGlVehicle(resolver, entity);
        }
        return entity;
    }

    @Override
    public long insert(ContentResolver contentResolver, SQLiteDatabase db) {
        return db.insert(TABLES.GL_VEHICLES.getName(), null, getContentValuesTrans());
    }

    @Override
    public boolean isHandbookEntity() {
        return true;
    }

}
