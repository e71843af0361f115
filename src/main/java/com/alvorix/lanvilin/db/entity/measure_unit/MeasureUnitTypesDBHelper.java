/*
 * Reads and writes rows of the measure unit type table through a ContentResolver, using the table
 * URI from TABLES and column names from lanviLinDBMetadata. The lookup runs a query and hands the
 * cursor to getMeasureUnitTypesCursor, which turns each row into a MeasureUnitTypes and closes the
 * cursor. The writes call insert or update directly.
 */
package com.alvorix.lanvilin.db.entity.measure_unit;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;

import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;

import java.util.ArrayList;
import java.util.List;

/**
 * Static lookups and writes for the measure unit type table.
 */
public class MeasureUnitTypesDBHelper {

    private static final String LOGTAG = "MeasureUnitTypesDBHelper";

    /**
     * Moves to the first row and builds one MeasureUnitTypes per row until the cursor is past the
     * last, so an empty result gives an empty list. Any exception is logged and ends the walk, and
     * the rows read so far are returned; this includes the one a null cursor throws. The finally
     * block closes the cursor in every case.
     */
    private static List<MeasureUnitTypes> getMeasureUnitTypesCursor(final Cursor cursor) {
        final List<MeasureUnitTypes> foundSet = new ArrayList<>();
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                foundSet.add(new MeasureUnitTypes(cursor));
                cursor.moveToNext();
            }
        } catch (final Exception e) {
            LOG.e(LOGTAG, "error get measure unit types list", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return foundSet;
    }

    /**
     * Returns the row with that URI, or null.
     */
    public static MeasureUnitTypes getMeasureUnitTypeByUri(final ContentResolver resolver, final String uri) {
        if (uri == null) return null;
        final List<MeasureUnitTypes> foundSet = getMeasureUnitTypesCursor(
                resolver.query(TABLES.MEASURE_UNIT_TYPE.getUri(), null,
                        lanviLinDBMetadata.MEASURE_UNIT_TYPE_TABLE.URI_COLUMN.getName() + " = ?",
                        new String[]{uri}, null));
        return foundSet.size() == 0 ? null : foundSet.get(0);
    }

    public static int saveMeasureUnitType(final ContentResolver resolver, final MeasureUnitTypes measureUnitTypes) {
        return (int) ContentUris.parseId(resolver.insert(TABLES.MEASURE_UNIT_TYPE.getUri(), measureUnitTypes.getContentValues()));
    }

    public static int updateMeasureUnitType(final ContentResolver resolver, final MeasureUnitTypes measureUnitTypes) {
        // Returns the number of rows updated. The row is chosen by getFoId, so the object must
        // already hold the stored id.
        return resolver.update(TABLES.MEASURE_UNIT_TYPE.getUri(), measureUnitTypes.getContentValues(),
                lanviLinDBMetadata.MEASURE_UNIT_TYPE_TABLE.ID_COLUMN.getName() + " = ?",
                new String[]{String.valueOf(measureUnitTypes.getFoId())});
    }
}
