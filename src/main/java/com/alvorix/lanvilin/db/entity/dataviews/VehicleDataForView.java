/*
 * Maps one vehicle row from a cursor into a view object, reading each column by name. Where a
 * query may leave a column out, it checks first that the column exists. Ids, texts, measurements
 * and flags are filled first. The category comes last because it can fall back on vehicleType, and
 * categoryType is then taken from categoryId by ordinal. After construction, setCategoryType keeps
 * categoryId equal to the chosen ordinal, and isSelected holds list selection that no cursor sets.
 */
package com.alvorix.lanvilin.db.entity.dataviews;

import android.database.Cursor;

import com.alvorix.lanvilin.db.helper.CommonColumnTable;
import com.alvorix.lanvilin.db.helper.CommonTable;
import com.alvorix.lanvilin.db.entity.vehicle.RbVehicleEntity;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.enums.CategoryTypeHelper;
import com.alvorix.lanvilin.objects.response.CommonEntity;
import com.lanvilin.domain.entity.vehicle.VehicleType;

import java.util.Date;

/**
 * A vehicle or implement as lists show it: the rb_vehicles row joined with its gl_vehicles
 * catalog entry. Built from the vehicle list queries (aliases categoryId, glVehicleId,
 * rbVehicleId, ...) or from a plain rb_vehicles row; columns a cursor lacks keep their defaults.
 * A null cursor gives an empty vehicle for a new machinery item.
 */
public class VehicleDataForView extends CommonEntity {

    /**
     * Column descriptors for the list-query aliases. The constructor tests rbVehicleId and
     * categoryId for presence to choose between the alias and a fallback.
     */
    public static final CommonColumnTable CATEGORY_ID = CommonColumnTable.createIntColumn("categoryId", null);
    public static final CommonColumnTable GL_VEHICLE_ID = CommonColumnTable.createIntColumn("glVehicleId", null);
    public static final CommonColumnTable RB_VEHICLE_ID = CommonColumnTable.createIntColumn("rbVehicleId", null);

    /**
     * -1 until a cursor supplies an id. categoryType starts as VEHICLE and stays so when no valid
     * category is found.
     */
    private int categoryId = -1;
    private CategoryTypeHelper.CategoryTypeEnum categoryType = CategoryTypeHelper.CategoryTypeEnum.VEHICLE;
    private int glVehicleId = -1;
    private int rbVehicleId = -1;
    private String name;
    private String description = "";
    private String inventoryNumber;
    private String registrationNumber;
    private Date vehicleYear;
    private double coverageWidth;
    private double distanceToImplement;
    private double implementOffset;
    private double implementHeight;
    private double minTurnRadius;
    private VehicleType vehicleType;
    private Integer implementTypeId;
    private Double angleCoefficient;
    private boolean reversible;
    private boolean isSelected;

