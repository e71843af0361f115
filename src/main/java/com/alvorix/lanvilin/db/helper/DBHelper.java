/*
 * Gives each entity type a helper that reads and writes its rows through an Android
 * ContentResolver, with subclasses supplying only the table and the mapping from a Cursor row to
 * an entity. Every query overload ends in one call against the table's URI, usually with an
 * equality selection from buildEqWhere. The getEntity, getEntityList and getEntityContentValues
 * methods consume the resulting cursor and close it. One shared helper instance per table and two
 * background schedulers are held as static fields, and a few methods run raw SQL through
 * lanviLinDBHelper instead.
 */
package com.alvorix.lanvilin.db.helper;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;

import com.alvorix.lanvilin.db.entity.attachment.AttachmentDBHelper;
import com.alvorix.lanvilin.db.entity.converter.ConverterSettingsDBHelper;
import com.alvorix.lanvilin.db.entity.converter.MeasureUnitConverterDBHelper;
import com.alvorix.lanvilin.db.entity.crop_rotation.FieldCropHistoryDBHelper;
import com.alvorix.lanvilin.db.entity.crop_rotation.SeasonDBHelper;
import com.alvorix.lanvilin.db.entity.field_head_lands.FieldHeadLendsDBHelper;
import com.alvorix.lanvilin.db.entity.field_head_lands.TrackHeadLendsDBHelper;
import com.alvorix.lanvilin.db.entity.layers.MapLayerPolygonDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.TaskFieldsDBHelper;
import com.alvorix.lanvilin.db.entity.track.TrackSegmentDBHelper;
import com.alvorix.lanvilin.db.entity.track.TrackStopDBHelper;
import com.alvorix.lanvilin.db.helper.entities.PoiCategoryDBHelper;
import com.alvorix.lanvilin.db.helper.entities.PoiDBHelper;
import com.alvorix.lanvilin.db.helper.entities.RouteDBHelper;
import com.alvorix.lanvilin.db.helper.entities.RouteMapDBHelper;
import com.alvorix.lanvilin.db.helper.entities.UserDeviceDBHelper;
import com.alvorix.lanvilin.objects.response.CommonEntity;

