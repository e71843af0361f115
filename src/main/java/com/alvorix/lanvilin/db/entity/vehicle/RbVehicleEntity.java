/*
 * Holds one vehicle record and moves it between three forms: a row of the RB_VEHICLES table, JSON
 * documents exchanged by the sync client, and ContentValues for writing. The cursor constructor
 * reads a row column by column, and addContentValues writes the same columns back, so a new column
 * has to be added to both. Links to other records are kept twice: as uris in the JSON fields and
 * as local ids in the table. fillFoData turns uris into ids and fillMoData turns ids back into
 * uris. syncFromDocument takes an already parsed incoming document, resolves its links, merges
 * values from the stored row with the same uri, and then saves or updates that row.
 */
package com.alvorix.lanvilin.db.entity.vehicle;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.entity.property.EntityType;
import com.alvorix.lanvilin.db.entity.property.EntityTypesDBHelper;
import com.alvorix.lanvilin.db.helper.SynchronizeDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.db.helper.entities.VehicleDBHelper;
import com.alvorix.lanvilin.enums.UniformEntityType;
import com.alvorix.lanvilin.objects.response.SynchronizableEntity;
import com.maximchuk.json.annotation.JsonDatePattern;
import com.maximchuk.json.annotation.JsonIgnore;
import com.maximchuk.json.annotation.JsonParam;
import com.maximchuk.json.exception.JsonException;

import java.util.Date;
import java.util.Locale;

import mobi.lanvilin.sync.client.DocumentSyncDao;
import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.document.SyncDocument;
import mobi.lanvilin.sync.exception.DocumentProccessException;

import org.json.JSONObject;
import org.spatialite.database.SQLiteDatabase;

/**
 * Uri, foId, status and the JSON helpers toJSON, diffJson and settingFromJson are inherited from
 * SynchronizableEntity; this class adds the vehicle columns and the link fields to other tables.
 */
public class RbVehicleEntity extends SynchronizableEntity implements SyncDocument {

    public static final double DEFAULT_VEHICLE_WIDTH = 3;
    /**
     * Returned by getColor whenever colorStr is null or empty.
     */
    @JsonIgnore
    public static final transient int DEFAULT_COLOR = Color.BLACK;
    /**
     * isCombineHead compares implementTypeId with this value.
     */
    public static final int COMBINE_HEAD_IMPLEMENT_TYPE_ID = 47;

    @SerializedName("inventoryNumber")
    private String inventoryNumber = "";

    @SerializedName("registrationNumber")
    private String registrationNumber = "";

    @SerializedName("consumption")
    private Float consumption = 0f;

    @SerializedName("tankCapacity")
    private Float tankCapacity = 0f;

    @SerializedName("coverageWidth")
    private Double coverageWidth = 0.0;

    @SerializedName("description")
    private String description = "";

    /**
     * Kept as a hex string so it can travel in JSON as colorHex. getColor and setColor convert it
     * to and from an Android color int, while setColorStr stores any string, which getColor later
     * passes to Color.parseColor.
     */
    @SerializedName("colorHex")
    @JsonParam(name = "colorHex")
    private String colorStr;

    /**
     * Gson reads this field under vehicle_year, while the JsonParam serializer uses vehicleYear
     * with a yyyy-MM-dd pattern. The two JSON forms therefore use different keys, and the second
     * one carries no time of day.
     */
    @SerializedName("vehicle_year")
    @JsonParam(name = "vehicleYear")
    @JsonDatePattern("yyyy-MM-dd")
    private Date vehicleYear;

    /**
     * The JSON keys do not follow the field names: distanceToImplement travels as
     * implementOffsetY, implementOffset as implementOffsetX and implementHeight as
     * implementOffsetZ. syncFromDocument treats a zero in any of these three fields as a missing
     * value.
     */
    @SerializedName("implementOffsetY")
    @JsonParam(name = "implementOffsetY")
    private Double distanceToImplement = 0.0;

