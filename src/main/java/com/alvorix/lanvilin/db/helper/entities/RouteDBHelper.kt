/*
 * Reads and deletes rows of the routes table with raw SQL sent through a ContentResolver, turning
 * cursor rows into RouteEntity objects. Some lookups also attach RouteMapEntity rows from
 * route_maps, or thumbnail data from attachments. Geometry columns come from prebuilt GEO_JSON or
 * WKB select fragments, chosen per query. The blocking loaders run on the calling thread; their
 * Single/Maybe wrappers move the work onto DB_SCHEDULER or DB_SCHEDULER_READ and deliver results
 * on the Android main thread.
 */
package com.alvorix.lanvilin.db.helper.entities

import android.content.ContentResolver
import android.database.Cursor
import android.util.Log

import com.alvorix.lanvilin.db.entity.routes.RouteEntity
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity
import com.alvorix.lanvilin.db.entity.routes.RouteSourceType
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.SimpleDBHelper
import com.alvorix.lanvilin.db.helper.TABLES
import com.alvorix.lanvilin.db.helper.TABLES.ROUTE_MAPS
import com.alvorix.lanvilin.db.helper.lanviLinDBHelper
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata.ROUTES_TABLE
import com.alvorix.lanvilin.db.helper.lanviLinDBProvider.GeomFormat.GEO_JSON
import com.alvorix.lanvilin.db.helper.lanviLinDBProvider.GeomFormat.WKB
import com.alvorix.lanvilin.fragments.pattern.adapter.saved.SavedRouteSettings
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import com.vividsolutions.jts.io.ParseException

import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

import org.koin.core.component.KoinComponent

/**
 * Instance loaders use the geometry fragments held in the fields below. The companion loaders
 * select no geometry columns and need no instance.
 */
class RouteDBHelper : DBHelper<RouteEntity>(), KoinComponent {

    override fun getTable(): TABLES {
        return TABLES.ROUTES
    }

    /**
     * Select list with GeoJSON geometry, ending in "FROM routes t " with a trailing space, so
     * callers can append a where clause directly; loadRoutesForSync uses it.
     */
    val baseRouteParamQuery: String

    /**
     * WKB twin of baseRouteParamQuery; the loadRecentRoute... methods append ", tracks WHERE ..."
     * to it, which turns it into a join with tracks.
     */
    val baseRouteParamQueryWKB: String

    /**
     * Caps both the unsynced count reported by getUnsynckedRoutes and the batch size of
     * loadRoutesForSync.
     */
    val MAX_ROUTE_FOR_SYNC = 100

    /**
     * Select fragments for the four geometry columns in GEO_JSON format, each aliased to the plain
     * column name; queries embed them as strings.
     */
    val pointA = GEO_JSON.geomQuery("t.point_a", "point_a")
    val pointB = GEO_JSON.geomQuery("t.point_b", "point_b")
    val perimeter = GEO_JSON.geomQuery("t.perimeter", "perimeter")
    val routeGeometry = GEO_JSON.geomQuery("t.route", "route")


    val pointAWKB = WKB.geomQuery("t.point_a", "point_a")
    val pointBWKB = WKB.geomQuery("t.point_b", "point_b")
    val perimeterWKB = WKB.geomQuery("t.perimeter", "perimeter")
    val routeGeometryWKB = WKB.geomQuery("t.route", "route")


    /**
     * Kotlin runs property initializers and init blocks in declaration order, so the geometry
     * fragments above are already set when these strings are built.
     */
    init {
        baseRouteParamQuery = "SELECT t._id, t.pattern,  t.task_id, t.track_id, t.field_id, t.perimeter_area, " +
                "t.coverage_width, t.status, t.favorite, t.template, t.inner_pattern, t.source_type, t.$uploadTimeColumnName, $pointA, $pointB, $routeGeometry, $perimeter FROM routes t "

        baseRouteParamQueryWKB = "SELECT t._id, t.pattern,  t.task_id, t.track_id, t.field_id, t.perimeter_area, " +
                "t.coverage_width, t.status, t.favorite, t.template, t.inner_pattern, t.source_type, t.$uploadTimeColumnName, $pointAWKB, $pointBWKB, $routeGeometryWKB, $perimeterWKB FROM routes t "
    }

