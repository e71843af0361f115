/*
 * Represents a material handbook row that moves between the local MATERIALS table, the sync JSON
 * format and Gson-mapped responses. The cursor constructor and addContentValues read and write the
 * same seven material columns on top of the base columns, so a column added to one must be added
 * to the other. fillFoData and fillMoData translate the measure unit between its sync uri and its
 * local fo_id. syncFromDocument turns an incoming sync document into a stored row: it derives the
 * type, the unit fo_id and any existing fo_id, then chooses between insert and update.
 */
package com.alvorix.lanvilin.objects.response;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;

import com.google.gson.annotations.SerializedName;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.entity.property.EntityType;
import com.alvorix.lanvilin.db.entity.property.EntityTypeCode;
import com.alvorix.lanvilin.db.entity.property.EntityTypesDBHelper;
import com.alvorix.lanvilin.db.helper.MaterialsDBHelper;
import com.alvorix.lanvilin.db.helper.SynchronizeDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.db.helper.entities.MeasureUnitDBHelper;
import com.alvorix.lanvilin.enums.UniformEntityType;
import com.maximchuk.json.annotation.JsonIgnore;
import com.maximchuk.json.annotation.JsonParam;
import com.maximchuk.json.exception.JsonException;

import java.util.List;

import mobi.lanvilin.sync.client.DocumentSyncDao;
import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.document.SyncDocument;
import mobi.lanvilin.sync.exception.DocumentProccessException;

import org.json.JSONObject;
import org.spatialite.database.SQLiteDatabase;

public class CommonMaterialEntity extends CommonHandbookEntity implements SyncDocument {
	
	/**
	 * Entity types of the MATERIAL group, loaded from the database on the first syncFromDocument
	 * call and reused afterwards; types added later are not picked up while this list stays set.
	 */
	private static List<EntityType> entityTypeList;
    @JsonIgnore
	public static final String LOG_KEY = "Materials";
    @JsonIgnore
	public static final String LOG_KEY_PRODUCTS = "Product";
    /**
     * The same unit uri appears under two wire names, "measureUnit" for Gson and "mu" for the sync
     * JSON mapper.
     */
    @SerializedName("measureUnit") @JsonParam(name="mu")
	private String unitUri; // Uri, измерительной еденицы;
    /**
     * Local key of the unit, never serialized. fillFoData or syncFromDocument fill it from
     * unitUri, and fillFoData sets it to -1 when the lookup fails.
     */
    @JsonIgnore
	private transient int unitFoId; // fo_id, измерительной еденицы;
    @SerializedName("description") @JsonParam(name="description")
	private String Desc = ""; // Дополнительное описание
    /**
     * Starts as an empty string, so a material built without one writes "" to BAR_CODE rather than
     * null.
     */
    @SerializedName("sku") @JsonParam(name="sku")
    private String barCode = "";
    @SerializedName("manufacturer")
    private String manufacturer = ""; //производитель
    /**
     * Material kind code such as FERTILIZER or SEED, excluded from both JSON forms.
     * syncFromDocument derives it from the uri, and getMaterialImage picks the icon from it.
     */
    @JsonIgnore
    private transient String type; // тип материала
    @SerializedName("normAverage")
	private double normAvg; // Средняя норма
	private String color;
    @JsonIgnore
	private Bitmap icon;
	
	public CommonMaterialEntity() {
	}

	/**
	 * Fills the material columns only when the cursor is open; a null or closed cursor leaves the
	 * field defaults. unitUri is not read here, because fillMoData derives it from unitFoId.
	 */
	public CommonMaterialEntity(Cursor cursor) {
		super(cursor);
		if(!(cursor == null || cursor.isClosed())){
			this.setType(this.getStringByName(cursor, lanviLinDBMetadata.MATERIALS_TABLE.TYPE.getName()));
			this.setName(this.getStringByName(cursor, lanviLinDBMetadata.MATERIALS_TABLE.NAME.getName()));
			this.setDesc(this.getStringByName(cursor, lanviLinDBMetadata.MATERIALS_TABLE.DESCRIPTION.getName()));
			this.setManufacturer(this.getStringByName(cursor, lanviLinDBMetadata.MATERIALS_TABLE.MANUFACTURER.getName()));
			this.setUnitFoId(this.getIntByName(cursor, lanviLinDBMetadata.MATERIALS_TABLE.MEASUREUNITFOID.getName()));
			this.setNormAvg(this.getDoubleByName(cursor, lanviLinDBMetadata.MATERIALS_TABLE.NORM_AVERAGE.getName()));
			this.setBarCode(this.getStringByName(cursor, lanviLinDBMetadata.MATERIALS_TABLE.BAR_CODE.getName()));
		}
	}
	
