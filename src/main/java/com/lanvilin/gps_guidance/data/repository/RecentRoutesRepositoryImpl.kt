/*
 * Manages saved guidance routes for a field through the DBHelper route, route-map, field and
 * crop-history helpers, and queues changes on DocumentSync. Reads apply the sort order from
 * SavedRouteSettings and fill in missing field data. Writes wrap edits in
 * startModification/endModification pairs, or emit creation and deletion events. Most failures are
 * reported by returning -1 instead of throwing, after the exception is logged to CrashlyticsUtils.
 * Negative route ids are treated as absent and never reach the database.
 */
package com.lanvilin.gps_guidance.data.repository

import android.content.Context
import com.lanvilin.gps_guidance.domain.repository.RecentRoutesRepository
import com.lanvilin.gps_guidance.domain.usecase.domain_entity.RouteFieldInfoDomainEntity
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.task_manager.routes.model.SavedRoute
import com.google.android.gms.maps.model.LatLng
import com.alvorix.lanvilin.db.entity.crop_rotation.FieldsCropHistory
import com.alvorix.lanvilin.db.entity.routes.RouteEntity
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.lanviLinDBProvider
import com.alvorix.lanvilin.fragments.pattern.adapter.saved.SavedRouteSettings
import com.alvorix.lanvilin.spatial.SpatialUtils
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import com.vividsolutions.jts.geom.Polygon
import mobi.lanvilin.sync.document.DocumentChange
import java.util.Calendar

