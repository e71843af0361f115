/*
 * Provides a generic base for reading and writing the rows of one content-provider table through a
 * ContentResolver, turning each cursor row into an entity of type E through the subclass's
 * newEntity(Cursor). Subclasses fix the table and the resolver in the constructor. Every query,
 * insert, update and delete here targets table.getUri(), except the two raw-query paths.
 * Selections come from a SelectionQueryBuilder, whose toString() becomes the where clause and
 * whose getArgsArray() supplies its arguments. The read methods close the cursors they open in
 * finally blocks before returning.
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
import com.alvorix.lanvilin.objects.response.CommonEntity;
import com.alvorix.lanvilin.objects.response.SynchronizableEntity;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonDBHelper<E> {

    protected final String LOGTAG = getClass().getSimpleName();

    private TABLES table;
    private ContentResolver cr;

    public CommonDBHelper(TABLES table, ContentResolver cr) {
        this.table = table;
        this.cr = cr;
    }

    /**
     * The no-argument factory is used only by getCountAllEntity, to test whether E is a
     * SynchronizableEntity; the returned instance is then discarded.
     */
    protected abstract E newEntity();

    /**
     * Builds one entity from the cursor's current row; the callers here move the cursor and close
     * it afterwards.
     */
    protected abstract E newEntity(Cursor c);

    public ContentResolver getContentResolver() {
        return cr;
    }

    public TABLES getTable() {
        return table;
    }

    /**
     * Matches CommonTable.ID_COLUMN against the entity's foId and writes all of the entity's
     * content values; returns the number of rows updated.
     */
    public int updateEntityByFOID(CommonEntity entity) {
        final SelectionQueryBuilder qb = new SelectionQueryBuilder();
        qb.expr(CommonTable.ID_COLUMN.getName(), " = ", entity.getFoId());
        return updateEntity(entity.getContentValues(), qb);
    }

    /**
     * Returns the number of rows deleted, which is 0 when no row has that id.
     */
    public int deleteEntityByFOID(int foID) {
        final SelectionQueryBuilder qb = new SelectionQueryBuilder();
        qb.expr(CommonTable.ID_COLUMN.getName(), " = ", foID);
        return deleteEntity(qb);
    }

    /**
     * {@link #getEntityList(SelectionQueryBuilder, String)}
     */
    public List<E> getEntityList() {
        // Any exception from the query or from newEntity is logged and leaves the result null, so
        // callers must handle null as well as an empty list.
        List<E> list = null;
        try {
            list = getEntityList(null, null);
        } catch (Exception e) {
            Log.e(LOGTAG, "error get entity list", e);
        }
        return list;
    }

    /**
     * Return list of entities
     *
     * @param builder   @nullable builder
     * @param sortOrder @nullable parameter sortOrder
     */
    protected List<E> getEntityList(SelectionQueryBuilder builder, String sortOrder) {
        List<E> entities = null;
        Cursor c;
        // With no builder the query has no selection, so every row of the table is returned.
        if (builder != null) {
            c = cr.query(table.getUri(), null, builder.toString(), builder.getArgsArray(), sortOrder);
        } else {
            c = cr.query(table.getUri(), null, null, null, sortOrder);
        }
        try {
            if (c != null && c.getCount() > 0) {
                // The list is pre-sized to the row count, and rows are added in cursor order.
                entities = new ArrayList<E>(c.getCount());
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    entities.add(newEntity(c));
                    c.moveToNext();
                }
            } else {
                // A null or empty cursor yields an empty list rather than null.
                entities = new ArrayList<E>();
            }
        } finally {
            if (c != null && !c.isClosed())
                c.close();
        }
        return entities;
    }

    /**
     * Runs the SQL text through lanviLinDBHelper.rawQuery instead of the table URI; unlike the
     * builder overload, it returns null rather than an empty list when no rows come back.
     */
    protected List<E> getEntityList(String query) {
        List<E> entities = null;
        Cursor c = null;
        try {
            c = lanviLinDBHelper.rawQuery(cr, query);
            if (c != null && c.getCount() > 0) {
                entities = new ArrayList<E>(c.getCount());
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    entities.add(newEntity(c));
                    c.moveToNext();
                }
            }
        } finally {
            if (c != null && !c.isClosed())
                c.close();
        }
        return entities;
    }

    /**
     * Return list of int
     *
     * @param builder   @nullable builder
     * @param sortOrder @nullable parameter sortOrder
     */
    protected int[] getEntityIdList(SelectionQueryBuilder builder, String sortOrder) {
        // Projects a single id column, so getInt(0) reads the id; returns null, not an empty
        // array, when the cursor is null or empty, while exceptions thrown by the query itself are
        // not caught.
        Cursor c;
        if (builder != null) {
            c = cr.query(table.getUri(), new String[]{lanviLinDBMetadata.GEOMETRY_TABLE.ID_COLUMN.getName()}, builder.toString(), builder.getArgsArray(), sortOrder);
        } else {
            c = cr.query(table.getUri(), new String[]{lanviLinDBMetadata.GEOMETRY_TABLE.ID_COLUMN.getName()}, null, null, sortOrder);
        }

        int[] ids = null;
        try {
            if (c != null && c.getCount() > 0) {
                ids = new int[c.getCount()];
                c.moveToFirst();
                int i = 0;
                while (!c.isAfterLast()) {
                    ids[i] = c.getInt(0);
                    c.moveToNext();
                    i++;
                }
            }
        } catch (Exception e) {
            Log.e(LOGTAG, "error get entity liast id's", e);
        } finally {
            if (c != null && !c.isClosed())
                c.close();
        }
        return ids;
    }

    /**
     * A non-null query is passed as the selection to the RAW_QUERY URI with no projection or sort,
     * so sortOrder applies only in the fallback branch, and the first column of the raw result is
     * read as the id.
     */
    protected int[] getEntityIdList(StringBuilder query, String sortOrder) {
        Cursor c;
        if (query != null) {
            c = cr.query(TABLES.RAW_QUERY.getUri(), null, query.toString(), null, null);
        } else {
            c = cr.query(table.getUri(), new String[]{lanviLinDBMetadata.GEOMETRY_TABLE.ID_COLUMN.getName()}, null, null, sortOrder);
        }

        int[] ids = null;
        try {
            if (c != null && c.getCount() > 0) {
                ids = new int[c.getCount()];
                c.moveToFirst();
                int i = 0;
                while (!c.isAfterLast()) {
                    ids[i] = c.getInt(0);
                    c.moveToNext();
                    i++;
                }
            }
        } catch (Exception e) {
            Log.e(LOGTAG, "error get entity liast id's", e);
        } finally {
            if (c != null && !c.isClosed())
                c.close();
        }
        return ids;
    }

    /**
     * The builder must be non-null. Zero rows give null, one row is converted, and two or more
     * throw a RuntimeException after the finally block closes the cursor.
     */
    protected E getEntity(SelectionQueryBuilder builder) {
        E entity = null;
        Cursor c = cr.query(table.getUri(), null, builder.toString(), builder.getArgsArray(), null);
        try {
            switch (c.getCount()) {
                case 0:
                    entity = null;
                    break;
                case 1:
                    c.moveToFirst();
                    entity = newEntity(c);
                    break;
                default:
                    throw new RuntimeException("Got more than one entity");
            }
        } finally {
            if (c != null && !c.isClosed())
                c.close();
        }
        return entity;
    }

    /**
     * Returns the new row id parsed from the URI the provider returns, or -1 if the insert or the
     * parsing throws; that failure is logged at debug level.
     */
    protected long insertEntity(CommonEntity commonEntity) {
        try {
            final Uri uri = cr.insert(table.getUri(), commonEntity.getContentValues());
            return ContentUris.parseId(uri);
        } catch (Exception e) {
            Log.d(LOGTAG, "error insert entityt into table: " + table.getName(), e);
        }
        return -1;
    }

    protected int deleteEntity(SelectionQueryBuilder builder) {
        return cr.delete(table.getUri(), builder.toString(), builder.getArgsArray());
    }

    protected int updateEntity(ContentValues cv, SelectionQueryBuilder builder) {
        return cr.update(table.getUri(), cv, builder.toString(), builder.getArgsArray());
    }

    /**
     * Exceptions from getEntity, including the case of more than one row, are logged and turned
     * into null, so null means either no match or an error.
     */
    public E getEntityByFOID(int FOID) {
        final SelectionQueryBuilder builder = new SelectionQueryBuilder();
        builder.expr(CommonTable.ID_COLUMN.getName(), " = ", FOID);
        try {
            return getEntity(builder);
        } catch (Exception e) {
            Log.e(LOGTAG, String.format("error get entity by FOID: %s", FOID), e);
        }
        return null;
    }

    public int getCountAllEntity() {
        int count = 0;
        Cursor cursor = null;
        try {
            // Only entity types that are SynchronizableEntity get the status filter; other tables
            // count all their rows.
            if (newEntity() instanceof SynchronizableEntity) {
                SelectionQueryBuilder builder = new SelectionQueryBuilder();
                // skip rows whose status marks them as deleted
                builder.expr(SynchronizableTable.STATUS.getName(), " <> ", 1);
                cursor = cr.query(table.getUri(), new String[]{"count(_id)"}, builder.toString(), builder.getArgsArray(), null);
            } else {
                cursor = cr.query(table.getUri(), new String[]{"count(_id)"}, null, null, null);
            }

            // The aggregate yields a single row, so count holds that value; it stays 0 on a null
            // or empty cursor or after a logged exception.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    count = cursor.getInt(0);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            Log.e(LOGTAG, "error count entities", e);
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return count;
    }
}
