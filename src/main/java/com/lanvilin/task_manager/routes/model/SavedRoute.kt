/*
 * SavedRoute holds both stored routes and field tramlines as one immutable record, so either kind
 * can be shown or chosen the same way. The two companion factories copy entity data into it and
 * prefix the id with the kind, so a route and a tramline with the same numeric id get different
 * ids.
 */
package com.lanvilin.task_manager.routes.model

import com.lanvilin.gps_guidance.domain.usecase.tramline.FieldTramLine
import com.lanvilin.gps_guidance.nav.NavPattern
import com.alvorix.lanvilin.db.entity.FieldEntity
import com.alvorix.lanvilin.db.entity.routes.RouteEntity
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.MultiPolygon
import java.util.Date

/**
 * Defaults leave unset fields null or false; fieldId of -1 is the value when no field is given.
 */
data class SavedRoute(
    val id: String,
    val routeId: Int,
    val name: String? = null,
    val date: Date = Date(),
    val route: LineString? = null,
    val pattern: NavPattern? = null,
    val innerPattern: NavPattern? = null,
    val isFavorite: Boolean = false,
    val isImported: Boolean = false,
    val fieldId: Int = -1,
    val fieldName: String? = null,
    val fieldPolygon: MultiPolygon? = null,
    val isShifted: Boolean = false,
    val isTramLine: Boolean = false,
    val tramlineId: Int? = null,
    val tramlineWidth: Double? = null,
    val thumbnailUrl: String? = null,
    val thumbnailImage: String? = null,
    val trackId: Int? = null
) {
    companion object {

        /**
         * Only sourceType "SHIFTED" sets isShifted and only "IMPORTED" sets isImported; any other
         * value leaves both false. uploadTime is read as epoch milliseconds by Date. A null field
         * leaves fieldName and fieldPolygon null.
         */
        fun fromRouteEntity(route: RouteEntity, field: FieldEntity? = null) = SavedRoute(
            id = "route_${route.foId}",
            routeId = route.foId,
            name = route.name,
            date = Date(route.uploadTime),
            isShifted = route.sourceType == "SHIFTED",
            route = route.route,
            pattern = route.pattern,
            innerPattern = route.innerPattern,
            isFavorite = route.isFavorite,
            isImported = route.sourceType == "IMPORTED",
            fieldId = route.fieldId.toInt(),
            fieldName = field?.name,
            fieldPolygon = field?.geometry,
            thumbnailUrl = route.routeThumbnailUrl,
            thumbnailImage = route.routeThumbnailImage
        )

        /**
         * tramLine must be non-null, or the !! access throws. Width spans the skipped passes plus
         * the driven one: skipLine 2 and coverageWidth 6.0 give (2 + 1) * 6.0 = 18.0. fieldPolygon
         * is not copied here, and any non-zero isFavorite counts as favorite.
         */
        fun fromTramline(tramline: FieldTramLine, field: FieldEntity? = null) = SavedRoute(
            id = "tramLine_${tramline.tramLine!!.id}",
            routeId = tramline.route.foId,
            trackId = tramline.route.trackId.toInt(),
            name = tramline.tramLine!!.name,
            isTramLine = true,
            isShifted = false,
            date = Date(tramline.route.uploadTime),
            route = tramline.route.route,
            pattern = tramline.route.pattern,
            innerPattern = tramline.route.innerPattern,
            isFavorite = tramline.tramLine!!.isFavorite != 0,
            isImported = tramline.route.sourceType == "IMPORTED",
            fieldId = tramline.route.fieldId.toInt(),
            fieldName = field?.name,
            tramlineId = tramline.tramLine!!.id,
            tramlineWidth = ((tramline.tramLine!!.skipLine + 1) * tramline.route.coverageWidth),
            thumbnailImage = tramline.tramLineThumbnailName,
            thumbnailUrl = tramline.tramLineThumbnailUrl
        )
    }
}
