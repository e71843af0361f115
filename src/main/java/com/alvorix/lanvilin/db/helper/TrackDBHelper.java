/*
 * Provides data access for the tracks table on top of the generic DBHelper: rows become
 * TrackEntity objects, and track-specific reads are raw SQL built with String.format or
 * StringBuilder and run through lanviLinDBHelper.rawQuery. Most readers pass the cursor to the
 * inherited getEntityList or getEntity and sometimes add attachment previews to the results.
 * Recovery takes a temporary track, rebuilds its line, length and area from the track segment
 * helper, links it to an existing or newly created task, saves and syncs it, and records area
 * progress. Several blocking reads and one update are also offered as RxJava Singles on the DB
 * schedulers.
 */
package com.alvorix.lanvilin.db.helper;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.lanvilin.gps_guidance.recorder.saver.TrackSaver;
import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.alvorix.lanvilin.db.entity.TrackEntity;
import com.alvorix.lanvilin.db.entity.attachment.AttachmentDBHelper;
import com.alvorix.lanvilin.db.entity.attachment.FileNamesPrefix;
import com.alvorix.lanvilin.db.entity.tasks.TaskDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity;
import com.alvorix.lanvilin.db.entity.tasks.operation.ProgressDBHelper;
import com.alvorix.lanvilin.enums.FieldOperationType;
import com.alvorix.lanvilin.enums.TaskStatus;
import com.alvorix.lanvilin.maps.model.MapOptionsFactory;
import com.alvorix.lanvilin.maps.model.MultiPolygonOverlay;
import com.alvorix.lanvilin.spatial.SpatialUtils;
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.io.ParseException;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.exception.DocumentProccessException;

/**
 * Concrete DBHelper for TrackEntity rows, with the table fixed to TABLES.TRACKS by getTable; the
 * protected constructor limits creation to this package and subclasses.
 */
@SuppressWarnings("WeakerAccess")
public class TrackDBHelper extends DBHelper<TrackEntity> {


    protected TrackDBHelper() {
        super();
    }

    /**
     * Called by the inherited readers for the cursor's current row. All column reading and
     * geometry parsing happen in the TrackEntity constructor.
     */
    @Override
    protected TrackEntity makeEntity(Cursor cursor) {
        try {
            return new TrackEntity(cursor);
        } catch (ParseException e) {
            // A geometry that fails to parse is rethrown as an unchecked exception, since makeEntity
            // cannot throw checked exceptions.
            throw new RuntimeException(e);
        }
    }

    @Override
    protected TABLES getTable() {
        return TABLES.TRACKS;
    }

    /**
     * Treats a NULL uri and an empty-string uri alike, returning tracks with either and using the
     * table's full projection.
     */
    public List<TrackEntity> getEntityWithEmptyUri(ContentResolver cr) {
        Cursor cursor = lanviLinDBHelper.rawQuery(cr,
                String.format("select %s from tracks where tracks.uri is null or tracks.uri = ''", SimpleDBHelper.projectionToString(getProjection(getTable()))));
        cursor.moveToFirst();
        return getEntityList(cursor);
    }

    /**
     * Looks a track up by its OPERATION_ID column rather than _id; the id is passed as a string,
     * and the geometry format and column wrapper go straight through to the inherited method.
     */
    public ContentValues getEntityContentValuesByOpId(ContentResolver resolver, int opId, lanviLinDBProvider.GeomFormat geomFormat, SimpleDBHelper.ColumnWrapper columnWrapper) {
        return super.getEntityContentValues(resolver, lanviLinDBMetadata.TRACKS_TABLE.OPERATION_ID, String.valueOf(opId), geomFormat, columnWrapper);
    }

    /**
     * The parameter is compared with tracks.task_id. The left outer join keeps tracks with no
     * matching field row and adds the field's name as field_name; rows with status 1 are left out,
     * and the highest _id comes first.
     */
    public List<TrackEntity> getTrackByTaskId(ContentResolver cr, int taskUri) {
        Cursor cursor = lanviLinDBHelper.rawQuery(cr,
                String.format("select %s, f.name AS field_name from %s LEFT OUTER JOIN fields f ON tracks.field_id  = f._id where tracks.task_id = %s and tracks.status <> 1 order by tracks._id desc", SimpleDBHelper.projectionToString(getProjection(getTable())), getTable().getName(), String.valueOf(taskUri)));
        cursor.moveToFirst();
        return getEntityList(cursor);
    }

