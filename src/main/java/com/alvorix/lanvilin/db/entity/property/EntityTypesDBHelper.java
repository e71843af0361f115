/*
 * Static helpers read and write entity type rows through a ContentResolver, either with provider
 * queries on the entity types URI or with raw SQL that joins entity types to extended operations
 * and tasks. Every read passes its cursor to one private converter that builds EntityType objects
 * and closes the cursor. Each single-row lookup then takes the first element of that list. Lookups
 * differ in what they return on a miss: most return null, while the nonnull variant returns an
 * empty EntityType. Two methods wrap lookups in RxJava Singles so the query runs only when the
 * Single is subscribed.
 */
package com.alvorix.lanvilin.db.entity.property;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;

import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBHelper;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class EntityTypesDBHelper {

    private static final String LOGTAG = "EntityTypesDBHelper";

    // Reads all rows into entity types and always closes the cursor.
    private static List<EntityType> getEntityTypesCursor(final Cursor cursor) {
        final List<EntityType> foundSet = new ArrayList<>();
        // A null cursor from the resolver throws at moveToFirst inside the try, so it is logged
        // and an empty list comes back. A failure part-way through returns the rows built so far.
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                foundSet.add(new EntityType(cursor));
                cursor.moveToNext();
            }
        } catch (final Exception e) {
            LOG.e(LOGTAG, "error get crops list", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return foundSet;
    }

    /**
     * The projection is limited to id, name, old name, color and image. Only getEntityTypes uses
     * it; the other provider queries pass null and so get every column.
     */
    private static String[] getPropertyTypesProjection() {
        return new String[]{lanviLinDBMetadata.ENTITY_TYPES_TABLE.ID_COLUMN.getName(),
                lanviLinDBMetadata.ENTITY_TYPES_TABLE.ENTITY_TYPE_NAME.getName(),
                lanviLinDBMetadata.ENTITY_TYPES_TABLE.ENTITY_TYPE_OLD_NAME.getName(),
                lanviLinDBMetadata.ENTITY_TYPES_TABLE.ENTITY_TYPE_COLOR.getName(),
                lanviLinDBMetadata.ENTITY_TYPES_TABLE.ENTITY_TYPE_IMAGE.getName()
        };
    }

    /**
     * Returns all entity types sorted by name ascending. The list is never null but may be empty.
     */
    public static List<EntityType> getEntityTypes(final ContentResolver resolver) {
        return getEntityTypesCursor(resolver.query(TABLES.ENTITY_TYPES.getUri(),
                getPropertyTypesProjection(), null, null,
                lanviLinDBMetadata.ENTITY_TYPES_TABLE.ENTITY_TYPE_NAME.getName() + " asc"));
    }


    /**
     * Runs the nonnull lookup on DB_SCHEDULER when subscribed. The nonnull variant is used because
     * a Single cannot emit null, so a missing id emits an empty EntityType instead of an error.
     */
    public static Single<EntityType> getEntityTypeByIdSingle(final ContentResolver resolver, final int entityTypeId) {
        return Single.fromCallable(() -> getEntityTypeByIdNonnull(resolver, entityTypeId))
                .subscribeOn(DBHelper.DB_SCHEDULER);
    }

    /**
     * LIMIT 1 is part of the selection string, so at most one row is read. A missing id yields new
     * EntityType() rather than null.
     */
    public static EntityType getEntityTypeByIdNonnull(final ContentResolver resolver, final int entityTypeId) {
        final List<EntityType> foundSet = getEntityTypesCursor(
                resolver.query(TABLES.ENTITY_TYPES.getUri(), null,
                        lanviLinDBMetadata.ENTITY_TYPES_TABLE.ID_COLUMN.getName() + " = ? LIMIT 1",
                        new String[]{String.valueOf(entityTypeId)}, null));
        if (foundSet.size() == 0) {
            return new EntityType();
        }
        return foundSet.get(0);
    }
    /**
     * Uses the same id match without a limit, and returns null when no row has this id.
     */
    public static EntityType getEntityTypeById(final ContentResolver resolver, final int entityTypeId) {
        final List<EntityType> foundSet = getEntityTypesCursor(
                resolver.query(TABLES.ENTITY_TYPES.getUri(), null, lanviLinDBMetadata.ENTITY_TYPES_TABLE.ID_COLUMN.getName() + " = ?",
                        new String[]{String.valueOf(entityTypeId)}, null));
        if (foundSet.size() == 0) {
            return null;
        }
        return foundSet.get(0);
    }

    /**
     * Matches the URI column instead of the local id, and returns null when no row matches.
     */
    public static EntityType getEntityTypeByUri(final ContentResolver resolver, final String entityTypeUri) {
        final List<EntityType> foundSet = getEntityTypesCursor(
                resolver.query(TABLES.ENTITY_TYPES.getUri(), null, lanviLinDBMetadata.ENTITY_TYPES_TABLE.URI_COLUMN.getName() + " = ?",
                        new String[]{entityTypeUri}, null));
        if (foundSet.size() == 0) {
            return null;
        }
        return foundSet.get(0);
    }

    /**
     * Inserts the values from getContentValues and parses the new row id from the returned URI,
     * narrowing the long to int.
     */
    public static int saveEntityTyp(final ContentResolver resolver, final EntityType entityType) {
        return (int) ContentUris.parseId(resolver.insert(TABLES.ENTITY_TYPES.getUri(), entityType.getContentValues()));
    }

    /**
     * Rewrites the row whose id equals getEntityTypeId and returns the number of rows changed,
     * which is 0 if that id is absent.
     */
    public static int updateEntityTypId(final ContentResolver resolver, final EntityType entityType) {
        return resolver.update(TABLES.ENTITY_TYPES.getUri(), entityType.getContentValues(),
                lanviLinDBMetadata.ENTITY_TYPES_TABLE.ID_COLUMN.getName() + " = ?",
                new String[]{String.valueOf(entityType.getEntityTypeId())});
    }

    /**
     * There is no subscribeOn here, so the query runs on whichever thread subscribes.
     */
    public static Single<List<EntityType>> getEntityTypesByGroupSingle(final ContentResolver resolver, final String entityCode) {
        return Single.fromCallable(() -> getEntityTypeByGroup(resolver, entityCode));
    }

    /**
     * Returns every entity type with the given entity code, in the provider's default order, or an
     * empty list when none match.
     */
    public static List<EntityType> getEntityTypeByGroup(final ContentResolver resolver, final String entityCode) {
        return getEntityTypesCursor(resolver.query(TABLES.ENTITY_TYPES.getUri(), null,
                lanviLinDBMetadata.ENTITY_TYPES_TABLE.ENTITY_CODE.getName() + " = ? ",
                new String[]{entityCode}, null));
    }

    /**
     * Both the entity code and the current name must match. If several rows match, which one comes
     * first depends on database order.
     */
    public static EntityType getEntityTypeByName(final ContentResolver resolver, final String entityCode, final String name) {
        final List<EntityType> foundSet = getEntityTypesCursor(
                resolver.query(TABLES.ENTITY_TYPES.getUri(), null,
                        lanviLinDBMetadata.ENTITY_TYPES_TABLE.ENTITY_CODE.getName() + " = ? and " + lanviLinDBMetadata.ENTITY_TYPES_TABLE.ENTITY_TYPE_NAME.getName() + " = ?",
                        new String[]{entityCode, name}, null));
        if (foundSet.size() > 0) {
            return foundSet.get(0);
        }
        return null;
    }

    /**
     * Works like the name lookup, but compares against the old-name column.
     */
    public static EntityType getEntityTypeByOldName(final ContentResolver resolver, final String entityCode, final String oldName) {
        final List<EntityType> foundSet = getEntityTypesCursor(
                resolver.query(TABLES.ENTITY_TYPES.getUri(), null,
                        lanviLinDBMetadata.ENTITY_TYPES_TABLE.ENTITY_CODE.getName() + " = ? and " + lanviLinDBMetadata.ENTITY_TYPES_TABLE.ENTITY_TYPE_OLD_NAME.getName() + " = ?",
                        new String[]{entityCode, oldName}, null));
        if (foundSet.size() > 0) {
            return foundSet.get(0);
        }
        return null;
    }

    public static EntityType getEntityTypeByTaskOperation(final ContentResolver resolver, final int extOperationId) {
        // Follows an extended operation's entity_type_id to its entity type. Locale.ROOT keeps %d
        // as ASCII digits whatever the device locale, so id 42 always renders as "where e._id =
        // 42". The select list carries code, color, name, old name, order and Uri, but no image
        // column.
        final Cursor cursor = lanviLinDBHelper.rawQuery(resolver, String.format(Locale.ROOT, "select et._id," +
                "et.entity_type_code," +
                "et.entity_type_color," +
                "et.entity_type_name," +
                "et.entity_type_old_name," +
                "et.order_number," +
                "et.Uri from " +
                "extendedOperations e, " +
                "     entity_types et " +
                "where e._id = %d and" +
                "   et._id = e.entity_type_id", extOperationId));
        cursor.moveToFirst();
        final List<EntityType> foundSet = getEntityTypesCursor(cursor);
        cursor.close();
        if (foundSet.size() > 0) {
            return foundSet.get(0);
        }
        return null;
    }

    public static EntityType getEntityTypeByTaskOperationName(final ContentResolver resolver, final String structOperationName) {
        // Quotes are doubled so the name stays a single SQL string literal
        final String escapedName = structOperationName == null ? null : structOperationName.replace("'", "''");
        // Operations whose entity_type_id is -1 are excluded before the join. If several
        // operations share the name, the first joined row is returned.
        final Cursor cursor = lanviLinDBHelper.rawQuery(resolver, String.format("select " +
                "et._id," +
                "et.entity_type_code," +
                "et.entity_type_color," +
                "et.entity_type_name," +
                "et.entity_type_old_name," +
                "et.order_number," +
                "et.Uri from " +
                "extendedOperations e, " +
                "     entity_types et " +
                "where e.Name = '%s' and e.entity_type_id <> -1 and " +
                "  et._id = e.entity_type_id", escapedName));
        cursor.moveToFirst();
        final List<EntityType> foundSet = getEntityTypesCursor(cursor);
        cursor.close();
        if (foundSet.size() > 0) {
            return foundSet.get(0);
        }
        return null;
    }



    public static EntityType getEntityTypeByTaskId(final ContentResolver resolver, final int taskId) {
        // Chains three tables: the task's task_operation_type gives the extended operation, whose
        // entity_type_id gives the entity type. The result is null if any link in that chain finds
        // no row.
        final Cursor cursor = lanviLinDBHelper.rawQuery(resolver, String.format(Locale.ROOT, "select " +
                "et._id," +
                "et.entity_type_code," +
                "et.entity_type_color," +
                "et.entity_type_name," +
                "et.entity_type_old_name," +
                "et.order_number," +
                "et.Uri from " +
                "task t ," +
                "extendedOperations e, " +
                "entity_types et " +
                "where t._id = %d and " +
                "  e._id = t.task_operation_type and " +
                "  et._id = e.entity_type_id", taskId));
        cursor.moveToFirst();
        final List<EntityType> foundSet = getEntityTypesCursor(cursor);
        cursor.close();
        if (foundSet.size() > 0) {
            return foundSet.get(0);
        }
        return null;
    }
}
