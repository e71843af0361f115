/*
 * Looks up property types by local id or by URI, and inserts or updates them through a
 * ContentResolver against the property types table. Both lookups run a selection with one bound
 * argument and return only the first row of the result.
 */
package com.alvorix.lanvilin.db.entity.property;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;

import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;

import java.util.ArrayList;
import java.util.List;

/**
 * Static lookups and writes for the property types table. Every reader hands its cursor to
 * getPropertyTypesCursor, which closes it.
 */
public class PropertyTypesDBHelper {

    private static final String LOGTAG = "PropertyTypesDBHelper";

    /**
     * Moves to the first row and adds one PropertyType per row until the cursor is past the last,
     * so an empty result gives an empty list. A null cursor, or any failure partway through, is
     * logged, and whatever was read is returned. The finally block closes the cursor.
     */
    private static List<PropertyType> getPropertyTypesCursor(final Cursor cursor) {
        final List<PropertyType> foundSet = new ArrayList<>();
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                foundSet.add(new PropertyType(cursor));
                cursor.moveToNext();
            }
        } catch (final Exception e) {
            LOG.e(LOGTAG, "error get property type list", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return foundSet;
    }

    /**
     * Returns the row with that id, or null.
     */
    public static PropertyType getPropertyTypeById(final ContentResolver resolver, final int propertyTypeId) {
        // The int id is bound to the selection as a string argument.
        final List<PropertyType> foundSet = getPropertyTypesCursor(
                resolver.query(TABLES.PROPERTY_TYPES.getUri(), null, lanviLinDBMetadata.PROPERTY_TYPES_TABLE.ID_COLUMN.getName() + " = ?",
                        new String[]{String.valueOf(propertyTypeId)}, null));
        return foundSet.size() == 0 ? null : foundSet.get(0);
    }

    /**
     * Returns the row with that URI, or null.
     */
    public static PropertyType getPropertyTypeByUri(final ContentResolver resolver, final String uri) {
        if (uri == null) return null;
        final List<PropertyType> foundSet = getPropertyTypesCursor(
                resolver.query(TABLES.PROPERTY_TYPES.getUri(), null, lanviLinDBMetadata.PROPERTY_TYPES_TABLE.URI_COLUMN.getName() + " = ?",
                        new String[]{uri}, null));
        return foundSet.size() == 0 ? null : foundSet.get(0);
    }

    public static int savePropertyType(final ContentResolver resolver, final PropertyType propertyType) {
        // Returns the row id from the last path segment of the URI that insert returns, cast to
        // int.
        return (int) ContentUris.parseId(resolver.insert(TABLES.PROPERTY_TYPES.getUri(), propertyType.getContentValues()));
    }

    public static int updatePropertyType(final ContentResolver resolver, final PropertyType propertyType) {
        // Returns the number of rows updated. The row is chosen by the object's foId, so that
        // field must hold the stored id.
        return resolver.update(TABLES.PROPERTY_TYPES.getUri(), propertyType.getContentValues(),
                lanviLinDBMetadata.PROPERTY_TYPES_TABLE.ID_COLUMN.getName() + " = ?",
                new String[]{String.valueOf(propertyType.getFoId())});
    }
}
