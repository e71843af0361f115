/*
 * Holds one crop planted on one field, with its seed and collect dates, and maps it to and from
 * database rows. fieldCropToContent builds the column values to store. cursorToFieldCrop reads the
 * current cursor row, which may come from the base table or from a view that adds the crop name
 * and color.
 */
package com.alvorix.lanvilin.objects;

import android.content.ContentValues;
import android.database.Cursor;

import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.db.helper.lanviLinDBProvider;

public class FieldCrop {

	/**
	 * Defaults stand for unset values: -1 for each id and 0 for status. cursorToFieldCrop keeps
	 * them when a column is missing from the cursor.
	 */
	private long status = 0;
    private int id = -1;
	private int fieldid = -1;
	private int cropid = -1;
	private long cropseeddate;
	private long cropcollectdate;
	private int moId = -1;
	private String cropName;
	private long cropColor;
	
	public FieldCrop(){
		
	}
	
	public int getID() {
		return id;
	}
	public void setID(int id) {
		this.id = id;
	}
	public int getFieldID() {
		return fieldid;
	}
	public void setFieldID(int fieldid) {
		this.fieldid = fieldid;
	}
	public int getMoID() {
		return moId;
	}
	public void setMoID(int moId) {
		this.moId = moId;
	}
	public int getCropID() {
		return cropid;
	}
	public void setCropID(int cropid) {
		this.cropid = cropid;
	}
	public void setCropSeedDate(long cropseeddate) {
		this.cropseeddate = cropseeddate;
	}
	public long getCropSeedDate() {
		return cropseeddate;
	}
	public void setCropCollectDate(long cropcollectdate) {
		this.cropcollectdate = cropcollectdate;
	}	
	public long getCropCollectDate() {
		return cropcollectdate;
	}	
	public void setCropName(String cropName) {
		this.cropName = cropName;
	}	
	public String getCropName() {
		return cropName;
	}	
	public void setCropColor(long cropColor) {
		this.cropColor = cropColor;
	}	
	public long getCropColor() {
		return cropColor;
	}	
	
	public long getStatus() {
		return status;
	}

	public void setStatus(long status) {
		this.status = status;
	}
	
	/**
	 * Writes six columns from the getters. The row id, crop name and crop color are left out, so
	 * they are never stored through this method.
	 */
	public static ContentValues fieldCropToContent(FieldCrop fieldCrop)
	{
		ContentValues values = new ContentValues();
		values.put(lanviLinDBMetadata.FIELD_CROPS_TABLE.FIELDID.getName(), fieldCrop.getFieldID());
		values.put(lanviLinDBMetadata.FIELD_CROPS_TABLE.CROPID.getName(), fieldCrop.getCropID());
		values.put(lanviLinDBMetadata.FIELD_CROPS_TABLE.CROPSEEDATE.getName(), fieldCrop.getCropSeedDate());
		values.put(lanviLinDBMetadata.FIELD_CROPS_TABLE.CROPCOLLECTDATE.getName(), fieldCrop.getCropCollectDate());
		values.put(lanviLinDBMetadata.FIELD_CROPS_TABLE.MOID_COLUMN.getName(), fieldCrop.getMoID());
		values.put(lanviLinDBMetadata.FIELD_CROPS_TABLE.STATUS.getName(), fieldCrop.getStatus());	
		return values;
	}
	
	/**
	 * Reads the row the cursor is on, without moving or closing the cursor. The id, seed date and
	 * collect date are read unconditionally, so those columns must be in the projection. Field id,
	 * crop id, crop name, crop color and status are read only when present, so one method serves
	 * both the table and a view that adds name and color.
	 */
	public static FieldCrop cursorToFieldCrop(Cursor cursor)
	{
		FieldCrop fieldCrop;
		fieldCrop = new FieldCrop();
		fieldCrop.setID(cursor.getInt(cursor.getColumnIndex(lanviLinDBMetadata.FIELD_CROPS_TABLE.ID_COLUMN.getName() ) ));
		// getColumnIndex returns -1 for an absent column, so this check keeps the default field id
		// of -1.
		if( cursor.getColumnIndex(lanviLinDBMetadata.FIELD_CROPS_TABLE.FIELDID.getName()) >= 0) 
			fieldCrop.setFieldID( cursor.getInt(cursor.getColumnIndex(lanviLinDBMetadata.FIELD_CROPS_TABLE.FIELDID.getName()) ) );
		fieldCrop.setCropSeedDate(cursor.getLong(cursor.getColumnIndex(lanviLinDBMetadata.FIELD_CROPS_TABLE.CROPSEEDATE.getName())));
		fieldCrop.setCropCollectDate(cursor.getLong(cursor.getColumnIndex(lanviLinDBMetadata.FIELD_CROPS_TABLE.CROPCOLLECTDATE.getName())));
		if( cursor.getColumnIndex(lanviLinDBMetadata.FIELD_CROPS_TABLE.CROPID.getName()) >= 0)
			fieldCrop.setCropID(cursor.getInt(cursor.getColumnIndex(lanviLinDBMetadata.FIELD_CROPS_TABLE.CROPID.getName())));
		if (cursor.getColumnIndex(lanviLinDBProvider.VW_FIELD_CROPS_COLUMNS.CROPNAME) >= 0)
			fieldCrop.setCropName(cursor.getString(cursor.getColumnIndex(lanviLinDBProvider.VW_FIELD_CROPS_COLUMNS.CROPNAME)));
		if (cursor.getColumnIndex(lanviLinDBProvider.VW_FIELD_CROPS_COLUMNS.CROPCOLOR) >= 0)
			fieldCrop.setCropColor(cursor.getLong(cursor.getColumnIndex(lanviLinDBProvider.VW_FIELD_CROPS_COLUMNS.CROPCOLOR)));			
		if (cursor.getColumnIndex(lanviLinDBMetadata.FIELD_CROPS_TABLE.STATUS.getName()) >= 0)
			fieldCrop.setStatus(cursor.getLong(cursor.getColumnIndex(lanviLinDBMetadata.FIELD_CROPS_TABLE.STATUS.getName())));		
		return fieldCrop;
	}

}
