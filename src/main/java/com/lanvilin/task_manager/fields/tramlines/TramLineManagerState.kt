/*
 * Holds one immutable snapshot of the tram line manager's inputs: the route, the field's geometry
 * and perimeter, the candidate paths and the line settings. A changed snapshot is made with copy,
 * and EMPTY gives a starting value.
 */
package com.lanvilin.task_manager.fields.tramlines

import com.lanvilin.passbuilder.pattern.NavigationPattern
import com.google.android.gms.maps.model.LatLng
import com.alvorix.lanvilin.db.entity.routes.RouteEntity
import com.vividsolutions.jts.geom.Geometry
import com.vividsolutions.jts.geom.LineString

data class TramLineManagerState(
    val route: RouteEntity,
    val name: String,
    val startLineIndex: Int,
    val lineCount: Int,
    val baseRoute: LineString? = null,
    val field: Geometry? = null,
    val fieldPerimeter: List<LatLng>,
    val paths: List<Pair<Int, List<LatLng>>>,
    val fieldCenter: LatLng,
    val color: Int = 0,
    val tramLineIndices: List<Int> = emptyList(),
    val skipLineNumber: Int,
    val lineOffset: Double,
    val calculatingOffset: Boolean,
    val implementWidth: Double,
    val pathIndices: IntRange = 0..0,
    val navPattern: NavigationPattern,
    val existing: Boolean = false,
    val showNameError: Boolean = false
) {
    companion object {
        /**
         * Starts with lineCount 10, a blank name, no paths and all distances at zero; the optional
         * fields keep their defaults, so baseRoute and field are null.
         */
        val EMPTY = TramLineManagerState(
            route = RouteEntity(),
            name = "",
            startLineIndex = 0,
            lineCount = 10,
            fieldPerimeter = emptyList(),
            paths = emptyList(),
            fieldCenter = LatLng(0.0, 0.0),
            skipLineNumber = 0,
            lineOffset = 0.0,
            calculatingOffset = false,
            implementWidth = 0.0,
            navPattern = NavigationPattern.AB_STRAIGHT
        )
    }
}
