/*
 * Static helpers load and store property rows through a ContentResolver. They use provider queries
 * on the property table and raw SQL joins that fetch the properties for an entity type or for a
 * property type. Every read passes its cursor to one private converter that builds Property
 * objects and closes the cursor. Single-row lookups return the first element or null on a miss.
 * Writes use Property.getContentValues, and updates match rows by the entity's foId.
 */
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

public class PropertyDBHelper {

    private static final String LOGTAG = "PropertyDBHelper";

    // Reads all rows into properties and always closes the cursor.
    private static List<Property> getPropertiesCursor(final Cursor cursor) {
        final List<Property> foundSet = new ArrayList<>();
        // A null cursor throws at moveToFirst inside the try and yields an empty list after
        // logging. A failure part-way through returns the properties built so far.
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                foundSet.add(new Property(cursor));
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

    public static List<Property> getProperties(final ContentResolver resolver) {
        // The selection text and arguments both come from the shared builder, and results are
        // sorted by property name ascending.
        final SelectionQueryBuilder selectionBuilder = lanviLinDBHelper.querySyncReadonlyNoDelete();
        return getPropertiesCursor(resolver.query(
                TABLES.PROPERTY.getUri(), null, selectionBuilder.toString(), selectionBuilder.getArgsArray(), lanviLinDBMetadata.PROPERTY_TABLE.PROPERTY_NAME.getName() + " asc"));
    }

    public static List<Property> getPropertyByTypeId(final ContentResolver resolver, final int propertyTypeId) {
        // Returns all properties of one property type through the provider, with no ordering.
        return getPropertiesCursor(resolver.query(TABLES.PROPERTY.getUri(), null, lanviLinDBMetadata.PROPERTY_TABLE.PROPERTY_TYPE_ID.getName() + " = ?", new String[]{String.valueOf(propertyTypeId)}, null));
    }

    public static Property getPropertyTypeById(final ContentResolver resolver, final int propertyId) {
        // Matches the property id column, and returns null when no row has that id.
        final List<Property> foundSet = getPropertiesCursor(
                resolver.query(TABLES.PROPERTY.getUri(), null, lanviLinDBMetadata.PROPERTY_TABLE.ID_COLUMN.getName() + " = ?",
                        new String[]{String.valueOf(propertyId)}, null));
        if (foundSet.size() == 0) {
            return null;
        }
        return foundSet.get(0);
    }

    public static Property getPropertyTypeByUri(final ContentResolver resolver, final String uri) {
        final List<Property> foundSet = getPropertiesCursor(
                resolver.query(TABLES.PROPERTY.getUri(), null, lanviLinDBMetadata.PROPERTY_TABLE.URI_COLUMN.getName() + " = ?",
                        new String[]{uri}, null));
        if (foundSet.size() == 0) {
            return null;
        }
        return foundSet.get(0);
    }

    public static int saveProperty(final ContentResolver resolver, final Property property) {
        // Inserts through the provider and returns the new row id parsed from the result URI,
        // narrowed to int.
        return (int) ContentUris.parseId(resolver.insert(TABLES.PROPERTY.getUri(), property.getContentValues()));
    }

    public static int updatePropertyTypeId(final ContentResolver resolver, final Property property) {
        // Updates the row whose id equals getFoId and returns the number of rows changed.
        return resolver.update(TABLES.PROPERTY.getUri(), property.getContentValues(),
                lanviLinDBMetadata.PROPERTY_TABLE.ID_COLUMN.getName() + " = ?",
                new String[]{String.valueOf(property.getFoId())});
    }


    public static List<Property> getPropertyByEntityTypes(final ContentResolver resolver, final int entityTypeId) {
        // Joins entity_properties to property types and properties, with distinct removing
        // repeated rows, and orders the result by order_number. pt.property_type_name is what
        // fills groupName, and only type name, id, name, input type and Uri are selected.
        final Cursor propertiesCursor = lanviLinDBHelper.rawQuery(resolver, String.format("select distinct " +
                "pt.property_type_name," +
                "p._id, " +
                "p.property_name, " +
                "p.property_input_type, p.Uri " +
                "from   entity_properties ep, " +
                "entity_types et, " +
                "property_types pt, " +
                "property p " +
                "where ep.entity_type_id = %s and   " +
                "ep.entity_type_id  = et._id and   " +
                "ep.property_type_id = pt._id and   " +
                "p.property_type_id = ep.property_type_id order by p.order_number", String.valueOf(entityTypeId)));
        propertiesCursor.moveToFirst();
        return getPropertiesCursor(propertiesCursor);
    }

    public static Property getProperty(final ContentResolver resolver, final int entityTypeId, final String propertyName) {
        // Scans the entity type's properties for an exact, case-sensitive name match. The first
        // hit in order_number order is returned, or null if there is none.
        final List<Property> propertyList = getPropertyByEntityTypes(resolver, entityTypeId);
        if (propertyList.size() > 0) {
            for (final Property property : propertyList) {
                if (property.getPropertyName().equals(propertyName)) {
                    return property;
                }
            }
        }
        return null;
    }

    public static List<Property> getPropertyByPropertyTypes(final ContentResolver resolver, final int propertyTypeId) {
        // Here p is property_types and pp is property, the reverse of the aliases in the query
        // above. No Uri column is selected, and rows come in database order.
        final Cursor propertiesCursor = lanviLinDBHelper.rawQuery(resolver, String.format("select " +
                "p.property_type_name," +
                "pp._id," +
                "pp.property_name," +
                "pp.property_input_type " +
                "from property_types p," +
                "property pp " +
                "where p._id = %s and pp.property_type_id = p._id", String.valueOf(propertyTypeId)));
        propertiesCursor.moveToFirst();
        return getPropertiesCursor(propertiesCursor);
    }
}
