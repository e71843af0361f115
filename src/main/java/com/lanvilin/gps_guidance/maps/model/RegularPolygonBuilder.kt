/*
 * Builds a swath polygon along a moving line. Each calculatePolygonLines call puts one point on
 * each side of the current position, perpendicular to the heading, and appends it to the left and
 * right sequences. getMultiPolygonsV2 joins the reversed left points, the right points and a
 * closing point into one ring. clearSectionLines starts a new swath and can keep the last pair of
 * points, so the next polygon starts on the previous one's end edge.
 */
package com.lanvilin.gps_guidance.maps.model

import android.util.Log
import com.lanvilin.passbuilder.extention.getLastCoordinateIndex
import com.lanvilin.passbuilder.util.GeometryUtils
import com.google.android.gms.maps.model.LatLng
import com.alvorix.lanvilin.spatial.LatLngSequence
import com.alvorix.lanvilin.spatial.SpatialUtils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.CoordinateSequence
import com.vividsolutions.jts.geom.GeometryFactory
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.LinearRing
import com.vividsolutions.jts.geom.MultiPolygon
import com.vividsolutions.jts.geom.Polygon

class RegularPolygonBuilder {
    private val geometryFactory: GeometryFactory = SpatialUtils.getWGS84LatLngGeometryFactory()

    /**
     * Both sequences grow together, one point per call, so index i of each belongs to the same
     * position.
     */
    private var leftCoordinatesSequence = getEmptyCoordinateSequence()
    private var rightCoordinatesSequence = getEmptyCoordinateSequence()

    /**
     * Works only if the factory's line strings use LatLngSequence.
     */
    private fun getEmptyCoordinateSequence() =
        (geometryFactory.createLineString(null as CoordinateSequence?).coordinateSequence as LatLngSequence)


    /**
     * One-shot override of the anchor point, used by the next calculatePolygonLines call and then
     * reset to null.
     */
    var lastSegmentCoordinate: Coordinate? = null

    /**
     * Without implementBearing, reads the coordinate before getLastCoordinateIndex(), so that
     * index must be at least 1.
     */
    fun calculatePolygonLines(mainLine: LineString, distance: Double, implementBearing: Double?): Pair<Coordinate, Coordinate> {
        val newSegmentCoordinateIndex = mainLine.getLastCoordinateIndex()

        val implementCoordinate: Coordinate =
            lastSegmentCoordinate ?: mainLine.coordinates[newSegmentCoordinateIndex]

        //calculate bearing
        val bearing = implementBearing
            ?: GeometryUtils.calcBearing(
                mainLine.coordinates[newSegmentCoordinateIndex - 1],
                mainLine.coordinates[newSegmentCoordinateIndex]
            )

        // Example: with bearing 0 and distance 6, the left point lies 3 to the west (bearing -90),
        // and the right point lies 6 east of it, which is 3 east of the anchor.
        val leftPolygonCoordinate = GeometryUtils.displaceCoordinatePrecisely(
            implementCoordinate,
            bearing - 90.0,
            distance / 2
        )

        // y is passed as latitude and x as longitude.
        leftCoordinatesSequence.add(LatLng(leftPolygonCoordinate.y, leftPolygonCoordinate.x))

        val rightPolygonCoordinate = GeometryUtils.displaceCoordinatePrecisely(
            leftPolygonCoordinate,
            bearing + 90.0,
            distance
        )
        rightCoordinatesSequence.add(LatLng(rightPolygonCoordinate.y, rightPolygonCoordinate.x))
        lastSegmentCoordinate = null

        return Pair(leftPolygonCoordinate, rightPolygonCoordinate)
    }

    fun getMultiPolygonsV2(): MultiPolygon? {
        val sequence = getEmptyCoordinateSequence()
        val formingPolygons = arrayListOf<Polygon>()

        val first= leftCoordinatesSequence
        if (first.isNotEmpty()) {
            val second= rightCoordinatesSequence
            val reversed = first.reversed()
            if (reversed.isNotEmpty()) {
                sequence.addAll(reversed)
                sequence.addAll(second)
                sequence.add(reversed.first())

                // With one point per side the ring has 1+1+1=3 points and is skipped; with two per
                // side it has 5.
                if (sequence.isEmpty() || sequence.size >= 4) {
                    val linearRing: LinearRing = GeometryFactory().createLinearRing(sequence)
                    formingPolygons.add(Polygon(linearRing, null, geometryFactory))
                }
            }
        }
        // The return inside let exits the function, so the result is null when no polygon was
        // formed.
        return formingPolygons.filterNotNull()
            .takeIf { it.isNotEmpty() }
            ?.let {
                return SpatialUtils.getWGS84LatLngGeometryFactory()
                    .createMultiPolygon(it.toTypedArray())
            }
    }


    /**
     *  When saveLastCoordinate is set, the last left and right points are kept
     *  as the starting points of the new section lines.
     * */
    fun clearSectionLines(saveLastCoordinate: Boolean = true) {
        Log.d("clearSectionLines_", saveLastCoordinate.toString())

        var saveLeft: LatLng? = null
        var saveRight: LatLng? = null
        // Only the left size is checked; this relies on right being the same size.
        if (leftCoordinatesSequence.isNotEmpty() && saveLastCoordinate) {
            saveLeft = leftCoordinatesSequence[leftCoordinatesSequence.size - 1]
            saveRight = rightCoordinatesSequence[rightCoordinatesSequence.size - 1]
        }

        leftCoordinatesSequence = getEmptyCoordinateSequence()
        rightCoordinatesSequence = getEmptyCoordinateSequence()

        // The kept pair becomes the first cross-section of the new swath, so consecutive polygons
        // share that edge.
        saveLeft?.let {
            leftCoordinatesSequence.add(saveLeft)
            rightCoordinatesSequence.add(saveRight!!)
        }
    }

}
