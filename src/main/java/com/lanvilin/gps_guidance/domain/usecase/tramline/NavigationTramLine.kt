/*
 * Pairs a tram line with its route map entities for navigation.
 */
package com.lanvilin.gps_guidance.domain.usecase.tramline

import com.lanvilin.datastore.model.track.TramLine
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity

/**
 * hasRegularLines stays false unless the caller sets it.
 */
data class NavigationTramLine(
    val tramLine: TramLine, val lines: List<RouteMapEntity>, val hasRegularLines: Boolean = false
)
