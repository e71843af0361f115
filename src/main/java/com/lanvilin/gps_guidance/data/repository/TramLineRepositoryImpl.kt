/*
 * Builds tram-line results by joining rows from the local tram-line DAO with route, route-map,
 * track, attachment and organization rows read through content-resolver helpers. The joined
 * results are FieldTramLine for listings and NavigationTramLine for guidance. Edits and deletions
 * of tram lines and their route-map rows are paired with DocumentChange objects offered to
 * DocumentSync. Each sync document is built with the main organization's URI, and for saves also
 * with the URIs of the route and vehicle.
 */
package com.lanvilin.gps_guidance.data.repository

import android.content.Context
import android.graphics.Color
import com.lanvilin.datastore.SelriVelSpatiaDatabase
import com.lanvilin.datastore.model.track.TramLine
import com.lanvilin.gps_guidance.data.mapper.toTramLineSync
import com.lanvilin.gps_guidance.domain.repository.TramLineRepository
import com.lanvilin.gps_guidance.domain.usecase.tramline.FieldTramLine
import com.lanvilin.gps_guidance.domain.usecase.tramline.NavigationTramLine
import com.alvorix.lanvilin.db.entity.attachment.FileNamesPrefix
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.SynchronizeDBHelper
import com.alvorix.lanvilin.db.helper.TABLES
import com.alvorix.lanvilin.db.helper.entities.OrganizationDBHelper
import com.alvorix.lanvilin.fragments.attache.SaveFileHelper
import com.alvorix.lanvilin.fragments.pattern.adapter.saved.SavedRouteSettings
import com.alvorix.lanvilin.geometry_preview.GeometryToBitmapConverter
import com.alvorix.lanvilin.objects.response.OrganizationEntity
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync
import mobi.lanvilin.sync.data.TramLineSync
import mobi.lanvilin.sync.document.DocumentChange