    /**
     * A ParseException while building the entity is logged, and null is returned for that row
     * instead of the exception propagating.
     */
    override fun makeEntity(c: Cursor) = try {
        RouteEntity(c)
    } catch (e: ParseException) {
        CrashlyticsUtils.logThrowable(e)
        null
    }

    /**
     * If loadRecentRoutes throws, the Single signals the error; otherwise the list arrives on the
     * main thread.
     */
    fun loadRecentRoutesSingle(cr: ContentResolver, fieldId: Int?, isSortDataAscending: Boolean, sortMethod: SavedRouteSettings.SortMethod): Single<ArrayList<RouteEntity>> {
        return Single.fromCallable {
            loadRecentRoutes(cr, fieldId, isSortDataAscending, sortMethod)
        }.subscribeOn(DB_SCHEDULER).observeOn(AndroidSchedulers.mainThread())
    }

    // Favorite routes come first, followed by the rest
    fun loadRecentRoutes(cr: ContentResolver, fieldId: Int?, isSortDataAscending: Boolean, sortMethod: SavedRouteSettings.SortMethod): ArrayList<RouteEntity> {
        // Rows whose source_type is not one of these four are excluded from both the favorite and
        // the non-favorite query.
        val allowedSourceTypes = listOf(RouteSourceType.ORIGINAL, RouteSourceType.SHIFTED, RouteSourceType.IMPORTED, RouteSourceType.SIDE_OF_FIELD)
        // Each query is sorted on its own, so the chosen sort order holds within the favorite
        // group and within the rest, not across the combined list.
        val fav = loadRoutes(cr, fieldId, isSortDataAscending, sortMethod, true, allowedSourceTypes)
        fav.addAll(loadRoutes(cr, fieldId, isSortDataAscending, sortMethod, false, allowedSourceTypes))
        return fav
    }

