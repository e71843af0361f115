/*
 * Builds a headland strip between two chosen perimeter points whose ends are carried across to the
 * field perimeter, rather than joined to the chosen points directly. As in the segment builder,
 * the offset line from HeadlandUtils is walked between the offset points nearest the chosen ones,
 * the same way round as the perimeter walk. Each of those two offset points is then projected by a
 * short segment along its offset edge onto the perimeter. The two hits bound both the inner
 * perimeter walk and the ends of the outer line. Any step that yields nothing returns empty lines
 * instead.
 */
package com.lanvilin.passbuilder.headland.builders

import com.lanvilin.passbuilder.headland.Direction
import com.lanvilin.passbuilder.headland.HeadlandAreaData
import com.lanvilin.passbuilder.headland.HeadlandParams
import com.lanvilin.passbuilder.headland.HeadlandUtils
import com.lanvilin.passbuilder.headland.reverse
import com.lanvilin.passbuilder.util.CycledArray
import com.lanvilin.passbuilder.util.GeometryUtils
import com.lanvilin.passbuilder.util.VectorUtils
import com.lanvilin.passbuilder.util.VectorUtils.normalize
import com.lanvilin.passbuilder.util.VectorUtils.plus
import com.vividsolutions.jts.algorithm.CGAlgorithms
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.MultiPoint
import com.vividsolutions.jts.geom.Point