    /**
     * Static, so it can run without an instance; it deletes every row with Status 102. The
     * returned cursor carries no rows, so it is only moved and closed.
     */
    public static void deleteNullLine(ContentResolver cr) {
        Cursor cursor = lanviLinDBHelper.rawQuery(cr, "delete from tracks where Status = 102");
        if (cursor != null) {
            cursor.moveToFirst();
            cursor.close();
        }
    }

    /**
     * The parameters fill the query by position: trackUri becomes task_id, currenrUri is the
     * excluded _id, and currentTaskUri becomes field_id. For example, 5, 12 and 3 give "task_id =
     * 5 ... _id not in (12) and field_id = 3". When currenrUri is -1 the method returns null
     * rather than an empty list.
     */
    public List<TrackEntity> getTrackByTaskIdNotInTrack(ContentResolver cr, int trackUri, int currenrUri, int currentTaskUri) {
        if (currenrUri == -1) return null;
        Cursor cursor = lanviLinDBHelper.rawQuery(cr,
                String.format("select %s AS field_name from %s where tracks.task_id = %s and tracks.Status not in (1, 101) and tracks._id not in (%s) and tracks.field_id = %s", SimpleDBHelper.projectionToString(getProjection(getTable())), getTable().getName(), trackUri, currenrUri, currentTaskUri));
        cursor.moveToFirst();
        return getEntityList(cursor);
    }

