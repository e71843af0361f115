/*
 * Reads and writes rows of the organizations table through a ContentResolver, turning cursor rows
 * into OrganizationEntity objects. Most readers open a cursor, build entities or values, log and
 * swallow any exception, and close the cursor in a finally block, so failures come back as null,
 * -1, an empty string or a partial result instead of being thrown. The local MAJOR and SYNC flags
 * are set in two steps: first cleared on every row, then set on the chosen ids.
 * saveOrUpdateOrganization matches rows by URI and keeps those local flags when it refreshes a row
 * that already exists. getOrganization, getOrganizationByUri and checkOrganization all start from
 * the full list that getOrganizations returns.
 */
package com.alvorix.lanvilin.db.helper.entities;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.alvorix.lanvilin.db.helper.CommonTable;
import com.alvorix.lanvilin.db.helper.SelectionQueryBuilder;
import com.alvorix.lanvilin.db.helper.SynchronizableTable;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBHelper;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.objects.response.OrganizationEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class OrganizationDBHelper {
    private static final String LOGTAG = OrganizationDBHelper.class.getSimpleName();

    /**
     * Returns every organization, sorted by parent id and then by the MOID column. The result is
     * null only if the query call itself throws. If building an entity fails partway, the entities
     * read so far are returned. An empty table gives an empty list, because isAfterLast is already
     * true on an empty cursor.
     */
    public static List<OrganizationEntity> getOrganizations(final ContentResolver contentResolver) {
        List<OrganizationEntity> entitiesList = null;
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(
                    TABLES.ORGANIZATIONS.getUri(),
                    null,
                    null,
                    null,
                    lanviLinDBMetadata.ORGANIZATIONS_TABLE.PARENT_ID.getName() + "," +
                            lanviLinDBMetadata.ORGANIZATIONS_TABLE.MOID_COLUMN.getName()
            );
            entitiesList = new ArrayList<>();
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                entitiesList.add(new OrganizationEntity(cursor));
            }
        } catch (Exception e) {
            Log.e(LOGTAG, "error get organizations list", e);
        } finally {
            try {
                if (null != cursor && !cursor.isClosed()) {
                    cursor.close();
                }
            } catch (Exception e) {
                Log.e(LOGTAG, "error get organizations list", e);
            }
        }
        return entitiesList;
    }

    /**
     * Copies the list into an array. A null list from a failed query becomes a zero-length array,
     * so callers cannot tell a failure apart from an empty table.
     */
    public static OrganizationEntity[] getOrganization(final ContentResolver contentResolver) {
        List<OrganizationEntity> organizations = getOrganizations(contentResolver);
        if (null == organizations) {
            return new OrganizationEntity[0];
        }
        OrganizationEntity[] mOrganization = new OrganizationEntity[organizations.size()];
        for (int i = 0; i < organizations.size(); i++) {
            mOrganization[i] = organizations.get(i);
        }
        return mOrganization;
    }

    /**
     * Loads every row and scans them in memory instead of running a query filtered by URI. Returns
     * the first entity whose URI equals the argument, or null when none matches or the load
     * failed.
     */
    public static OrganizationEntity getOrganizationByUri(final ContentResolver contentResolver, String uri) {
        List<OrganizationEntity> organizations = getOrganizations(contentResolver);
        if (null == organizations) {
            return null;
        }
        for (OrganizationEntity o : organizations) {
            if (o.getUri().equals(uri)) {
                return o;
            }
        }
        return null;
    }

    public static Uri saveOrganization(final ContentResolver contentResolver, OrganizationEntity entity) {
        return contentResolver.insert(TABLES.ORGANIZATIONS.getUri(), entity.getContentValues());
    }

    /**
     * Makes one row the major organization: first clears MAJOR on all rows, then sets it on the
     * row whose id matches. For example, with id 7 every row gets MAJOR = 0 and then the row with
     * id 7 gets MAJOR = 1. If no row has that id, no row is left as major. The two updates are
     * separate calls, not one transaction.
     */
    public static void saveMainOrganizationID(final ContentResolver contentResolver, int mainOrganizationID) {
        ContentValues cv = new ContentValues();
        cv.put(lanviLinDBMetadata.ORGANIZATIONS_TABLE.MAJOR.getName(), 0);
        contentResolver.update(TABLES.ORGANIZATIONS.getUri(), cv, null, null);
        // The same ContentValues object is reused; this put replaces the 0 with 1 before the
        // targeted update.
        cv.put(lanviLinDBMetadata.ORGANIZATIONS_TABLE.MAJOR.getName(), 1);
        Log.d(LOGTAG, "save major organization id: " + mainOrganizationID);
        contentResolver.update(TABLES.ORGANIZATIONS.getUri(), cv, CommonTable.ID_COLUMN.getName() + " = ?", new String[]{String.valueOf(mainOrganizationID)});
    }

    /**
     * Returns -1 when zero rows, more than one row, or a failed query leaves no main organization.
     */
    public static int getMainOrganizationID(ContentResolver contentResolver) {
        OrganizationEntity organization = getMainOrganization(contentResolver);
        return (null != organization ? organization.getFoId() : -1);
    }

    /**
     * Queries rows with MAJOR = 1 and accepts the result only if exactly one row matches. No
     * match, more than one match, or an exception each gives null.
     */
    public static OrganizationEntity getMainOrganization(ContentResolver contentResolver) {
        OrganizationEntity organization = null;
        Cursor cursor = null;
        try {
            SelectionQueryBuilder selectionQueryBuilder = new SelectionQueryBuilder();
            selectionQueryBuilder.expr(lanviLinDBMetadata.ORGANIZATIONS_TABLE.MAJOR.getName(), " = ", 1);
            cursor = contentResolver.query(TABLES.ORGANIZATIONS.getUri(), null, selectionQueryBuilder.toString(), selectionQueryBuilder.getArgsArray(), null);
            switch (cursor.getCount()) {
                case 0: {
                    break;
                }
                case 1: {
                    // The cursor starts before the first row, so one moveToNext lands on the
                    // single result.
                    cursor.moveToNext();
                    organization = new OrganizationEntity(cursor);
                    break;
                }
                default:
                    Log.e(LOGTAG, "selected more than one major organization!");
            }
        } catch (Exception e) {
            Log.e(LOGTAG, "error get major organization", e);
        } finally {
            try {
                if (null != cursor && !cursor.isClosed()) {
                    cursor.close();
                }
            } catch (Exception e) {
                Log.e(LOGTAG, "error get major organization", e);
            }
        }
        return organization;
    }

    /**
     * Same single-row rule as getMainOrganization, keyed on the id column. The id is passed as a
     * string argument to the selection.
     */
    public static OrganizationEntity getOrganizationById(ContentResolver contentResolver, int id) {
        OrganizationEntity organization = null;
        Cursor cursor = null;
        try {
            SelectionQueryBuilder selectionQueryBuilder = new SelectionQueryBuilder();
            selectionQueryBuilder.expr(lanviLinDBMetadata.ORGANIZATIONS_TABLE.ID_COLUMN.getName(), " = ", String.valueOf(id));
            cursor = contentResolver.query(TABLES.ORGANIZATIONS.getUri(), null, selectionQueryBuilder.toString(), selectionQueryBuilder.getArgsArray(), null);
            switch (cursor.getCount()) {
                case 0: {
                    break;
                }
                case 1: {
                    cursor.moveToNext();
                    organization = new OrganizationEntity(cursor);
                    break;
                }
                default:
                    Log.e(LOGTAG, "selected more than one organization!");
            }
        } catch (Exception e) {
            Log.e(LOGTAG, "error get organization", e);
        } finally {
            try {
                if (null != cursor && !cursor.isClosed()) {
                    cursor.close();
                }
            } catch (Exception e) {
                Log.e(LOGTAG, "error get organization", e);
            }
        }
        return organization;
    }

    /**
     * Replaces the set of synced organizations: first clears SYNC on all rows, then sends one
     * update per id to set it to 1. A null or empty set leaves no row flagged. Ids that match no
     * row change nothing.
     */
    public static void saveSyncOrganizationIDs(final ContentResolver contentResolver, Set<Integer> organizationsIds) {
        ContentValues cv = new ContentValues();
        cv.put(lanviLinDBMetadata.ORGANIZATIONS_TABLE.SYNC.getName(), 0);
        contentResolver.update(TABLES.ORGANIZATIONS.getUri(), cv, null, null);

        if (organizationsIds != null) {
            Iterator<Integer> iterator = organizationsIds.iterator();
            while (iterator.hasNext()) {
                Integer organizationsId = iterator.next();
                Log.d(LOGTAG, "save view organization id: " + organizationsId);
                cv.put(lanviLinDBMetadata.ORGANIZATIONS_TABLE.SYNC.getName(), 1);
                contentResolver.update(TABLES.ORGANIZATIONS.getUri(), cv, CommonTable.ID_COLUMN.getName() + " = ?", new String[]{String.valueOf(organizationsId)});
            }
        }
    }

    /**
     * Returns the ids of rows flagged SYNC = 1, reading only the id column, so the value is at
     * index 0. An empty match gives a zero-length array; an exception gives null.
     */
    public static int[] getSyncOrganizationIDs(ContentResolver contentResolver) {
        int[] ids = null;
        Cursor cursor = null;
        try {
            SelectionQueryBuilder selectionQueryBuilder = new SelectionQueryBuilder();
            selectionQueryBuilder.expr(lanviLinDBMetadata.ORGANIZATIONS_TABLE.SYNC.getName(), " = ", 1);
            cursor = contentResolver.query(TABLES.ORGANIZATIONS.getUri(), new String[]{CommonTable.ID_COLUMN.getName()}, selectionQueryBuilder.toString(), selectionQueryBuilder.getArgsArray(), null);
            int i = 0;
            cursor.moveToFirst();
            // The array is sized from getCount, so the loop index never goes past its end.
            ids = new int[cursor.getCount()];
            for (; !cursor.isAfterLast(); cursor.moveToNext()) {
                ids[i++] = cursor.getInt(0);
            }
        } catch (Exception e) {
            Log.e(LOGTAG, "error get area coordinates", e);
        } finally {
            try {
                if (null != cursor && !cursor.isClosed()) {
                    cursor.close();
                }
            } catch (Exception e) {
                Log.e(LOGTAG, "error get area coordinates", e);
            }
        }
        return ids;
    }

    /**
     * Returns the synced organizations sorted by name in ascending order. The null and
     * partial-result behaviour is the same as in getOrganizations.
     */
    public static List<OrganizationEntity> getSyncOrganizations(ContentResolver contentResolver) {
        List<OrganizationEntity> entitiesList = null;
        Cursor cursor = null;
        try {
            SelectionQueryBuilder selectionQueryBuilder = new SelectionQueryBuilder();
            selectionQueryBuilder.expr(lanviLinDBMetadata.ORGANIZATIONS_TABLE.SYNC.getName(), " = ", 1);
            cursor = contentResolver.query(
                    TABLES.ORGANIZATIONS.getUri(),
                    null,
                    selectionQueryBuilder.toString(),
                    selectionQueryBuilder.getArgsArray(),
                    lanviLinDBMetadata.ORGANIZATIONS_TABLE.NAME.getName() + " asc"
            );
            entitiesList = new ArrayList<>();
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                entitiesList.add(new OrganizationEntity(cursor));
            }
        } catch (Exception e) {
            Log.e(LOGTAG, "error get organizations list", e);
        } finally {
            try {
                if (null != cursor && !cursor.isClosed()) {
                    cursor.close();
                }
            } catch (Exception e) {
                Log.e(LOGTAG, "error get organizations list", e);
            }
        }
        return entitiesList;
    }

    /**
     * Returns the organizations flagged READONLY = 1, sorted by name, with the same failure
     * behaviour as getOrganizations.
     */
    public static List<OrganizationEntity> getReadOnlyOrganizations(final ContentResolver contentResolver) {
        List<OrganizationEntity> entitiesList = null;
        Cursor cursor = null;
        try {
            SelectionQueryBuilder selectionQueryBuilder = new SelectionQueryBuilder();
            selectionQueryBuilder.expr(lanviLinDBMetadata.ORGANIZATIONS_TABLE.READONLY.getName(), " = ", 1);
            cursor = contentResolver.query(
                    TABLES.ORGANIZATIONS.getUri(),
                    null,
                    selectionQueryBuilder.toString(),
                    selectionQueryBuilder.getArgsArray(),
                    lanviLinDBMetadata.ORGANIZATIONS_TABLE.NAME.getName() + " asc"
            );
            entitiesList = new ArrayList<>();
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                entitiesList.add(new OrganizationEntity(cursor));
            }
        } catch (Exception e) {
            Log.e(LOGTAG, "error get organizations list", e);
        } finally {
            try {
                if (null != cursor && !cursor.isClosed()) {
                    cursor.close();
                }
            } catch (Exception e) {
                Log.e(LOGTAG, "error get organizations list", e);
            }
        }
        return entitiesList;
    }

    /**
     * Inserts or updates an organization, using its URI as the key. The first phase looks up rows
     * with that URI and, when one exists, copies that row's id into the entity. The second phase
     * then inserts when there is no match, updates when there is exactly one match, and only logs
     * when there are more. If the lookup fails, nothing is written.
     */
    public static void saveOrUpdateOrganization(ContentResolver contentResolver, OrganizationEntity organization) {
        Cursor cursor = null;
        int count;
        try {
            cursor = contentResolver.query(TABLES.ORGANIZATIONS.getUri(), new String[]{CommonTable.ID_COLUMN.getName()}, SynchronizableTable.URI_COLUMN.getName() + " = ?", new String[]{organization.getUri()}, null);
            count = cursor.getCount();
            if (count > 0) {
                cursor.moveToFirst();
                organization.setFoId(cursor.getInt(0));
            }
        } catch (Exception e) {
            // There is no finally block here, so the cursor is closed by hand before the early
            // return skips the write.
            try {
                if (null != cursor && !cursor.isClosed()) {
                    cursor.close();
                }
            } catch (Exception closeException) {
                Log.e(LOGTAG, "error saveOrUpdateOrganization", closeException);
                return;
            }
            Log.e(LOGTAG, "error saveOrUpdateOrganization", e);
            return;
        }
        try {
            // The lookup cursor is closed before the insert or update runs, so it is not held open
            // during the write.
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
            switch (count) {
                case 0: {
                    // The row id that insert returns is not copied back into the entity, unlike in
                    // checkOrganization.
                    contentResolver.insert(TABLES.ORGANIZATIONS.getUri(), organization.getContentValues());
                }
                break;
                case 1: {
                    // local flags are not overwritten by an update
                    ContentValues cv = organization.getContentValues();
                    // Removing these keys, instead of putting values for them, leaves the columns
                    // out of the UPDATE entirely, so their stored values survive.
                    cv.remove(lanviLinDBMetadata.ORGANIZATIONS_TABLE.MAJOR.getName());
                    cv.remove(lanviLinDBMetadata.ORGANIZATIONS_TABLE.VIEW.getName());
                    cv.remove(lanviLinDBMetadata.ORGANIZATIONS_TABLE.SYNC.getName());
                    contentResolver.update(TABLES.ORGANIZATIONS.getUri(), cv, SynchronizableTable.URI_COLUMN.getName() + " = ?", new String[]{String.valueOf(organization.getUri())});
                    break;
                }
                default:
                    Log.e(LOGTAG, "Error get organization by uri: " + organization.getUri());
            }
        } catch (Exception e) {
            Log.e(LOGTAG, "error saveOrUpdateOrganization", e);
        }
    }

    /**
     * Returns the URI stored for the given row id. It returns an empty string when no row matches,
     * when more than one row matches, or when the query fails.
     */
    public static String getOrganizationUriById(ContentResolver contentResolver, int id) {
        String uri = "";
        Cursor cursor = null;
        try {
            SelectionQueryBuilder selectionQueryBuilder = new SelectionQueryBuilder();
            selectionQueryBuilder.expr(CommonTable.ID_COLUMN.getName(), " = ", id);
            cursor = contentResolver.query(TABLES.ORGANIZATIONS.getUri(), new String[]{SynchronizableTable.URI_COLUMN.getName()}, selectionQueryBuilder.toString(), selectionQueryBuilder.getArgsArray(), null);
            switch (cursor.getCount()) {
                case 0: {
                    break;
                }
                case 1: {
                    cursor.moveToNext();
                    uri = cursor.getString(0);
                    break;
                }
                default:
                    Log.e(LOGTAG, "selected more than one major organization!");
            }
        } catch (Exception e) {
            Log.e(LOGTAG, "error get area coordinates", e);
        } finally {
            try {
                if (null != cursor && !cursor.isClosed()) {
                    cursor.close();
                }
            } catch (Exception e) {
                Log.e(LOGTAG, "error get area coordinates", e);
            }
        }
        return uri;
    }

    /**
     * Counts rows by reading only the id column. Returns -1 if the query fails, so callers can
     * tell a failure apart from an empty table, which gives 0.
     */
    public static int getCountOrganizations(ContentResolver contentResolver) {
        Cursor cursor = null;
        int count = -1;
        try {
            cursor = contentResolver.query(TABLES.ORGANIZATIONS.getUri(), new String[]{SynchronizableTable.ID_COLUMN.getName()}, null, null, null);
            count = cursor.getCount();
        } catch (Exception e) {
            Log.e(LOGTAG, "error get count organizations", e);
        } finally {
            try {
                if (null != cursor && !cursor.isClosed()) {
                    cursor.close();
                }
            } catch (Exception e) {
                Log.e(LOGTAG, "error get count organizations", e);
            }
        }
        return count;
    }

    /**
     * Collects the values of the URI column into a set, so duplicate URIs collapse into one entry.
     * A failure gives an empty set or a partial set, never null.
     */
    public static HashSet<String> getOrganizationIDs(ContentResolver contentResolver) {
        HashSet<String> organizationIDs = new HashSet<>();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(TABLES.ORGANIZATIONS.getUri(), new String[]{SynchronizableTable.URI_COLUMN.getName()}, null, null, null);
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                organizationIDs.add(cursor.getString(0));
            }
        } catch (Exception e) {
            Log.e(LOGTAG, "error get organization IDs", e);
        } finally {
            try {
                if (null != cursor && !cursor.isClosed()) {
                    cursor.close();
                }
            } catch (Exception e) {
                Log.e(LOGTAG, "error get organization IDs", e);
            }
        }
        return organizationIDs;
    }

    /**
     * Returns the number of rows deleted, which is 0 when no row has this URI.
     */
    public static int removeOrganizationByUri(final ContentResolver contentResolver, String uri) {
        return contentResolver.delete(TABLES.ORGANIZATIONS.getUri(), SynchronizableTable.URI_COLUMN.getName() + " = ?", new String[]{uri});
    }

    /**
     * Returns the stored organization for this URI. If there is none, it inserts a placeholder row
     * that is read-only, not major, not synced and has the given name. The new row id is taken
     * from the last path segment of the returned URI; for example, an insert URI ending in /42
     * gives the entity foId 42.
     */
    public static OrganizationEntity checkOrganization(final ContentResolver contentResolver, String uri, String name) {
        OrganizationEntity organization = getOrganizationByUri(contentResolver, uri);
        if (null == organization) {
            organization = new OrganizationEntity();
            organization.setUri(uri);
            organization.setMajor(false);
            organization.setReadOnly(true);
            organization.setSync(false);
            organization.setName(name);
            long id = ContentUris.parseId(saveOrganization(contentResolver, organization));
            organization.setFoId((int) id);
        }
        return organization;
    }

    /**
     * Deletes every row with raw SQL that names the table directly instead of going through the
     * TABLES URI, so this literal must match the actual table name.
     */
    public static void deleteAllOrganization(ContentResolver contentResolver) {
        String DELETE_ALL_ORGANIZATION = "DELETE FROM organizations";
        lanviLinDBHelper.rawQuery(contentResolver, DELETE_ALL_ORGANIZATION);
    }
}