class SideSegmentHeadlandBuilder : HeadlandBuilder {
    override fun buildHeadland(params: HeadlandParams): HeadlandAreaData {
        val outerPerimeterGeometry = HeadlandUtils.buildHeadLandLineString(params.perimeter, params.distance)

        // An empty offset line returns empty lines with error set true and no points.
        if (outerPerimeterGeometry.isEmpty) {
            val emptyHeadland =
                outerPerimeterGeometry.factory.createLineString(arrayOf<Coordinate>())
            return HeadlandAreaData(
                headlandStrokeCoordinates = listOf(),
                traverseDirection = Direction.ASCENDING,
                perimeterLine = emptyHeadland,
                headlandLineString = emptyHeadland,
                headlandPoints = outerPerimeterGeometry.factory.createMultiPoint(arrayOf<Coordinate>()),
                error = outerPerimeterGeometry.isEmpty
            )
        }

        // Two points are needed, one for each end; any other count returns empty lines with the
        // given points kept.
        if (params.points.size != 2) {
            val emptyHeadland =
                outerPerimeterGeometry.factory.createLineString(arrayOf<Coordinate>())

            return HeadlandAreaData(
                headlandStrokeCoordinates = listOf(),
                traverseDirection = Direction.ASCENDING,
                perimeterLine = emptyHeadland,
                headlandLineString = emptyHeadland,
                headlandPoints = outerPerimeterGeometry.factory.createMultiPoint(params.points.toTypedArray())
            )
        }

        // Filled only near the end, once both projected end points are known.
        val innerPerimeterLine = mutableListOf<Coordinate>()

        // newPoints is the perimeter with the chosen points merged in. It decides direction here
        // and is merged again with the projected hits further down.
        val newPoints = GeometryUtils.mergePointsAndPerimeter(params.perimeter.coordinates.toList(), params.points)

        val direction: Direction = params.preferredDirection ?: GeometryUtils.getShortestDirectionOnLine(newPoints, params.points[0], params.points[1])

        // start and end are the offset-line points nearest the chosen points. Merging them into
        // the offset coordinates lets both the outer walk and the indexOf lookups on the cycled
        // array find them.
        val start: Coordinate =
            GeometryUtils.findClosestPrecisePointOnLine(params.points.first(), outerPerimeterGeometry.coordinateSequence)
        val end: Coordinate =
            GeometryUtils.findClosestPrecisePointOnLine(params.points.last(), outerPerimeterGeometry.coordinateSequence)

        val outerPerimeterCoordinates = GeometryUtils.mergePointsAndPerimeter(
            perimeter = outerPerimeterGeometry.coordinates.toList(),
            points = listOf(start, end)
        )
        // The same way round as direction on the perimeter; the offset ring may run the other way.
        val outerDirection = if (CGAlgorithms.isCCW(params.perimeter.coordinates) ==
            CGAlgorithms.isCCW(outerPerimeterGeometry.coordinates)) direction else direction.reverse()

        // toSet keeps first-seen order and drops repeated coordinates, such as a repeated closing
        // point of the ring, so the cycled array holds each vertex once and its neighbours wrap
        // around the ring.
        val circularPerimeterCoordinatesSet: Set<Coordinate> = outerPerimeterCoordinates.toSet()
        val circularPerimeterCoordinates = CycledArray(
            data = circularPerimeterCoordinatesSet.toTypedArray(),
        )

        // The cursor is placed on start so that the neighbour taken next is a vertex beside start.
        circularPerimeterCoordinates.setIndex(circularPerimeterCoordinates.indexOf(start))
        val closestNearBoundaryPointsList = mutableListOf<Coordinate>()

        // Project each headland end point along the headland edge onto the field perimeter
        var nearBoundaryPoint = if (outerDirection == Direction.DESCENDING) {
            // A descending outer walk uses the neighbour before start, otherwise the one after.
            // The vector between that neighbour and start is normalised before being added to
            // start to form the probe segment.
            val vectorToMaxPos = with(VectorUtils) {
                VectorUtils.createVectorFromCoordinates(circularPerimeterCoordinates.takePrevious(), start)
            }.normalize()
            val lineString = params.perimeter.factory.createLineString(
                listOf(
                    start,
                    with(VectorUtils) { start.plus(vectorToMaxPos) }
                ).toTypedArray()
            )

            // The intersection of the perimeter with the probe segment may be one point, several
            // points, nothing, or another geometry, which is ignored below.
            params.perimeter.intersection(lineString)
        } else {
            val vectorToMaxPos = with(VectorUtils) {
                VectorUtils.createVectorFromCoordinates(circularPerimeterCoordinates.takeNext(), start)
            }.normalize()

            val lineString = params.perimeter.factory.createLineString(
                listOf(
                    start,
                    with(VectorUtils) { start.plus(vectorToMaxPos) }
                ).toTypedArray()
            )

            params.perimeter.intersection(lineString)
        }

        // A single hit is used as it is.
        if (nearBoundaryPoint is Point) {
            closestNearBoundaryPointsList.add(nearBoundaryPoint.coordinate)
        } else if (nearBoundaryPoint is MultiPoint && nearBoundaryPoint.numGeometries > 0) {
            // Of several hits the one nearest start wins: hits 0.4 and 0.9 away give the 0.4 one.
            // An empty result adds nothing.
            val size = nearBoundaryPoint.numGeometries
            var minDistance = Double.MAX_VALUE
            var closestPoint: Coordinate? = null
            for (i in 0 until size) {
                val point = nearBoundaryPoint.getGeometryN(i)
                val distance = point.coordinate.distance(start)
                if (distance < minDistance) {
                    minDistance = distance
                    closestPoint = point.coordinate
                }
            }
            closestPoint?.let { closestNearBoundaryPointsList.add(it) }
        }

        // The end projection takes the opposite neighbour (after end for a descending walk, before
        // it otherwise), mirroring the start case, since the walk reaches end from the other side.
        circularPerimeterCoordinates.setIndex(circularPerimeterCoordinates.indexOf(end))

        nearBoundaryPoint = if (outerDirection == Direction.DESCENDING) {
            val vectorToMaxPos = with(VectorUtils) {
                VectorUtils.createVectorFromCoordinates(circularPerimeterCoordinates.takeNext(), end)
            }.normalize()

            val lineString = params.perimeter.factory.createLineString(
                listOf(
                    end,
                    with(VectorUtils) { end.plus(vectorToMaxPos) }
                ).toTypedArray()
            )

            params.perimeter.intersection(lineString)
        } else {
            val vectorToMaxPos = with(VectorUtils) {
                VectorUtils.createVectorFromCoordinates(circularPerimeterCoordinates.takePrevious(), end)
            }.normalize()

            val lineString = params.perimeter.factory.createLineString(
                listOf(
                    end,
                    with(VectorUtils) { end.plus(vectorToMaxPos) }
                ).toTypedArray()
            )

            params.perimeter.intersection(lineString)
        }

        // This is the same choice as for start, measured from end. The end hit is appended second,
        // so the list keeps the start hit first.
        if (nearBoundaryPoint is Point) {
            closestNearBoundaryPointsList.add(nearBoundaryPoint.coordinate)
        } else if (nearBoundaryPoint is MultiPoint && nearBoundaryPoint.numGeometries > 0) {
            val size = nearBoundaryPoint.numGeometries
            var minDistance = Double.MAX_VALUE
            var closestPoint: Coordinate? = null
            for (i in 0 until size) {
                val point = nearBoundaryPoint.getGeometryN(i)
                val distance = point.coordinate.distance(end)
                if (distance < minDistance) {
                    minDistance = distance
                    closestPoint = point.coordinate
                }
            }
            closestPoint?.let { closestNearBoundaryPointsList.add(it) }
        }

        // Each projection adds at most one point, so past this check the list holds exactly two:
        // the start hit, then the end hit. With fewer, the strip has no ends and empty lines come
        // back.
        if(closestNearBoundaryPointsList.size < 2){
            val emptyHeadland =
                outerPerimeterGeometry.factory.createLineString(arrayOf<Coordinate>())

            return HeadlandAreaData(
                headlandStrokeCoordinates = listOf(),
                traverseDirection = Direction.ASCENDING,
                perimeterLine = emptyHeadland,
                headlandLineString = emptyHeadland,
                headlandPoints = outerPerimeterGeometry.factory.createMultiPoint(params.points.toTypedArray())
            )
        }

        // The hits are merged into the perimeter, which already holds the chosen points, so the
        // inner walk can start and stop on them.
        val innerPerimeterCoordinates = GeometryUtils.mergePointsAndPerimeter(
            perimeter = newPoints.toList(),
            points = closestNearBoundaryPointsList
        )

        // The outer line runs from the start hit on the perimeter to the offset line, along it
        // from start to end, and back to the end hit.
        val newOuterPerimeterLine = mutableListOf<Coordinate>()
        newOuterPerimeterLine.add(closestNearBoundaryPointsList.first())
        newOuterPerimeterLine.addAll(
            GeometryUtils.traverseAndAddPoints(
                perimeterToTraverse = outerPerimeterCoordinates,
                startPoint = start,
                endPoint = end,
                direction = outerDirection
            )
        )
        newOuterPerimeterLine.add(closestNearBoundaryPointsList.last())
        // The inner line walks the perimeter between the two hits using direction, not
        // outerDirection, since it lies on the perimeter itself.
        innerPerimeterLine.addAll(
            GeometryUtils.traverseAndAddPoints(
                perimeterToTraverse = innerPerimeterCoordinates,
                startPoint = closestNearBoundaryPointsList.first(),
                endPoint = closestNearBoundaryPointsList.last(),
                direction = direction
            )
        )

        // An empty inner walk returns empty lines with the chosen points kept.
        if (innerPerimeterLine.isEmpty()) {
            val emptyHeadland =
                outerPerimeterGeometry.factory.createLineString(arrayOf<Coordinate>())

            return HeadlandAreaData(
                headlandStrokeCoordinates = listOf(),
                traverseDirection = Direction.ASCENDING,
                perimeterLine = emptyHeadland,
                headlandLineString = emptyHeadland,
                headlandPoints = outerPerimeterGeometry.factory.createMultiPoint(params.points.toTypedArray())
            )
        }

        // headlandLineString is the outer line reversed, so it runs from the end hit back to the
        // start hit, and traverseDirection reports the perimeter direction. error is false here
        // because an empty offset line returned earlier.
        return HeadlandAreaData(
            headlandStrokeCoordinates = newOuterPerimeterLine,
            traverseDirection = direction,
            perimeterLine = outerPerimeterGeometry.factory.createLineString(
                innerPerimeterLine.toTypedArray()
            ),
            headlandLineString = outerPerimeterGeometry.factory.createLineString(newOuterPerimeterLine.asReversed().toTypedArray()),
            headlandPoints = outerPerimeterGeometry.factory.createMultiPoint(params.points.toTypedArray()),
            error = outerPerimeterGeometry.isEmpty
        )
    }
}
