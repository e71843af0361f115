package com.alvorix.lanvilin.db.entity.dataviews;

import android.database.Cursor;

/**
 * This holds one day-book row. Columns are read by position, not by name.
 */
public class DaybookOperationDataForView {

    private int operationFoId;
    private long operationDate;
    private String operationName;
    private long trackDuration;
    /**
     * Status is never read from the cursor. It stays 0 unless setStatus is called.
     */
    private long status;
    private long state;
    private String desc;
    private float actualVolume;
    private String unit;
    private int operationColor;
    private int fieldId;
    private String fieldName;
    private double fieldPerim;
    private double fieldArea;
    private double trackLen;
    
    /**
     * The query must select exactly this order: 0 operation id, 1 date, 2 operation name, 3
     * colour, 4 field id, 5 field name, 6 perimeter, 7 area, 8 description, 9 state, 10 track
     * length, 11 track duration, 12 actual volume, 13 unit. Reordering the select silently shifts
     * values into the wrong fields. A null or closed cursor leaves the defaults.
     */
    public DaybookOperationDataForView(Cursor dayData) {
        if (dayData != null && !dayData.isClosed()) {
            setOperationId(dayData.getInt(0));
            setOperationDate(dayData.getLong(1));
            setOperationName(dayData.getString(2));
            setOperationColor(dayData.getInt(3));
            
            setFieldId(dayData.getInt(4));
            setFieldName(dayData.getString(5));

            setFieldPerimetr(dayData.getDouble(6));
            setFieldArea(dayData.getDouble(7));
            
            setDesc(dayData.getString(8));
            setState(dayData.getLong(9));
            
            setTrackLength(dayData.getDouble(10));
            setTrackTimeDuration(dayData.getLong(11));
            
            // The volume is narrowed to float precision here.
            setActualVolume(dayData.getFloat(12));
            setUnit(dayData.getString(13));
        }
    }

    /**
     * @return the operationId
     */
    public int getOperationId() {
        return operationFoId;
    }
    /**
     * @param operationFoId the operationId to set
     */
    public void setOperationId(int operationFoId) {
        this.operationFoId = operationFoId;
    }
    /**
     * @return the operationDate
     */
    public long getOperationDate() {
        return operationDate;
    }
    /**
     * @param operationTime the operationDate to set
     */
    public void setOperationDate(long operationTime) {
        this.operationDate = operationTime;
    }
    /**
     * @return the operationName
     */
    public String getOperationName() {
        return operationName;
    }
    /**
     * @param operationName the operationName to set
     */
    public void setOperationName(String operationName) {
        this.operationName = operationName;
    }
    /**
     * @return the operationColor
     */
    public int getOperationColor() {
        return operationColor;
    }
    /**
     * @param color the operationColor to set
     */
    public void setOperationColor(int color) {
        this.operationColor = color;
    }
    /**
     * @return the fieldId
     */
    public int getFieldId() {
        return fieldId;
    }
    /**
     * @param fieldFoId the fieldId to set
     */
    public void setFieldId(int fieldFoId) {
        this.fieldId = fieldFoId;
    }
    /**
     * @return the fieldName
     */
    public String getFieldName() {
        return fieldName;
    }
    /**
     * @param fieldName the fieldName to set
     */
    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }
    /**
     * @return the fieldPerim
     */
    public double getFieldPerimetr() {
        return fieldPerim;
    }
    /**
     * @param fieldPerim the fieldPerim to set
     */
    public void setFieldPerimetr(double fieldPerim) {
        this.fieldPerim = fieldPerim;
    }
    /**
     * @return the fieldArea
     */
    public double getFieldArea() {
        return fieldArea;
    }
    /**
     * @param fieldArea the fieldArea to set
     */
    public void setFieldArea(double fieldArea) {
        this.fieldArea = fieldArea;
    }
    
    
    
    /**
     * @return the trackLen
     */
    public double getTrackLength() {
        return trackLen;
    }
    /**
     * @param trackLen the trackLen to set
     */
    public void setTrackLength(double trackLen) {
        this.trackLen = trackLen;
    }
    /**
     * @return the trackDuration
     */
    public long getTrackTimeDuration() {
        return trackDuration;
    }
    /**
     * @param trackDuration the trackDuration to set
     */
    public void setTrackTimeDuration(long trackDuration) {
        this.trackDuration = trackDuration;
    }
   
    
    /**
     * @return the status
     */
    public long getStatus() {
        return status;
    }
    /**
     * @param status the status to set
     */
    public void setStatus(long status) {
        this.status = status;
    }
   
    
    /**
     * @return the state
     */
    public long getState() {
        return state;
    }
    /**
     * @param state the state to set
     */
    public void setState(long state) {
        this.state = state;
    }

    /**
     * @return the desc
     */
    public String getDesc() {
        return desc;
    }

    /**
     * @param desc the desc to set
     */
    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * @return the actualVolume
     */
    public float getActualVolume() {
        return actualVolume;
    }

    /**
     * @param actualVolume the actualVolume to set
     */
    public void setActualVolume(float actualVolume) {
        this.actualVolume = actualVolume;
    }

    /**
     * @return the unit
     */
    public String getUnit() {
        return unit;
    }

    /**
     * @param unit the unit to set
     */ 
    public void setUnit(String unit) {
        this.unit = unit;
    } 
}