    @SerializedName("implementOffsetX")
    @JsonParam(name = "implementOffsetX")
    private Double implementOffset = 0.0;



    @SerializedName("implementOffsetZ")
    @JsonParam(name = "implementOffsetZ")
    private Double implementHeight = 0.0;

    private Double wheelBase = 0.0;
    private String brand;
    private String model;
    private String name;
    /**
     * The JSON key type maps to this field, while the key vehicleType belongs to glVehicleUri
     * below. Renaming either annotation would change what the sync documents carry under each key.
     */
    @JsonParam(name = "type")
    private String vehicleType;
    private String wheelDrive;
    /**
     * Uri of the linked GL_VEHICLES record. It has no table column of its own; fillMoData rebuilds
     * it from glVehicleFoId.
     */
    @SerializedName("vehicleType")
    @JsonParam(name = "vehicleType")
    private String glVehicleUri;
    /**
     * Local id of the linked GL_VEHICLES record, stored in the VEHICLE_ID column. It is transient,
     * so Gson neither writes nor reads it. A value of -1 marks a uri that fillFoData could not
     * resolve.
     */
    private transient int glVehicleFoId;
    private Integer isobus;
    @SerializedName("implementOverlapOffset")
    @JsonParam(name = "implementOverlapOffset")
    private Double implementOverlapOffset = 0.0;
    /**
     * The operation type travels as a uri in JSON. Locally it is kept as the ENTITY_TYPES id in
     * operationTypeId, which is marked JsonIgnore, so only the uri is sent.
     */
    @SerializedName("operationType")
    @JsonParam(name = "operationType")
    private String operationTypeUri;
    @JsonIgnore
    private Integer operationTypeId;
    /**
     * Only this id is written to the table, and implementTypeUri has no column. syncFromDocument
     * sets the id from its argument, not from the uri.
     */
    @JsonIgnore
    private Integer implementTypeId;

    @SerializedName("implementType")
    @JsonParam(name = "implementType")
    private String implementTypeUri;

    private Double wheelAngle;
    private Double angleCoefficient;
    private Double minTurnRadius;
    private Double turnSpeed;
    private Double rotationTime;
    private String hitchType;
    private Double asymCoef;
    private Integer reversible;

    private Integer hasSections;
    private Integer refbookVehicleId;
    private Integer isCan;

    private Double distanceThreeHitchPoint = 0.0;
    private Double distanceDrawbar = 0.0;
    private Double distanceToFrontImplement = 0.0;
    private Double wheelDeadBand;

    @JsonIgnore
    public static final String LOG_KEY = "Vehicles";
    @JsonIgnore
    public static final String TYPE = "RB_VEHICLE";

    public RbVehicleEntity() {
    }

