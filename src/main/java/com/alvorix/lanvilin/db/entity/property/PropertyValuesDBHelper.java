package com.alvorix.lanvilin.db.entity.property;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;

import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.helper.SelectionQueryBuilder;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBHelper;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers that read and write property value rows through the content resolver. List
 * lookups return lists, and single lookups return one entity or null, never a cursor.
 */
public class PropertyValuesDBHelper {

    private static final String LOGTAG = "PropertyDBHelper";

    /**
     * Process cursor and parse records to list.
     * @param cursor - result of query for user defined properties table
     * @return List of user defined properties
     */
    private static List<PropertyValues> getPropertyValuesCursor(Cursor cursor) {
        // Reads the cursor to the end, making one PropertyValues per row, and always closes it.
        // Any exception, including a null cursor, is logged and the rows read so far are returned.
        // Callers get an empty or partial list, never an exception.
        List<PropertyValues> propertyList = new ArrayList<>();
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                PropertyValues property = new PropertyValues(cursor);
                propertyList.add(property);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            LOG.e(LOGTAG, "error get property values list", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return propertyList;
    }

    public static List<PropertyValues> getPropertyValues(ContentResolver contentResolver) {
        // The filter comes from querySyncReadonlyNoDelete; the lookups below apply only their own
        // column match.
        SelectionQueryBuilder builder = lanviLinDBHelper.querySyncReadonlyNoDelete();
        Cursor cursor = contentResolver.query(TABLES.PROPERTY_VALUES.getUri(),
                                                null, builder.toString(), builder.getArgsArray(),
                                                lanviLinDBMetadata.PROPERTY_VALUES_TABLE.PROPERTY_ID.getName());
        return getPropertyValuesCursor(cursor);
    }

    /**
     * Returns list of field values for field
     *
     * @param contentResolver to cursors query
     * @param propertyId      field id
     * @return List of field values
     */
    public static List<PropertyValues> getPropertyValuesByPropertyId(ContentResolver contentResolver, int propertyId) {
        // The property id is bound as a string argument.
        Cursor cursor = contentResolver.query(TABLES.PROPERTY_VALUES.getUri(),
            null, lanviLinDBMetadata.PROPERTY_VALUES_TABLE.PROPERTY_ID.getName() + " = ?",
            new String[]{String.valueOf(propertyId)}, null);
        return getPropertyValuesCursor(cursor);
    }

    /**
     * Returns list of field values for field value
     *
     * @param contentResolver to cursors query
     * @param objectUri       object uri
     * @return List of field values
     */
    public static List<PropertyValues> getPropertyValuesByObjectURI(ContentResolver contentResolver, String objectUri) {
        Cursor cursor = contentResolver.query(TABLES.PROPERTY_VALUES.getUri(), null,
            lanviLinDBMetadata.PROPERTY_VALUES_TABLE.OBJECT_URI.getName() + " = ?",
            new String[]{objectUri}, null);
        return getPropertyValuesCursor(cursor);
    }

    /**
     * Looks up the value for one object and property pair. If several rows match, the first row
     * returned wins; no match gives null.
     */
    public static PropertyValues getPropertyValue(ContentResolver contentResolver, String objectUri, int propertyId) {
        Cursor cursor = contentResolver.query(TABLES.PROPERTY_VALUES.getUri(),
            null,
            lanviLinDBMetadata.PROPERTY_VALUES_TABLE.OBJECT_URI.getName() + " = ?"
                + " and " + lanviLinDBMetadata.PROPERTY_VALUES_TABLE.PROPERTY_ID.getName() + " = ? "
            ,
            new String[]{
                objectUri,
                String.valueOf(propertyId)
            },
            null);
        List<PropertyValues> list = getPropertyValuesCursor(cursor);
        if (list.size() > 0)
            return list.get(0);

        return null;
    }

    /**
     * Returns field value by it's unique uri
     *
     * @param contentResolver to cursors query
     * @param uri             key
     * @return Field value
     */
    public static PropertyValues getPropertyValuesByURI(ContentResolver contentResolver, String uri) {
        // Lookup by uri; gives the first matching row, or null when none exists.
        List<PropertyValues> list = getPropertyValuesCursor(contentResolver.query(TABLES.PROPERTY_VALUES.getUri(), null,
            lanviLinDBMetadata.PROPERTY_VALUES_TABLE.URI_COLUMN.getName() + " = ?",
            new String[]{uri}, null));
        if (list.size() > 0) return list.get(0);

        return null;
    }


    /**
     * Inserts a new row and returns the id parsed from the resulting uri, narrowed to int.
     */
    public static int savePropertyValue(ContentResolver contentResolver, PropertyValues propertyValues) {
        return (int) ContentUris.parseId(contentResolver.insert(TABLES.PROPERTY_VALUES.getUri(), propertyValues.getContentValues()));
    }

    /**
     * Updates field value in table by its id.
     *
     * @param contentResolver to cursors query
     * @param prop            to update
     * @return Number of updated values.
     */
    public static int updatePropertyValue(ContentResolver contentResolver, PropertyValues prop) {
        // Rows are matched by foId, so a foId that matches no row updates nothing and returns 0.
        return contentResolver.update(TABLES.PROPERTY_VALUES.getUri(), prop.getContentValues(),
                                        lanviLinDBMetadata.PROPERTY_VALUES_TABLE.ID_COLUMN.getName() + " = ?", new String[]{String.valueOf(prop.getFoId())});
    }
}