    public VehicleDataForView(Cursor cursor) {
        // A null or closed cursor leaves every default in place, foId included.
        if (cursor == null || cursor.isClosed()) {
            return;
        }
        // A joined query carries the rb_vehicles id under the rbVehicleId alias, while a plain row
        // has it in the id column. In both cases foId gets the same value.
        if (cursor.getColumnIndex(RB_VEHICLE_ID.getName()) >= 0) {
            rbVehicleId = getIntByName(cursor, RB_VEHICLE_ID.getName());
        } else {
            rbVehicleId = getIntByName(cursor, CommonTable.ID_COLUMN.getName());
        }
        setFoId(rbVehicleId);
        glVehicleId = getIntByName(cursor, GL_VEHICLE_ID.getName());
        name = getStringByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.NAME.getName());
        String desc = getStringByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.DESCRIPTION.getName());
        // A missing or NULL description becomes "", so callers can use it without a null check.
        description = desc == null ? "" : desc;
        inventoryNumber = getStringByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.INVENTORY_NUMBER.getName());
        registrationNumber = getStringByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.REGISTRATION_NUMBER.getName());
        // The year column holds epoch milliseconds; if it is absent or NULL, vehicleYear stays
        // null.
        int yearIndex = cursor.getColumnIndex(lanviLinDBMetadata.RB_VEHICLES_TABLE.VEHICLE_YEAR.getName());
        if (yearIndex >= 0 && !cursor.isNull(yearIndex)) {
            vehicleYear = new Date(getLongByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.VEHICLE_YEAR.getName()));
        }
        // A missing column and a NULL value both read as 0.0, the same as a stored zero.
        coverageWidth = getDoubleOrZero(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.COVERAGE_WIDTH.getName());
        distanceToImplement = getDoubleOrZero(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.DISTANCE_TO_IMPLEMENT.getName());
        implementOffset = getDoubleOrZero(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.IMPLEMENT_OFFSET.getName());
        implementHeight = getDoubleOrZero(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.IMPLEMENT_HEIGHT.getName());
        minTurnRadius = getDoubleOrZero(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.MIN_TURN_RADIUS.getName());
        // An absent column, null or empty text leaves vehicleType null. An unknown name falls back
        // to VEHICLE through valueOfOrDefault.
        if (cursor.getColumnIndex(lanviLinDBMetadata.RB_VEHICLES_TABLE.VEHICLE_TYPE.getName()) >= 0) {
            String type = getStringByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.VEHICLE_TYPE.getName());
            vehicleType = type == null || type.isEmpty() ? null : VehicleType.Companion.valueOfOrDefault(type, VehicleType.VEHICLE);
        }
        // A null result here makes isCombineHead return false.
        implementTypeId = getNullableIntByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.IMPLEMENT_TYPE.getName());
        // Unlike the measurements above, a missing or NULL angle stays null instead of becoming
        // 0.0.
        int angleIndex = cursor.getColumnIndex(lanviLinDBMetadata.RB_VEHICLES_TABLE.ANGLE_COEFFICIENT.getName());
        if (angleIndex >= 0 && !cursor.isNull(angleIndex)) {
            angleCoefficient = cursor.getDouble(angleIndex);
        }
        // True only for the stored value 1.
        reversible = getIntByName(cursor, lanviLinDBMetadata.RB_VEHICLES_TABLE.REVERSIBLE.getName()) == 1;
        // The categoryId alias wins when it is present. Otherwise TRAILER maps to the TRAILER
        // ordinal and any other known type to VEHICLE. With neither, categoryId stays -1.
        if (cursor.getColumnIndex(CATEGORY_ID.getName()) >= 0) {
            categoryId = getIntByName(cursor, CATEGORY_ID.getName());
        } else if (vehicleType != null) {
            categoryId = vehicleType == VehicleType.TRAILER
                    ? CategoryTypeHelper.CategoryTypeEnum.TRAILER.ordinal()
                    : CategoryTypeHelper.CategoryTypeEnum.VEHICLE.ordinal();
        }
        // Ids out of range keep the VEHICLE default type while categoryId keeps the raw value. For
        // example, -1 or an id past the last constant leaves categoryType as VEHICLE.
        if (categoryId >= 0 && categoryId < CategoryTypeHelper.CategoryTypeEnum.values().length) {
            categoryType = CategoryTypeHelper.CategoryTypeEnum.values()[categoryId];
        }
    }

    /**
     * Shared by the measurement fields; it returns 0.0 rather than reading a column the query did
     * not select.
     */
    private static double getDoubleOrZero(Cursor cursor, String name) {
        int index = cursor.getColumnIndex(name);
        if (index < 0 || cursor.isNull(index)) return 0.0;
        return cursor.getDouble(index);
    }

    public int getCategoryId() {
        return categoryId;
    }

    /**
     * Changes only the id; categoryType keeps its old value, unlike with setCategoryType.
     */
    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public CategoryTypeHelper.CategoryTypeEnum getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(CategoryTypeHelper.CategoryTypeEnum categoryType) {
        this.categoryType = categoryType;
        // Keeps the id equal to the enum ordinal, so both fields name the same category.
        this.categoryId = categoryType.ordinal();
    }

    public int getGlVehicleId() {
        return glVehicleId;
    }

    public void setGlVehicleId(int glVehicleId) {
        this.glVehicleId = glVehicleId;
    }

    public int getRbVehicleId() {
        return rbVehicleId;
    }

    public void setRbVehicleId(int rbVehicleId) {
        this.rbVehicleId = rbVehicleId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getInventoryNumber() {
        return inventoryNumber;
    }

    public String getRegistrationNumber() {
        return registrationNumber;
    }

    public Date getVehicleYear() {
        return vehicleYear;
    }

    public void setVehicleYear(Date vehicleYear) {
        this.vehicleYear = vehicleYear;
    }

    public double getCoverageWidth() {
        return coverageWidth;
    }

    public void setCoverageWidth(double coverageWidth) {
        this.coverageWidth = coverageWidth;
    }

    public double getDistanceToImplement() {
        return distanceToImplement;
    }

    public void setDistanceToImplement(double distanceToImplement) {
        this.distanceToImplement = distanceToImplement;
    }

    public double getImplementOffset() {
        return implementOffset;
    }

    public void setImplementOffset(double implementOffset) {
        this.implementOffset = implementOffset;
    }

    public double getImplementHeight() {
        return implementHeight;
    }

    public void setImplementHeight(double implementHeight) {
        this.implementHeight = implementHeight;
    }

    public double getMinTurnRadius() {
        return minTurnRadius;
    }

    public void setMinTurnRadius(double minTurnRadius) {
        this.minTurnRadius = minTurnRadius;
    }

    public VehicleType getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(VehicleType vehicleType) {
        this.vehicleType = vehicleType;
    }

    public Integer getImplementTypeId() {
        return implementTypeId;
    }

    /**
     * True only when implementTypeId equals RbVehicleEntity.COMBINE_HEAD_IMPLEMENT_TYPE_ID.
     */
    public boolean isCombineHead() {
        return implementTypeId != null && implementTypeId == RbVehicleEntity.COMBINE_HEAD_IMPLEMENT_TYPE_ID;
    }

    public Double getAngleCoefficient() {
        return angleCoefficient;
    }

    public boolean isReversible() {
        return reversible;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Selection is list state only: no cursor sets it, and it starts false.
     */
    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
