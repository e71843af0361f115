/*
 * Builds a headland strip over only the part of the perimeter between two chosen points. The
 * perimeter is walked from the first point to the last, in the preferred or shortest direction, to
 * give the inner line. The offset line from HeadlandUtils is walked the same way round between the
 * offset points nearest the chosen ones, and the chosen points cap both ends of that outer line.
 * An empty offset line, a point count other than two, or an empty inner walk each return empty
 * lines instead.
 */
package com.lanvilin.passbuilder.headland.builders

import com.lanvilin.passbuilder.headland.Direction
import com.lanvilin.passbuilder.headland.HeadlandAreaData
import com.lanvilin.passbuilder.headland.HeadlandParams
import com.lanvilin.passbuilder.headland.HeadlandUtils
import com.lanvilin.passbuilder.headland.reverse
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.algorithm.CGAlgorithms
import com.vividsolutions.jts.geom.Coordinate

class SegmentHeadlandBuilder : HeadlandBuilder {
    override fun buildHeadland(params: HeadlandParams): HeadlandAreaData {
        val headLandLineString = HeadlandUtils.buildHeadLandLineString(params.perimeter, params.distance)

        // The offset line is empty, so error is true here and no points are returned.
        if (headLandLineString.isEmpty) {
            val emptyHeadland =
                headLandLineString.factory.createLineString(arrayOf<Coordinate>())
            return HeadlandAreaData(
                headlandStrokeCoordinates = listOf(),
                traverseDirection = Direction.ASCENDING,
                perimeterLine = emptyHeadland,
                headlandLineString = emptyHeadland,
                headlandPoints = headLandLineString.factory.createMultiPoint(arrayOf<Coordinate>()),
                error = headLandLineString.isEmpty
            )
        }

        // Exactly two points are needed, one for each end of the segment; any other count returns
        // empty lines but keeps the given points.
        if (params.points.size != 2) {
            val emptyHeadland =
                headLandLineString.factory.createLineString(arrayOf<Coordinate>())

            return HeadlandAreaData(
                headlandStrokeCoordinates = listOf(),
                traverseDirection = Direction.ASCENDING,
                perimeterLine = emptyHeadland,
                headlandLineString = emptyHeadland,
                headlandPoints = headLandLineString.factory.createMultiPoint(params.points.toTypedArray())
            )
        }

        val innerPerimeterLine = mutableListOf<Coordinate>()
        // The chosen points are merged into the perimeter coordinates so that the walk below can
        // start and stop on them.
        val newPoints = GeometryUtils.mergePointsAndPerimeter(params.perimeter.coordinates.toList(), params.points)
        // preferredDirection overrides the shortest way round. The outer line follows the same way
        // round as the inner line so that both lines cover the same side.
        val direction: Direction = params.preferredDirection ?: GeometryUtils.getShortestDirectionOnLine(newPoints, params.points[0], params.points[1])

        innerPerimeterLine.addAll(
            GeometryUtils.traverseAndAddPoints(
                perimeterToTraverse = newPoints,
                startPoint = params.points.first(),
                endPoint = params.points.last(),
                direction = direction
            )
        )

        // An empty walk leaves no segment to offset, so empty lines are returned with the chosen
        // points kept.
        if(innerPerimeterLine.isEmpty()){
            val emptyHeadland =
                headLandLineString.factory.createLineString(arrayOf<Coordinate>())

            return HeadlandAreaData(
                headlandStrokeCoordinates = listOf(),
                traverseDirection = Direction.ASCENDING,
                perimeterLine = emptyHeadland,
                headlandLineString = emptyHeadland,
                headlandPoints = headLandLineString.factory.createMultiPoint(params.points.toTypedArray())
            )
        }

        // start and end are the offset-line points nearest the first and last chosen points, as
        // found by findClosestPrecisePointOnLine. They are merged into the offset coordinates,
        // just as the chosen points were merged into the perimeter.
        val start: Coordinate =
            GeometryUtils.findClosestPrecisePointOnLine(params.points.first(), headLandLineString.coordinateSequence)
        val end: Coordinate =
            GeometryUtils.findClosestPrecisePointOnLine(params.points.last(), headLandLineString.coordinateSequence)
        val outerPerimeterCoordinates = GeometryUtils.mergePointsAndPerimeter(
            perimeter = headLandLineString.coordinates.toList(),
            points = listOf(start, end)
        )
        // The outer line begins and ends on the chosen perimeter points, so it runs out to the
        // offset line, along it from start to end, and back in.
        val outerPerimeterLine = mutableListOf<Coordinate>()
        outerPerimeterLine.add(params.points.first())
        // The offset ring may run the other way round than the perimeter (the buffer gives it
        // clockwise), so the same way round is the other index direction there.
        val outerDirection = if (CGAlgorithms.isCCW(params.perimeter.coordinates) ==
            CGAlgorithms.isCCW(headLandLineString.coordinates)) direction else direction.reverse()
        outerPerimeterLine.addAll(
            GeometryUtils.traverseAndAddPoints(
                perimeterToTraverse = outerPerimeterCoordinates,
                startPoint = start,
                endPoint = end,
                direction = outerDirection
            )
        )
        outerPerimeterLine.add(params.points.last())
        // headlandLineString is the outer line reversed, running from the last chosen point to the
        // first, while perimeterLine runs first to last. error is false here because an empty
        // offset line returned earlier.
        return HeadlandAreaData(
            headlandStrokeCoordinates = outerPerimeterLine,
            traverseDirection = direction,
            perimeterLine = headLandLineString.factory.createLineString(innerPerimeterLine.toTypedArray()),
            headlandLineString = headLandLineString.factory.createLineString(outerPerimeterLine.asReversed().toTypedArray()),
            headlandPoints = headLandLineString.factory.createMultiPoint(params.points.toTypedArray()),
            error = headLandLineString.isEmpty
        )
    }
}