class RecentRoutesRepositoryImpl(
    val context: Context
) : RecentRoutesRepository {

    /**
     * The settings object is created once per repository, but its sort values are read again on
     * every load.
     */
    private val settings = SavedRouteSettings(context)

    override suspend fun loadRecentRoutes(fieldId: Int): List<SavedRoute> {
        val recentRoutes = DBHelper.ROUTE_DB_HELPER.loadRecentRoutes(
            context.contentResolver,
            fieldId,
            isSortDataAscending = when (settings.sortDirection) {
                SavedRouteSettings.SortDirection.DATE_ASCENDING -> true
                SavedRouteSettings.SortDirection.DATE_DESCENDING -> false
            },
            sortMethod = settings.sortMethod
        )
        // The field is loaded once and shared by all routes that lack field data.
        val field = DBHelper.FIELD_DB_HELPER.getEntity(context.contentResolver, fieldId)

        // If route is field-specific, it will already have the polygon and name; and if not, we should add this information itself here.
        return recentRoutes
            .map { SavedRoute.fromRouteEntity(it) }
            .map {
                // If either the name or the polygon is missing, both are replaced. A route with a
                // name but no polygon also gets the field's name.
                if (it.fieldPolygon == null || it.fieldName == null) {
                    it.copy(
                        fieldName = field.name, fieldPolygon = field.geometry
                    )
                } else {
                    it
                }
            }
    }

    override suspend fun changeRouteFavouriteStatus(routeId: Int): Int {
        // Any negative id returns -1 without touching the database.
        if (routeId > -1) {
            val oldRoute: RouteEntity? = DBHelper.ROUTE_DB_HELPER.getEntity(context.contentResolver, routeId)
            if (oldRoute != null) {
                val documentUpdate = DocumentChange.startModification(
                    oldRoute
                )
                // The toggle turns 1 into 0, and any other value, such as 0 or 2, into 1.
                oldRoute.favorite = if (oldRoute.favorite == 1) {
                    0
                } else {
                    1
                }
                // If the update fails, -1 is returned and no event is offered, though the
                // in-memory route is already toggled.
                try {
                    // And now save it into the database (need to update, since we've changed favorite status)
                    DBHelper.ROUTE_DB_HELPER.update(context.contentResolver, oldRoute)
                } catch (exception: Exception) {
                    CrashlyticsUtils.logThrowable(
                        exception
                    )
                    return -1
                }

                val event = documentUpdate.endModification(
                    oldRoute
                )
                DocumentSync.offer(event)

                return routeId
            }
        }

        return -1
    }

    override suspend fun deleteRouteById(routeId: Int) {
        if (routeId > -1) {
            // This must run before the local delete, because it reads the route and its route-map
            // rows from the database.
            deleteRouteFromServer(routeId)

            try {
                DBHelper.ROUTE_DB_HELPER.delete(context.contentResolver, routeId)
            } catch (exception: Exception) {
                // A failed local delete is only logged, so the method still returns normally even
                // though deletion events may already be queued.
                CrashlyticsUtils.logThrowable(exception)
            }

        }
    }

    private fun deleteRouteFromServer(routeId: Int) {
        val route = DBHelper.ROUTE_DB_HELPER.getEntity(context.contentResolver, routeId)
        // Routes with a null uri skip all events and the sync, and are only deleted locally.
        if (route?.uri != null) {
            val routesPoints =
                DBHelper.ROUTE_MAP_DB_HELPER.getRouteMapListGeoJson(context.contentResolver, routeId)
            if (routesPoints != null) {
                // Each route-map entity gets its own deletion event, queued ahead of the route's
                // event.
                for (routeMapEntity in routesPoints) {
                    val event = DocumentChange.deletion(
                        routeMapEntity
                    )
                    DocumentSync.offer(event)
                }
            }
            val event = DocumentChange.deletion(
                route
            )
            DocumentSync.offer(event)
            // Unlike the other methods, which only queue events, this one starts a sync right
            // after queuing.
            DocumentSync.runSync(context)

        }
    }

    override suspend fun saveNewRoute(
        routeName: String,
        abPoints: Pair<LatLng, LatLng>,
        routeCoordinates: List<LatLng>,
        fieldId: Long
    ): Int {
        val routeData = RouteEntity().apply {
            pointA = SpatialUtils.newPoint(abPoints.first)
            pointB = SpatialUtils.newPoint(abPoints.second)
            route = SpatialUtils.newLineString(
                routeCoordinates.map { SpatialUtils.toCoordinate(it) }.toTypedArray()
            )
            coverageWidth = 0.0
            // Exactly two coordinates give AB_STRAIGHT. Any other count, such as 5, or even 0 or
            // 1, gives AB_CURVE.
            pattern = if (routeCoordinates.size == 2) {
                NavPattern.AB_STRAIGHT
            } else {
                NavPattern.AB_CURVE
            }
            name = routeName
            amount = 0L
            boundaryOffset = 0.0
            uploadTime = System.currentTimeMillis()
            this.fieldId = fieldId
            sourceType = "SIDE_OF_FIELD"
        }

        return try {
            // The insert returns a Long row id, which is narrowed to Int for foId.
            val routeId = DBHelper.ROUTE_DB_HELPER.insert(context.contentResolver, routeData)
            routeData.foId = routeId.toInt()
            routeData.fillMoData(context.contentResolver)

            // The route is reread in GeoJSON format. If the reread returns null, no creation event
            // is sent, but the inserted id is still returned.
            val freshRoute: RouteEntity? = DBHelper.ROUTE_DB_HELPER.getEntity(
                context.contentResolver,
                lanviLinDBProvider.GeomFormat.GEO_JSON,
                routeId
            )
            freshRoute?.let {
                it.fillMoData(context.contentResolver)

                // The creation event is built from the reread row. fillFoData and the update then
                // write that row back to the database.
                val event = DocumentChange.creation(it)
                DocumentSync.offer(event)
                freshRoute.fillFoData(context.contentResolver)
                DBHelper.ROUTE_DB_HELPER.update(context.contentResolver, freshRoute)
            }
            // The id from the insert is returned; -1 is returned only when an exception is caught.
            routeData.foId
        } catch (e: Exception) {
            CrashlyticsUtils.logThrowable(e)
            -1
        }

    }

    override suspend fun getRecentRouteByID(routeId: Int): RouteEntity {
        return DBHelper.ROUTE_DB_HELPER.getEntity(context.contentResolver, routeId)
    }

    override suspend fun updateRouteName(name: String, routeId: Int): Int {
        // A missing route yields -1. Exceptions from update are not caught here and propagate to
        // the caller.
        val freshRoute = DBHelper.ROUTE_DB_HELPER.getEntity(context.contentResolver, routeId)?.apply {
            val syncEvent = DocumentChange.startModification(
                this
            )
            this.name = name
            this.fillMoData(context.contentResolver)

            DBHelper.ROUTE_DB_HELPER.update(context.contentResolver, this)

            val event = syncEvent.endModification(this)

            DocumentSync.offer(event)
        }?.foId ?: -1

        return freshRoute
    }

    override suspend fun getRouteFieldInfo(fieldId: Int): RouteFieldInfoDomainEntity {
        val field = DBHelper.FIELD_DB_HELPER.getEntity(context.contentResolver, fieldId)
        val cropHistory =
            DBHelper.FIELD_CROP_HISTORY_DB_HELPER.getHistoryByField(context.contentResolver, fieldId)

        // The crop entry is matched when its periodName equals the current year written as a
        // decimal string.
        val currentYear = Calendar.getInstance().get(Calendar.YEAR).toString()
        val cropHistoryWithColor: FieldsCropHistory? =
            cropHistory.firstOrNull { it.periodName == currentYear }
        // Without a matching crop entry, or with a null color, the default color is used.
        val cropColorRGB = cropHistoryWithColor?.cropColor ?: DEF_CROP_COLOR
        // Only the first sub-geometry is used. If it is not a Polygon, the cast throws
        // ClassCastException.
        val field_geometry = field.geometry.getGeometryN(0)
        val fieldPolygon = field_geometry as Polygon
        val fieldName = field.name
        // Only the exterior ring is passed on, so any holes in the field polygon are dropped.
        val fieldGeometry = fieldPolygon.exteriorRing
        val geometryValidationStatus = field.geometryValidationStatus
        val routeFieldInfo = RouteFieldInfoDomainEntity(
            fieldId,
            fieldName,
            fieldGeometry,
            cropColorRGB,
            geometryValidationStatus
        )
        return routeFieldInfo
    }

    companion object {
        /**
         * The fallback color is given as a hex RGB string in the same form as cropColor.
         */
        const val DEF_CROP_COLOR = "#333333"
    }
}
