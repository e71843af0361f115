/*
 * Offsets a whole line in one pass with the JTS offset-curve builder, not segment by segment. The
 * line is projected into a local cartesian frame centred on its centroid, offset there, and
 * projected back to longitude and latitude. The result may then be lengthened; it is loop-solved
 * only if it self-intersects, and then simplified. No stick-out fixing or spacing check is applied
 * on this path.
 */
package com.lanvilin.passbuilder.geometry_displace

import com.lanvilin.passbuilder.loop_solver.LoopSolver
import com.lanvilin.passbuilder.loop_solver.behavior.LoopBehaviorRemoveInComplexLine
import com.lanvilin.passbuilder.util.GeodeticUtils
import com.lanvilin.passbuilder.util.GeodeticUtils.GeoPoint
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.operation.buffer.BufferParameters
import com.vividsolutions.jts.operation.buffer.OffsetCurveBuilder

class JtsLineStringDisplacer(private val loopSolver: LoopSolver) : SimpleLineDisplacer() {

    override fun displace(parameters: DisplacementParameters): LineString {
        if (parameters.geometry !is LineString) {
            throw RuntimeException("Invalid geometry")
        }
        // In JTS a positive offset distance lies to the left of the line's direction. Negating
        // side therefore means side = 1 with a positive distance gives the right-hand offset in
        // the local frame.
        val offsetedLineString = offsetLineString(parameters.geometry, -parameters.side, parameters.distance)

        var extendedMovedLine = if (parameters.isNeedToLengthen) {
            GeometryUtils.extendLine(offsetedLineString, EXTEND_LENGTH)
        } else {
            offsetedLineString
        }
        val originalLineWithoutSticksAndLoops =  if (!extendedMovedLine.isSimple) {
            loopSolver.solve(extendedMovedLine, LoopBehaviorRemoveInComplexLine())
        } else {
            extendedMovedLine
        }

        val simplifiedLine = GeometryUtils.simplify(
                geometry = originalLineWithoutSticksAndLoops,
                distanceTolerance = GeometryUtils.simplificationDistanceTolerance
        ) as LineString

        return simplifiedLine
    }

    // Offsets the line in a local cartesian frame centred on its centroid, then converts back to geodetic coordinates.
    private fun offsetLineString(lineString: LineString, side: Int, distance: Double): LineString {
        // A zero distance returns the input instance itself, not a copy.
        if (distance == 0.0) {
            return lineString
        }

        val centralPointOfGeometry = lineString.centroid.coordinate
        val centralGeoPoint = GeoPoint(centralPointOfGeometry.y, centralPointOfGeometry.x)
        // Flat end caps and mitre joins with a mitre limit of 5.0 keep the offset's corners sharp
        // instead of rounded.
        val bufferParameters = BufferParameters(
                BEST_QUALITY_QUADRANT_SEGMENTS,
                BufferParameters.CAP_FLAT,
                BufferParameters.JOIN_MITRE,
                5.0)
        val curveBuilder = OffsetCurveBuilder(lineString.precisionModel, bufferParameters)
        val rawCoords = curveBuilder.getOffsetCurve(
                lineString.coordinates.map { GeodeticUtils.geodeticToCartesian(centralGeoPoint, GeoPoint(it.y, it.x)) }.toTypedArray(),
                side * distance
        )

        // The result is built by GeometryUtils.defaultFactory, not by the input's factory.
        return GeometryUtils.defaultFactory.createLineString(rawCoords.map {
            val geopoint = GeodeticUtils.cartesianToGeodetic(centralGeoPoint, it)
            val geopointCoordinate = Coordinate(geopoint.longitude, geopoint.latitude)

            // makePrecise rounds the coordinate in place, so the same object is returned.
            lineString.precisionModel.makePrecise(geopointCoordinate)
            geopointCoordinate
        }.toMutableList().toTypedArray())
    }


    companion object {
        private const val BEST_QUALITY_QUADRANT_SEGMENTS = 18
        private const val EXTEND_LENGTH = 150.0
    }
}
