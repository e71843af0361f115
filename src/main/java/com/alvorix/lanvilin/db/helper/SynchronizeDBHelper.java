package com.alvorix.lanvilin.db.helper;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;

import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.alvorix.lanvilin.db.entity.TrackEntity;
import com.alvorix.lanvilin.db.entity.routes.RouteEntity;
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity;
import com.alvorix.lanvilin.objects.response.CropHistory;
import com.alvorix.lanvilin.objects.response.HandbookCategoryEntity;
import com.alvorix.lanvilin.objects.response.HandbookOperationEntity;
import com.alvorix.lanvilin.objects.response.OrderOperAttachEntity;
import com.alvorix.lanvilin.objects.response.SynchronizableEntity;

import java.util.Date;

import org.json.JSONArray;

/**
 * Keeps the local sync state: per-object sync times in SYNCH_STATUSES, and the Status and Uri
 * columns of synchronizable tables. Status 2 marks rows to send as updates and 1 rows to send as
 * deletes. 0 is written back after a row is synced.
 */
public class SynchronizeDBHelper {
    private static final String LOGTAG = SynchronizeDBHelper.class.getSimpleName();

    /**
     * Store last synchronized time in database for specified object and organization
     *
     * @param contentResolver defines content resolver for database
     * @param objectName      defines object name
     * @param orgId           defines organization ID
     * @param lastSynchTime   defines last synchronized time
     */
    public static void updateLastSynchTime(ContentResolver contentResolver, long orgId, String objectName, long lastSynchTime) {
        // This only updates an existing row. If getLastSynchTime has not yet created the row for
        // this object and organization, nothing is stored.
        ContentValues synchValues = new ContentValues();
        synchValues.put(lanviLinDBProvider.SYNCH_SIGNATURES_COLUMNS.ORG_ID, orgId);
        synchValues.put(lanviLinDBProvider.SYNCH_SIGNATURES_COLUMNS.LAST_MODIFIED, lastSynchTime);
        contentResolver.update(TABLES.SYNCH_STATUSES.getUri(),
                synchValues,
                lanviLinDBProvider.SYNCH_SIGNATURES_COLUMNS.OBJECT_SIGNATURE + " = ? and "
                        + lanviLinDBProvider.SYNCH_SIGNATURES_COLUMNS.ORG_ID + " = ?",
                new String[]{objectName, String.valueOf(orgId)});
    }