internal class TramLineRepositoryImpl(
    private val context: Context,
    private val database: SelriVelSpatiaDatabase
) : TramLineRepository {

    /**
     * Throws NoSuchElementException when the track has no route; the tram line may still be null.
     * Tram-line route-map rows are appended to the route's existing routeMap rather than replacing
     * it.
     */
    override suspend fun getTramLinesByTrackId(trackId: Int): FieldTramLine {
        val contentResolver = context.contentResolver
        val trackRoute =
            DBHelper.ROUTE_DB_HELPER.loadRouteByTrack(contentResolver, trackId, true, false) ?: throw NoSuchElementException()
        val tramLine = database.tramLineDao().getTramLineByRouteId(trackRoute.foId)
        val routeMap = DBHelper.ROUTE_MAP_DB_HELPER.getRouteTramLines(contentResolver, trackRoute.foId)
        trackRoute.routeMap = trackRoute.routeMap + routeMap
        return FieldTramLine(tramLine, trackRoute)
    }

    /**
     * If the route has no tram-line route-map rows, the general route-map list is used instead.
     * That list replaces the entity's routeMap, unlike the track-based lookup which appends. A
     * missing route entity throws NoSuchElementException.
     */
    override suspend fun getTramLineByRouteId(routeId: Int): FieldTramLine {
        val routeMap = DBHelper.ROUTE_MAP_DB_HELPER.getRouteTramLines(context.contentResolver, routeId)
            .ifEmpty { DBHelper.ROUTE_MAP_DB_HELPER.getRouteMapList(context.contentResolver, routeId) }
        val entity =
            DBHelper.ROUTE_DB_HELPER.getEntity(context.contentResolver, routeId) ?: throw NoSuchElementException()
        entity.routeMap = routeMap
        val tramLine = database.tramLineDao().getTramLineByRouteId(routeId)
        return FieldTramLine(tramLine, entity)
    }

    /**
     * Does nothing when no tram line is stored for the route. Otherwise the flag is stored as 1 or
     * 0 and written through save, which takes its update branch.
     */
    override suspend fun setTramLineFavorite(routeId: Int, isFavorite: Boolean) {
        database.tramLineDao().getTramLineByRouteId(routeId)?.let {
            val tramLine = it.copy(isFavorite = if (isFavorite) 1 else 0)
            save(tramLine)
        }
    }

    /**
     * Existing rows are found by routeId, so a tram line whose route already has one updates that
     * row instead of adding another. The result is the DAO update result for that path, or the
     * inserted row id narrowed to Int.
     */
    override suspend fun save(tramLine: TramLine): Int {
        val mainOrganization: OrganizationEntity = OrganizationDBHelper.getMainOrganization(context.contentResolver)
        val fkRouteUri: String =
            SynchronizeDBHelper.getUriEntityByFoId(context.contentResolver, TABLES.ROUTES, tramLine.routeId)
        // The vehicle URI is nullable because implementId may match no vehicle row.
        val fkVehicleUri: String? =
            SynchronizeDBHelper.getUriEntityByFoId(context.contentResolver, TABLES.RB_VEHICLES, tramLine.implementId)
        val sync: TramLineSync = tramLine.toTramLineSync(mainOrganization.uri, fkRouteUri, fkVehicleUri)
        val existTramLine = database.tramLineDao().getTramLineByRouteId(tramLine.routeId)
        return if (existTramLine != null) {
            // The modification is started from the stored values before the row is written, then
            // ended with the edited fields, so only name, color and favorite change.
            val existSync = existTramLine.toTramLineSync(mainOrganization.uri, fkRouteUri, fkVehicleUri)
            val documentChange = DocumentChange.startModification(existSync)
            val update =
                database.tramLineDao()
                    .update(existTramLine.copy(name = tramLine.name, tramLineColor = tramLine.tramLineColor,
                        isFavorite = tramLine.isFavorite))
            // The end snapshot copies exactly the three fields written to the row above, so the
            // offered change matches what was stored.
            DocumentSync.offer(documentChange.endModification(existSync.copy(name = tramLine.name,
                tramLineColor = tramLine.tramLineColor, isFavorite = tramLine.isFavorite)))
            update
        } else {
            // A new row takes orgId from the main organization's foId, overriding whatever the
            // caller set.
            database.tramLineDao()
                .insert(tramLine.copy(orgId = mainOrganization.foId)).toInt()
        }
    }

    /**
     * Returns silently when the route, the tram line or the WKB route-map list is missing. Only
     * entries whose passUseType is "TRAM_LINE" and whose route geometry is non-null are drawn, in
     * black.
     */
    override suspend fun generateAndSaveThumbnail(routeId: Int) {
        val contentResolver = context.contentResolver
        val trackRoute = DBHelper.ROUTE_DB_HELPER.getEntity(contentResolver, routeId) ?: return
        val fieldTramLine =
            database.tramLineDao().getTramLineByRouteId(routeId) ?: return
        val tramLines =
            DBHelper.ROUTE_MAP_DB_HELPER.getRouteMapListWkb(contentResolver, routeId)
                ?.filter { it.passUseType == "TRAM_LINE" && it.route != null }
                ?.map { it.route!! to Color.BLACK } ?: return
        // The route perimeter is added in gray beside the tram lines. The preview uses stroke
        // width 1 for polygons and 2 for lines.
        val linesToDraw = tramLines + (trackRoute.perimeter to Color.GRAY)
        val bitmap =
            GeometryToBitmapConverter.makeFieldAreaPreview(linesToDraw, polygonsStrokeSize = 1f, linesStrokeSize = 2f)

        // A previous attachment linked to the tram line's uri is removed locally and a deletion is
        // offered before the new image is saved.
        val attachment = DBHelper.ATTACHMENT_DB_HELPER.getAttachmentByFkUri(contentResolver, fieldTramLine.uri)
        if (attachment != null) {
            DocumentSync.offer(DocumentChange.deletion(attachment))
            DBHelper.ATTACHMENT_DB_HELPER.delete(contentResolver, attachment.foId)
        }

        // The foreign URI is set on SaveFileHelper before addCashedImage, so the cached image is
        // stored against this tram line's uri.
        SaveFileHelper.setFkUri(fieldTramLine.uri)
        SaveFileHelper.addCashedImage(context, bitmap, FileNamesPrefix.TRAM_LINE)
    }

    /**
     * Tram lines whose route no longer exists are deleted locally and a deletion document is
     * offered. Those documents use an empty route URI and a null vehicle URI, and the tram lines
     * are left out of the result.
     */
    override suspend fun loadAllTramLines(fieldId: Long): List<FieldTramLine> {
        val contentResolver = context.contentResolver
        val tramLines = database.tramLineDao().getAll()
        val organizationUri = OrganizationDBHelper.getMainOrganization(contentResolver).uri

        return tramLines.mapNotNull { tramLine ->
            val route = DBHelper.ROUTE_DB_HELPER.getEntity(contentResolver, tramLine.routeId)
            if (route == null) {
                database.tramLineDao().delete(tramLine)
                val documentChange = DocumentChange.deletion(tramLine.toTramLineSync(organizationUri, "", null))
                DocumentSync.offer(documentChange)
                null
            } else if (fieldId.toInt() == -1 || route.fieldId == fieldId) {
                val attachment = DBHelper.ATTACHMENT_DB_HELPER.getAttachmentByFkUri(contentResolver, tramLine.uri)
                route.trackId.let {
                    // The route's uploadTime is overwritten with its track's end time, so the
                    // returned route carries the track value, not its stored one.
                    val endTime = DBHelper.TRACK_DB_HELPER.getEntity(contentResolver, it).endTime.time
                    route.uploadTime = endTime
                }
                FieldTramLine(tramLine, route, attachment?.url, attachment?.name)
            } else {
                null
            }
        }
    }

    override suspend fun saveTramLineRouteMap(routeMaps: List<RouteMapEntity>) {
        //saving not synced entity
        val contentResolver = context.contentResolver
        // Each row is inserted separately through the route-map helper, in list order.
        routeMaps.forEach { DBHelper.ROUTE_MAP_DB_HELPER.insert(contentResolver, it) }
    }

    /**
     * Returns when the id is unknown. Each tram-line route-map row of the route is deleted with
     * its own deletion document, then the tram-line row itself. Its deletion document is built
     * with an empty route URI and a null vehicle URI.
     */
    override suspend fun deleteTramLine(tramLineId: Int) {
        val tramLine = database.tramLineDao().getByTramLineId(tramLineId) ?: return

        val contentResolver = context.contentResolver
        DBHelper.ROUTE_MAP_DB_HELPER.getRouteTramLines(contentResolver, tramLine.routeId).forEach {
            DBHelper.ROUTE_MAP_DB_HELPER.delete(contentResolver, it)
            val documentChange = DocumentChange.deletion(it)
            DocumentSync.offer(documentChange)
        }
        database.tramLineDao().deleteById(tramLineId)
        val organizationUri = OrganizationDBHelper.getMainOrganization(context.contentResolver).uri
        val documentChange = DocumentChange.deletion(tramLine.toTramLineSync(organizationUri, "", null))
        DocumentSync.offer(documentChange)
    }

    /**
     * Returns null when no tram line is stored for the route. hasRegularLines is true only when
     * the general route-map list is neither null nor empty.
     */
    override suspend fun getTramLineForNavigation(routeId: Int): NavigationTramLine? {
        val contentResolver = context.contentResolver
        val routeMap = DBHelper.ROUTE_MAP_DB_HELPER.getRouteTramLines(contentResolver, routeId)
        val passMap = DBHelper.ROUTE_MAP_DB_HELPER.getRouteMapList(contentResolver, routeId)
        val tramLine = database.tramLineDao().getTramLineByRouteId(routeId)
        return if (tramLine != null) NavigationTramLine(
            tramLine,
            routeMap,
            hasRegularLines = !passMap.isNullOrEmpty()
        ) else null
    }

    /**
     * Returns null when the track has no route or the route has no tram line. hasRegularLines is
     * not passed here, so the constructor default applies.
     */
    override suspend fun getTramLineForNavigationByTrack(trackId: Int): NavigationTramLine? {
        val contentResolver = context.contentResolver
        val route = DBHelper.ROUTE_DB_HELPER.loadRouteByTrack(contentResolver, trackId, true) ?: return null
        val routeMap = DBHelper.ROUTE_MAP_DB_HELPER.getRouteTramLines(contentResolver, route.foId)
        val tramLine = database.tramLineDao().getTramLineByRouteId(route.foId)
        return tramLine?.let { NavigationTramLine(tramLine, routeMap) }
    }

    /**
     * Routes come from loadRecentRoutes for the field, sorted by date; routes without a tram line
     * are skipped. The url and name are null when the tram line has no attachment.
     */
    override suspend fun loadTramLinesByFieldId(fieldId: Int): List<FieldTramLine> {
        val contentResolver = context.contentResolver
        return DBHelper.ROUTE_DB_HELPER.loadRecentRoutes(contentResolver,
            fieldId,
            true,
            SavedRouteSettings.SortMethod.DATE).mapNotNull { route ->
            database.tramLineDao().getTramLineByRouteId(route.foId)?.let { tramLine ->
                val attachment =
                    DBHelper.ATTACHMENT_DB_HELPER.getAttachmentByFkUri(context.contentResolver, tramLine.uri)
                FieldTramLine(tramLine, route, attachment?.url, attachment?.name)
            }
        }
    }
}
