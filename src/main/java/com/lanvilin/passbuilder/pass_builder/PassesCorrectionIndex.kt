/*
 * Computes, for a base route lying wholly outside a work area, how many pass widths away the area
 * is and on which side; calculateIndex stores the result and index reads the latest value.
 */
package com.lanvilin.passbuilder.pass_builder

import com.lanvilin.passbuilder.extention.isEmpty
import com.lanvilin.passbuilder.nearest_coordinate_search.factory.NearestGeometryCoordinateSearchFactory
import com.lanvilin.passbuilder.util.GeodeticUtils
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.Geometry
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.MultiPolygon
import com.vividsolutions.jts.geom.Polygon
import java.math.BigDecimal
import java.math.RoundingMode

internal class PassesCorrectionIndex {
    private var passesCorrectionIndex = 0

    val index: Int
        get() = passesCorrectionIndex

    fun calculateIndex(passParameters: PassParameters) {
        // Reset first so that every early return below leaves the index at 0.
        passesCorrectionIndex = 0
        val baseRoute = passParameters.baseRoute ?: return
        var areaGeometry = passParameters.areaGeometry ?: return
        if (areaGeometry !is Polygon && areaGeometry !is MultiPolygon)
            // Non-areal geometry is rebuilt as a polygon from its own coordinates, so the
            // intersection test below works on a region.
            areaGeometry = areaGeometry.factory.createPolygon(areaGeometry.coordinates)
        if (baseRoute.intersects(areaGeometry)) return
        val nearestCoordinateSearch = NearestGeometryCoordinateSearchFactory.instantiateNearestGeometryCoordinateSearch(areaGeometry)
        val nearestCoordinate =
            nearestCoordinateSearch.findNearestCoordinateToLine(areaGeometry, baseRoute as LineString)
        if (nearestCoordinate.isEmpty()) return
        val nearestCoordinateOnPatternLine = GeometryUtils.projectPointToLine(nearestCoordinate, baseRoute)
        val distance = GeodeticUtils.distanceAndBearing(
            nearestCoordinateOnPatternLine.y, nearestCoordinateOnPatternLine.x,
            nearestCoordinate.y, nearestCoordinate.x
        )[0]
        // Example: a distance of 25 with pass spacing 10 gives 2.5, which rounds up to 3 and is
        // then multiplied by the side value from calcSide.
        val patternSide = GeometryUtils.calcSide(nearestCoordinate, baseRoute)
        // Number of passes (rounded up) from the base route to the area, signed by the side the area lies on
        passesCorrectionIndex =  (BigDecimal(distance / passParameters.distance)
            .setScale(0, RoundingMode.CEILING)
            .toInt()) * patternSide
    }
}
