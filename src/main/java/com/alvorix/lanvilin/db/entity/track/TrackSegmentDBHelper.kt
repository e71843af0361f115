/*
 * Reads and updates track segment rows through a ContentResolver, mostly with raw SQL, and turns
 * each cursor row into a TrackSegment via makeEntity. Per-segment queries built by getSegmentQuery
 * return a segment's collected buffer and its envelope as WKB. The map-loading methods filter
 * these against a rectangle or polygon and gather buffers into insertion-ordered maps keyed by
 * segment id. saveTrack merges all segment buffers of a track into one MultiPolygon on the
 * TrackEntity before updating it. The Single wrappers run the blocking queries on DB_SCHEDULER and
 * deliver results on the main thread, or on a new thread for the insert; deletion offers sync
 * deletions before removing the rows.
 */
package com.alvorix.lanvilin.db.entity.track

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.util.Log

import com.lanvilin.gps_guidance.spatial.LatLngLineStringBuilder
import com.lanvilin.passbuilder.util.GeometryUtils
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.alvorix.lanvilin.db.entity.TrackEntity
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.TABLES
import com.alvorix.lanvilin.db.helper.lanviLinDBHelper
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata
import com.alvorix.lanvilin.db.helper.lanviLinDBProvider
import com.alvorix.lanvilin.objects.response.CommonEntity
import com.alvorix.lanvilin.spatial.LatLngSequence
import com.alvorix.lanvilin.spatial.SpatialUtils
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.MultiPolygon
import com.vividsolutions.jts.geom.Polygon
import com.vividsolutions.jts.io.ParseException

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Calendar

import mobi.lanvilin.sync.document.DocumentChange

/**
 * Segment rows are read with raw SQL that uses spatial functions (ST_Collect, CastToMultiPolygon,
 * Envelope); geometry reaches TrackSegment as WKB or GeoJSON through lanviLinDBProvider.GeomFormat.
 */
class TrackSegmentDBHelper : DBHelper<TrackSegment>() {

    val SEGMENTS_LIMIT_ON_MAP = 30

    /**
     * Expects a cursor already positioned on a row; the queries in this class select different
     * column sets, for example getSegmentQuery returns only id, duration, buffer and envelope.
     */
    override fun makeEntity(c: Cursor): TrackSegment {
        try {
            return TrackSegment(c)
        } catch (e: ParseException) {
            // A parse failure is wrapped in an unchecked exception for callers.
            throw RuntimeException(e)
        }
    }

    override fun getTable(): TABLES {
        return TABLES.TRACK_SEGMENT
    }

    /**
     * Goes through the table URI with a null projection, so every column of each segment whose
     * track_id matches is returned; the id is bound as a selection argument.
     */
    fun getPropertyByTypeId(cr: ContentResolver, trackId: Int): List<TrackSegment> =
            getEntityList(cr
                    .query(getTable().uri, null,
                            lanviLinDBMetadata.TRACK_SEGMENT_TABLE.TRACK_ID.name + " = ?",
                            arrayOf(trackId.toString()), null))

    /**
     * subscribeOn puts the insert itself on the database scheduler; observeOn only moves delivery
     * of the new row id to a new thread.
     */
    fun saveTrackSegment(cr: ContentResolver, segment: TrackSegment): Single<Long> =
            Single.fromCallable { insert(cr, segment) }
                    .observeOn(Schedulers.newThread())
                    .subscribeOn(DB_SCHEDULER)

    /**
     * Issues one UPDATE per id and closes the returned cursor at once; an empty list runs no
     * statement.
     */
    fun updateTrackSegmentId(cr: ContentResolver, segments: List<Int>, trackId: Int) {
        segments.forEach {
            lanviLinDBHelper.rawQuery(cr,
                    "UPDATE track_segment SET track_id = $trackId WHERE _id = ${it.toInt()}")?.close()
        }
    }

    /**
     * Selects track geometry as WKB plus avg_xte, is_steering and pass_number; buffer, timing,
     * length and area columns are not read, so those fields come from no column here.
     */
    fun getTrackSegmentsByTrackId(cr: ContentResolver, trackId: Int): ArrayList<TrackSegment> {
        val cursor = lanviLinDBHelper.rawQuery(cr,
                "SELECT t._id, t.track_id, t.segment_type, " +
                        "${lanviLinDBProvider.GeomFormat.WKB.geomQuery("t.track", "track")} " +
                        ",t.avg_xte, t.is_steering, t.pass_number  " +
                        "FROM track_segment t  WHERE t.track_id = $trackId")
        return getEntityList(cursor)
    }