	@Override
	public TABLES getTableEntity() {
		return TABLES.MATERIALS;
	}

	@Override
	public UniformEntityType getUniformEntityType() {
		return null;
	}

    @Override
    public boolean isHandbookEntity() {
        return true;
    }

	@Override
	public ContentValues getContentValues() {
		ContentValues cv = super.getContentValues();
		addContentValues(cv);
		return cv;
	}
	
	@Override
	protected void addContentValues(ContentValues cv) {
		cv.put(lanviLinDBMetadata.MATERIALS_TABLE.TYPE.getName(), this.getType());
		cv.put(lanviLinDBMetadata.MATERIALS_TABLE.NAME.getName(), this.getName());
		cv.put(lanviLinDBMetadata.MATERIALS_TABLE.DESCRIPTION.getName(), this.getDesc());
		cv.put(lanviLinDBMetadata.MATERIALS_TABLE.MEASUREUNITFOID.getName(), this.getUnitFoId());
		cv.put(lanviLinDBMetadata.MATERIALS_TABLE.NORM_AVERAGE.getName(), this.getNormAvg());
		cv.put(lanviLinDBMetadata.MATERIALS_TABLE.MANUFACTURER.getName(), this.getManufacturer());
		cv.put(lanviLinDBMetadata.MATERIALS_TABLE.BAR_CODE.getName(), this.getBarCode());
	}
	
	@Override
	public ContentValues getContentValuesTrans() {
		ContentValues cv = super.getContentValuesTrans();
		addContentValues(cv);
		return cv;
	}
	
	/**
	 * Runs after the base links succeed and resolves the unit uri to its local fo_id. Returns
	 * false if the base step fails, which also forces unitFoId to -1, or if no unit row matches
	 * the uri and the lookup returns -1.
	 */
	@Override
	public boolean fillFoData(ContentResolver resolver) {
		boolean result = true;
		if (super.fillFoData(resolver)) {
			this.setUnitFoId(SynchronizeDBHelper.getFoIdEntityByUri(resolver, TABLES.UNITS, this.getUnitUri()));
			if (this.getUnitFoId() == -1) result = false;
		} else {
			this.setUnitFoId(-1);
            result = false;
		}
		return result;
	}
	
	/**
	 * Reverse of fillFoData, with an empty unit uri counted as failure. Unlike fillFoData, a
	 * failed base step leaves unitUri unchanged.
	 */
	@Override
	public boolean fillMoData(ContentResolver resolver) {
		boolean result = true;
		if (super.fillMoData(resolver)) {
			this.setUnitUri(SynchronizeDBHelper.getUriEntityByFoId(resolver, TABLES.UNITS, this.getUnitFoId()));
			if (this.getUnitUri().equals("")) result = false;
		} else {
            result = false;
		}
		return result;
	}


	public String getUnitUri() {
		return unitUri;
	}

	public void setUnitUri(String unitUri) {
		this.unitUri = unitUri;
	}

	public String getDesc() {
		return Desc;
	}

	public void setDesc(String desc) {
		Desc = desc;
	}

	public double getNormAvg() {
		return normAvg;
	}

	public void setNormAvg(double normAvg) {
		this.normAvg = normAvg;
	}

	public int getUnitFoId() {
		return unitFoId;
	}

	public void setUnitFoId(int unitFoId) {
		this.unitFoId = unitFoId;
	}

	public String getBarCode() {
		return barCode;
	}

	public void setBarCode(String barCode) {
		this.barCode = barCode;
	}

