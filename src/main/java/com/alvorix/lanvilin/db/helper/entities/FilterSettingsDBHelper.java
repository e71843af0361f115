/*
 * Saves, loads and deletes filter settings rows, looking filters up by name when saving or loading
 * and by row id when deleting. Saving first copies the stored row id onto the filter so the
 * following update targets that row.
 */
package com.alvorix.lanvilin.db.helper.entities;

import android.content.ContentResolver;
import android.database.Cursor;

import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.helper.CommonTable;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.filtersettings.AbstractFilterSettings;

public class FilterSettingsDBHelper {
	private static final String LOGTAG = FilterSettingsDBHelper.class.getSimpleName();

	public static int removeFilterById(ContentResolver contentResolver, int filterId) {
		return contentResolver.delete(TABLES.FILTER_SETTINGS.getUri(),
				CommonTable.ID_COLUMN.getName() + " = ?", new String[]{String.valueOf(filterId)});
	}

	public static void saveOrUpdateFilter(ContentResolver contentResolver, AbstractFilterSettings filter) {
		Cursor tmpCursor = null;
		int size;
		try {
			// Looked up by name, not id, so saving a name already stored updates that row instead
			// of adding a second one.
			tmpCursor = contentResolver.query(TABLES.FILTER_SETTINGS.getUri(), null,
					lanviLinDBMetadata.FILTER_SETTINGS_TABLE.FILTER_NAME.getName() + " = ?",
					new String[]{filter.getFilterName()}, null);
			size = tmpCursor.getCount();
			if (size > 0) { // For updating filter fo id need to be set.
				tmpCursor.moveToFirst();
				// Column 0 of the full-row query is read as the row id and put on the filter,
				// because the update below matches on getFoId().
				filter.setFoId(tmpCursor.getInt(0));
			}
		} finally {
			if (tmpCursor != null && !tmpCursor.isClosed()) {
				tmpCursor.close();
			}
		}

		// If the query threw, the exception has already left the method, so size is always set
		// here.
		if (size == 0) {
			// Insert new filter.
			contentResolver.insert(TABLES.FILTER_SETTINGS.getUri(), filter.getContentValues());
		} else if (size == 1) {
			// For updating.
			contentResolver.update(TABLES.FILTER_SETTINGS.getUri(), filter.getContentValues(),
					CommonTable.ID_COLUMN.getName() + " = ?",
					new String[]{String.valueOf(filter.getFoId())});
		} else {
			// Two or more rows share this name, and nothing is written.
			LOG.e(LOGTAG, "Error get filter settings by id: " + filter.getFoId());
		}
	}

	public static AbstractFilterSettings getFilterSettings(ContentResolver contentResolver, AbstractFilterSettings filter) {
		Cursor cursor = contentResolver.query(TABLES.FILTER_SETTINGS.getUri(), null,
				lanviLinDBMetadata.FILTER_SETTINGS_TABLE.FILTER_NAME.getName() + " = ?",
				new String[]{filter.getFilterName()}, null);

		// The passed filter is filled in place and the same object returned; getFilterFromCursor
		// closes the cursor.
		return getFilterFromCursor(cursor, filter);
	}

	private static AbstractFilterSettings getFilterFromCursor(Cursor cursor, AbstractFilterSettings filter) {
		try {
			int size = cursor.getCount();
			// Zero or several matches, or a read error, return the filter unchanged, so the return
			// value alone does not tell found from not found.
			if (size == 0) {
				// Return not found filter.
			} else if (size == 1) {
				cursor.moveToFirst();
				filter.fillFromCursor(cursor);
			} else {
				LOG.w(LOGTAG, "Two or more filter with the same ID are existed in DB");
			}
		} catch (Exception e) {
			LOG.e(LOGTAG, "error get filter settings", e);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return filter;
	}
}
