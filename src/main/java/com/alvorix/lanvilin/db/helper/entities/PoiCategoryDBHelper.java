/*
 * Plugs the POI category table and a cursor-to-POICategory mapping into the generic DBHelper, and
 * adds a static check for whether a category name is already stored.
 */
package com.alvorix.lanvilin.db.helper.entities;

import android.content.ContentResolver;
import android.database.Cursor;

import com.alvorix.lanvilin.db.entity.poi.POICategory;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.SimpleDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;

public class PoiCategoryDBHelper extends DBHelper<POICategory> {
	private static final String LOGTAG = PoiCategoryDBHelper.class.getSimpleName();

	@Override
	protected POICategory makeEntity(Cursor cursor) {
		return new POICategory(cursor);
	}

	@Override
	protected TABLES getTable() {
		return TABLES.POI_CATEGORIES;
	}

	/**
	 * Returns true when one or more rows in the POI category table have a name equal to the
	 * argument.
	 */
	public static boolean isDuplicateCategoryName(ContentResolver contentResolver,String category){
        return SimpleDBHelper.count(contentResolver,TABLES.POI_CATEGORIES, lanviLinDBMetadata.FIELDS_TABLE.NAME,category) > 0;
    }
}