    /**
     * Get last synchronized time from database for specified object and organization
     *
     * @param contentResolver defines content resolver for database
     * @param objectName      represents object name which we need to read last synch date for
     * @param orgId           defines organization ID
     * @return last synch time, or the epoch if none is stored or on error
     */
    public static Date getLastSynchTime(ContentResolver contentResolver, long orgId, String objectName) {
        Date result = new Date(0);
        Cursor c = null;
        try {
            // A null cursor throws inside the try, and the caller gets the epoch.
            c = contentResolver.query(TABLES.SYNCH_STATUSES.getUri(), new String[]{lanviLinDBProvider.SYNCH_SIGNATURES_COLUMNS.LAST_MODIFIED}, lanviLinDBProvider.SYNCH_SIGNATURES_COLUMNS.OBJECT_SIGNATURE + " = ? and "
                    + lanviLinDBProvider.SYNCH_SIGNATURES_COLUMNS.ORG_ID + " = ?", new String[]{objectName, String.valueOf(orgId)}, null);
            if (c.moveToFirst()) {
                result = new Date(c.getLong(0));
            } else {
                // With no row yet, insert one with time 0 so later updateLastSynchTime calls have
                // a row to match. The caller gets the epoch, the same value that is stored.
                ContentValues contentValues = new ContentValues();
                contentValues.put(lanviLinDBProvider.SYNCH_SIGNATURES_COLUMNS.ORG_ID, orgId);
                contentValues.put(lanviLinDBProvider.SYNCH_SIGNATURES_COLUMNS.OBJECT_SIGNATURE, objectName);
                contentValues.put(lanviLinDBProvider.SYNCH_SIGNATURES_COLUMNS.LAST_MODIFIED, 0);
                contentResolver.insert(TABLES.SYNCH_STATUSES.getUri(), contentValues);
            }
        } catch (Exception e) {
            LOG.e(LOGTAG, "Error getting synch time for " + objectName, e);
            result = new Date(0);
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return result;
    }

    /**
     * Store last synchronized time in database for specified object
     *
     * @param contentResolver defines content resolver for database
     * @param objectName      defines object name
     * @param lastSynchTime   defines last synchronized time
     */
    @Deprecated
    public static void updateLastSynchTime(ContentResolver contentResolver, String objectName, long lastSynchTime) {
        // Matches by signature only, so the rows of every organization for this object get the
        // same time.
        ContentValues synchValues = new ContentValues();
        synchValues.put(lanviLinDBProvider.SYNCH_SIGNATURES_COLUMNS.LAST_MODIFIED, lastSynchTime);
        contentResolver.update(TABLES.SYNCH_STATUSES.getUri(),
                synchValues,
                lanviLinDBProvider.SYNCH_SIGNATURES_COLUMNS.OBJECT_SIGNATURE + " = ?",
                new String[]{objectName});
    }

    /**
     * Get last synchronized time from database for specified object
     *
     * @param contentResolver defines content resolver for database
     * @param objectName      represents object name which we need to read last synch date for
     * @return last synch time in milliseconds, or -1 on error
     */
    @Deprecated
    public static long getLastSynchTime(ContentResolver contentResolver, String objectName) {
        long result;
        Cursor c = null;
        try {
            c = contentResolver.query(TABLES.SYNCH_STATUSES.getUri(), new String[]{lanviLinDBProvider.SYNCH_SIGNATURES_COLUMNS.LAST_MODIFIED}, lanviLinDBProvider.SYNCH_SIGNATURES_COLUMNS.OBJECT_SIGNATURE + " = ?", new String[]{objectName}, null);
            if (c.moveToFirst()) {
                result = c.getLong(0);
            } else {
                // The row inserted here carries no organization id.
                ContentValues values = new ContentValues();
                values.put(lanviLinDBProvider.SYNCH_SIGNATURES_COLUMNS.OBJECT_SIGNATURE, objectName);
                values.put(lanviLinDBProvider.SYNCH_SIGNATURES_COLUMNS.LAST_MODIFIED, 0);
                contentResolver.insert(TABLES.SYNCH_STATUSES.getUri(), values);
                result = 0;
            }
        } catch (Exception e) {
            LOG.e(LOGTAG, "Error getting synch time for " + objectName, e);
            // -1 on error stays distinct from 0, which is returned when no row existed.
            result = -1;
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return result;
    }

    /**
     * Read foId by uri for current entity
     *
     * @param contentResolver defines content resolver for database
     * @param table           for select query
     * @param uri             string for select query
     * @return foId or -1 if not found or on select error
     */
    public static int getFoIdEntityByUri(ContentResolver contentResolver, TABLES table, String uri) {
        int result = -1;
        // A null uri returns -1 without querying.
        if (uri == null) {
            return -1;
        }
        Cursor c = null;
        try {
            SelectionQueryBuilder selection;
            selection = new SelectionQueryBuilder()
                    .expr(SynchronizableTable.URI_COLUMN.getName()
                            , " = ", uri);
            c = contentResolver.query(table.getUri()
                    , new String[]{CommonTable.ID_COLUMN.getName()}
                    , selection.toString()
                    , selection.getArgsArray()
                    , null);
            // More than one match is treated like no match: -1 is returned after a warning.
            switch (c.getCount()) {
                case 0:
                    break;
                case 1:
                    // A fresh cursor sits before the first row, so one moveToNext reaches the only
                    // row.
                    c.moveToNext();
                    result = c.getInt(0);
                    break;
                default:
                    LOG.w(LOGTAG, "selected more than one fo id entity");
            }
        } catch (Exception e) {
            LOG.e(LOGTAG, "error get fo id by uri", e);
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return result;

    }


    /**
     * Read uri by foId for current entity
     *
     * @param contentResolver defines content resolver for database
     * @param table           for select query
     * @param foId            identifier of entity
     * @return uri or null if select error
     */
    public static String getUriEntityByFoId(ContentResolver contentResolver, TABLES table, int foId) {
        String uri = null;
        Cursor c = null;
        try {
            SelectionQueryBuilder selection;
            selection = new SelectionQueryBuilder()
                    .expr(CommonTable.ID_COLUMN.getName()
                            , " = ", foId);
            c = contentResolver.query(table.getUri()
                    , new String[]{SynchronizableTable.URI_COLUMN.getName()}
                    , selection.toString()
                    , selection.getArgsArray()
                    , null);
            // Null is returned for no row, several rows, an error, or a stored null Uri.
            switch (c.getCount()) {
                case 0:
                    break;
                case 1:
                    c.moveToNext();
                    uri = c.getString(0);
                    break;
                default:
                    LOG.w(LOGTAG, "selected more than one uri entity");
            }
        } catch (Exception e) {
            LOG.e(LOGTAG, "error get uri by fo id", e);
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return uri;
    }

    /**
     * Save or update entity for foId by entity uri
     *
     * @param contentResolver defines content resolver for database
     * @param tableCurrent    for save/update
     * @param entityCurrent   for save/update
     * @return foId new entity or foId entity updatable
     */
    public static int saveOrUpdateEntityByUri(ContentResolver contentResolver, TABLES tableCurrent, SynchronizableEntity entityCurrent) {
        int result = -1;
        Cursor c = null;
        try {
            c = contentResolver.query(tableCurrent.getUri(), new String[]{CommonTable.ID_COLUMN.getName()},
                    SynchronizableTable.URI_COLUMN.getName() + " = ?",
                    new String[]{entityCurrent.getUri()},
                    null);
            // The Uri decides between insert and update. When several rows share the Uri, nothing
            // is written and -1 is returned.
            switch (c.getCount()) {
                case 0: {
                    ContentValues values = entityCurrent.getContentValues();
                    values = lanviLinDBProvider.GeomFormat.GEO_JSON.toContentValues(values);
                    // The new row id is parsed from the URI that insert returns.
                    result = (int) ContentUris.parseId(contentResolver.insert(tableCurrent.getUri(), values));
                }
                break;
                case 1: {
                    c.moveToNext();
                    result = c.getInt(0);
                    // foId is set before getContentValues is read, so the update carries the
                    // existing row id.
                    entityCurrent.setFoId(result);
                    ContentValues values = entityCurrent.getContentValues();
                    // Insert and update both pass the values through the GEO_JSON conversion
                    // before writing.
                    values = lanviLinDBProvider.GeomFormat.GEO_JSON.toContentValues(values);
                    contentResolver.update(tableCurrent.getUri(), values,
                            SynchronizableTable.URI_COLUMN.getName() + " = ?",
                            new String[]{entityCurrent.getUri()});
                }
                break;
                default: {
                    LOG.w(LOGTAG,"Error save entity or update by uri: "+entityCurrent.getUri());
                }
            }
        } catch (Exception e) {
            LOG.e(LOGTAG, "error saveEntityOrUpdateByUri", e);
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return result;
    }

    /**
     * Update entity equals foId entity on server for uri and status entity = 0
     *
     * @param contentResolver defines content resolver for database
     * @param table           for update
     * @param entitySync      for update
     */
    public static void updateSyncEntityByFoId(ContentResolver contentResolver, TABLES table, SynchronizableEntity entitySync) {
        // A null entity is ignored, and failures are logged, not thrown.
        try {
            if (entitySync != null) {
                // quotes are doubled so the uri stays a single SQL string literal
                String escapedUri = String.valueOf(entitySync.getUri()).replace("'", "''");
                // This is raw SQL sent through the RAW_QUERY table URI, so values are spliced in,
                // not bound. foId is an int and needs no quoting.
                StringBuilder sb = new StringBuilder("Update ");
                sb.append(table
                        .getName()).append(" set ")
                        .append(SynchronizableTable.STATUS.getName()).append(" = ").append(0).append(", ")
                        .append(SynchronizableTable.URI_COLUMN.getName()).append(" = '").append(escapedUri).append("' ")
                        .append("where _id = ").append(entitySync.getFoId()).append(";");
                Cursor c = contentResolver
                        .query(TABLES.RAW_QUERY
                                        .getUri(),
                                null,
                                sb.toString(), null, null);
                if (c != null) {
                    c.close();
                }
            }
        } catch (Exception e) {
            LOG.e(LOGTAG, "error updateSyncEntityByFoId", e);
        }
    }

    /**
     * Builds each entity with the constructor picked by the entity's table, and array index
     * follows row order. The cursor is always closed here, so callers must not reuse it. An empty
     * cursor gives a zero-length array. Any failure, including a null cursor, gives null.
     */
    private static SynchronizableEntity[] getEntitiesFromCursor(Cursor cursor, SynchronizableEntity entity) {
        SynchronizableEntity[] entities;
        try {
            final int COUNT = cursor.getCount();
            entities = new SynchronizableEntity[COUNT];
            TABLES tableEntity = entity
                    .getTableEntity();
            cursor
                    .moveToFirst();
            int i = 0;
            while (!cursor.isAfterLast()) {
                if (tableEntity == TABLES.FIELDS) {
                    entities[i] = new FieldEntity(cursor);
                }
                if (tableEntity == TABLES.FIELD_CROPS) {
                    entities[i] = new CropHistory(cursor);
                }
                if (tableEntity == TABLES.CATEGORIES) {
                    entities[i] = new HandbookCategoryEntity(cursor);
                }
                if (tableEntity == TABLES.EXTENDED_OPERATIONS) {
                    entities[i] = new HandbookOperationEntity(cursor);
                }
                if (tableEntity == TABLES.OPERATION_ACCOUNTING_PRODUCTION) {
                    entity
                            .getUniformEntityType();
                }
                if (tableEntity == TABLES.ORDER_OPERATIONATTACHMENTS) {
                    entities[i] = new OrderOperAttachEntity(cursor);
                }
                if (tableEntity == TABLES.TRACKS) {
                    entities[i] = new TrackEntity(cursor);
                }
                if (tableEntity == TABLES.ROUTES) {
                    entities[i] = new RouteEntity(cursor);
                }
                if (tableEntity == TABLES.ROUTE_MAPS) {
                    entities[i] = new RouteMapEntity(cursor);
                }
                cursor.moveToNext();
                i++;
            }
        } catch (Exception e) {
            LOG.e(LOGTAG, "error get entities list", e);
            entities = null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return entities;
    }

    private static SelectionQueryBuilder getAdditionalParam(SynchronizableEntity entity) {
        SelectionQueryBuilder result = new SelectionQueryBuilder();
        return result;

    }

    /**
     * select and convertation entities from db for insert on the server
     *
     * @param contentResolver defines content resolver for database
     * @param entity          for select
     * @return entity for insert array
     */
    public static SynchronizableEntity[] getEntitiesForInsert(ContentResolver contentResolver, SynchronizableEntity entity) {
        SynchronizableEntity[] entitiesArray;

        TABLES tableEntities = entity
                .getTableEntity();
        // Insert candidates: rows with an empty-string Uri, a status other than 1 or 101, and an
        // organization set. Rows whose Uri is null are picked by getEntitiesForMigrate instead.
        SelectionQueryBuilder sbSelCol = new SelectionQueryBuilder()
                .expr(SynchronizableTable.STATUS.getName(), " NOT IN (?, ?) ").addArg(1).addArg(101)
                .expr(SynchronizableTable.URI_COLUMN.getName(),
                        " = ", "")
                .expr(SynchronizableTable.ORGID_COLUMN.getName(), " IS NOT ", " null ")
                .expr(getAdditionalParam(entity));

        // Returns null when reading rows fails, so callers must handle null as well as an empty
        // array.
        Cursor c = contentResolver
                .query(tableEntities.getUri(),
                        DBHelper
                                .getProjection(tableEntities, lanviLinDBProvider.GeomFormat.GEO_JSON, null),
                        sbSelCol.toString(),
                        sbSelCol.getArgsArray(),
                        null);
        entitiesArray = getEntitiesFromCursor(c, entity);
        return entitiesArray;
    }

    /**
     * select and convertation entities from db for update on the server
     *
     * @param contentResolver defines content resolver for database
     * @param entity          for update
     * @return entity for for update array
     */
    public static SynchronizableEntity[] getEntitiesForUpdate(ContentResolver contentResolver, SynchronizableEntity entity) {
        SynchronizableEntity[] entitiesArray;
        try {
            TABLES tableEntities = entity
                    .getTableEntity();
            // Status 2 with a non-empty Uri selects local changes to records the server already
            // has.
            SelectionQueryBuilder sbSelCol = new SelectionQueryBuilder()
                    .expr(SynchronizableTable.STATUS.getName()
                            , " = ", String.valueOf(2))
                    .expr(SynchronizableTable.URI_COLUMN.getName()
                            , " <> ", "")
                    .expr(SynchronizableTable.ORGID_COLUMN.getName(), " IS NOT ", " null ").expr(getAdditionalParam(entity));
            Cursor c = contentResolver
                    .query(tableEntities.getUri()
                            , DBHelper
                                    .getProjection(tableEntities, lanviLinDBProvider.GeomFormat.GEO_JSON, null)
                            , sbSelCol.toString()
                            , sbSelCol.getArgsArray()
                            , null);
            entitiesArray = getEntitiesFromCursor(c, entity);
        } catch (Exception e) {
            LOG.e(LOGTAG, "error get entities for update", e);
            // Errors thrown here give an empty array, but a failure inside getEntitiesFromCursor
            // still returns null.
            entitiesArray = new SynchronizableEntity[0];
        }
        return entitiesArray;
    }

    /**
     * select and convertation entities from db for delete on the server
     *
     * @param contentResolver defines content resolver for database
     * @param entity          for delete
     * @return entity for for delete array
     */
    public static SynchronizableEntity[] getEntitiesForDelete(ContentResolver contentResolver, SynchronizableEntity entity) {
        SynchronizableEntity[] entitiesArray;
        try {
            TABLES tableEntities = entity
                    .getTableEntity();
            // Status 1 with a non-empty Uri selects deletions for the server. Rows without a Uri
            // are never sent.
            SelectionQueryBuilder sbSelCol = new SelectionQueryBuilder()
                    .expr(SynchronizableTable.STATUS.getName()
                            , " = ", String.valueOf(1))
                    .expr(SynchronizableTable.URI_COLUMN.getName()
                            , " <> ", "")
                    .expr(SynchronizableTable.ORGID_COLUMN.getName(), " IS NOT ", " null ").expr(getAdditionalParam(entity));

            Cursor c = contentResolver
                    .query(tableEntities
                                    .getUri(),
                            DBHelper
                                    .getProjection(tableEntities, lanviLinDBProvider.GeomFormat.GEO_JSON, null),
                            sbSelCol.toString(),
                            sbSelCol.getArgsArray(),
                            null);
            entitiesArray = getEntitiesFromCursor(c, entity);
        } catch (Exception e) {
            LOG.e(LOGTAG, "error get entities for update", e);
            entitiesArray = new SynchronizableEntity[0];
        }
        return entitiesArray;
    }

    /**
     * Uses the same filter as getEntitiesForDelete but returns only the Uri strings as a JSON
     * array. On error, the array holds the rows read so far.
     */
    public static JSONArray getEntitiesUriForDelete(ContentResolver contentResolver, SynchronizableEntity entity) {
        JSONArray entitiesArray;
        TABLES tableEntities = entity
                .getTableEntity();
        SelectionQueryBuilder sbSelCol = new SelectionQueryBuilder()
                .expr(SynchronizableTable.STATUS.getName()
                        , " = ", String.valueOf(1))
                .expr(SynchronizableTable.URI_COLUMN.getName()
                        , " <> ", "")
                .expr(SynchronizableTable.ORGID_COLUMN.getName(), " IS NOT ", " null ").expr(getAdditionalParam(entity));

        Cursor c = contentResolver
                .query(tableEntities
                                .getUri(),
                        new String[]{SynchronizableTable.URI_COLUMN
                                .getName()},
                        sbSelCol.toString(),
                        sbSelCol.getArgsArray(),
                        null);
        entitiesArray = new JSONArray();
        try {
            c.moveToFirst();
            while (!c.isAfterLast()) {
                entitiesArray.put(c.getString(0));
                c.moveToNext();
            }
        } catch (Exception e) {
            LOG.e(LOGTAG, "error get entities uri list", e);
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return entitiesArray;
    }

    /**
     * select all entities from db for migrate on the server
     *
     * @param contentResolver defines content resolver for database
     * @param entity          for select
     * @return entity all from db for migration to the server
     */
    public static SynchronizableEntity[] getEntitiesForMigrate(ContentResolver contentResolver, SynchronizableEntity entity) {
        // Migration set: rows never given a Uri and stored with organization id -1. All columns
        // are read through the null projection, unlike the GEO_JSON projection the other selects
        // use.
        String where = SynchronizableTable.URI_COLUMN.getName() + " is null"
                + " and " + SynchronizableTable.ORGID_COLUMN.getName() + " = ?";
        String[] args = {String.valueOf(-1)};
        Cursor c = contentResolver
                .query(entity.getTableEntity()
                                .getUri(),
                        null,
                        where,
                        args,
                        null);
        return getEntitiesFromCursor(c, entity);
    }

}
