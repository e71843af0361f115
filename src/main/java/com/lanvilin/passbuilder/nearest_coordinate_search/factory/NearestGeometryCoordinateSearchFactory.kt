/*
 * Chooses how to search for the nearest coordinate of a geometry by its size: more than 100
 * coordinates selects the optimised search, built with the geometry's own factory, and anything
 * smaller selects the simple search.
 */
package com.lanvilin.passbuilder.nearest_coordinate_search.factory

import com.lanvilin.passbuilder.nearest_coordinate_search.NearestGeometryCoordinateSearch
import com.lanvilin.passbuilder.nearest_coordinate_search.OptimisedNearestGeometryCoordinateSearch
import com.lanvilin.passbuilder.nearest_coordinate_search.SimpleNearestGeometryCoordinateSearch
import com.vividsolutions.jts.geom.Geometry

@Suppress("unused")
object NearestGeometryCoordinateSearchFactory {

    private const val MIN_SMALL_GEOMETRY_SIZE = 100

    fun instantiateNearestGeometryCoordinateSearch(geometry: Geometry): NearestGeometryCoordinateSearch {
        // The test is strictly greater, so a geometry with exactly 100 coordinates still gets the
        // simple search.
        return if (geometry.coordinates.size > MIN_SMALL_GEOMETRY_SIZE) {
            OptimisedNearestGeometryCoordinateSearch(geometry.factory)
        } else {
            SimpleNearestGeometryCoordinateSearch()
        }
    }
}