    /**
     * Returns the name of the track with the latest end_time. Tracks whose location provider
     * starts with DEMO are skipped, and SQLite's LIKE ignores ASCII case here. LIMIT 1 rides on
     * the sort-order argument because the ContentResolver query has no limit parameter. The method
     * returns null for a null cursor or no rows, and the finally block closes the cursor on every
     * path.
     */
    public String getLastTrackName(ContentResolver cr) {
        Cursor cursor = null;
        try {
            cursor = cr.query(TABLES.TRACKS.getUri(),
                    new String[]{lanviLinDBMetadata.TRACKS_TABLE.NAME.getName()},
                    lanviLinDBMetadata.TRACKS_TABLE.LOCATION_PROVIDER.getName() + " NOT LIKE ?",
                    new String[]{"DEMO%"},
                    lanviLinDBMetadata.TRACKS_TABLE.END_TIME.getName() + " DESC LIMIT 1");
            if (cursor == null) return null;
            if (!cursor.moveToFirst()) return null;
            return cursor.getString(0);
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /**
     * This shared selection is status IS 102 and is used by both temp-track readers; 102 is also
     * one of the two statuses getTempTrackQuery labels 'Temp track'.
     */
    private SelectionQueryBuilder getTempTrackSelection() {
        return new SelectionQueryBuilder()
                .expr(lanviLinDBMetadata.TRACKS_TABLE.STATUS.getName(), " IS ", 102);
    }

    public ArrayList<TrackEntity> getTempTracks(ContentResolver cr) {
        return getEntityList(cr, getTempTrackSelection());
    }

    /**
     * Among status-102 rows, ordering by _id descending with LIMIT 1 picks the one inserted with
     * the highest id.
     */
    public TrackEntity getLastTempTrack(ContentResolver cr) {
        SelectionQueryBuilder selection = getTempTrackSelection();
        Cursor cursor = query(cr, getProjection(getTable()), selection.toString(), selection.getArgsArray(), lanviLinDBMetadata.TRACKS_TABLE.ID_COLUMN.getName() + " DESC LIMIT 1");
        return getEntity(cursor);
    }

    /**
     * The fieldName argument becomes recoverTrack's trackName, so it names the recovered track, or
     * the new task when one is created.
     */
    public TrackEntity recoverLastTempTrack(Context context, String fieldName) throws DocumentProccessException {
        TrackEntity lastTrack = getLastTempTrack(context.getContentResolver());
        return recoverTrack(context, fieldName, lastTrack);
    }

    /**
     * Follows the same recovery path as recoverLastTempTrack, but picks the track by its _id.
     */
    public TrackEntity recoverTempTrack(Context context, String fieldName, int trackId) throws DocumentProccessException {
        TrackEntity trackEntity = getEntity(context.getContentResolver(), trackId);
        return recoverTrack(context, fieldName, trackEntity);
    }

    private TrackEntity recoverTrack(Context context, String trackName, TrackEntity trackEntity) throws DocumentProccessException {
        // Both the segment ids and the merged LineString are keyed by the track's FoId; the pair's
        // first element is the id list and the second is the line.
        Pair<List<Integer>, LineString> tracksedments = DBHelper.TRACK_SEGMENT_DB_HELPER.getTrackSegmentsIdis(context.getContentResolver(), trackEntity.getFoId());
        trackEntity.setTrack(tracksedments.getSecond());
        trackEntity.setSegmentsId(tracksedments.getFirst());
        // Status 0 is the value the recent-track list and count queries require, so after recovery
        // the track appears there instead of among temp tracks.
        trackEntity.setStatus(0);
        // Start and end are both set to the current time, not taken from the segments, so the
        // track's time span collapses to a single moment.
        trackEntity.setStartTime(Calendar.getInstance().getTime());
        trackEntity.setEndTime(Calendar.getInstance().getTime());
        // Length and area are recomputed from the stored segments instead of using the values
        // already on the row.
        trackEntity.setLength(DBHelper.TRACK_SEGMENT_DB_HELPER.getTrackSegmentsLength(context.getContentResolver(), trackEntity.getFoId()));
        float area = DBHelper.TRACK_SEGMENT_DB_HELPER.getTrackSegmentsArea(context.getContentResolver(), trackEntity.getFoId());
        Log.v("SAVE_TRACK_R", "-->" + area);
        trackEntity.setArea(area);

        // A task id of -1 means no task, so one is created with the OTHER operation, IN_WORK_ON_FO
        // status and the given name.
        if (trackEntity.getTaskId() == -1) {
            TaskDBHelper.TaskInsertUpdateHelper taskHelper = new TaskDBHelper.TaskInsertUpdateHelper(context, -1L);
            taskHelper.newOperation(FieldOperationType.OTHER.getOperationName());
            taskHelper.setTaskStatus(TaskStatus.IN_WORK_ON_FO.ordinal());
            taskHelper.setTaskName(trackName);

            // The track takes the task's id, name and uri only if the save succeeds; if it fails,
            // the task id stays -1 but the field link below is still attempted.
            if (taskHelper.saveTask()) {
                trackEntity.setTaskId(taskHelper.getTask().getFoId());
                trackEntity.setName(taskHelper.getTask().getTaskName());
                trackEntity.setTaskUri(taskHelper.getTask().getUri());
            }

            // If the track's field exists, it is attached to the new task and its uri is copied to
            // the track; a missing field leaves both untouched.
            FieldEntity field = FieldDBHelper.FIELD_DB_HELPER.getEntity(context.getContentResolver(), trackEntity.getFieldId());
            if (field != null) {
                taskHelper.setFields(field.getFoId());
                taskHelper.saveFields();
                trackEntity.setFieldUri(field.getUri());
            }
        } else {
            // For an existing task the given name goes on the track itself, and the task uri is
            // copied only when the task row is found.
            TaskEntity task = TaskDBHelper.getTaskEntitiesById(context.getContentResolver(), (int) trackEntity.getTaskId());
            trackEntity.setName(trackName);
            if (task != null) {
                trackEntity.setTaskUri(task.getUri());
            }
        }

        // The order is save, then sync, then progress. Progress is written under "Area" for both
        // the task worker and the task-field pair, using the recomputed area and ids cast to int.
        DBHelper.TRACK_SEGMENT_DB_HELPER.saveTrack(context, trackEntity);
        TrackSaver.syncTrack(context, trackEntity, null);
        ProgressDBHelper progressDBHelper = new ProgressDBHelper("Area", context.getContentResolver());
        progressDBHelper.saveTaskWorkerProgress((int) trackEntity.getTaskId(), trackEntity.getArea());
        progressDBHelper.saveTaskFieldProgress((int) trackEntity.getTaskId(), (int) trackEntity.getFieldId(), trackEntity.getArea());

        return trackEntity;
    }

    /**
     * UNION ALL merges temp tracks, which have no time filter, with normal tracks cut at
     * beforeTime; the merged set is ordered by _id descending and limited, so count 20 gives LIMIT
     * 20. Line and buffer previews are then added to each result.
     */
    public List<TrackEntity> getRecentTracks(ContentResolver cr, long count, long beforeTime) {
        List<TrackEntity> result;
        // UNION ALL pairs columns by position, and both subqueries list the same 25 columns in the
        // same order. A column added to one must be added to the other at the same position.
        String sql = "select q.* from (" +
                getTempTrackQuery() +
                " UNION ALL " +
                getNormalRecentTrackQuery(beforeTime) +
                ") q  ORDER BY  q._id  DESC LIMIT " + count;
        Cursor cursor = lanviLinDBHelper.rawQuery(cr, sql);
        result = getEntityList(cursor);
        return loadTrackAttachment(cr, result);
    }


    /**
     * Selects status-0 tracks joined to their task, leaving out tasks with status 1 or a task
     * status equal to EXECUTED's ordinal. is_has_geom reports 1 when the track geometry exists,
     * without loading the geometry itself.
     */
    private String getNormalRecentTrackQuery(long currentTime) {
        StringBuilder result = new StringBuilder("SELECT t._id, t.Status, t.name, t.task_id, t.field_id, t.vehicle_id, t.implement_id, t.distance_to_implement, t.implement_offset, t.gps_source_device, t.favorite,  t.coverage_width, t.area, t.operation_id, t.start_time, t.length, t.desc, t.end_time, t.task_id, t.vehicle_id, t.Uri, t.bbox, t.worker_id, t.avg_speed, (CASE WHEN t.track IS NULL THEN 0 ELSE 1 END) is_has_geom  FROM ");
        result.append(getTable().getName()).append(" t ")
                .append("JOIN ").append(TABLES.TASK.getName()).append(" tt ")
                .append("ON tt.").append(lanviLinDBMetadata.TASK_TABLE.ID_COLUMN.getName())
                .append(" = ").append(lanviLinDBMetadata.TRACKS_TABLE.TASK_ID.getName())
                .append(" WHERE t.").append(lanviLinDBMetadata.TRACKS_TABLE.STATUS.getName()).append(" = 0 ")
                .append("AND tt.").append(lanviLinDBMetadata.TASK_TABLE.STATUS.getName()).append(" <> 1 ")
                .append("AND tt.").append(lanviLinDBMetadata.TASK_TABLE.TASK_STATUS.getName()).append(" <> ").append(TaskStatus.EXECUTED.ordinal());

        // Zero means no cut-off. Any other value keeps only tracks that ended strictly before it;
        // 5000, for example, adds "AND end_time < 5000".
        if (currentTime != 0) {
            result.append(" AND ")
                    .append(lanviLinDBMetadata.TRACKS_TABLE.END_TIME.getName())
                    .append(" < ").append(String.valueOf(currentTime));
        }

        return result.toString();
    }


    /**
     * For rows with status 102 or 103, the name is replaced by 'Temp track', area and length are
     * summed from track_segment, and end_time is the latest segment end. Grouping by _id keeps one
     * row per track.
     */
    private String getTempTrackQuery() {
        StringBuilder result = new StringBuilder("SELECT t._id, t.Status, (CASE WHEN t.Status in (102,103) THEN 'Temp track' ELSE t.name END) name, t.task_id, t.field_id, t.vehicle_id, t.implement_id, t.distance_to_implement, t.implement_offset, t.gps_source_device, t.favorite,  t.coverage_width, (select sum(ts.area) from track_segment ts where ts.track_id = t._id) area, t.operation_id, t.start_time, (select sum(ts.length) from track_segment ts where ts.track_id = t._id)  length, t.desc, (select max(ts.end_time) from track_segment ts where ts.track_id = t._id) end_time,  t.task_id, t.vehicle_id, t.Uri, t.bbox, t.worker_id, t.avg_speed, (CASE WHEN t.track IS NULL THEN 0 ELSE 1 END) is_has_geom  FROM ");
        result.append(getTable().getName())
                .append(" t ")
                .append(" WHERE t.Status in (102,103) ")
                .append(" GROUP BY t._id ");
        return result.toString();
    }

    /**
     * Updates each track in place and returns the same list. Each track needs two attachment
     * lookups, LINE and BUFFER, both keyed by FoId, so N tracks cost 2N lookups.
     */
    private List<TrackEntity> loadTrackAttachment(ContentResolver cr, List<TrackEntity> tracks) {
        for (TrackEntity track : tracks) {
            track.setTrackPreviewImage(AttachmentDBHelper.ATTACHMENT_DB_HELPER.getTrackAttachment(cr, track.getFoId(), FileNamesPrefix.LINE));
            track.setBufferPreviewImage(AttachmentDBHelper.ATTACHMENT_DB_HELPER.getTrackAttachment(cr, track.getFoId(), FileNamesPrefix.BUFFER));
        }
        return tracks;
    }

    /**
     * Same as loadTrackAttachment, but only the BUFFER preview is loaded, which halves the
     * lookups.
     */
    private List<TrackEntity> loadTrackAttachmentBuffer(ContentResolver cr, List<TrackEntity> tracks) {
        for (TrackEntity track : tracks) {
            track.setBufferPreviewImage(AttachmentDBHelper.ATTACHMENT_DB_HELPER.getTrackAttachment(cr, track.getFoId(), FileNamesPrefix.BUFFER));
        }
        return tracks;
    }

    /**
     * Uses the same filters as getNormalRecentTrackQuery, so it counts only the normal part of
     * getRecentTracks; temp tracks are not included. If no "count" column is found it returns 0,
     * and the cursor is closed on both return paths.
     */
    public int getRecentTracksCount(ContentResolver cr, long beforeTime) {
        StringBuilder result = new StringBuilder("SELECT count(t._id) as count FROM ")
                .append(getTable().getName())
                .append(" JOIN ").append(TABLES.TASK.getName()).append(" t ")
                .append("ON t.").append(lanviLinDBMetadata.TASK_TABLE.ID_COLUMN.getName())
                .append(" = ").append(lanviLinDBMetadata.TRACKS_TABLE.TASK_ID.getName())
                .append(" WHERE ").append(getTable().getName()).append(".").append(lanviLinDBMetadata.TRACKS_TABLE.STATUS.getName()).append(" = 0 ")
                .append("AND t.").append(lanviLinDBMetadata.TASK_TABLE.STATUS.getName()).append(" <> 1 ")
                .append("AND t.").append(lanviLinDBMetadata.TASK_TABLE.TASK_STATUS.getName()).append(" <> ").append(TaskStatus.EXECUTED.ordinal());
        if (beforeTime != 0) {
            result.append(" AND ")
                    .append(lanviLinDBMetadata.TRACKS_TABLE.END_TIME.getName())
                    .append(" < ").append(String.valueOf(beforeTime));
        }
        result.append(" ORDER BY ").append(lanviLinDBMetadata.TRACKS_TABLE.END_TIME.getName());

        String sql = result.toString();
        Cursor cursor = lanviLinDBHelper.rawQuery(cr, sql);
        cursor.moveToFirst();
        int countColumnIndex = cursor.getColumnIndex("count");
        if (countColumnIndex > -1) {
            int count = cursor.getInt(countColumnIndex);
            cursor.close();
            return count;
        }
        cursor.close();
        return 0;
    }

    /**
     * Returns 1 for taskId -1 without running a query. Otherwise it counts every track with that
     * task_id, whatever its status; %d formats the int directly.
     */
    public int getTaskTracksCount(ContentResolver cr, int taskId) {
        if (taskId == -1) return 1;

        String sql = String.format("SELECT count(t._id) as count from tracks t where t.task_id = %d", taskId);

        Cursor cursor = lanviLinDBHelper.rawQuery(cr, sql);
        cursor.moveToFirst();
        int countColumnIndex = cursor.getColumnIndex("count");
        if (countColumnIndex > -1) {
            int count = cursor.getInt(countColumnIndex);
            cursor.close();
            return count;
        }
        cursor.close();
        return 0;
    }

    /**
     * Reads one track by _id using getProjection with the extra true argument; the other readers
     * here use the one-argument form.
     */
    public TrackEntity getRecentTrackGeometry(ContentResolver cr, int id) {
        String sql = "SELECT " + SimpleDBHelper.projectionToString(getProjection(getTable(), true)) +
                " FROM " + getTable().getName() +
                " WHERE " + getTable().getName() + "." + lanviLinDBMetadata.TRACKS_TABLE.ID_COLUMN.getName() + " = " + String.valueOf(id);

        Cursor cursor = lanviLinDBHelper.rawQuery(cr, sql);
        return getEntity(cursor);
    }

    /**
     * fromCallable defers the count until subscription, and subscribeOn runs it on the read
     * scheduler.
     */
    public Single<Integer> getRecentTracksCountSingle(ContentResolver cr, long beforeTime) {
        return Single.fromCallable(() -> getRecentTracksCount(cr, beforeTime)).subscribeOn(DB_SCHEDULER_READ);
    }

    /**
     * Like the count Single, the list query and the attachment lookups run on the read scheduler
     * when subscribed.
     */
    public Single<List<TrackEntity>> getRecentTracksSingle(ContentResolver cr, long count, long beforeTime) {
        return Single.fromCallable(() -> getRecentTracks(cr, count, beforeTime)).subscribeOn(DB_SCHEDULER_READ);
    }

    /**
     * Runs on DB_SCHEDULER rather than the read scheduler; a ParseException thrown by the callable
     * reaches the subscriber through onError.
     */
    public Single<Map<Integer, MultiPolygonOverlay>> getTrackByTaskMultypolygonSingle(ContentResolver cr, int taskUri, int fieldUri, int currenrUri) {
        return Single.fromCallable(() -> {return trackByTaskMultypolygon(cr, taskUri, fieldUri, currenrUri); }).subscribeOn(DB_SCHEDULER);
    }

    /**
     * ST_Collect gathers the buffer geometries of the matching tracks, and CastToMultiPolygon
     * casts the result to a MultiPolygon. A field or track id of -1 adds no filter, so taskUri 7,
     * fieldUri -1 and currenrUri 12 give "where t.task_id = 7 and t._id = 12".
     */
    public Map<Integer, MultiPolygonOverlay> trackByTaskMultypolygon(ContentResolver cr, int taskUri, int fieldUri, int currenrUri) throws ParseException {
        String sql = String.format("SELECT t._id, CastToMultiPolygon(ST_Collect(t.buffer)) buffer " +
                " FROM tracks t where t.task_id = %s ", String.valueOf(taskUri));
        if (fieldUri != -1)
            sql += String.format(" and t.field_id = %s", String.valueOf(fieldUri));
        if (currenrUri != -1)
            sql += String.format(" and t._id = %s", String.valueOf(currenrUri));
        Map<Integer, MultiPolygonOverlay> result = new HashMap<>();
        Cursor cursor = null;
        try {
            cursor = lanviLinDBHelper.rawQuery(cr, sql);
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                // A NULL collected buffer is skipped, so the map can come back empty.
                if (cursor.isNull(1)) continue;
                // The WKB blob is parsed and cast to MultiPolygon, then wrapped with the track
                // coverage map options and keyed by the _id column.
                result.put(cursor.getInt(0), new MultiPolygonOverlay(MapOptionsFactory.newTrackCoverageOptions(), (MultiPolygon) SpatialUtils.fromWKB(cursor.getBlob(1))));
            }
        } finally {
            // Closing in finally also covers a parse failure partway through the loop.
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return result;
    }

    // Loading track history
    public List<TrackEntity> getTrackWithOperation(ContentResolver cr, long currentTaskId, long currentFieldId, boolean historyAsc) {
        // Favorite tracks come first, then the rest, each with line and buffer previews. Both
        // queries take tracks on the same field but from other tasks, with geometry present and
        // status other than 1.
        List<TrackEntity> result = new ArrayList<>();
        result.addAll(
                loadTrackAttachment(cr, getEntityList(lanviLinDBHelper.rawQuery(cr, getSortedBySaveTrackByFavorite(currentTaskId, currentFieldId, historyAsc)))));
        result.addAll(
                loadTrackAttachment(cr, getEntityList(lanviLinDBHelper.rawQuery(cr, getSortedBySaveTrackByDate(currentTaskId, currentFieldId, historyAsc)))));
        return result;
    }


    /**
     * Returns only favorite tracks, newest end_time first. operation_type comes from a correlated
     * lookup through the task's task_operation_type into extendedOperations and entity_types.
     */
    private String getSortedBySaveTrackByFavorite(long currentTaskId, long currentFieldId, boolean historyAsc) {
        String sql = "SELECT t.area, t.avg_speed, t.bbox, t.coverage_width, t.desc, t.distance_to_implement, t.duration, t.end_time, t.field_id, t.implement_id, t.implement_offset, t.length, t.location_provider, " +
                lanviLinDBProvider.GeomFormat.WKB.geomQuery("t.track", "track") + ", t.name, t.operation_id, t.start_time, t.task_id, t.vehicle_id, t.Status, t.Uri, t.OrgId, t._id, t.favorite, t.worker_id, " +
                "(select et.entity_type_name from extendedOperations e, entity_types et where e._id = ts.task_operation_type and et._id = e.entity_type_id) operation_type " +
                "FROM tracks t, task ts  WHERE t.field_id = " + currentFieldId + " AND t.task_id != " + currentTaskId +
                " AND t.track IS NOT NULL and ts._id = t.task_id and t.status != 1 and t.favorite = 1 ORDER BY t.end_time ";
        return sql + "DESC ";
    }

    /**
     * Selects only the track geometry in WKB form and lets TrackEntity parse it; returns null when
     * no row matches.
     */
    public LineString loadTrackLine(ContentResolver cr, int trackId) {
        String sql = "select " + lanviLinDBProvider.GeomFormat.WKB.geomQuery("t.track", "track") + " from tracks t where t._id = " + String.valueOf(trackId);
        List<TrackEntity> entities = getEntityList(lanviLinDBHelper.rawQuery(cr, sql));
        if (entities.size() > 0)
            return entities.get(0).getTrack();
        return null;
    }

    /**
     * Collects the track's buffer and casts it to a MultiPolygon in SQL before parsing; returns
     * null when no row is returned.
     */
    public MultiPolygon loadBuffer(ContentResolver cr, int trackId) {
        String sql = "select " + lanviLinDBProvider.GeomFormat.WKB.geomQuery("CastToMultiPolygon(ST_Collect(t.buffer))", "buffer") + " from tracks t where t._id = " + String.valueOf(trackId);
        List<TrackEntity> entities = getEntityList(lanviLinDBHelper.rawQuery(cr, sql));
        if (entities.size() > 0)
            return entities.get(0).getBuffer();
        return null;
    }

    /**
     * Returns the raw cursor, so the caller owns it and must close it.
     */
    public Cursor loadBufferCursor(ContentResolver cr, int trackId) {
        String sql = "select " + lanviLinDBProvider.GeomFormat.WKB.geomQuery("t.buffer", "buffer") + " from tracks t where t._id = " + String.valueOf(trackId);
        return lanviLinDBHelper.rawQuery(cr, sql);
    }

    /**
     * Reads the buffer column as stored, without collecting or casting it, and logs the number of
     * rows found before returning the first buffer or null.
     */
    public MultiPolygon loadTrackBuffer(ContentResolver cr, int trackId) {
        String sql = "select " + lanviLinDBProvider.GeomFormat.WKB.geomQuery("t.buffer", "buffer") + " from tracks t where t._id = " + String.valueOf(trackId);
        List<TrackEntity> trackEntities = getEntityList(lanviLinDBHelper.rawQuery(cr, sql));
        Log.d("BUFFER_BBOX", String.valueOf(trackId) + " --> " + String.valueOf(trackEntities.size()));
        if (trackEntities.size() > 0)
            return trackEntities.get(0).getBuffer();
        return null;
    }

    /**
     * Only _id and uri are selected, so the returned entities carry just those values plus their
     * buffer previews. Returns null when trackId is -1, and leaves out statuses 101 and 1 and the
     * given track.
     */
    public List<TrackEntity> loadTrackHistoryByTaskIdNotInTrack(ContentResolver cr, int taskUri, int trackId, int currentFieldUri) {
        if (trackId == -1) return null;

        Cursor cursor = lanviLinDBHelper.rawQuery(cr,
                String.format("select _id, uri from %s where tracks.task_id = %s and tracks.Status not in (101, 1) and tracks._id not in (%s) and tracks.field_id = %s", getTable().getName(), taskUri, trackId, currentFieldUri));
        cursor.moveToFirst();
        List<TrackEntity> result = getEntityList(cursor);
        loadTrackAttachmentBuffer(cr, result);
        return result;
    }

    /**
     * Returns the non-favorite counterpart of the favorite query, with historyAsc choosing
     * ascending or descending end_time. A NULL favorite makes "favorite <> 1" NULL, so such rows
     * fall in neither list.
     */
    private String getSortedBySaveTrackByDate(long currentTaskId, long currentFieldId, boolean historyAsc) {
        return "SELECT t.area, t.avg_speed, t.bbox, t.coverage_width, t.desc, t.distance_to_implement, t.duration, t.end_time, t.field_id, t.implement_id, t.implement_offset, t.length, t.location_provider, " +
                lanviLinDBProvider.GeomFormat.WKB.geomQuery("t.track", "track") + ", t.name, t.operation_id, t.start_time, t.task_id, t.vehicle_id, t.Status, t.Uri, t.OrgId, t._id, t.favorite, t.worker_id, " +
                "(select et.entity_type_name from extendedOperations e, entity_types et where e._id = ts.task_operation_type and et._id = e.entity_type_id) operation_type " +
                "FROM tracks t, task ts  WHERE t.field_id = " + currentFieldId + " AND t.task_id != " + currentTaskId + " AND t.track IS NOT NULL and ts._id = t.task_id and t.status != 1 and t.favorite <> 1 ORDER BY t.end_time " +
                ((historyAsc) ? "ASC " : "DESC ");
    }

    /**
     * A null bbox writes SQL NULL instead of a quoted string; "a'b" becomes 'a''b'. The result
     * cursor is only moved and closed.
     */
    public void updateBBOX(ContentResolver cr, long track_id, String bbox) {
        // Escape single quotes so the value cannot break out of the SQL literal
        String safeBbox = bbox == null ? "NULL" : "'" + bbox.replace("'", "''") + "'";
        String sql = String.format("UPDATE tracks SET bbox = %s WHERE _id = %s", safeBbox, track_id);

        Cursor cursor = lanviLinDBHelper.rawQuery(cr, sql);
        if (cursor != null) {
            cursor.moveToFirst();
            cursor.close();
        }
    }

    /**
     * Matches tracks whose task_id and operation_id are both -1; SQLite accepts == as equality.
     */
    public List<TrackEntity> getTrackNoTask(ContentResolver cr) {
        String sql = "select %s from tracks where tracks.task_id = -1 and tracks.operation_id == -1";
        Cursor cursor = lanviLinDBHelper.rawQuery(cr, String.format(sql, SimpleDBHelper.projectionToString(getProjection(getTable()))));
        cursor.moveToFirst();
        return getEntityList(cursor);
    }

    /**
     * Renames on DB_SCHEDULER when subscribed. A DocumentProccessException becomes onError, and a
     * missing track leaves nothing to emit.
     */
    public Single<TrackEntity> updateTrackNameSingle(ContentResolver cr, int trackId, String newName) {
        return Single.fromCallable(() -> updateTrackName(cr, trackId, newName)).subscribeOn(DB_SCHEDULER);
    }

    /**
     * The modification is started before setName so the change records the old name against the
     * new one. The change is offered to DocumentSync before the row is updated locally. A missing
     * track skips both steps, and the method returns null.
     */
    private TrackEntity updateTrackName(ContentResolver cr, int trackId, String newName) throws DocumentProccessException {
        TrackEntity track = getEntity(cr, trackId);
        if (track != null) {
            DocumentChange documentChange = DocumentChange.startModification(track);
            track.setName(newName);
            DocumentSync.INSTANCE.offer(documentChange.endModification(track));
            update(cr, track);
        }
        return track;
    }
}
