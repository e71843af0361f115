/*
 * Offsets a base route by a given distance to whichever side ends up nearer an inward headland
 * line of the field. The constructor takes the field's geometry factory and sets up one displacer
 * for the base route. Each displace call builds the headland line, offsets the route to both sides
 * through that displacer, and compares one sample vertex of each offset against the headland.
 * Finding the inward headland side first needs two trial offsets of the field boundary by 1.0 and
 * a comparison of the areas they enclose.
 */
package com.lanvilin.passbuilder.pass_builder

import com.lanvilin.passbuilder.geometry_displace.DisplacementParameters
import com.lanvilin.passbuilder.geometry_displace.GeometryDisplacer
import com.lanvilin.passbuilder.geometry_displace.factory.GeometryDisplacerFactory
import com.lanvilin.passbuilder.headland.HeadlandUtils
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.GeometryFactory
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.Polygon

/**
 * Displaces the base route to that side whose displaced line lies nearer to the field's headland line.
 */
class BaseRouteSideOfFieldDisplacer(val fieldGeometry: Polygon, val baseRoute: LineString) {

    private val geometryDisplacer: GeometryDisplacer
    private val factory: GeometryFactory

    init {
        factory = fieldGeometry.factory
        // The displacer is picked once using placeholder parameters that carry only the base
        // route; each real call passes its own side and distance.
        geometryDisplacer = GeometryDisplacerFactory.getGeometryDisplacer(
                DisplacementParameters(
                        geometry = baseRoute,
                        bearing = 0.0,
                        side = 0,
                        distance = 0.0,
                        isNeedToLengthen = false
                )
        )
    }

    /**
     * The same distance sets both the route offset and the headland inset.
     */
    fun displace(distance: Double): LineString {
        val headlandLine = buildHeadlandLine(distance)

        val leftSide = displaceBaseRoute(1, distance)
        val distanceToLeft = calculateDistanceToHeadland(leftSide, headlandLine)

        val rightSide = displaceBaseRoute(-1, distance)
        val distanceToRight = calculateDistanceToHeadland(rightSide, headlandLine)

        // Ties go to the left side; the right side is chosen only when it is strictly nearer.
        return when {
            distanceToLeft > distanceToRight -> rightSide
            else -> leftSide
        }
    }

    private fun calculateDistanceToHeadland(baseLine: LineString, headlandLine: LineString): Double {
        // Picks a middle-ish vertex: two or fewer points use index 0, three points use index 1,
        // and otherwise size/2-1 is used, so eight points give index 3 and five points give index
        // 1.
        val coorIndex = when {
            baseLine.coordinates.size <= 2 -> 0
            baseLine.coordinates.size == 3 -> 1
            else -> baseLine.coordinates.size / 2 - 1
        }
        val coor = baseLine.getCoordinateN(coorIndex)

        return GeometryUtils.distanceToLine(coor, headlandLine)
    }

    private fun displaceBaseRoute(side: Int, distance: Double): LineString {
        val displacementParameters = DisplacementParameters(baseRoute, 0.0, side, distance, false)
        return geometryDisplacer.displace(displacementParameters) as LineString
    }


    /**
     * Build the headland line inside the field at the given distance from its boundary.
     */
    private fun buildHeadlandLine(distance: Double): LineString {
        // The inward side is recomputed on every call, which costs two extra trial offsets each
        // time.
        val headlandSide = detectSideToDisplaceHeadland()
        return createDisplacedHeadlandLine(factory.createLineString(fieldGeometry.exteriorRing.coordinates), headlandSide, distance)
    }

    /**
     * Detect where headland line should be placed.
     * The side whose displaced field line encloses the smaller area points into the field.
     *
     * @return Int => -1 => Right side. 1 => Left side.
     */
    private fun detectSideToDisplaceHeadland(): Int {
        val fieldLine = factory.createLineString(fieldGeometry.exteriorRing.coordinates)

        val headlandLeftLine = createDisplacedHeadlandLine(fieldLine, 1, 1.0)
        val headlandRightLine = createDisplacedHeadlandLine(fieldLine, -1, 1.0)

        val leftPoly = factory.createPolygon(headlandLeftLine.coordinates)
        val rightPoly = factory.createPolygon(headlandRightLine.coordinates)

        // Equal areas fall through to -1, the right side.
        return if (leftPoly.area < rightPoly.area) 1 else -1
    }

    @Suppress("DuplicatedCode")
    private fun createDisplacedHeadlandLine(fieldLine: LineString, side: Int, distance: Double): LineString {
        val fieldLineClone = factory.createLineString(fieldLine.coordinates)
        // Multiplying by side puts the sign on the offset, so a distance of 5.0 becomes 5.0 for
        // side 1 and -5.0 for side -1.
        val lineString = GeometryUtils.simplify(HeadlandUtils.buildHeadLandLineString(fieldLineClone, distance * side)) as LineString
        var coordinates = lineString.coordinates
        val resultList: MutableList<Coordinate> = coordinates.toMutableList()
        GeometryUtils.makePrecise(resultList, lineString.factory.precisionModel)
        // Coordinate equality compares only x and y. Appending the first point when the ends
        // differ closes the ring, which createPolygon in detectSideToDisplaceHeadland requires.
        if (resultList.first() != resultList.last()) {
            resultList.add(resultList.first())
        }
        coordinates = resultList.toTypedArray()
        return factory.createLineString(coordinates)
    }
}