    private fun loadRoutes(cr: ContentResolver, fieldId: Int?, isSortDataAscending: Boolean, sortMethod: SavedRouteSettings.SortMethod, favorite: Boolean, sourceTypes: List<RouteSourceType>): ArrayList<RouteEntity> {
        val sortColumnName = when (sortMethod) {
            SavedRouteSettings.SortMethod.NAME -> "t.name"
            // The unqualified name matches the result-column alias in the select list, which
            // SQLite checks first in ORDER BY. DATE therefore sorts by the computed maximum of
            // upload time and track end time, not by the raw column.
            SavedRouteSettings.SortMethod.DATE -> uploadTimeColumnName
            SavedRouteSettings.SortMethod.FIELD -> "t.field_id"
        }
        val sortDirection = if (isSortDataAscending) "asc" else "desc"
        // Each type's string form is quoted and wrapped, e.g. two types A and B give "('A','B')".
        val sourceTypesString = sourceTypes.joinToString(",", "(",")") { "'$it'" }
        Log.d("loadRoutes_FRIZZ", "START")
        // The upload-time column is replaced by the later of the route's own time and its track's
        // end_time, with nulls counted as 0; e.g. upload 100 and track end 250 give 250. A null
        // fieldId applies no field filter. -1 keeps routes with field -1 or with a field whose
        // status is 1. Any other value must match exactly.
        val query = "SELECT t._id, t.uri, t.pattern, t.name,  " +
                "t.task_id, t.track_id, t.field_id, t.perimeter_area, t.inner_pattern, t.favorite, t.template, t.coverage_width, t.status, t.source_type, " +
                "MAX(COALESCE(t.$uploadTimeColumnName, 0), COALESCE((SELECT tr.end_time from tracks tr where tr._id = t.track_id), 0)) $uploadTimeColumnName, " +
                "$pointAWKB, $pointBWKB, $routeGeometryWKB, $perimeterWKB FROM routes t " +
                "WHERE ${when {
            fieldId == null -> ""
            fieldId != -1 -> "t.field_id = $fieldId AND "
            else -> "(t.field_id = -1 OR t.field_id IN (SELECT f._id FROM fields f WHERE f.status = 1)) AND "
        }}" +
                "t.pattern not in ('TRACK_FOLLOW', 'HEADLAND_SEGMENT', 'HEADLAND_RING') AND t.status == 0 AND t.favorite = ${if (favorite) 1 else 0} AND " +
                "t.source_type in $sourceTypesString ORDER BY $sortColumnName $sortDirection"

        var cursor: Cursor? = null
        var routes = arrayListOf<RouteEntity>()
        try {
            cursor = lanviLinDBHelper.rawQuery(cr, query)
            cursor.moveToFirst()

            routes = getEntityList(cursor)
            for (route in routes) {
                // One attachment lookup per route, keyed by its uri; when none is found the
                // thumbnail fields keep whatever RouteEntity set.
                val thumbnailAttachment = DBHelper.ATTACHMENT_DB_HELPER.getAttachmentByFkUri(cr, route.uri)
                if (thumbnailAttachment != null) {
                    route.routeThumbnailUrl = thumbnailAttachment.url
                    route.routeThumbnailImage = thumbnailAttachment.name
                }
            }
        } finally {
            // Runs even when the query or a lookup throws; the isClosed check avoids closing a
            // cursor twice.
            cursor?.takeIf { !it.isClosed }?.close()
        }
        Log.i("loadRoutes_FRIZZ", "END")
        return routes
    }

    companion object {

        /**
         * Lives in the companion so the instance queries and the companion loaders share it; the
         * UPLOAD_TIME entry's name serves as the column name.
         */
        private val uploadTimeColumnName = ROUTES_TABLE.UPLOAD_TIME.name

        /**
         * With RxJava 2, a null result from fromCallable makes the Maybe complete empty instead of
         * emitting.
         */
        fun loadRouteByTaskSingle(cr: ContentResolver, taskId: Int, fieldId: Int): Maybe<RouteEntity?> {
            return Maybe.fromCallable { loadRouteByTask(cr, taskId,fieldId) }.subscribeOn(DB_SCHEDULER).observeOn(AndroidSchedulers.mainThread())
        }

        @Throws(ParseException::class)
        private fun loadRouteByTask(cr: ContentResolver, taskId: Int,fieldId : Int): RouteEntity? {
            var c: Cursor? = null
            var se: RouteEntity? = null
            try {
                c = lanviLinDBHelper.rawQuery(cr, "SELECT t._id, t.name, t.Uri, t.pattern,  " +
                        "t.task_id, t.track_id, t.field_id, t.perimeter_area, t.coverage_width, t.inner_pattern, t.favorite, t.template, t.source_type, t.$uploadTimeColumnName " +
                        "FROM routes t WHERE t.task_id = $taskId AND t.field_id = $fieldId ")
                c.moveToFirst()
                // Only the first row is used, whichever row SQLite returns first when several
                // match.
                if (c.count > 0) {
                    se = RouteEntity(c)
                }
            } finally {
                if (c != null && !c.isClosed) {
                    c.close()
                }
            }
            return se
        }

        fun loadRouteByTrackSingle(cr: ContentResolver, trackId: Int): Maybe<RouteEntity?> {
            return Maybe.fromCallable { loadRouteByTrack(cr, trackId) }.subscribeOn(DB_SCHEDULER).observeOn(AndroidSchedulers.mainThread())
        }

        @Throws(ParseException::class)
        private fun loadRouteByTrack(cr: ContentResolver, trackId: Int): RouteEntity? {
            var c: Cursor? = null
            var se: RouteEntity? = null
            try {
                c = lanviLinDBHelper.rawQuery(cr, "SELECT t._id, t.Uri, t.pattern,  " +
                        "t.task_id, t.track_id, t.field_id, t.perimeter_area, t.coverage_width, t.inner_pattern, t.favorite, t.template, t.source_type, t.$uploadTimeColumnName " +
                        "FROM routes t WHERE t.track_id = $trackId AND t.status = 0 ORDER BY t._id DESC LIMIT 1")
                c.moveToFirst()
                if (c.count > 0) {
                    se = RouteEntity(c)
                }
            } finally {
                if (c != null && !c.isClosed) {
                    c.close()
                }
            }
            return se
        }
    }

    /**
     * Reads main_route_id and name besides the geometry. loadGeoJson picks the GeoJSON or WKB
     * fragments. includeTempRoutes drops the status filter. There is no ORDER BY, so the first
     * matching row is taken.
     */
    fun loadRouteByTrack(cr: ContentResolver, trackId: Int, includeTempRoutes: Boolean = false, loadGeoJson: Boolean = false): RouteEntity? {
        var c: Cursor? = null
        var se: RouteEntity? = null
        try {
            val pointAS = if (loadGeoJson) pointA else pointAWKB
            val pointBS = if (loadGeoJson) pointB else pointBWKB
            val perimeterS = if (loadGeoJson) perimeter else perimeterWKB
            val routeGeometryS = if (loadGeoJson) routeGeometry else routeGeometryWKB
            // E.g. trackId 7 with includeTempRoutes false gives "... FROM routes t WHERE
            // t.track_id = 7 AND t.status == 0 ".
            val query = "WHERE t.track_id = $trackId "
            c = lanviLinDBHelper.rawQuery(cr, "SELECT t._id, t.uri, t.pattern,  " +
                    "t.task_id, t.track_id, t.field_id, t.perimeter_area, t.coverage_width, t.status, t.favorite, t.template, t.inner_pattern, t.main_route_id, t.name, t.source_type, t.$uploadTimeColumnName, $pointAS, $pointBS, $routeGeometryS, $perimeterS FROM routes t ".plus(if (!includeTempRoutes) query.plus("AND t.status == 0 ") else query))
            c.moveToFirst()
            if (c.count > 0) {
                se = RouteEntity(c)
            }
            // Route maps are read in the same format as the route geometry, and only those whose
            // passUseType is "REGULAR" are kept.
            if (se != null) {
                se.routeMap = SimpleDBHelper.getEntityList(
                        SimpleDBHelper.query(cr, ROUTE_MAPS, lanviLinDBMetadata.ROUTE_MAPS_TABLE.ROUTE_ID, se.foId.toString(), if(loadGeoJson) GEO_JSON else WKB, null),
                        RouteMapEntity.ENTITY_CREATOR
                ).filter { it.passUseType == "REGULAR" }
            }
        } finally {
            if (c != null && !c.isClosed) {
                c.close()
            }
        }
        return se
    }

    override fun delete(cr: ContentResolver, id: Int) {
        val sql =
                "delete from route_maps where route_id = $id"
        super.delete(cr, id)
    }

    /**
     * Removes every route_maps row for routeId; the cursor returned by rawQuery is not read.
     */
    fun deleteRouteMap(cr: ContentResolver, routeId: Int) {
        val sql =
                "delete from route_maps where route_id = $routeId"
        lanviLinDBHelper.rawQuery(cr, sql)
    }

    /**
     * Always GeoJSON and unfiltered by passUseType, unlike the maps attached in loadRouteByTrack.
     */
    fun getRouteMap(cr: ContentResolver, routeId: Int): List<RouteMapEntity> = SimpleDBHelper.getEntityList(
                SimpleDBHelper.query(cr, ROUTE_MAPS, lanviLinDBMetadata.ROUTE_MAPS_TABLE.ROUTE_ID, routeId.toString(), GEO_JSON, null),
            RouteMapEntity.ENTITY_CREATOR
    )

    fun getUnsynckedRoutesObservable(cr: ContentResolver): Single<Int> {
        return Single.fromCallable {
            getUnsynckedRoutes(cr)
        }.subscribeOn(DB_SCHEDULER_READ).observeOn(AndroidSchedulers.mainThread())
    }

    // Count of routes not yet uploaded, capped at MAX_ROUTE_FOR_SYNC
    private fun getUnsynckedRoutes(cr: ContentResolver): Int {
        // A route counts as unsynced when its Uri is the empty string and it has route geometry.
        val counterQuery = "select count(t._id) count from routes t where t.Uri = '' and t.route is NOT null"
        val c = lanviLinDBHelper.rawQuery(cr, counterQuery)
        c.moveToFirst()
        val countIndex = c.getColumnIndex("count")

        // If the count column is missing, the result is 0. The cursor is closed on both branches.
        // E.g. 250 unsynced routes report 100.
        return if (countIndex > -1) {
            val count = c.getInt(countIndex)
            (if (count > MAX_ROUTE_FOR_SYNC) MAX_ROUTE_FOR_SYNC else count).also {
                c.close()
            }
        } else {
            c.close()
            0
        }
    }

    fun getRoutesForSyncObservable(cr: ContentResolver): Single<List<RouteEntity>> {
        return Single.fromCallable {
            loadRoutesForSync(cr)
        }.subscribeOn(DB_SCHEDULER_READ).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Same unsynced condition plus status 0, newest first by _id, and at most MAX_ROUTE_FOR_SYNC
     * rows. Each route then gets fillMoData and its GeoJSON route maps, so a batch costs extra
     * queries per route.
     */
    private fun loadRoutesForSync(cr: ContentResolver): List<RouteEntity> {
        val c = lanviLinDBHelper.rawQuery(cr, "$baseRouteParamQuery" +
                " where t.Uri = '' and t.status == 0 and t.route is not null " +
                "order by t._id desc  limit $MAX_ROUTE_FOR_SYNC")
        val routeEntities = getEntityList(c)
        for (route in routeEntities) {
            route.fillMoData(cr)
            route.routeMap = SimpleDBHelper.getEntityList(
                    SimpleDBHelper.query(cr, ROUTE_MAPS, lanviLinDBMetadata.ROUTE_MAPS_TABLE.ROUTE_ID, route.foId.toString(), GEO_JSON, null),
                    RouteMapEntity.ENTITY_CREATOR
            )
        }
        return routeEntities
    }

    /**
     * The default taskId of -1 falls through to the lookup without a task filter. The join keeps
     * only routes whose track row exists. Single quotes in patternName are doubled, so O'Neil
     * becomes 'O''Neil'. coverageWidth is compared for exact equality using the Double's string
     * form.
     */
    fun loadRecentRouteByFieldPatternCoverageTask(cr: ContentResolver, fieldId: Long, coverageWidth: Double, patternName: String, taskId: Long = -1): RouteEntity? {
        if (taskId == -1L) return loadRecentRouteByFieldPatternCoverage(cr, fieldId, coverageWidth, patternName)
        val query = baseRouteParamQueryWKB.plus(", tracks WHERE t.field_id = $fieldId AND t.coverage_width = $coverageWidth AND t.pattern = '${patternName.replace("'", "''")}' " +
                "AND t.task_id = '$taskId' AND tracks._id = t.track_id AND t.status = 0 ORDER BY t._id DESC LIMIT 1")
        var c: Cursor? = null
        var re: RouteEntity? = null
        try {
            c = lanviLinDBHelper.rawQuery(cr, query)
            re = getEntity(c)
        } finally {
            if (c != null && !c.isClosed) {
                c.close()
            }
        }
        return re
    }

    fun loadRecentRouteByFieldPatternCoverage(cr: ContentResolver, fieldId: Long, coverageWidth: Double, patternName: String): RouteEntity? {
        // No ORDER BY or LIMIT here, so which matching row comes back depends on getEntity and on
        // SQLite's row order.
        val query = baseRouteParamQueryWKB.plus(", tracks WHERE t.field_id = $fieldId AND t.coverage_width = $coverageWidth AND t.pattern = '${patternName.replace("'", "''")}' " +
                "AND tracks._id = t.track_id AND t.status = 0")
        var c: Cursor? = null
        var re: RouteEntity? = null
        try {
            c = lanviLinDBHelper.rawQuery(cr, query)
            re = getEntity(c)
        } finally {
            if (c != null && !c.isClosed) {
                c.close()
            }
        }
        return re
    }

    /**
     * Unlike the private companion version, this one applies no status filter. A call such as
     * loadRouteByTrack(cr, id) on an instance resolves here rather than to the overload with
     * defaults, because Kotlin prefers the candidate that needs no default arguments.
     */
    @Throws(ParseException::class)
    fun loadRouteByTrack(cr: ContentResolver, trackId: Int): RouteEntity? {
        var c: Cursor? = null
        var se: RouteEntity? = null
        try {
            c = lanviLinDBHelper.rawQuery(cr, "SELECT t._id, t.Uri, t.pattern,  " +
                    "t.task_id, t.track_id, t.field_id, t.perimeter_area, t.coverage_width, t.inner_pattern, t.favorite, t.template, t.source_type, t.$uploadTimeColumnName " +
                    "FROM routes t WHERE t.track_id = $trackId ORDER BY t._id DESC LIMIT 1")
            c.moveToFirst()
            if (c.count > 0) {
                se = RouteEntity(c)
            }
        } finally {
            if (c != null && !c.isClosed) {
                c.close()
            }
        }
        return se
    }

    private val LOGTAG = "RouteDBHelper"
}