    /**
     * Reads the wider column set (times, length, area, bbox, duration, speed) and returns both
     * buffer and track geometry as GeoJSON instead of WKB.
     */
    fun getTrackSegmentsForSync(cr: ContentResolver, trackId: Int): ArrayList<TrackSegment> {
        val cursor = lanviLinDBHelper.rawQuery(cr,
                "SELECT t._id, t.track_id, t.segment_type, t.start_time, t.end_time, t.length, t.area, " +
                        "t.bbox, t.duration, t.avg_speed, t.avg_xte, t.is_steering, t.pass_number, " +
                        "${lanviLinDBProvider.GeomFormat.GEO_JSON.geomQuery("t.buffer", "buffer")}, " +
                        "${lanviLinDBProvider.GeomFormat.GEO_JSON.geomQuery("t.track", "track")}  " +
                        "FROM track_segment t  WHERE t.track_id = $trackId")
        return getEntityList(cursor)
    }

    /**
     * The query runs on DB_SCHEDULER and the list is delivered on the Android main thread.
     */
    fun getTrackSegmentsByTrackIdMaybe(cr: ContentResolver, trackId: Int): Single<ArrayList<TrackSegment>> {
        return Single.fromCallable { getTrackSegmentsByTrackId(cr, trackId) }
                .subscribeOn(DB_SCHEDULER)
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun getSegmentsBufferSingle(cr: ContentResolver, list: MutableList<TrackSegment>): Single<LinkedHashMap<Int, MultiPolygon>> =
            Single.fromCallable { getTrackSegmentsBuffer(cr, list) }
                    .subscribeOn(DB_SCHEDULER)
                    .observeOn(AndroidSchedulers.mainThread())

    /**
     * Runs a separate query per listed segment; keys are the ids read back from each row, so the
     * map follows list order and a repeated id overwrites its earlier entry, while segments whose
     * buffer is null are left out.
     */
    fun getTrackSegmentsBuffer(cr: ContentResolver, list: MutableList<TrackSegment>): LinkedHashMap<Int, MultiPolygon> {
        val result = LinkedHashMap<Int, MultiPolygon>()
        Log.d("LOAD_SEGMENTS_P", "Start load")
        list.forEach {
            val sql = "select t._id, " +
                    "${lanviLinDBProvider.GeomFormat.WKB.geomQuery("CastToMultiPolygon(ST_Collect(t.buffer))", "buffer")} " +
                    "  from track_segment t where t._id = ${it.foId}"
            // Declared outside try so the finally block can close it even when the query or
            // makeEntity throws.
            var c: Cursor? = null
            try {
                c = lanviLinDBHelper.rawQuery(cr, sql)
                c!!.moveToFirst()
                val segment = makeEntity(c)
                val polygon = segment.buffer
                if (polygon != null) {
                    result[segment.foId] = polygon
                }
            } finally {
                if (c != null && !c.isClosed) {
                    c.close()
                }
            }
        }
        Log.d("LOAD_SEGMENTS_P", "END load: ${result.size}")

        return result
    }

    fun getSegmentByBBOXTrackSingle(cr: ContentResolver, trackId: Int, bbox: LatLngBounds):
            Single<LinkedHashMap<Int, MultiPolygon>> =
            Single.fromCallable { getSegmentByBBOXTrack(cr, trackId, bbox) }
                    .subscribeOn(DB_SCHEDULER)
                    .observeOn(AndroidSchedulers.mainThread())

    /**
     * Unlike the bbox variant, this passes explicit segment ids, the polygon and the recording
     * flag through to getSegmentByBBOXSegments.
     */
    fun getSegmentByPolygonIdsSingle(cr: ContentResolver, segments: List<Int>,
                                     polygon: Polygon, isRecording: Boolean):
            Single<LinkedHashMap<Int, MultiPolygon>> =
            Single.fromCallable { getSegmentByBBOXSegments(cr, segments, polygon, isRecording) }
                    .subscribeOn(DB_SCHEDULER)
                    .observeOn(AndroidSchedulers.mainThread())

    /**
     * Builds a closed ring NE, NW, SW, SE, NE; the first point is repeated because a JTS polygon
     * ring must end where it starts. Bounds SW(10,20) NE(11,21) give
     * (11,21),(11,20),(10,20),(10,21),(11,21) as lat,lng.
     */
    private fun getPolygonFromLatLngBounds(bbox: LatLngBounds): Polygon {
        val array = ArrayList<LatLng>()
        array.add(bbox.northeast)
        array.add(LatLng(bbox.northeast.latitude, bbox.southwest.longitude))
        array.add(bbox.southwest)
        array.add(LatLng(bbox.southwest.latitude, bbox.northeast.longitude))
        array.add(bbox.northeast)

        val coordinateSequence: LatLngSequence = LatLngSequence(array)

        return SpatialUtils.getWGS84LatLngGeometryFactory().createPolygon(coordinateSequence)
    }

    /**
     * Only the envelope, not the full buffer, is tested against the rectangle, and a segment is
     * kept only when that test passes; segments with a null buffer yield no row from
     * getSegmentQuery and are skipped by the count check.
     */
    private fun getSegmentByBBOXTrack(cr: ContentResolver, trackId: Int, bloatedBbox: LatLngBounds): LinkedHashMap<Int, MultiPolygon> {
        // One variable is reused across iterations; each pass closes its own cursor in finally
        // before the next assignment.
        var c: Cursor? = null
        val segments = getTrackSegmentsByTrackId(cr, trackId)
        val polygon = getPolygonFromLatLngBounds(bloatedBbox)
        val segmentList = LinkedHashMap<Int, MultiPolygon>()

        segments.forEach {
            try {
                c = lanviLinDBHelper.rawQuery(cr, getSegmentQuery(it.foId))
                c?.moveToFirst()
                if (c?.count!! > 0) {
                    val segment = makeEntity(c!!)
                    val geometry = segment.envelope
                    if (geometry != null) {
                        val multiPolygon = segment.buffer
                        if (multiPolygon != null && geometry.intersects(polygon)) {
                            segmentList[segment.foId] = multiPolygon
                        }
                    }

                }
            } finally {
                if (c != null && c?.isClosed!!.not()) {
                    c?.close()
                }
            }

        }

        return segmentList
    }

    /**
     * Runs synchronously on the caller's thread. When no segment contributes a buffer,
     * track.buffer keeps its previous value, but status is still set to 0 and the track is
     * updated.
     */
    fun saveTrack(context: Context, track: TrackEntity) {
        val cr = context.contentResolver

        Log.d("SAVE_TRACK", Calendar.getInstance().time.toString())

        val segments = getTrackSegmentsByTrackId(cr, track.foId)
        val newBuffer = ArrayList<MultiPolygon>()
        segments.forEach {
            var c: Cursor? = null
            try {
                c = lanviLinDBHelper.rawQuery(cr, getSegmentQuery(it.foId))
                c?.moveToFirst()
                if (c?.count!! > 0) {
                    val buff = makeEntity(c!!).buffer
                    // Buffers with two or fewer coordinates are dropped before merging.
                    if (buff != null && buff.coordinates.size > 2) {
                        newBuffer.add(buff)
                    }
                }
            } finally {
                if (c != null && c?.isClosed?.not()!!) {
                    c?.close()
                }
            }
        }

        if (newBuffer.size > 0) {
            val polygonList = ArrayList<Polygon>()
            newBuffer.forEach { geometry ->
                try {
                    // with(GeometryUtils) brings the getGeometries extension into scope. A part
                    // that is not a Polygon throws ClassCastException, caught below; parts of that
                    // buffer added before it stay in polygonList and the rest of that buffer is
                    // skipped.
                    with(GeometryUtils) { geometry.getGeometries() }.forEach {
                        polygonList.add(it as Polygon)
                    }
                } catch (e: Exception) {
                    Log.d("SAVE_TRACK_E", e.toString())
                }
            }
            track.buffer =
                    SpatialUtils.getWGS84LatLngGeometryFactory().createMultiPolygon(polygonList.toTypedArray())
        }

        track.status = 0
        // The merged buffer and the reset status are written through TRACK_DB_HELPER rather than
        // this helper.
        val result = TRACK_DB_HELPER.update(cr, track)
        Log.i("SAVE_TRACK", result.toString())
    }

    /**
     * When not recording, every found buffer is kept with no spatial test. When recording, only
     * segments whose envelope intersects the polygon and whose id is not 0 are kept, and the first
     * listed id's buffer is remembered for the step after the loop. The list must be non-empty,
     * since first() is called on it.
     */
    private fun getSegmentByBBOXSegments(cr: ContentResolver, paramSegmentList: List<Int>,
                                         polygon: Polygon, isTrackRecording: Boolean): LinkedHashMap<Int, MultiPolygon> {
        var actualSegmentPolygon: MultiPolygon? = null

        val return_ = LinkedHashMap<Int, MultiPolygon>()
        paramSegmentList.forEach {
            var c: Cursor? = null
            try {
                c = lanviLinDBHelper.rawQuery(cr, getSegmentQuery(it))
                c?.moveToFirst()
                if (c?.count!! > 0) {
                    val segment = makeEntity(c!!)
                    if (isTrackRecording) {
                        if (paramSegmentList.first() == segment.foId) {
                            actualSegmentPolygon = segment.buffer
                        }
                        if (segment.foId != 0) {
                            val geometry = segment.envelope
                            if (geometry != null) {
                                val multiPolygon = segment.buffer
                                if (multiPolygon != null && geometry.intersects(polygon)) {
                                    return_[segment.foId] = multiPolygon
                                }
                            }
                        }
                    } else {
                        val buffer = segment.buffer
                        if (buffer != null) {
                            return_[segment.foId] = buffer
                        }
                    }
                }
            } finally {
                if (c != null && c?.isClosed?.not()!!) {
                    c?.close()
                }
            }
        }

        // The first segment is always kept, even when it lies outside the polygon
        if (! return_.containsKey(paramSegmentList.first()) && actualSegmentPolygon != null) {
            return_[paramSegmentList.first()] = actualSegmentPolygon!!
        }

        return return_
    }

    /**
     * Yields at most one row per id; the buffer-is-not-null condition makes segments without a
     * buffer return zero rows, which is why callers check count. ST_Collect over that single row
     * is cast to a MultiPolygon, and the envelope is the buffer's bounding box cast the same way.
     */
    private fun getSegmentQuery(id: Int): String {
        return "select t._id, t.duration, " +
                "${lanviLinDBProvider.GeomFormat.WKB.geomQuery("CastToMultiPolygon(ST_Collect(t.buffer))", "buffer")} ," +
                "${lanviLinDBProvider.GeomFormat.WKB.geomQuery("CastToMultiPolygon(Envelope(t.buffer))", "envelope")} " +
                "  from track_segment t where t._id = $id and t.buffer is not null"
    }

    /**
     * Adds up area only over segments that have a buffer; an aggregate query returns exactly one
     * row even when no segment matches.
     */
    fun getTrackSegmentsArea(cr: ContentResolver, trackId: Long): Float {
        val sql = "select sum(t.area) area   from track_segment t where t.track_id = $trackId" +
                " and t.buffer is not null"
        var c: Cursor? = null
        try {
            c = lanviLinDBHelper.rawQuery(cr, sql)
            c?.moveToFirst()
            if (c?.count!! > 0) {
                return CommonEntity.getFloatByName(c!!, "area")
            }
        } finally {
            if (c != null && c?.isClosed?.not()!!) {
                c?.close()
            }
        }
        return 0f
    }

    /**
     * Unlike the area sum, this counts every segment of the track, with or without a buffer.
     */
    fun getTrackSegmentsLength(cr: ContentResolver, trackId: Long): Float {
        val sql = "select sum(t.length) length   from track_segment t where t.track_id = $trackId"
        var c: Cursor? = null
        try {
            c = lanviLinDBHelper.rawQuery(cr, sql)
            c?.moveToFirst()
            if (c?.count!! > 0) {
                return CommonEntity.getFloatByName(c, "length")
            }
        } finally {
            c?.let {
                if (! it.isClosed) {
                    it.close()
                }
            }
        }
        return 0f
    }

    /**
     * Ids come in query order, and all segments' track points are joined into one LineString; JTS
     * x is longitude and y latitude, so they are swapped into LatLng. A segment with no track
     * geometry adds its id but no points.
     */
    fun getTrackSegmentsIdis(cr: ContentResolver, trackId: Long): Pair<List<Int>, LineString> {
        val segments = getTrackSegmentsByTrackId(cr, trackId.toInt())
        val ids = arrayListOf<Int>()
        val latLngLineStringBuilder = LatLngLineStringBuilder()
        segments.forEach {
            ids.add(it.foId)
            it.track
                    ?.coordinateSequence
                    ?.toCoordinateArray()
                    ?.forEach { coordinate ->
                        latLngLineStringBuilder.add(LatLng(coordinate.y, coordinate.x), null, false)
                    }
        }
        return Pair(ids, latLngLineStringBuilder.lineString!!)
    }

    fun deleteTrackSegmentsByTrackId(cr: ContentResolver, trackId: Long) {
        // Only _id and uri are selected, which is all the deletion change needs here.
        val cursor = lanviLinDBHelper.rawQuery(cr, "select t._id, t.uri from track_segment t where t.track_id = $trackId")
        getEntityList(cursor).forEach {
            // Rows with an empty uri are deleted locally without offering any change to
            // DocumentSync.
            if (it.uri.isNotEmpty()) {
                DocumentSync.offer(DocumentChange.deletion(it))
            }
        }
        // The SQL delete runs after all deletions have been offered and removes every segment of
        // the track, including those with an empty uri.
        lanviLinDBHelper.rawQuery(cr, "delete from track_segment where track_id = $trackId")?.close()
    }
}
