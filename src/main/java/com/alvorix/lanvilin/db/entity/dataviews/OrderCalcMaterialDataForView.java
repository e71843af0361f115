/*
 * Holds one row of an order's material calculation: operation name, field, material name, type and
 * unit, and the planned and actual norm and volume. The constructor reads the current row by
 * column name. It mixes the alias constants declared here with column names from several metadata
 * tables, so the query must produce every value under those exact names.
 */
package com.alvorix.lanvilin.db.entity.dataviews;

import android.database.Cursor;

import com.alvorix.lanvilin.db.helper.CommonColumnTable;
import com.alvorix.lanvilin.db.helper.CommonTable;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.objects.response.CommonEntity;

public class OrderCalcMaterialDataForView extends CommonEntity {

    /**
     * Alias names that the query must give to the operation name, material name and material unit
     * name columns; the constructor looks the values up by these names.
     */
    public static final CommonColumnTable HANDBOOK_OPERATION_NAME = CommonColumnTable.createTextColumn("operName", "");
    public static final CommonColumnTable MATERIAL_NAME = CommonColumnTable.createTextColumn("mtrlName", "");
    public static final CommonColumnTable MATERIAL_UNIT_NAME = CommonColumnTable.createTextColumn("MtrlUnitName", "");

    /**
     * The empty-string defaults remain only when the cursor is null or closed, because the
     * constructor then sets nothing; materialType has no default and stays null in that case.
     */
    private String operName = "";
    private int fieldId;
    private double planNorm;
    private double PlanVolume;
    private double actualNorm;
    private double actualVolume;
    private String materialName = "";
    private String materialType;
	private String materialUnitName = "";

    public OrderCalcMaterialDataForView(Cursor dayData) {
        if (dayData != null && !dayData.isClosed()) {
            // foId comes from the row's common id column, not from a table-specific column.
            setFoId(getIntByName(dayData, CommonTable.ID_COLUMN.getName()));
            setOperName(getStringByName(dayData, HANDBOOK_OPERATION_NAME.getName()));

            setFieldId(getIntByName(dayData, lanviLinDBMetadata.ORDER_OPERATIONS_TABLE.FIELD_ID.getName()));

            setMaterialUnitName(getStringByName(dayData,MATERIAL_UNIT_NAME.getName()));
            setMaterialType(getStringByName(dayData, lanviLinDBMetadata.MATERIALS_TABLE.TYPE.getName()));
            setMaterialName(getStringByName(dayData, MATERIAL_NAME.getName()));

            // The four numeric values come from the order-operation-material columns;
            // getDoubleByName reads each one by name.
            setActualNorm(getDoubleByName(dayData, lanviLinDBMetadata.ORDER_OPERATION_MATERIAL_TABLE.ACTUAL_NORM.getName()));
            setActualVolume(getDoubleByName(dayData, lanviLinDBMetadata.ORDER_OPERATION_MATERIAL_TABLE.ACTUAL_VOLUME.getName()));
            setPlanNorm(getDoubleByName(dayData, lanviLinDBMetadata.ORDER_OPERATION_MATERIAL_TABLE.PLAN_NORM.getName()));
            setPlanVolume(getDoubleByName(dayData, lanviLinDBMetadata.ORDER_OPERATION_MATERIAL_TABLE.PLAN_VOLUME.getName()));

        }
    }

    public String getOperName() {
        return operName;
    }

    public void setOperName(String operName) {
        this.operName = operName;
    }


    /**
     * @return the fieldId
     */
    public int getFieldId() {
        return fieldId;
    }

    /**
     * @param fieldId the fieldId to set
     */
    public void setFieldId(int fieldId) {
        this.fieldId = fieldId;
    }

    public String getMaterialType() {
        return materialType;
    }
    public void setMaterialType(String materialType) {
        this.materialType = materialType;
    }
    public String getMaterialName() {
        return materialName;
    }
    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }
    public double getPlanNorm() {
        return planNorm;
    }
    public void setPlanNorm(double planNorm) {
        this.planNorm = planNorm;
    }
    public double getPlanVolume() {
        return PlanVolume;
    }
    public void setPlanVolume(double planVolume) {
        PlanVolume = planVolume;
    }
    public double getActualNorm() {
        return actualNorm;
    }
    public void setActualNorm(double actualNorm) {
        this.actualNorm = actualNorm;
    }
    public double getActualVolume() {
        return actualVolume;
    }
    public void setActualVolume(double actualVolume) {
        this.actualVolume = actualVolume;
    }

	public String getMaterialUnitName() {
		return materialUnitName;
	}

	public void setMaterialUnitName(String materialUnitName) {
		this.materialUnitName = materialUnitName;
	}
}
