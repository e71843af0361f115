/*
 * Bundles a route with its optional tram line and thumbnail URL and name; only route is required.
 */
package com.lanvilin.gps_guidance.domain.usecase.tramline

import com.lanvilin.datastore.model.track.TramLine
import com.alvorix.lanvilin.db.entity.routes.RouteEntity

data class FieldTramLine(
    public val tramLine: TramLine? = null,
    val route: RouteEntity,
    public val tramLineThumbnailUrl: String? = null,
    public val tramLineThumbnailName: String? = null
)