	public String getManufacturer() {
		return manufacturer;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

    @Override
    public String getType() {
        return this.type;
    }

    /**
     * Any failure while copying JSON into the fields is rethrown as DocumentProccessException, the
     * error type the sync interface declares.
     */
    @Override
    public void updateFromJson(JSONObject object) throws DocumentProccessException {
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

    /**
     * Parses other into a fresh material first, so a malformed document fails with
     * DocumentProccessException before diffJson runs on this instance.
     */
    @Override
    public JSONObject diff(JSONObject other) throws DocumentProccessException {
        SyncDocument otherDocument = new CommonMaterialEntity();
        otherDocument.updateFromJson(other);
        try {
            return diffJson(other, true);
        } catch (JsonException e) {
            throw new DocumentProccessException(e);
        }
    }

    public void setType(String type) {
        this.type = type;
    }

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public Bitmap getIcon() {
		return icon;
	}
	

	public void setIcon(Bitmap icon) {
		this.icon = icon;
	}


    /**
     * Stores an incoming synced material locally and returns it; the document must be a
     * CommonMaterialEntity or the cast throws ClassCastException.
     */
    public static CommonMaterialEntity syncFromDocument(ContentResolver resolver, SyncDocument document, DocumentSyncDao.DocumentSyncEntry entry) {
        CommonMaterialEntity thisMaterialEntity = (CommonMaterialEntity) document;
        if (entityTypeList == null)
            entityTypeList = EntityTypesDBHelper.getEntityTypeByGroup(resolver, EntityTypeCode.MATERIAL.name());
        // The first entity type whose old name occurs in the uri sets the type, so list order
        // decides when several match; with no match the type stays as it was.
        for (EntityType entityType: entityTypeList) {
            if (thisMaterialEntity.getUri().contains(entityType.getEntityTypeOldName())) {
                thisMaterialEntity.setType(entityType.getEntityTypeOldName());
                break;
            }
        }

        // A null unit uri or an unknown unit leaves unitFoId at its previous value.
        if (thisMaterialEntity.getUnitUri() != null) {
            MeasureUnit measureUnit = MeasureUnitDBHelper.getMeasureUnitByUri(resolver, thisMaterialEntity.getUnitUri());
            if (measureUnit != null) {
                thisMaterialEntity.setUnitFoId(measureUnit.getFoId());
            }
        }

        CommonMaterialEntity materialWithUri = MaterialsDBHelper.getMaterialsByURI(resolver, thisMaterialEntity.getUri());
        if (materialWithUri != null) {
            thisMaterialEntity.setFoId(materialWithUri.getFoId());
        }
        // NEW and DELETED documents are inserted when no local row shares the uri and updated
        // otherwise. DELETED also sets status 1, so the deletion is kept as a row rather than
        // removed. Every other status goes to update, even when no local row exists.
        if (entry.getStatus().equals(DocumentChange.Status.NEW) || entry.getStatus().equals(DocumentChange.Status.DELETED)) {
            if (entry.getStatus().equals(DocumentChange.Status.DELETED)) thisMaterialEntity.setStatus(1);
            if (materialWithUri == null) {
                // The id returned by the save becomes this entity's fo_id, so the returned object
                // refers to the new row.
                thisMaterialEntity.setFoId(MaterialsDBHelper.saveMaterialsEntity(resolver, thisMaterialEntity));
            } else MaterialsDBHelper.updateMaterials(resolver, thisMaterialEntity);
        } else {
            MaterialsDBHelper.updateMaterials(resolver, thisMaterialEntity);
        }
        return thisMaterialEntity;
    }

    /**
     * A null type, an unrecognised one and NWR all give the chemicals icon. The match is
     * case-sensitive: "SEED" gives ic_seeding, while "seed" gives ic_chemicals.
     */
    public int getMaterialImage() {
        if (getType() == null) return R.drawable.ic_chemicals;
        if (getType().equals("FERTILIZER")) {
            return R.drawable.ic_fertilising;
        } else if (getType().equals("SEED")) {
            return R.drawable.ic_seeding;
        } else if (getType().equals("NWR")) {
            return R.drawable.ic_chemicals;
        } else if (getType().equals("PRODUCT")) {
            return R.drawable.ic_harvesting;
        } else if (getType().equals("POL")) {
            return R.drawable.ic_fuel;
        } else
            return R.drawable.ic_chemicals;
    }

    /**
     * Inserts directly into the given database with the getContentValuesTrans columns; the
     * resolver is not used.
     */
    @Override
    public long insert(ContentResolver resolver, SQLiteDatabase db) {
        ContentValues values = getContentValuesTrans();
        return db.insert(TABLES.MATERIALS.getName(), null, values);
    }
}