import io.reactivex.Maybe;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public abstract class DBHelper<E extends CommonEntity> {

    //#region ----------- Constants -----------

    public static final Scheduler DB_SCHEDULER = Schedulers.from(Executors.newSingleThreadScheduledExecutor(r -> new Thread(r, "DBHelper")));
    /**
     * Like DB_SCHEDULER above, this wraps its own single-thread executor, so tasks on each
     * scheduler run one at a time in submission order; reads submitted here, such as
     * getEntitySingle, do not wait behind work queued on the other thread.
     */
    public static final Scheduler DB_SCHEDULER_READ = Schedulers.from(Executors.newSingleThreadScheduledExecutor(r -> new Thread(r, "DBHelper_read")));

    //#endregion

    //#region ----------- Variables -----------

    public final static TrackDBHelper TRACK_DB_HELPER = new TrackDBHelper();
    public final static FieldDBHelper FIELD_DB_HELPER = new FieldDBHelper();
    public final static TaskFieldsDBHelper TASK_FIELD_DB_HELPER = new TaskFieldsDBHelper();
    public final static PoiDBHelper POI_DB_HELPER = new PoiDBHelper();
    public final static PoiCategoryDBHelper POI_CATEGORY_DB_HELPER = new PoiCategoryDBHelper();
    public final static AttachmentDBHelper ATTACHMENT_DB_HELPER = new AttachmentDBHelper();
    public final static UserDeviceDBHelper USER_DEVICE_DB_HELPER = new UserDeviceDBHelper();
    public final static MeasureUnitConverterDBHelper MEASURE_UNIT_CONVERTER_DB_HELPER = new MeasureUnitConverterDBHelper();
    public final static ConverterSettingsDBHelper CONVERTER_SETTINGS_DB_HELPER = new ConverterSettingsDBHelper();
    public final static FieldCropHistoryDBHelper FIELD_CROP_HISTORY_DB_HELPER = new FieldCropHistoryDBHelper();
    public final static SeasonDBHelper SEASON_DB_HELPER = new SeasonDBHelper();
    public final static RouteDBHelper ROUTE_DB_HELPER = new RouteDBHelper();
    public final static TrackSegmentDBHelper TRACK_SEGMENT_DB_HELPER = new TrackSegmentDBHelper();
    public final static TrackStopDBHelper TRACK_STOP_DB_HELPER = new TrackStopDBHelper();
    public final static RouteMapDBHelper ROUTE_MAP_DB_HELPER = new RouteMapDBHelper();
    public final static FieldHeadLendsDBHelper FIELD_HEAD_LANDS_DB_HELPER = new FieldHeadLendsDBHelper();
    public final static TrackHeadLendsDBHelper TRACK_HEAD_LENDS_DB_HELPER = new TrackHeadLendsDBHelper();
    public final static MapLayerPolygonDBHelper MAP_LAYER_PRESCRIPTION_POLYGON_DB_HELPER = new MapLayerPolygonDBHelper();

    //#endregion

    //#region ----------- Constructor -----------

    // protection for avoid of new object creation
    protected DBHelper() {
    }

    //#endregion

    //#region ----------- Abstactions -----------

    protected abstract TABLES getTable();

    /**
     * Called with the cursor already on a row; it should read only that row and leave the position
     * alone, since getEntityList advances the cursor itself.
     */
    protected abstract E makeEntity(Cursor cursor);

    //#endregion

    //#region ----------- Implementations -----------

    //#region Query

    public long insert(ContentResolver cr, E entity) {
        // The target URI comes from the entity, not from getTable(); the new row id is parsed from
        // the last path segment of the URI the resolver returns.
        Uri uri = entity.getTableEntity().getUri();
        Uri insertUrl = cr.insert(uri, entity.getContentValues());
        return ContentUris.parseId(insertUrl);
    }

    public long update(ContentResolver cr, E entity) {
        // Matches the row whose _id equals the entity's getFoId(); the result is the number of
        // rows the resolver reports as updated.
        SelectionQueryBuilder qb = buildEqWhere(CommonTable.ID_COLUMN, String.valueOf(entity.getFoId()));
        return cr.update(entity.getTableEntity().getUri(), entity.getContentValues(), qb.toString(), qb.getArgsArray());
    }

    public void delete(ContentResolver cr, E entity) {
        delete(cr, entity.getFoId());
    }

    public void delete(ContentResolver cr, int id) {
        delete(cr, buildEqWhere(CommonTable.ID_COLUMN, String.valueOf(id)));
    }

    /**
     * Deletes by the synchronization URI column, not by _id.
     */
    public void delete(ContentResolver cr, String uri) {
        delete(cr, buildEqWhere(SynchronizableTable.URI_COLUMN, uri));
    }

    public void delete(ContentResolver cr, CommonColumnTable column, String value) {
        SelectionQueryBuilder where = buildEqWhere(column, value);
        delete(cr, where);
    }

    /**
     * Every delete overload ends here; selection text and arguments come from the builder, and
     * rows are removed from getTable()'s URI.
     */
    public void delete(ContentResolver cr, SelectionQueryBuilder qb) {
        cr.delete(getTable().getUri(), qb.toString(), qb.getArgsArray());
    }

    public E getEntity(ContentResolver cr, long id) {
        // Id lookups default to WKB geometry output.
        return getEntity(cr, lanviLinDBProvider.GeomFormat.WKB, id);
    }

    public E getEntity(ContentResolver cr, int id) {
        return getEntity(cr, (long) id);
    }

    public Maybe<E> getEntitySingle(ContentResolver cr, long id) {
        // Runs the lookup on the read scheduler; a missing row makes getEntity return null, and
        // Maybe.fromCallable then completes empty instead of emitting.
        return Maybe.fromCallable(() -> getEntity(cr, id)).subscribeOn(DB_SCHEDULER_READ);
    }

    public E getEntity(ContentResolver cr, lanviLinDBProvider.GeomFormat type, long id) {
        Cursor c = query(cr, CommonTable.ID_COLUMN, String.valueOf(id), type, null);
        return getEntity(c);
    }

    public E getEntity(ContentResolver cr, String uri) {
        return getEntity(query(cr, SynchronizableTable.URI_COLUMN, uri));
    }

    public E getEntity(ContentResolver cr, lanviLinDBProvider.GeomFormat type, String uri) {
        return getEntity(query(cr, SynchronizableTable.URI_COLUMN, uri, type, null));
    }

    public E getEntity(ContentResolver cr, CommonColumnTable column, String value) {
        return getEntity(query(cr, column, value));
    }

    public E getEntity(ContentResolver cr, SelectionQueryBuilder qb) {
        return getEntity(query(cr, qb));
    }

    /**
     * Returns the entity for the first row only, or null when the cursor is empty, because
     * moveToFirst then leaves it after the last row; the cursor is closed in finally whether
     * makeEntity succeeds or throws.
     */
    protected E getEntity(Cursor c) {
        E obj = null;
        try {
            c.moveToFirst();
            if (!c.isAfterLast()) {
                return makeEntity(c);
            } else {
                return obj;
            }
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
    }

    public ContentValues getEntityContentValues(ContentResolver cr, CommonColumnTable column, String value, lanviLinDBProvider.GeomFormat type, SimpleDBHelper.ColumnWrapper columnWrapper) {
        return getEntityContentValues(query(cr, column, value, type, columnWrapper));
    }

    public ContentValues getEntityContentValues(ContentResolver cr, SelectionQueryBuilder qb, lanviLinDBProvider.GeomFormat type, SimpleDBHelper.ColumnWrapper columnWrapper) {
        return getEntityContentValues(query(cr, qb, type, columnWrapper));
    }

    protected ContentValues getEntityContentValues(Cursor c) {
        ContentValues contentValues;
        try {
            c.moveToFirst();
            if (!c.isAfterLast()) {
                contentValues = new ContentValues();
                // Copies every column of the first row into the ContentValues; an empty cursor
                // gives null, and the cursor is closed in both cases.
                DatabaseUtils.cursorRowToContentValues(c, contentValues);
            } else {
                return null;
            }
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return contentValues;
    }

    public ArrayList<E> getEntityList(ContentResolver cr, CommonColumnTable column, String value) {
        return getEntityList(query(cr, column, value));
    }

    public ArrayList<E> getEntityList(ContentResolver cr, SelectionQueryBuilder qb) {
        return getEntityList(query(cr, qb));
    }

    public List<E> getEntityList(ContentResolver cr) {
        // Fetches every row of the table with the default projection (WKB geometry), no selection
        // and no sort order.
        return getEntityList(cr.query(getTable().getUri(), getProjection(getTable()), null, null, null));
    }

    public ArrayList<E> getEntityList(Cursor c) {
        ArrayList<E> list = new ArrayList<>();
        try {
            c.moveToFirst();
            // Sizes the list to the row count; an empty cursor yields an empty list rather than
            // null.
            list = new ArrayList<>(c.getCount());
            while (!c.isAfterLast()) {
                list.add(makeEntity(c));
                c.moveToNext();
            }
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return list;
    }

    public Cursor query(ContentResolver cr, CommonColumnTable column, String value) {
        SelectionQueryBuilder qb = buildEqWhere(column, value);
        return query(cr, qb);
    }

    public Cursor query(ContentResolver cr, SelectionQueryBuilder qb) {
        // Uses the default projection, so geometry comes back as WKB.
        String[] projection = getProjection(getTable());
        return query(cr, projection, qb.toString(), qb.getArgsArray(), null);
    }

    public Cursor query(ContentResolver cr, CommonColumnTable column, String value, lanviLinDBProvider.GeomFormat type, SimpleDBHelper.ColumnWrapper columnWrapper) {
        SelectionQueryBuilder qb = buildEqWhere(column, value);
        return query(cr, qb, type, columnWrapper);
    }

    public Cursor query(ContentResolver cr, SelectionQueryBuilder qb, lanviLinDBProvider.GeomFormat type, SimpleDBHelper.ColumnWrapper columnWrapper) {
        // The geometry format and column wrapper are handed to SimpleDBHelper.getProjection to
        // choose the returned columns.
        String[] projection = getProjection(getTable(), type, columnWrapper);
        return query(cr, projection, qb.toString(), qb.getArgsArray(), null);
    }

    /**
     * All query overloads end here, always against getTable()'s URI.
     */
    public Cursor query(ContentResolver cr, String[] projection, String where, String[] args, String sort) {
        return cr.query(getTable().getUri(), projection, where, args, sort);
    }

    //#endregion

    //#region Get Projection

    public static String[] getProjection(TABLES table) {
        return getProjection(table, true);
    }

    public static String[] getProjection(TABLES table, boolean returnWkb) {
        // true selects WKB geometry output and false passes a null format; both use no column
        // wrapper and are resolved by SimpleDBHelper.
        return getProjection(table, returnWkb ? lanviLinDBProvider.GeomFormat.WKB : null, null);
    }

    /**
     * This method is deprecated, unless you shore that you know what to do. Use getProjection(TABLES) and getProjection(TABLES, boolean) instead
     *
     * @deprecated
     */
    @SuppressWarnings("Unused")
    @Deprecated
    public static String[] getProjection(TABLES table, lanviLinDBProvider.GeomFormat type, SimpleDBHelper.ColumnWrapper wrapper) {
        return SimpleDBHelper.getProjection(table, type, wrapper);
    }

    //#endregion

    public SelectionQueryBuilder buildEqWhere(CommonColumnTable column, String value) {
        // A single equality condition on the column's name; the builder's text and argument array
        // become the resolver's selection and selectionArgs, as in query, update and delete.
        SelectionQueryBuilder qb = new SelectionQueryBuilder();
        qb.expr(column.getName(), " = ", value);
        return qb;
    }

    public List<E> getTaskEntitiesByTaskId(ContentResolver cr, int task_id) {
        // Builds the SQL text with the task id inserted directly and selects a fixed column list
        // from tracks, so makeEntity receives only these columns.
        String query = String.format("select t._id,t.area,t.avg_speed,t.coverage_width,t.desc,t.duration,t.end_time,t.length,t.name," +
                "t.OrgId,t.start_time,t.field_id from tracks t where t.task_id = %s ", String.valueOf(task_id));
        Cursor cursor = lanviLinDBHelper.rawQuery(cr, query);
        cursor.moveToFirst();
        // getEntityList moves to the first row again, maps every row and closes the cursor.
        return getEntityList(cursor);
    }

    /**
     * True when at least one task_fields row links the given task and field; the cursor is closed
     * in finally.
     */
    public boolean checkTaskFields(ContentResolver cr, int task_id, int field_id) {
        Cursor c = null;
        try {
            String query = String.format("select tf._id from   task_fields tf where  tf.task_id = %s and    tf.field_id = %s",
                    String.valueOf(task_id),
                    String.valueOf(field_id));
            c = lanviLinDBHelper.rawQuery(cr, query);
            int count = c.getCount();
            if (count > 0) {
                return true;
            } else {
                return false;
            }
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
    }

    /**
     * Sets the Uri column of the row whose _id equals tableId in this helper's table, sent as raw
     * SQL text through lanviLinDBHelper.
     */
    public void updateUri(ContentResolver cr, int tableId, String uri) {
        // the value is escaped and quoted as an SQL string literal
        Cursor c = lanviLinDBHelper.rawQuery(cr, String.format("UPDATE %s  SET Uri = %s  where _id = %s ", getTable().getName(),
                DatabaseUtils.sqlEscapeString(String.valueOf(uri)), tableId));
        // The count is read and the cursor closed in finally; a null cursor is skipped.
        if (c != null) {
            try {
                c.getCount();
            } finally {
                c.close();
            }
        }
    }

    //#endregion
}