    /**
     * super(cursor) reads the common columns first. A null or closed cursor then leaves every
     * vehicle field at its declared default. Each getXByName call looks its column up by name, so
     * the order of the reads below does not matter.
     */
    public RbVehicleEntity(Cursor cursor) {
        super(cursor);
        if (cursor == null || cursor.isClosed()) {
            return;
        }
        setGlVehicleFoId(getIntByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.VEHICLE_ID.getName()));
        setInventoryNumber(getStringByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.INVENTORY_NUMBER.getName()));
        setRegistrationNumber(getStringByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.REGISTRATION_NUMBER.getName()));
        setConsumption(getFloatByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.CONSUMPTION.getName()));
        setTankCapacity(getFloatByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.TANK_CAPACITY.getName()));
        setCoverageWidth(getDoubleByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.COVERAGE_WIDTH.getName()));
        setDescription(getStringByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.DESCRIPTION.getName()));
        setColor(getIntByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.COLOR.getName()));
        // The year is read only when the column exists and holds a value; otherwise vehicleYear
        // stays null. A null year is written as 0 by addContentValues, though, and 0 is not a null
        // column, so such a row reads back as new Date(0).
        int yearIndex = cursor.getColumnIndex(lanviLinDBMetadata.RB_VEHICLES_TABLE.VEHICLE_YEAR.getName());
        if (yearIndex >= 0 && !cursor.isNull(yearIndex)) {
            setVehicleYear(new Date(getLongByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.VEHICLE_YEAR.getName())));
        }
        setDistanceToImplement(getDoubleByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.DISTANCE_TO_IMPLEMENT.getName()));
        setImplementOffset(getDoubleByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.IMPLEMENT_OFFSET.getName()));
        setImplementHeight(getDoubleByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.IMPLEMENT_HEIGHT.getName()));
        setName(getStringByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.NAME.getName()));
        setBrand(getStringByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.BRAND.getName()));
        setModel(getStringByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.MODEL.getName()));
        setVehicleType(getStringByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.VEHICLE_TYPE.getName()));
        setWheelDrive(getStringByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.WHEEL_DRIVE.getName()));
        setWheelBase(getDoubleByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.WHEEL_BASE.getName()));
        setIsobus(getIntByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.ISOBUS.getName()));
        setImplementOverlapOffset(getDoubleByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.IMPLEMENT_OVERLAP_OFFSET.getName()));
        setOperationTypeId(getIntByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.OPERATION_TYPE.getName()));
        setImplementTypeId(getIntByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.IMPLEMENT_TYPE.getName()));
        setWheelAngle(getDoubleByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.WHEEL_ANGLE.getName()));
        setAngleCoefficient(getDoubleByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.ANGLE_COEFFICIENT.getName()));
        setMinTurnRadius(getDoubleByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.MIN_TURN_RADIUS.getName()));
        setTurnSpeed(getDoubleByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.TURN_SPEED.getName()));
        setRotationTime(getDoubleByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.ROTATION_TIME.getName()));
        setHitchType(getStringByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.HITCH_TYPE.getName()));
        setAsymCoef(getDoubleByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.ASSYMETRIC_COEFFICIENT.getName()));
        setReversible(getIntByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.REVERSIBLE.getName()));
        setHasSections(getIntByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.HAS_SECTIONS.getName()));
        setRefbookVehicleId(getIntByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.REFBOOK_VEHICLE_ID.getName()));
        setIsCan(getIntByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.IS_CAN.getName()));
        setDistanceThreeHitchPoint(getDoubleByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.DISTANCE_THREE_HITCH_POINT.getName()));
        setDistanceDrawbar(getDoubleByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.DISTANCE_DRAWBAR.getName()));
        setDistanceToFrontImplement(getDoubleByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.DISTANCE_FRONT_IMPLEMENT.getName()));
        setWheelDeadBand(getDoubleByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.WHEEL_DEADBAND.getName()));
    }

    @Override
    public ContentValues getContentValues() {
        // Starts from the superclass values and appends the vehicle columns. getContentValuesTrans
        // does the same from the superclass's transactional set, so both paths write identical
        // vehicle columns.
        ContentValues contentValues = super.getContentValues();
        addContentValues(contentValues);
        return contentValues;
    }

    @Override
    protected void addContentValues(ContentValues contentValues) {
        // The link id is written as it stands, so an unresolved link is stored as -1.
        contentValues.put(lanviLinDBMetadata.RB_VEHICLES_TABLE.VEHICLE_ID.getName(), getGlVehicleFoId());
        contentValues.put(lanviLinDBMetadata.RB_VEHICLES_TABLE.INVENTORY_NUMBER.getName(), getInventoryNumber());
        contentValues.put(lanviLinDBMetadata.RB_VEHICLES_TABLE.REGISTRATION_NUMBER.getName(), getRegistrationNumber());
        contentValues.put(lanviLinDBMetadata.RB_VEHICLES_TABLE.CONSUMPTION.getName(), getConsumption());
        contentValues.put(lanviLinDBMetadata.RB_VEHICLES_TABLE.TANK_CAPACITY.getName(), getTankCapacity());
        contentValues.put(lanviLinDBMetadata.RB_VEHICLES_TABLE.COVERAGE_WIDTH.getName(), getCoverageWidth());
        contentValues.put(lanviLinDBMetadata.RB_VEHICLES_TABLE.DESCRIPTION.getName(), getDescription());
        // getColor parses colorStr back into an int. A colorStr that Color.parseColor rejects
        // therefore makes this call throw IllegalArgumentException.
        contentValues.put(lanviLinDBMetadata.RB_VEHICLES_TABLE.COLOR.getName(), getColor());
        // A null year is stored as 0, not as a null column.
        contentValues.put(lanviLinDBMetadata.RB_VEHICLES_TABLE.VEHICLE_YEAR.getName(), getVehicleYear() != null ? getVehicleYear().getTime() : 0);
        contentValues.put(lanviLinDBMetadata.RB_VEHICLES_TABLE.DISTANCE_TO_IMPLEMENT.getName(), getDistanceToImplement());
        contentValues.put(lanviLinDBMetadata.RB_VEHICLES_TABLE.IMPLEMENT_OFFSET.getName(), getImplementOffset());
        contentValues.put(lanviLinDBMetadata.RB_VEHICLES_TABLE.IMPLEMENT_HEIGHT.getName(), getImplementHeight());
        contentValues.put(lanviLinDBMetadata.RB_VEHICLES_TABLE.NAME.getName(), getName());
        contentValues.put(lanviLinDBMetadata.RB_VEHICLES_TABLE.BRAND.getName(), getBrand());
        contentValues.put(lanviLinDBMetadata.RB_VEHICLES_TABLE.MODEL.getName(), getModel());
        contentValues.put(lanviLinDBMetadata.RB_VEHICLES_TABLE.VEHICLE_TYPE.getName(), getVehicleType());
        contentValues.put(lanviLinDBMetadata.RB_VEHICLES_TABLE.WHEEL_DRIVE.getName(), getWheelDrive());
        contentValues.put(lanviLinDBMetadata.RB_VEHICLES_TABLE.WHEEL_BASE.getName(), getWheelBase());
        contentValues.put(lanviLinDBMetadata.RB_VEHICLES_TABLE.ISOBUS.getName(), getIsobus());
        contentValues.put(lanviLinDBMetadata.RB_VEHICLES_TABLE.IMPLEMENT_OVERLAP_OFFSET.getName(), getImplementOverlapOffset());
        // Only local ids go into the table for the operation and implement types. The uris come
        // from sync documents or are rebuilt by fillMoData.
        contentValues.put(lanviLinDBMetadata.RB_VEHICLES_TABLE.OPERATION_TYPE.getName(), getOperationTypeId());
        contentValues.put(lanviLinDBMetadata.RB_VEHICLES_TABLE.IMPLEMENT_TYPE.getName(), getImplementTypeId());
        contentValues.put(lanviLinDBMetadata.RB_VEHICLES_TABLE.WHEEL_ANGLE.getName(), getWheelAngle());
        contentValues.put(lanviLinDBMetadata.RB_VEHICLES_TABLE.ANGLE_COEFFICIENT.getName(), getAngleCoefficient());
        contentValues.put(lanviLinDBMetadata.RB_VEHICLES_TABLE.MIN_TURN_RADIUS.getName(), getMinTurnRadius());
        contentValues.put(lanviLinDBMetadata.RB_VEHICLES_TABLE.TURN_SPEED.getName(), getTurnSpeed());
        contentValues.put(lanviLinDBMetadata.RB_VEHICLES_TABLE.ROTATION_TIME.getName(), getRotationTime());
        contentValues.put(lanviLinDBMetadata.RB_VEHICLES_TABLE.HITCH_TYPE.getName(), getHitchType());
        contentValues.put(lanviLinDBMetadata.RB_VEHICLES_TABLE.REVERSIBLE.getName(), getReversible());
        contentValues.put(lanviLinDBMetadata.RB_VEHICLES_TABLE.ASSYMETRIC_COEFFICIENT.getName(), getAsymCoef());
        contentValues.put(lanviLinDBMetadata.RB_VEHICLES_TABLE.HAS_SECTIONS.getName(), getHasSections());
        contentValues.put(lanviLinDBMetadata.RB_VEHICLES_TABLE.REFBOOK_VEHICLE_ID.getName(), getRefbookVehicleId());
        contentValues.put(lanviLinDBMetadata.RB_VEHICLES_TABLE.IS_CAN.getName(), getIsCan());
        contentValues.put(lanviLinDBMetadata.RB_VEHICLES_TABLE.DISTANCE_THREE_HITCH_POINT.getName(), getDistanceThreeHitchPoint());
        contentValues.put(lanviLinDBMetadata.RB_VEHICLES_TABLE.DISTANCE_DRAWBAR.getName(), getDistanceDrawbar());
        contentValues.put(lanviLinDBMetadata.RB_VEHICLES_TABLE.DISTANCE_FRONT_IMPLEMENT.getName(), getDistanceToFrontImplement());
        contentValues.put(lanviLinDBMetadata.RB_VEHICLES_TABLE.WHEEL_DEADBAND.getName(), getWheelDeadBand());
    }

    /**
     * Same vehicle columns as getContentValues, on top of the superclass's transactional values;
     * insert uses this variant.
     */
    @Override
    public ContentValues getContentValuesTrans() {
        ContentValues contentValues = super.getContentValuesTrans();
        addContentValues(contentValues);
        return contentValues;
    }

    @Override
    public boolean fillFoData(ContentResolver contentResolver) {
        boolean isFilled = super.fillFoData(contentResolver);
        if (isFilled) {
            int foId = SynchronizeDBHelper.getFoIdEntityByUri(contentResolver, TABLES.GL_VEHICLES, getGlVehicleUri());
            setGlVehicleFoId(foId);
            if (foId == -1) {
                LOG.w(LOGTAG, "error setGlVehicleFoId");
                return false;
            }
            setOperationTypeId(SynchronizeDBHelper.getFoIdEntityByUri(contentResolver, TABLES.ENTITY_TYPES, getOperationTypeUri()));
            return true;
        } else {
            // Marks the vehicle link as unresolved when the superclass part failed, so the -1 rule
            // holds on this path too.
            setGlVehicleFoId(-1);
            return false;
        }
    }

    @Override
    public boolean fillMoData(ContentResolver contentResolver) {
        boolean isFilled = super.fillMoData(contentResolver);
        if (isFilled) {
            final String uri = SynchronizeDBHelper.getUriEntityByFoId(contentResolver, TABLES.GL_VEHICLES, getGlVehicleFoId());
            setGlVehicleUri(uri);
            if (getOperationTypeId() != null) {
                setOperationTypeUri(SynchronizeDBHelper.getUriEntityByFoId(contentResolver, TABLES.ENTITY_TYPES, getOperationTypeId()));
            }
            return !uri.equals("");
        }
        return false;
    }

    @Override
    public UniformEntityType getUniformEntityType() {
        return UniformEntityType.RB_VEHICLE;
    }

    @Override
    public boolean isHandbookEntity() {
        return true;
    }

    @Override
    public TABLES getTableEntity() {
        return TABLES.RB_VEHICLES;
    }

    public void setImplementHeight(Double implementHeight) {
        this.implementHeight = implementHeight;
    }

    public Double getImplementHeight() {
        return implementHeight;
    }

    public String getGlVehicleUri() {
        return glVehicleUri;
    }

    public void setGlVehicleUri(String glVehicleUri) {
        this.glVehicleUri = glVehicleUri;
    }

    public int getGlVehicleFoId() {
        return glVehicleFoId;
    }

    public void setGlVehicleFoId(int glVehicleFoId) {
        this.glVehicleFoId = glVehicleFoId;
    }

    public String getInventoryNumber() {
        return inventoryNumber;
    }

    public void setInventoryNumber(String inventoryNumber) {
        this.inventoryNumber = inventoryNumber;
    }

    public Double getDistanceToImplement() {
        return distanceToImplement;
    }

    public Double getImplementOffset() {
        return implementOffset;
    }

    public void setDistanceToImplement(Double distanceToImplement) {
        this.distanceToImplement = distanceToImplement;
    }

    public void setImplementOffset(Double leftOffset) {
        this.implementOffset = leftOffset;
    }

    public String getRegistrationNumber() {
        return registrationNumber;
    }

    public void setRegistrationNumber(String registrationNumber) {
        this.registrationNumber = registrationNumber;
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

    public Double getCoverageWidth() {
        return coverageWidth;
    }

    public void setCoverageWidth(Double coverageWidth) {
        this.coverageWidth = coverageWidth;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Falls back to DEFAULT_COLOR for a null or empty colorStr; otherwise Color.parseColor
     * decides. It accepts #RRGGBB and #AARRGGBB and throws IllegalArgumentException on anything it
     * cannot parse. For example, "#FF0000" gives 0xFFFF0000, because a six-digit string gets full
     * alpha.
     */
    public int getColor() {
        if (!TextUtils.isEmpty(colorStr)) {
            return Color.parseColor(colorStr);
        }
        return DEFAULT_COLOR;
    }

    public void setColor(int color) {
        // Only the six rgb digits are kept; the alpha byte is dropped. For example, Color.BLACK
        // (0xFF000000) and a null color column (0) are both stored as "#000000".
        colorStr = String.format(Locale.ENGLISH, "#%06X", color & 0xFFFFFF);
    }

    public Date getVehicleYear() {
        return vehicleYear;
    }

    public void setVehicleYear(Date vehicleYear) {
        this.vehicleYear = vehicleYear;
    }

    @Override
    public String getType() {
        return TYPE;
    }

    public String getColorStr() {
        return colorStr;
    }

    /**
     * Stores the string without checking it; it is validated only when getColor parses it.
     */
    public void setColorStr(String colorStr) {
        this.colorStr = colorStr;
    }

    public String getName() {
        return name;
    }

    public String getBrand() {
        return brand;
    }

    public String getModel() {
        return model;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public String getWheelDrive() {
        return wheelDrive;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public void setWheelDrive(String wheelDrive) {
        this.wheelDrive = wheelDrive;
    }

    public Double getWheelBase() {
        return wheelBase;
    }

    public void setWheelBase(Double wheelBase) {
        this.wheelBase = wheelBase;
    }

    public Integer getIsobus() {
        return isobus;
    }

    public void setIsobus(Integer isobus) {
        this.isobus = isobus;
    }

    public Double getImplementOverlapOffset() {
        return implementOverlapOffset;
    }

    public void setImplementOverlapOffset(Double implementOverlapOffet) {
        this.implementOverlapOffset = implementOverlapOffet;
    }

    public Integer getOperationTypeId() {
        return operationTypeId;
    }

    public void setOperationTypeId(Integer operationTypeId) {
        this.operationTypeId = operationTypeId;
    }

    public Integer getImplementTypeId() {
        return implementTypeId;
    }

    public void setImplementTypeId(Integer implementTypeId) {
        this.implementTypeId = implementTypeId;
    }

    public Double getWheelAngle() {
        return wheelAngle;
    }

    public void setWheelAngle(Double wheelAngle) {
        this.wheelAngle = wheelAngle;
    }

    public Double getAngleCoefficient() {
        return angleCoefficient;
    }

    public void setAngleCoefficient(Double angleCoefficient) {
        this.angleCoefficient = angleCoefficient;
    }

    public Double getMinTurnRadius() {
        return minTurnRadius;
    }

    public void setMinTurnRadius(Double minTurnRadius) {
        this.minTurnRadius = minTurnRadius;
    }

    public String getImplementTypeUri() {
        return implementTypeUri;
    }

    public void setImplementTypeUri(String implementTypeUri) {
        this.implementTypeUri = implementTypeUri;
    }

    public String getOperationTypeUri() {
        return operationTypeUri;
    }

    public void setOperationTypeUri(String operationTypeUri) {
        this.operationTypeUri = operationTypeUri;
    }

    public Double getTurnSpeed() {
        return turnSpeed;
    }

    public void setTurnSpeed(Double turnSpeed) {
        this.turnSpeed = turnSpeed;
    }

    public Double getRotationTime() {
        return rotationTime;
    }

    public void setRotationTime(Double rotationTime) {
        this.rotationTime = rotationTime;
    }

    public String getHitchType() {
        return hitchType;
    }

    public void setHitchType(String hitchType) {
        this.hitchType = hitchType;
    }

    public Double getAsymCoef() {
        return asymCoef;
    }

    public void setAsymCoef(Double asymCoef) {
        this.asymCoef = asymCoef;
    }

    public Integer getReversible() {
        return reversible;
    }

    public void setReversible(Integer reversible) {
        this.reversible = reversible;
    }

    @Override
    public void updateFromJson(JSONObject jsonObject) throws DocumentProccessException {
        try {
            Log.d("RB_FromJson", jsonObject.toString());
            super.settingFromJson(jsonObject);
            super.fillOrganizationFormJson(jsonObject);
        } catch (Exception e) {
            throw new DocumentProccessException(e);
        }
    }

    @Override
    public JSONObject toJson() throws DocumentProccessException {
        try {
            Log.d("RB_FromJson_T", toJSON().toString());
            return toJSON();
        } catch (JsonException e) {
            throw new DocumentProccessException(e);
        }
    }

    @Override
    public JSONObject diff(JSONObject modifiedVersion) throws DocumentProccessException {
        RbVehicleEntity rbVehicleEntity = new RbVehicleEntity();
        rbVehicleEntity.updateFromJson(modifiedVersion);
        try {
            return diffJson(rbVehicleEntity, true);
        } catch (JsonException e) {
            throw new DocumentProccessException(e);
        }
    }

    /**
     * Stores an incoming sync document locally and returns that same object, updated. The document
     * must be an RbVehicleEntity, or the cast throws ClassCastException. The steps are: set
     * implementTypeId from the argument, resolve the operation type uri, resolve the GL vehicle
     * uri, copy foId and missing fields from the stored row with the same uri, then save or
     * update.
     */
    public static RbVehicleEntity syncFromDocument(ContentResolver resolver, SyncDocument document,
                                                   DocumentSyncDao.DocumentSyncEntry declaredContent, int implementTypeId) {
        RbVehicleEntity rbVehicleEntity = (RbVehicleEntity) document;
        rbVehicleEntity.implementTypeId = implementTypeId;

        // Only a non-empty uri is looked up, and an unknown uri gives -1. With a null or empty
        // uri, operationTypeId keeps whatever value the document already had.
        if (rbVehicleEntity.getOperationTypeUri() != null && !rbVehicleEntity.getOperationTypeUri().isEmpty()) {
            EntityType entityType = EntityTypesDBHelper.getEntityTypeByUri(resolver, rbVehicleEntity.getOperationTypeUri());
            rbVehicleEntity.setOperationTypeId(entityType != null ? entityType.getEntityTypeId() : -1);
        }

        // When no GL vehicle matches the uri, glVehicleFoId is left as it was rather than set to
        // -1.
        GlVehicleEntity glVehicleEntity = VehicleDBHelper.getGlVehicleByUri(resolver, rbVehicleEntity.getGlVehicleUri());
        if (glVehicleEntity != null) {
            rbVehicleEntity.setGlVehicleFoId(glVehicleEntity.getFoId());
        }
        // Copying the stored row's foId makes the later update target that row instead of writing
        // a second one.
        RbVehicleEntity oldRbVehicle = VehicleDBHelper.getRbVehicleByUri(resolver, rbVehicleEntity.getUri());
        if (oldRbVehicle != null) {
            rbVehicleEntity.setFoId(oldRbVehicle.getFoId());
            // A document without vehicleType takes both vehicleType and name from the stored row.
            // Name is copied only in this case; when vehicleType is present, the document's name
            // is kept even if it is null.
            if (rbVehicleEntity.getVehicleType() == null) {
                rbVehicleEntity.setVehicleType(oldRbVehicle.vehicleType);
                rbVehicleEntity.setName(oldRbVehicle.name);
            }
        }

        // NEW and DELETED both go through the save-or-merge branch, and DELETED also sets status
        // to 1.
        if (declaredContent.getStatus().equals(DocumentChange.Status.NEW) ||
                declaredContent.getStatus().equals(DocumentChange.Status.DELETED)) {
            if (declaredContent.getStatus().equals(DocumentChange.Status.DELETED)) {
                rbVehicleEntity.setStatus(1);
            }
            // No stored row yet, so the document is inserted as it came.
            if (oldRbVehicle == null) {
                VehicleDBHelper.saveRbVehicle(resolver, rbVehicleEntity);
            } else {
                // A zero offset is treated as missing and replaced by the stored value. For
                // example, an incoming implementOffsetY of 0 with a stored 1.5 keeps 1.5, while an
                // incoming 2.0 replaces it. The == 0 test unboxes the Double, so these three
                // fields must be non-null here.
                if (rbVehicleEntity.distanceToImplement == 0)
                    rbVehicleEntity.distanceToImplement = oldRbVehicle.distanceToImplement;
                if (rbVehicleEntity.implementOffset == 0)
                    rbVehicleEntity.implementOffset = oldRbVehicle.implementOffset;
                if (rbVehicleEntity.implementHeight == 0)
                    rbVehicleEntity.implementHeight = oldRbVehicle.implementHeight;
                VehicleDBHelper.updateRbVehicle(resolver, rbVehicleEntity);
            }
        } else {
            // Statuses other than NEW and DELETED update the row directly, without the zero
            // fallbacks, so a zero offset in such a document overwrites the stored value.
            VehicleDBHelper.updateRbVehicle(resolver, rbVehicleEntity);
        }
        return rbVehicleEntity;
    }

    @Override
    public long insert(ContentResolver contentResolver, SQLiteDatabase database) {
        return database.insert(TABLES.RB_VEHICLES.getName(), null, getContentValuesTrans());
    }

    public Integer getHasSections() {
        return hasSections;
    }

    public void setHasSections(Integer hasSections) {
        this.hasSections = hasSections;
    }

    public Integer getIsCan() {
        return isCan;
    }

    public void setIsCan(Integer isCan) {
        this.isCan = isCan;
    }

    public Integer getRefbookVehicleId() {
        return refbookVehicleId;
    }

    public void setRefbookVehicleId(Integer refbookVehicleId) {
        this.refbookVehicleId = refbookVehicleId;
    }

    /**
     * The null check comes first because comparing a null Integer with an int would unbox it and
     * throw. implementTypeId is null until the cursor constructor, a setter or syncFromDocument
     * assigns it.
     */
    public boolean isCombineHead() {
        return implementTypeId != null && implementTypeId == COMBINE_HEAD_IMPLEMENT_TYPE_ID;
    }

    public Double getDistanceThreeHitchPoint() {
        return distanceThreeHitchPoint;
    }

    public void setDistanceThreeHitchPoint(Double distanceThreeHitchPoint) {
        this.distanceThreeHitchPoint = distanceThreeHitchPoint;
    }

    public Double getDistanceDrawbar() {
        return distanceDrawbar;
    }

    public void setDistanceDrawbar(Double distanceDrawbar) {
        this.distanceDrawbar = distanceDrawbar;
    }

    public Double getDistanceToFrontImplement() {
        return distanceToFrontImplement;
    }

    public void setDistanceToFrontImplement(Double distanceToFrontImplement) {
        this.distanceToFrontImplement = distanceToFrontImplement;
    }

    public Double getWheelDeadBand() {
        return wheelDeadBand;
    }

    public void setWheelDeadBand(Double wheelDeadBand) {
        this.wheelDeadBand = wheelDeadBand;
    }
}
