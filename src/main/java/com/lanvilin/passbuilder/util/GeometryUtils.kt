/*
 * Geodetic geometry helpers for JTS geometries whose x is longitude and y is latitude:
 * calcDistance, calcBearing, distanceAndBearing and displaceCoordinatePrecisely all pass y first
 * to GeodeticUtils, while JTS operations (area, LineSegment.project, intersects, simplification)
 * work directly in coordinate units. The methods build on each other: the side tests and distances
 * call projectPointToLine, which calls projectPointToSegment, which in turn uses extensionPoint
 * and displaceCoordinatePrecisely, and the closest-point searches reuse projectPointToLine and
 * isPointOnLine segment by segment. The shared state is the set of GeometryFactory fields;
 * defaultFactory is read inside many methods, so reassigning it changes their precision and
 * sequence type. Displaced points are always rounded with the fixed 1e-8 model, whatever model the
 * input geometry carries.
 */
package com.lanvilin.passbuilder.util

import android.util.Log

import com.lanvilin.passbuilder.common.Constants
import com.lanvilin.passbuilder.common.SegmentCoordinates
import com.lanvilin.passbuilder.coordinate_sequence.DefCoordinateSequenceFactory
import com.lanvilin.passbuilder.coordinate_sequence.LatLngPrecisionModel
import com.lanvilin.passbuilder.coordinate_sequence.LatLngSequence
import com.lanvilin.passbuilder.coordinate_sequence.LatLngSequenceFactory
import com.lanvilin.passbuilder.extention.firstCoordinate
import com.lanvilin.passbuilder.extention.geodeticLength
import com.lanvilin.passbuilder.extention.lastCoordinate
import com.lanvilin.passbuilder.headland.Direction
import com.lanvilin.passbuilder.pass_builder.builder.PassBuilder
import com.google.android.gms.maps.model.LatLng
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.CoordinateSequence
import com.vividsolutions.jts.geom.Geometry
import com.vividsolutions.jts.geom.GeometryCollection
import com.vividsolutions.jts.geom.GeometryFactory
import com.vividsolutions.jts.geom.LineSegment
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.MultiLineString
import com.vividsolutions.jts.geom.MultiPoint
import com.vividsolutions.jts.geom.MultiPolygon
import com.vividsolutions.jts.geom.Point
import com.vividsolutions.jts.geom.Polygon
import com.vividsolutions.jts.geom.PrecisionModel
import com.vividsolutions.jts.operation.linemerge.LineMerger
import com.vividsolutions.jts.simplify.DouglasPeuckerSimplifier
import com.vividsolutions.jts.triangulate.ConformingDelaunayTriangulationBuilder

import java.util.TreeMap

import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.roundToInt

object GeometryUtils {
    /**
     * Rounding scale for the fixed precision models: coordinates are snapped to multiples of 1e-8
     * (1 / 10^8).
     */
    private val scale = 10.0.pow(8)
    private val precisionModel: PrecisionModel = PrecisionModel(scale)
    /**
     * Floating single model: coordinates keep float-level precision instead of being snapped to a
     * fixed grid.
     */
    private val precisionFloatModel: PrecisionModel = PrecisionModel(PrecisionModel.FLOATING_SINGLE)
    private val latLngPrecisionModel = LatLngPrecisionModel(scale)
    /**
     * Gap that almostClose leaves between the appended point and the first point; a seam gap at or
     * below it counts as already closed. Same units as GeodeticUtils distances.
     */
    private const val MIN_ALMOST_CLOSE_DISTANCE = 1e-7
    /**
     * Douglas-Peucker tolerances in coordinate units; the high value, 2e-6, is about 333 times
     * coarser than 6e-9.
     */
    const val CURVE_SIMPLIFICATION_DISTANCE_TOLERANCE = 6e-9
    const val HIGH_CURVE_SIMPLIFICATION_DISTANCE_TOLERANCE = 2e-6
    /**
     * Re-evaluated on every read, so it follows Constants.isPotatoDevice at call time; simplify
     * does not read it and keeps its own default.
     */
    @JvmStatic
    val simplificationDistanceTolerance
        get() = when {
        Constants.isPotatoDevice -> HIGH_CURVE_SIMPLIFICATION_DISTANCE_TOLERANCE
        else -> CURVE_SIMPLIFICATION_DISTANCE_TOLERANCE
    }

    /**
     * Mutable and read by most helpers here (segment building, area, polygons, empty geometries),
     * so replacing it changes precision and sequence type for all of them. SRID 4326 marks WGS 84
     * longitude/latitude.
     */
    @JvmField
    var defaultFactory = GeometryFactory(precisionModel, 4326, DefCoordinateSequenceFactory())
    /**
     * Same settings as the initial defaultFactory, but it cannot be reassigned.
     */
    @JvmField
    val defaultCoordinateFactory = GeometryFactory(precisionModel, 4326, DefCoordinateSequenceFactory())
    @JvmField
    val defaultFloatCoordinateFactory = GeometryFactory(precisionFloatModel, 4326, DefCoordinateSequenceFactory())
    /**
     * Mutable factory that pairs the LatLng precision model with LatLng-backed sequences.
     */
    @JvmField
    var latLongFactory = GeometryFactory(latLngPrecisionModel, 4326, LatLngSequenceFactory())

    /**
     * Scans segments from the last pair back to the first and projects the point onto each. With
     * isUseAllPointsFromLine, a projection that falls off the segment is replaced by the nearer
     * endpoint; without it, such segments are skipped. The `<=` comparison lets a later-scanned,
     * lower-index segment win ties. If no segment is accepted, or the sequence has fewer than two
     * points, the input point itself is returned.
     */
    @JvmStatic
    fun findClosestPrecisePointOnLine(point: LatLng, sequence: LatLngSequence, isUseAllPointsFromLine: Boolean = true): LatLng {
        val passCoordinate = SpatialUtils.toCoordinate(point)
        var minDist = Double.MAX_VALUE
        var minPointCoordinate = point

        // Example: for points P0, P1, P2 the loop builds segment (P2, P1) first, then (P1, P0).
        for (i in sequence.size - 1 downTo 1) {
            val lineSegment = defaultFactory.createLineString(LatLngSequence(mutableListOf(sequence[i], sequence[i - 1])))
            val projectedPointOnLineSegment = projectPointToLine(passCoordinate!!, lineSegment)

            val projectedPointIsOnSegment = isPointOnLine(projectedPointOnLineSegment, lineSegment)
            if (!projectedPointIsOnSegment && !isUseAllPointsFromLine) continue

            var distToPoint: Double
            var closestPoint = projectedPointOnLineSegment

            if (projectedPointIsOnSegment) {
                distToPoint = calcDistance(arrayOf(passCoordinate, projectedPointOnLineSegment))
            } else {
                distToPoint = calcDistance(arrayOf(passCoordinate, lineSegment.firstCoordinate))
                val distToPoint2 = calcDistance(arrayOf(passCoordinate, lineSegment.lastCoordinate))
                if (distToPoint <= distToPoint2) {
                    closestPoint = lineSegment.firstCoordinate
                } else {
                    closestPoint = lineSegment.lastCoordinate
                    distToPoint = distToPoint2
                }
            }

            if (distToPoint <= minDist) {
                minPointCoordinate = SpatialUtils.toLatLng(closestPoint)
                minDist = distToPoint
            }
        }
        return minPointCoordinate
    }

    /**
     * Takes the closest point whose projection lies on a segment, then moves it 1.0 GeodeticUtils
     * distance unit further along the bearing from the query point to that point. The result
     * therefore lands just past the line, on the side away from the query point.
     */
    @JvmStatic
    fun findClosestPointOnLine(point: LatLng, sequence: LatLngSequence): LatLng {
        val coordinate = SpatialUtils.toCoordinate(point)
        val closestPrecisePoint = findClosestPrecisePointOnLine(point, sequence,  isUseAllPointsFromLine = false)
        val closestPrecisePointCoordinate = SpatialUtils.toCoordinate(closestPrecisePoint)
        return (SpatialUtils.toLatLng(displaceCoordinatePrecisely(closestPrecisePointCoordinate!!, calcBearing(coordinate!!, closestPrecisePointCoordinate), 1.0)))
    }

    /**
     * Coordinate twin of the LatLng overload, with the same backward scan, skip rule and tie
     * handling; it returns the input point when no segment is accepted.
     */
    @JvmStatic
    fun findClosestPrecisePointOnLine(point: Coordinate, sequence: CoordinateSequence, isUseAllPointsFromLine: Boolean = true): Coordinate {
        var minDist = Double.MAX_VALUE
        var minPointCoordinate = point

        for (i in sequence.size() - 1 downTo 1) {
            val lineSegment = defaultFactory.createLineString(arrayOf(sequence.getCoordinate(i), sequence.getCoordinate(i - 1) ))
            val projectedPointOnLineSegment = projectPointToLine(point,lineSegment)

            val projectedPointIsOnSegment = isPointOnLine(projectedPointOnLineSegment, lineSegment)
            if (!projectedPointIsOnSegment && !isUseAllPointsFromLine) continue

            var distToPoint: Double
            var closestPoint = projectedPointOnLineSegment

            if (projectedPointIsOnSegment) {
                distToPoint = calcDistance(arrayOf(point, projectedPointOnLineSegment))
            } else {
                distToPoint = calcDistance(arrayOf(point, lineSegment.firstCoordinate))
                val distToPoint2 = calcDistance(arrayOf(point, lineSegment.lastCoordinate))
                if (distToPoint <= distToPoint2) {
                    closestPoint = lineSegment.firstCoordinate
                } else {
                    closestPoint = lineSegment.lastCoordinate
                    distToPoint = distToPoint2
                }
            }

            if (distToPoint <= minDist) {
                minPointCoordinate = closestPoint
                minDist = distToPoint
            }
        }
        return minPointCoordinate
    }


    /**
     * Same 1.0 displacement past the line as the LatLng overload; displaceCoordinatePrecisely
     * rounds the result to the 1e-8 grid.
     */
    @JvmStatic
    fun findClosestPointOnLine(point: Coordinate, sequence: CoordinateSequence): Coordinate {
        val closestPrecisePoint = findClosestPrecisePointOnLine(point, sequence, isUseAllPointsFromLine = false)
        return (displaceCoordinatePrecisely(closestPrecisePoint, calcBearing(point, closestPrecisePoint), 1.0))
    }

    // Cuts the ring at the last found self-intersection and returns the enclosed loop
    @JvmStatic
    fun getInnerRing(sequence: LatLngSequence): LatLngSequence {

        var intersectionPoint: LatLng? = null
        // iIn starts at 2, so the outer loop stops before segments that have no non-adjacent
        // earlier segment; after a hit it rises to the hit index, which also shortens the outer
        // loop.
        var iIn = 2
        var iOut = sequence.size - 1

        var i = sequence.size - 1
        while (i > iIn) {
            val lineSegment = defaultFactory.createLineString(LatLngSequence(mutableListOf(sequence[i], sequence[i - 1])))

            // Starts two segments back so that the adjacent segment, which always touches this one
            // at their shared vertex, is not reported as an intersection.
            for (ii in i - 2 downTo 1) {
                val scalndSegemnt = defaultFactory.createLineString(LatLngSequence(mutableListOf(sequence[ii], sequence[ii - 1])))
                if (lineSegment.intersects(scalndSegemnt)) {
                    intersectionPoint = SpatialUtils.toLatLng(lineSegment.intersection(scalndSegemnt).coordinate)
                    iIn = ii
                    iOut = i
                    break
                }
            }
            i--
        }

        // With no crossing, the input sequence itself is returned, not a copy.
        if (intersectionPoint == null) {
            return sequence
        }

        // The loop runs from the intersection back through vertices iOut-1 down to iIn and is
        // closed by repeating the intersection. Example: a hit between segments (7,6) and (3,2)
        // gives X, 6, 5, 4, 3, X.
        val innerRing = LatLngSequence()
        innerRing.add(intersectionPoint)
        for (j in iOut - 1 downTo iIn) {
            innerRing.add(sequence[j])
        }
        innerRing.add(intersectionPoint)

        return innerRing
    }

    /**
     * Breaks a line into consecutive two-point lines built with the line's own factory; n
     * coordinates give n-1 pieces, for example 4 vertices give 3 lines.
     */
    @JvmStatic
    fun split(line: LineString): ArrayList<LineString> {
        val fact: GeometryFactory = line.factory
        val coords: Array<Coordinate> = line.coordinates
        val lines = ArrayList<LineString>(coords.size - 1)
        for (i in 0 until coords.size-1) {
            val subLine = fact.createLineString(arrayOf(coords[i], coords[i+1]))
            lines.add(subLine)
        }
        return lines
    }

    @JvmStatic
    fun calculateExtensionPoints(lines: ArrayList<LineString>, isClosed: Boolean = false): ArrayList<Coordinate> {
        val extPoints = ArrayList<Coordinate>()
        for (i in 0 until lines.size - if (isClosed) 0 else 1) {
            val point = calcIntersectionPoint(lines[i], lines[if(i+1 == lines.size) 0 else i + 1]) ?: continue
            extPoints.add(point)
        }
        excludeDegradations(lines, extPoints, isClosed)
        return extPoints
    }

    /**
     * For each extension point that has a predecessor (and, for an open chain, a successor),
     * compares the bearing of lines[i] with the bearing from the previous extension point to this
     * one. A difference near 180 means the path between extension points runs against the line, so
     * the point is replaced by the intersection of the neighbouring lines or, failing that, by the
     * previous point. Updates happen in place in index order, so a replacement becomes the
     * previous point in the next comparison.
     */
    @JvmStatic
    fun excludeDegradations(
        lines: ArrayList<LineString>,
        extPoints: ArrayList<Coordinate>,
        isClosed: Boolean = false,
    ) {
        for (i in (if (isClosed) 0 else 1) until (if (isClosed) extPoints.size else extPoints.size - 1)) {
            val iPrev = if (i == 0 && isClosed) extPoints.size - 1 else i - 1
            val iNext = if (i == extPoints.size - 1  && isClosed) 0 else i + 1
            val extLineSeg: LineString =
                defaultFactory.createLineString(arrayOf<Coordinate>(extPoints[iPrev], extPoints[i]))


            val segb = normalizeAngle360(
                calcBearing(
                    lines[i].getCoordinateN(0),
                    lines[i].getCoordinateN(1)
                ))

            val extb = normalizeAngle360(
                calcBearing(
                    extLineSeg.getCoordinateN(0),
                    extLineSeg.getCoordinateN(1)
                )
            )

            // Bearings are rounded to whole degrees first. Example: segb 90 and extb 268 give 178,
            // which is over 170, so the point is replaced; segb 5 and extb 355 give 350, which
            // normalizeAngle180 turns into -10, so the point is kept.
            if (abs(normalizeAngle180(abs(segb.roundToInt() - extb.roundToInt()).toDouble())) > 170) {
                extPoints[i] = calcIntersectionPoint(lines[iPrev], lines[iNext]) ?: extPoints[iPrev]
            }
        }
    }

    /**
     * Finds where the extensions of two lines meet through GeodeticUtils.extensionPoint, passing
     * line1 from start to end and line2 from end to start, with on-segment checking off. A turn
     * angle from calcBearing(line1, line2) above 180 triggers reverseLineString on line2, and each
     * exit after that repeats the call, so the calls come in pairs. The result is rounded with
     * line1's precision model; null means no intersection was found.
     */
    @JvmStatic
    fun calcIntersectionPoint(line1: LineString, line2: LineString) :Coordinate? {
        val isLine2ClockWise = calcBearing(line1, line2) > 180
        if (isLine2ClockWise) {
            reverseLineString(line2)
        }
        val intPoint = GeodeticUtils.extensionPoint(
            Pair(line1.getCoordinateN(0).x, line1.getCoordinateN(0).y),
            Pair(line1.getCoordinateN(1).x, line1.getCoordinateN(1).y),
            Pair(line2.getCoordinateN(1).x, line2.getCoordinateN(1).y),
            Pair(line2.getCoordinateN(0).x, line2.getCoordinateN(0).y),
            false
        ) ?: run {
            if (isLine2ClockWise) {
                reverseLineString(line2)
            }
            return null
        }
        val result = Coordinate(intPoint.first, intPoint.second)
        line1.precisionModel.makePrecise(result)
        if (isLine2ClockWise) {
            reverseLineString(line2)
        }
        return result
    }

    /**
     * Swaps coordinates from both ends toward the middle and builds a new line with the source
     * factory. Example: 5 coordinates swap (0,4) and (1,3), then swap index 2 with itself; 4
     * coordinates swap (0,3) and (1,2).
     */
    @JvmStatic
    fun reverseLineString(line: LineString): LineString {
        val coords = line.coordinates
        run {
            var j = 0
            var i = coords.size - 1
            while (j <= (coords.size - 1) / 2) {
                val c = coords[j]
                coords[j] = coords[i]
                coords[i] = c
                j++
                i--
            }
        }
        return line.factory.createLineString(coords)
    }


    /**
     * Planar area, in squared coordinate units, of the ring built with defaultFactory. Fewer than
     * 4 coordinates, the minimum for a closed ring, give 0.0. Any exception from polygon creation,
     * for example for an unclosed ring, is swallowed and also gives 0.0.
     */
    @JvmStatic
    fun calcArea(coordinates: ArrayList<Coordinate>): Double {
        if (coordinates.size < 4) return 0.0
        var poly : Polygon? = null
        try {
            poly = defaultFactory.createPolygon(coordinates.toTypedArray())
        } catch (e: Exception) {
        }

        return poly?.area ?: 0.0
    }

    /**
     * Sums GeodeticUtils distances over consecutive pairs, passing y as latitude and x as
     * longitude; 3 points give the length of 2 legs.
     */
    @JvmStatic
    fun calcDistance(coordinates: List<Coordinate>): Double {
        if (coordinates.size < 2) return 0.0
        var dist = 0.0
        for (i in coordinates.indices) {
            if (i == coordinates.size - 1) break
            dist += GeodeticUtils.distanceAndBearing(
                coordinates[i].y,
                coordinates[i].x,
                coordinates[i + 1].y,
                coordinates[i + 1].x
            )[0]
        }
        return dist
    }


    /**
     * Same path sum as the List overload; empty and single-element arrays leave the loop with 0.0
     * without an explicit size check.
     */
    @JvmStatic
    fun calcDistance(coordinates: Array<Coordinate>): Double {
        var dist = 0.0
        for (i in coordinates.indices) {
            if (i == coordinates.size - 1) break
            dist += GeodeticUtils.distanceAndBearing(
                coordinates[i].y,
                coordinates[i].x,
                coordinates[i + 1].y,
                coordinates[i + 1].x
            )[0]
        }
        return dist
    }

    @JvmStatic
    fun calcDistance(from: Coordinate, to: Coordinate): Double {
        return GeodeticUtils.distanceAndBearing(from.y, from.x, to.y, to.x)[0]
    }

    /**
     *
     * Returns sign for this geometry (just calculate side for which point is located)
     * @return: 1, -1 or 0
     */
    @JvmStatic
    fun calcSide(point: Point, line: LineString): Int {
        val coordinate = point.coordinate
        return calcSide(coordinate, line)
    }

    /**
     * For lines with more than two points, each segment votes with calcSideOfSegment. A positive
     * or negative vote total decides the side, and a zero total falls back to the side of the
     * nearest segment. Example: votes +1, -1, +1 give 1; votes +1, -1 where the -1 segment is
     * nearer give -1.
     */
    fun calcSide (point: Coordinate, line: LineString): Int {
        if (line.coordinates.size == 2) {
            return calcSideOfSegment(point, line)
        } else {
            var sideSum = 0
            // minimum distance
            var minDist: Double = Double.MAX_VALUE
            var minDistSide = 0
            for (i in 0 .. line.coordinates.size - 2) {
                val s = calcSideOfSegment(point, SegmentCoordinates(line.getCoordinateN(i), line.getCoordinateN(i+1)))
                val d: Double = distanceToSegment(point, line.getCoordinateN(i), line.getCoordinateN(i+1))
                if (minDist > d) {
                    minDist = d
                    minDistSide = s
                }
                sideSum += s
            }
            val finalSide: Int = if (sideSum > 0) 1 else if (sideSum < 0) -1 else minDistSide
            return finalSide
        }
    }


    /**
     * Measures the side against the piece that runs from the point's projection to the segment
     * end. If the projection lies beyond the end, that piece points backwards, so the sign is
     * flipped; beyond the end is detected as the projection being nearer the end than the start.
     * If the projection lies before the start, the piece keeps the segment's direction and the
     * sign is kept.
     */
    fun calcSideOfSegment(point: Coordinate, segment: LineString): Int {
        val pProjectToSeg = projectPointToLine(point, segment)

        // point pProjectToSeg on line segment
        if (isPointOnSegment(pProjectToSeg, segment.getCoordinateN(0), segment.getCoordinateN(1))) {
            return calcSideOfSegment(point, SegmentCoordinates(pProjectToSeg, segment.getCoordinateN(1)))
        }

        // coordinate is out of segment, check
        val fromStartDist: Double = distanceAndBearing(segment.getCoordinateN(0), pProjectToSeg)[0]
        val toEndDist: Double = distanceAndBearing(segment.getCoordinateN(1), pProjectToSeg)[0]
        return (if (fromStartDist > toEndDist) -1 else 1) * calcSideOfSegment(
            point,
            SegmentCoordinates(pProjectToSeg, segment.getCoordinateN(1))
        )
    }

    /**
     * Returns sign for this geometry (just calculate side for which point is located)
     * @return: 1, -1 or 0
     */
    fun calcSideOfSegment(coordinate: Coordinate, segment: SegmentCoordinates): Int {
        val lineBearing = calcBearing(segment.start, segment.end)
        val pointBearing = calcBearing(segment.start, coordinate)
        // Example: a segment bearing of 350 and a point bearing of 20 give diff 30, so 1; a point
        // bearing of 300 gives 310, so -1. A point straight ahead or straight behind (diff 0 or
        // 180) gives 0.
        val diffBearing = normalizeAngle360(pointBearing - lineBearing)

        return when {
            diffBearing == 0.0 || diffBearing == 360.0 || diffBearing == 180.0 -> 0
            diffBearing < 180.0 -> 1
            else -> -1
        }
    }


    /**
     * Element 1 of GeodeticUtils.distanceAndBearing is the bearing and element 0 the distance, as
     * used throughout this object.
     */
    @JvmStatic
    fun calcBearing(from: Coordinate, to: Coordinate): Double {
        return GeodeticUtils.distanceAndBearing(from.y, from.x, to.y, to.x)[1]
    }

    /**
     * Turn angle at the joint of two lines. b1 is line1's bearing reversed (second point to
     * first), b2 is line2's forward bearing, and their difference is brought into [0, 360), so a
     * straight continuation gives 180. Example: line1 heading 0 gives b1 180; a line2 heading 90
     * then gives 270, and one heading 270 gives 90.
     */
    @JvmStatic
    fun calcBearing(line1: LineString, line2: LineString): Double {
        val b1 = normalizeAngle360(calcBearing(line1.getCoordinateN(1), line1.getCoordinateN(0)))
        val b2 = normalizeAngle360(calcBearing(line2.getCoordinateN(0), line2.getCoordinateN(1)))
        var b = b2 - b1
        b = normalizeAngle360(b + 360)
        return b
    }


    /**
     * Collects the hit from the from-line onto every ring segment, in ring order. Segments with no
     * hit add nothing, so n coordinates yield at most n-1 points.
     */
    @JvmStatic
    @JvmOverloads
    fun extensionPoints(fromStart: Coordinate, fromEnd: Coordinate, linearRing: Array<Coordinate>, checkIfPointOnSegment: Boolean = false): List<Coordinate> {
        val extensionPoints = mutableListOf<Coordinate>()
        for (i in 0 until linearRing.size - 1) {
            extensionPoint(fromStart, fromEnd, linearRing[i], linearRing[i + 1], checkIfPointOnSegment)?.let { extensionPoints += it }
        }
        return extensionPoints
    }

    /**
     * Picks the ring hit that lies ahead of fromEnd, in the direction from fromStart to fromEnd,
     * and is nearest to fromEnd. The direction test is a planar dot product and the distance is
     * JTS Coordinate.distance, both in coordinate units. Example: from (0,0) to (1,0), candidates
     * (3,0) and (-2,0) give dot products 2 and -3, so only (3,0) qualifies; the result is null
     * when no hit is ahead.
     */
    @JvmStatic
    @JvmOverloads
    fun extensionPoint(
        fromStart: Coordinate,
        fromEnd: Coordinate,
        linearRing: Array<Coordinate>,
        checkIfPointOnSegment: Boolean = false
    ): Coordinate? {
        var extension : Coordinate? = null
        var minDistance = Double.MAX_VALUE
        for (i in 0 until linearRing.size - 1) {
            val extensionCandidate = extensionPoint(fromStart, fromEnd, linearRing[i], linearRing[i + 1], checkIfPointOnSegment)
            if (extensionCandidate != null) {
                val vect1 = Pair(fromEnd.x - fromStart.x, fromEnd.y - fromStart.y)
                val vect2 = Pair(extensionCandidate.x - fromEnd.x, extensionCandidate.y - fromEnd.y)
                val extensionIsForward = VectorUtils.dotProduct(vect1, vect2)
                if (extensionIsForward > 0) {
                    val distance = extensionCandidate.distance(fromEnd)
                    if (distance < minDistance) {
                        minDistance = distance
                        extension = extensionCandidate
                    }
                }
            }
        }
        return extension
    }



    /**
     * Converts to and from the Pair form that GeodeticUtils.extensionPoint expects; a null from it
     * is passed through as null.
     */
    @JvmStatic
    fun extensionPoint(
        fromStart: Coordinate,
        fromEnd: Coordinate,
        toStart: Coordinate,
        toEnd: Coordinate,
        checkIfPointOnSegment: Boolean
    ): Coordinate? {
        val point = GeodeticUtils.extensionPoint(
            Pair(fromStart.x, fromStart.y),
            Pair(fromEnd.x, fromEnd.y),
            Pair(toStart.x, toStart.y),
            Pair(toEnd.x, toEnd.y),
            checkIfPointOnSegment
        )
        return if (point != null) {
            Coordinate(point.first, point.second)
        } else {
            null
        }
    }


    /**
     * Each child is cast to LineString, so a child of any other type throws ClassCastException.
     */
    @JvmStatic
    fun isPointOnAnyLine(point: Coordinate, multiLine: MultiLineString): Boolean {
        multiLine.getGeometries().forEach {
            if (isPointOnLine(point, it as LineString)) return true
        }
        return false
    }

    /**
     * A point counts as on the line when GeodeticUtils.isPointOnSegment accepts it for any
     * consecutive pair; a line with fewer than 2 coordinates gives an empty range and therefore
     * false.
     */
    @JvmStatic
    fun isPointOnLine(point: Coordinate, line: LineString): Boolean {
        for (i in 0 .. line.coordinates.size - 2) {
            if (isPointOnSegment(point, line.getCoordinateN(i), line.getCoordinateN(i+1))) {
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun isPointOnSegment(point: Coordinate, segmentStart: Coordinate, segmentEnd: Coordinate): Boolean {
        return GeodeticUtils.isPointOnSegment(
            Pair(point.x, point.y),
            Pair(segmentStart.x, segmentStart.y),
            Pair(segmentEnd.x, segmentEnd.y)
        )
    }

    /**
     * Joins the parts of a multi-line into one line and fills the gaps between consecutive parts
     * with mask vertices. It first finds the mask segment on which the first part starts; if there
     * is none, the parts are simply concatenated. After each part it walks on along the mask,
     * adding a segment's start vertex when no point of the current part lies on that segment, and
     * it stops once the next part starts on the current segment or the mask runs out. A
     * single-part input is returned as its only child.
     */
    @JvmStatic
    fun mergeMultiLineStringIntoLineString(
        multiLineString: MultiLineString,
        mask: LineString,
        factory: GeometryFactory
    ) : LineString {
        if (multiLineString.numGeometries == 1) {
            return multiLineString.getGeometryN(0) as LineString
        }
        val resultGeom = ArrayList<Coordinate>()
        var i = 0
        var hasNotReachStartPoint = false

        // find the mask segment the first line starts on
        hasNotReachStartPoint = mask.numPoints - 1 > 0
        while (hasNotReachStartPoint) {
            val firsGeom = multiLineString.getGeometryN(0)
            val firstPoint = firsGeom.coordinates[0]
            val isStartPoint = isMatches(firstPoint, mask.getCoordinateN(i), mask.getCoordinateN(i + 1))
            if (isStartPoint) {
                break
            }
            // If the first part never matches a segment, this ends as false, which also turns off
            // the gap filling below.
            hasNotReachStartPoint = (i + 1) < mask.numPoints - 1
            i += 1
        }

        for (index in 0 .. (multiLineString.numGeometries -2)) {
            val lineStringLeft = multiLineString.getGeometryN(index)
            val lineStringRight = multiLineString.getGeometryN(index + 1)

            resultGeom.addAll(lineStringLeft.coordinates.toList())
            var isLastPoint = true

            while (hasNotReachStartPoint && isLastPoint) {
                val firstPoint = lineStringLeft.coordinates[0]
                val isStartPoint = isMatches(firstPoint, mask.getCoordinateN(i), mask.getCoordinateN(i + 1))
                val lastPoint = lineStringLeft.coordinates.last()
                val isEndPoint = isMatches(lastPoint, mask.getCoordinateN(i), mask.getCoordinateN(i + 1))
                val isStartPointRight = isMatches(lineStringRight.coordinates[0], mask.getCoordinateN(i), mask.getCoordinateN(i + 1))


                // A mask vertex is added only for segments that the left part does not touch at
                // its start, its end or any inner point, so only segments in the gap between parts
                // contribute their start vertex.
                if (!isStartPoint && !isEndPoint
                    && !lineStringLeft.coordinates.drop(1).dropLast(1).any {
                        isMatches(it, mask.getCoordinateN(i), mask.getCoordinateN(i + 1))
                    }
                ) {
                    resultGeom.add(mask.getCoordinateN(i))
                }
                hasNotReachStartPoint = (i + 1) < mask.numPoints - 1
                // keep walking the mask until the next line starts on the current segment
                isLastPoint = !isStartPointRight && hasNotReachStartPoint
                // i also advances past the segment where the next part starts, so the following
                // walk begins one segment further on.
                i++
            }
        }

        val lineStringLeft = multiLineString.getGeometryN(multiLineString.numGeometries - 1)
        resultGeom.addAll(lineStringLeft.coordinates.toList()) //add finish point

        return factory.createLineString(resultGeom.toTypedArray())

    }

    /**
     * Clips the multi-line to the mask and turns the clipped result into a single line. A point
     * becomes a two-point line on itself, a LineString is returned directly, and multi-part
     * results are merged end to end with JTS LineMerger. If the merger still leaves several
     * pieces, their coordinates are concatenated in merger order without bridging. An empty result
     * gives PassBuilder.EMPTY_LINE, and unsupported types raise an IllegalStateException through
     * error.
     */
    fun optionalMergeOfMultiLineInSingleLineString(
        multiLineString: MultiLineString,
        mask: LineString,
        factory: GeometryFactory,
    ): LineString {
        require(multiLineString.numGeometries > 0) {
            "MultiLineString must contains at least one geometry"
        }
        require(!mask.isEmpty) {
            "Mask haven't be empty"
        }

        val intersection = multiLineString.intersection(mask)

        val merger = LineMerger().apply {
            when {
                // This branch only evaluates the constant; the merger stays empty, and the empty
                // case below returns PassBuilder.EMPTY_LINE.
                intersection.isEmpty -> PassBuilder.EMPTY_LINE
                intersection is Point -> return@optionalMergeOfMultiLineInSingleLineString factory.createLineString(
                    arrayOf(
                        intersection.coordinate,
                        intersection.coordinate
                    )
                )

                intersection is LineString -> return@optionalMergeOfMultiLineInSingleLineString intersection

                // MultiLineString is itself a GeometryCollection, so it must be matched before the
                // generic collection branch below.
                intersection is MultiLineString -> add(intersection)

                // Mixed collections and MultiPoints land here. Their points become degenerate
                // two-point lines so that LineMerger takes them, and members of other types are
                // dropped.
                intersection is GeometryCollection -> {
                    val geometryCollection = intersection
                    val numGeometries = geometryCollection.numGeometries
                    for (i in 0 until numGeometries) {
                        val geometry = geometryCollection.getGeometryN(i)
                        when (geometry) {
                            is LineString -> add(geometry)
                            is Point -> add(factory.createLineString(arrayOf(geometry.coordinate, geometry.coordinate)))
                        }
                    }
                }

                else -> error("Not supportable geometry: ${intersection.geometryType}")
            }
        }
        val mergedLine = merger.mergedLineStrings
        return when {
            mergedLine.isEmpty() -> PassBuilder.EMPTY_LINE

            mergedLine.size == 1 -> mergedLine.first() as LineString

            else -> {
                val mergeLine = mergedLine.fold(ArrayList<Coordinate>()) { acc, geometry ->
                    acc.addAll((geometry as LineString).coordinates)
                    acc
                }.toTypedArray()
                // A single concatenated coordinate is doubled because a LineString needs at least
                // two points.
                when (mergeLine.size) {
                    1 -> factory.createLineString(arrayOf(mergeLine[0], mergeLine[0]))

                    else -> factory.createLineString(mergeLine)
                }
            }
        }

    }

    /**
     * Tests whether the candidate lies on the segment: its distances to both ends must add up to
     * the segment length, all rounded to whole distance units, which gives a tolerance of about
     * one unit. Example: a segment of 100.3 rounds to 100, and 40.1 + 60.1 = 100.2 also rounds to
     * 100, so it matches; 40.2 + 60.4 = 100.6 rounds to 101 and does not.
     */
    private fun isMatches(
        candidate: Coordinate,
        start: Coordinate,
        end: Coordinate
    ) = (calcDistance(arrayOf(candidate, start)) + calcDistance(arrayOf(candidate, end))).roundToInt() ==
            calcDistance(arrayOf(start, end)).roundToInt()

    /**
     * In JTS, a null coordinate array yields an empty line.
     */
    @JvmStatic
    fun createEmptyLineString(factory: GeometryFactory): LineString = factory.createLineString(null as Array<Coordinate>?)

    @JvmStatic
    fun createEmptyLineString(): LineString = defaultFactory.createLineString(null as Array<Coordinate>?)

    /**
     * The multi-line holds one empty child, so numGeometries is 1, not 0.
     */
    @JvmStatic
    fun createEmptyMultiLineString(): MultiLineString = MultiLineString(arrayOf(createEmptyLineString()), defaultFactory)

    @JvmStatic
    fun createEmptyPolygon(): Polygon = defaultFactory.createPolygon(arrayOf<Coordinate>())

    /**
     * Builds a new line through the source factory from a sequence created by its
     * coordinateSequenceFactory, so the clone keeps the same factory and precision model.
     */
    @JvmStatic
    fun cloneLinestring(source: LineString): LineString =
        source.factory.createLineString(
            source.factory.coordinateSequenceFactory
                .create(source.coordinateSequence)
        )

    /**
     * A LinearRing also passes because it is a LineString; null and other geometry types give
     * false.
     */
    @JvmStatic
    fun isLineAcceptable(line: Geometry?): Boolean {
        return line is LineString && !line.isEmpty && line.isValid
    }

    /**
     * Moves both end points outwards along their end segments by distance, using the bearing from
     * the neighbouring vertex to the end. Example: for a line A, B, C, A is pushed away from B and
     * C is pushed away from B. Non-positive distances and lines with fewer than 2 points come back
     * unchanged; otherwise the result is a new line from the source factory with rounded ends.
     */
    @JvmStatic
    fun extendLine(line: LineString, distance: Double): LineString {
        if (distance <= 0 || line.numPoints < 2) return line
        val coordinates: Array<Coordinate> = line.coordinates
        val firstPoint = coordinates[0]
        val lastPoint = coordinates[coordinates.size - 1]

        var bearing = calcBearing(coordinates[1], firstPoint)
        bearing = normalizeAngle360(bearing)
        val extendedFirstPoint = displaceCoordinatePrecisely(firstPoint, bearing, distance)

        bearing = calcBearing(coordinates[coordinates.size - 2], lastPoint)
        bearing = normalizeAngle360(bearing)
        val extendedLastPoint = displaceCoordinatePrecisely(lastPoint, bearing, distance)

        coordinates[0] = extendedFirstPoint
        coordinates[coordinates.size - 1] = extendedLastPoint
        return line.factory.createLineString(coordinates)
    }

    /**
     * Start-only variant of extendLine. distance is passed to displaceCoordinatePrecisely as it
     * is, without extendLine's sign check.
     */
    @JvmStatic
    fun extendLineAtStart(
        line: LineString,
        distance: Double,
    ): LineString {
        if (line.numPoints < 2) return line
        val coordinates: Array<Coordinate> = line.coordinates
        val firstPoint = coordinates[0]
        val firstSegmentSecondPoint = coordinates[1]

        val bearing = calcBearing(firstSegmentSecondPoint, firstPoint)
        coordinates[0] = displaceCoordinatePrecisely(firstPoint, bearing, distance)
        return line.factory.createLineString(coordinates)
    }

    /**
     * End-only variant: the last point moves along the bearing from the second-to-last point.
     */
    @JvmStatic
    fun extendLineAtEnd(
        line: LineString,
        distance: Double,
    ): LineString {
        if (line.numPoints < 2) return line
        val coordinates: Array<Coordinate> = line.coordinates
        val lastPoint = coordinates[coordinates.size - 1]
        val lastSegmentPreviousPoint = coordinates[coordinates.size - 2]

        val bearing = calcBearing(lastSegmentPreviousPoint, lastPoint)
        coordinates[coordinates.size - 1] = displaceCoordinatePrecisely(lastPoint, bearing, distance)
        return line.factory.createLineString(coordinates)
    }

    /**
     * GeodeticUtils works in latitude, longitude order, so y goes in first and element 1 of the
     * result becomes x. Rounding always uses the fixed 1e-8 model, whatever model the caller's
     * geometry has.
     */
    @JvmStatic
    fun displaceCoordinatePrecisely(coordinate: Coordinate, bearing: Double, distance: Double): Coordinate {
        val newPoint = GeodeticUtils.displacePoint(coordinate.y, coordinate.x, bearing, distance)
        val resultPoint = Coordinate(newPoint[1], newPoint[0])
        precisionModel.makePrecise(resultPoint)
        return resultPoint
    }

    /**
     * The Douglas-Peucker tolerance is in coordinate units (degrees here); the default is the fine
     * constant, not simplificationDistanceTolerance.
     */
    @JvmStatic
    @JvmOverloads
    fun simplify(geometry: Geometry, distanceTolerance: Double = CURVE_SIMPLIFICATION_DISTANCE_TOLERANCE,): Geometry {
        return DouglasPeuckerSimplifier.simplify(geometry, distanceTolerance)
    }

    // distance
    fun distanceToLine(point: Coordinate, line: LineString, isAcceptApproximate: Boolean = false): Double {
        // Distance from the point to the projection returned by projectPointToLine;
        // isAcceptApproximate is forwarded to the segment projection.
        return distanceAndBearingToLine(point, line, isAcceptApproximate)[0]
    }

    /**
     * Variant that uses findClosestPrecisePointOnLine with endpoint fallback on, so the distance
     * is to the nearest on-segment projection or vertex.
     */
    fun distanceToLine_v2(
        point: Coordinate,
        line: LineString
    ): Double {
        val lineSeq = line.coordinateSequence
        val pointClosest = findClosestPrecisePointOnLine(point, lineSeq)
        return distanceAndBearing(point, pointClosest)[0]
    }


    /**
     * The foot can lie beyond the segment ends, because projectPointToSegment runs unchecked here
     * and its fallback projects onto the infinite line.
     */
    fun distanceToSegment(point: Coordinate, segmentStart: Coordinate, segmentEnd: Coordinate): Double {
        val seg = projectPointToSegment(point, segmentStart, segmentEnd)
        return distanceAndBearing(point, seg)[0]
    }

    private fun distanceAndBearingToLine(
        point: Coordinate,
        line: LineString,
        isAcceptApproximate: Boolean = false
    ): Array<Double> {
        val proj = projectPointToLine(point, line, isAcceptApproximate)
        return distanceAndBearing(point, proj)
    }


    /**
     * Returns [distance, bearing] from GeodeticUtils, with y passed as latitude.
     */
    fun distanceAndBearing(pointFrom: Coordinate, pointTo: Coordinate): Array<Double> {
        return GeodeticUtils.distanceAndBearing(pointFrom.y, pointFrom.x, pointTo.y, pointTo.x)
    }
    // PROJECTIONS
    fun projectPointToLine(point: Coordinate, line: LineString, isAcceptApproximate: Boolean = false): Coordinate {
        // Only the point of the pair is used; the closest segment is discarded.
        return findPontProjectionToLineAndClosestSegment(point, line, isAcceptApproximate).first
    }

    /**
     * Two-point lines return the raw projection, which may lie off the segment. Longer lines
     * replace an off-segment projection by the nearer segment end and keep the smallest geodesic
     * distance. The `<=` comparison lets later segments win ties, and the index of the winning
     * segment is returned with it. Example: equal distances on segments 0 and 3 report index 3.
     */
    fun findPointProjectionToLineAndClosestSegment(
        point: Coordinate,
        line: LineString,
        isAcceptApproximate: Boolean = false,
    ) : CurveLineAndClosestSegment {
        if (line.numPoints == 2) {
            val from = line.getCoordinateN(0)
            val to = line.getCoordinateN(1)

            val pointProjection = projectPointToSegment(point, from, to, isAcceptApproximate = isAcceptApproximate)

            val segmentFirst = line.coordinates.first()
            val segmentLast = line.coordinates.last()
            val lineSegmentClosest = LineSegment(segmentFirst, segmentLast)
            return CurveLineAndClosestSegment(closestPoint = pointProjection, segment = lineSegmentClosest, closestSegmentIndex = 0)
        }
        var minDist: Double = Double.MAX_VALUE

        var resultNearestCoordinate = line.getCoordinateN(0)
        var resultClosestSegment = LineSegment(
            line.getCoordinateN(0),
            line.getCoordinateN(1)
        )
        var resultClosestIndex = 0
        Log.d("ClosestSegment", line.toString())

        for (i in 0 .. line.numPoints - 2) {

            val segFrom = line.getCoordinateN(i)
            val segTo = line.getCoordinateN(i+1)

            var candidate = projectPointToSegment(point, segFrom, segTo, isAcceptApproximate = isAcceptApproximate)
            var dist: Double
            if (isPointOnSegment(candidate, segFrom, segTo)) {
                dist = calcDistance(arrayOf(point, candidate))
            } else {
                dist = calcDistance(arrayOf(point, segFrom))
                val distToEnd: Double = calcDistance(arrayOf(point, segTo))
                if (dist <= distToEnd) {
                    candidate = segFrom
                } else {
                    candidate = segTo
                    dist = distToEnd
                }
            }
            if (dist <= minDist) {
                minDist = dist
                resultNearestCoordinate = candidate
                resultClosestSegment = LineSegment(segFrom, segTo)
                resultClosestIndex = i
            }
        }
        return CurveLineAndClosestSegment(closestPoint = resultNearestCoordinate, segment = resultClosestSegment, closestSegmentIndex = resultClosestIndex)
    }

    /**
     * Unlike findPointProjectionToLineAndClosestSegment, this projects with
     * checkIfProjectedPointOnSegment set, so cases where the probes miss go through
     * getGuarantiedProjectedCoordinate. The strict `>` keeps the earliest segment on ties.
     */
    fun findPontProjectionToLineAndClosestSegment(
        point: Coordinate,
        line: LineString,
        isAcceptApproximate: Boolean = false,
    ): Pair<Coordinate, LineSegment> {
        if (line.numPoints == 2) {
            val from = line.getCoordinateN(0)
            val to = line.getCoordinateN(1)

            val pointProjection = projectPointToSegment(point, from, to, isAcceptApproximate = isAcceptApproximate)

            val segmentFirst = line.coordinates.first()
            val segmentLast = line.coordinates.last()
            val lineSegmentClosest = LineSegment(segmentFirst, segmentLast)
            return Pair(pointProjection, lineSegmentClosest)
        }
        var minDist: Double = Double.MAX_VALUE

        var resultProjectedPoint = line.getCoordinateN(0)
        var resultClosestSegment: LineSegment? = null
        Log.d("ClosestSegment_POINT", point.toString())
        Log.d("ClosestSegment_LINE", line.toString())

        for (i in 0 .. line.numPoints - 2) {

            val segFrom = line.getCoordinateN(i)
            val segTo = line.getCoordinateN(i+1)

            var candidateProjectedPoint = projectPointToSegment(point, segFrom, segTo, checkIfProjectedPointOnSegment = true ,isAcceptApproximate = isAcceptApproximate)

            var dist: Double = distanceAndBearing(point, candidateProjectedPoint)[0]

            if (minDist > dist) {
                minDist = dist
                resultProjectedPoint = candidateProjectedPoint
                resultClosestSegment = LineSegment(segFrom, segTo)
            }
        }
        Log.d("ClosestSegment_projected", resultProjectedPoint.toString())

        // For lines of 3 or more points, the first finite distance always beats Double.MAX_VALUE,
        // so the segment has been set by the time the `!!` runs.
        return Pair(resultProjectedPoint, resultClosestSegment!!)
    }

    /**
     * Picks the segment end nearer to the point by geodesic distance; ties go to p0.
     */
    fun getNearestSegmentEnd(point: Coordinate, segment: LineSegment) : Coordinate {
        val distToStart = calcDistance(arrayOf(segment.p0, point))
        val distToEnd = calcDistance(arrayOf(segment.p1, point))
        return if (distToStart > distToEnd) {
            segment.p1
        } else {
            segment.p0
        }

    }

    /**
     * Finds the foot of the perpendicular by drawing two 10-unit probes from the point, at the
     * segment bearing plus and minus 90 degrees, and intersecting each probe line with the segment
     * through extensionPoint; the +90 hit is preferred. When neither probe hits, checked mode
     * falls back to getGuarantiedProjectedCoordinate, and unchecked mode uses the JTS planar
     * projection onto the infinite line.
     */
    fun projectPointToSegment(
        point: Coordinate,
        segmentStart: Coordinate,
        segmentEnd: Coordinate,
        checkIfProjectedPointOnSegment: Boolean = false,
        isAcceptApproximate: Boolean = false,
    ): Coordinate {
        val segmentBearing: Double = normalizeAngle360(calcBearing(segmentStart, segmentEnd))

        val devPoint1 =
            normalizeAngle360(segmentBearing + 90).let { bear ->
                displaceCoordinatePrecisely(point, bear, 10.0)
            }
        val devPoint2 =
            normalizeAngle360(segmentBearing - 90).let { bear ->
                displaceCoordinatePrecisely(point, bear, 10.0)
            }

        val ip1 = extensionPoint(point, devPoint1, segmentStart, segmentEnd, checkIfProjectedPointOnSegment)
        val ip2 = extensionPoint(point, devPoint2, segmentStart, segmentEnd, checkIfProjectedPointOnSegment)
        val projectedPoint = ip1 ?: ip2 ?: if (checkIfProjectedPointOnSegment) {
            getGuarantiedProjectedCoordinate(point, segmentStart, segmentEnd, isAcceptApproximate)
        } else {
            LineSegment(segmentStart, segmentEnd).project(point)
        }
        return projectedPoint

    }

    /**
     * Uses the planar projection onto the infinite line only in approximate mode, and only when
     * its geodesic distance to each end is shorter than the segment itself; otherwise it returns
     * the end nearer the point. Example: on a segment of 100, a foot 30 and 70 from the ends is
     * kept; a foot 120 from the start falls back to the nearer end, with the start winning a tie.
     */
    private fun getGuarantiedProjectedCoordinate(
        point: Coordinate,
        segmentStart: Coordinate,
        segmentEnd: Coordinate,
        isAcceptApproximate: Boolean
    ): Coordinate {
        val endIsCloser = distanceAndBearing(point, segmentStart)[0] > distanceAndBearing(
            point,
            segmentEnd
        )[0]
        val ip = LineSegment(
            segmentStart,
            segmentEnd
        ).project(point)
        val ipS = distanceAndBearing(ip, segmentStart)[0]
        val ipE = distanceAndBearing(ip, segmentEnd)[0]
        val segS = distanceAndBearing(segmentStart, segmentEnd)[0]
        val guarantiedProjectedPoint = if (isAcceptApproximate && ipS < segS && ipE < segS) {
            LineSegment(segmentStart, segmentEnd).project(point)
        } else if (endIsCloser) {
            segmentEnd
        } else {
            segmentStart
        }
        return guarantiedProjectedPoint
    }


    /**
     * Builds a line from the list with defaultFactory and delegates to the LineString overload.
     */
    fun calcPassEndsToPointDistances(
        passCoordinates: List<Coordinate>,
        pointOnPass: Coordinate,
    ) : Array<Double> {
        val passGeometry = defaultFactory.createLineString(passCoordinates.toTypedArray())
        return calcPassEndsToPointDistances(passGeometry, pointOnPass)
    }

    /**
     * Returns [distance from pass start, distance to pass finish] for a point. On the pass, whole
     * segment lengths are summed up to the segment containing the point, and the finish distance
     * is the total minus the start distance. Off the pass, a point on the extension beyond the
     * start gives [d, total + d], one beyond the finish gives [total + d, d], and any other point
     * gives the straight distance from the start twice. Example: a total of 100 and a point 5
     * before the start give [5, 105].
     */
    fun calcPassEndsToPointDistances(
        pass: LineString,
        pointOnPass: Coordinate,
    ) : Array<Double> {
        var distToStart: Double = 0.0
        var distToFinish: Double = 0.0
        val pointG = pass.factory.createPoint(pointOnPass)
        // If no segment passes isPointOnSegment, the loop ends with distToStart at the full length
        // and distToFinish at 0.0.
        if (pass.intersects(pointG)) {

            pointLoop@ for (i in 0 until pass.numPoints - 1) {
                val seg = pass.factory.createLineString(arrayOf(pass.getCoordinateN(i), pass.getCoordinateN(i + 1)))
                val t = seg.coordinates[0]
                val f = seg.coordinates[1]
                val pointOnPass3D = pointOnPass

                if (isPointOnSegment(pointOnPass, t, f)) {
                    distToStart += GeodeticUtils.distanceAndBearing(seg.coordinates[0].y, seg.coordinates[0].x, pointOnPass3D.y, pointOnPass3D.x)[0]
                    distToFinish = 0.0 + (calcDistance(pass.coordinates) - distToStart)
                    break@pointLoop
                }
                distToStart += calcDistance(seg.coordinates)
            }
        } else {

            val startPoint = pass.getCoordinateN(0)
            val finishPoint = pass.getCoordinateN(pass.coordinates.size - 1)

            if (isPointOnSegment(startPoint, pass.getCoordinateN(1), pointOnPass)) {
                distToStart = GeodeticUtils.distanceAndBearing(startPoint.y, startPoint.x, pointOnPass.y, pointOnPass.x)[0]
                distToFinish = 0.0 + calcDistance(pass.coordinates) + distToStart
            } else if (isPointOnSegment(finishPoint, pass.getCoordinateN(pass.coordinates.size - 2), pointOnPass)) {
                distToFinish = GeodeticUtils.distanceAndBearing(finishPoint.y, finishPoint.x, pointOnPass.y, pointOnPass.x)[0]
                distToStart = 0.0 + calcDistance(pass.coordinates) + distToFinish
            } else {
                distToStart = GeodeticUtils.distanceAndBearing(startPoint.y, startPoint.x, pointOnPass.y, pointOnPass.x)[0]
                distToFinish = distToStart
            }
        }


        return arrayOf(distToStart, distToFinish)
    }



    /**
     * Opens a gap of MIN_ALMOST_CLOSE_DISTANCE at the seam and changes the sequence in place. If
     * the last point is farther than that from the first, a point is appended on the way from last
     * to first, stopping that distance short of the first, and true is returned. Example: a gap of
     * 50 appends a point 49.9999999 from the last point; a gap of 1e-8 returns false and leaves
     * the sequence unchanged.
     */
    fun almostClose(sequence: LatLngSequence): Boolean {
        val d = GeodeticUtils.distanceAndBearing(
            sequence[sequence.size - 1].latitude,
            sequence[sequence.size - 1].longitude,
            sequence[0].latitude,
            sequence[0].longitude
        )
        if (d[0] <= MIN_ALMOST_CLOSE_DISTANCE) return false
        val newp = GeodeticUtils.displacePoint(
            sequence[sequence.size - 1].latitude,
            sequence[sequence.size - 1].longitude,
            d[1],
            (d[0] - MIN_ALMOST_CLOSE_DISTANCE)
        )
        sequence.add(LatLng(newp[0], newp[1]))
        return true
    }



    /**
     * Returns 1 or -1. Geometries with at most 4 coordinates, such as a closed triangle, take the
     * per-segment projection path; larger ones take the vertex-bearing path.
     */
    fun detectCentroidSide(geometry: Geometry): Int {
        return if (geometry.coordinates.size <= 4) {
            detectCentroidSideSmallGeometry(geometry)
        } else {
            detectCentroidSideBigGeometry(geometry)
        }
    }

    // Removes vertices where the line turns back on itself
    fun findAndFixStickOuts(line: LineString): LineString {
        var result = line
        val resultCoordinates = ArrayList<Coordinate>(line.coordinates.size).apply {
            addAll(line.coordinates)
        }

        var isModified = false
        var i = 0
        // Vertex i+1 is a spike when the bearing into it from i and the bearing into it from i+2
        // nearly agree, meaning the path goes out and comes back. Example: bearings 90 and 92 give
        // -2 after normalizing, which is under 7, so the vertex is removed. After a removal i
        // stays the same, so the new triple starting at i is checked again.
        while (i < resultCoordinates.size - 2) {
            val startLineBearing = calcBearing(resultCoordinates[i], resultCoordinates[i + 1]).roundToInt()
            val endLineBearing = calcBearing(resultCoordinates[i + 2], resultCoordinates[i + 1]).roundToInt()
            if (abs(normalizeAngle180(normalizeAngle360((startLineBearing - endLineBearing).toDouble()))) < 7) {
                resultCoordinates.removeAt(i + 1)
                i--
                isModified = true
            }
            i++
        }

        // Seam check: if the last segment and the reversed first segment have the same
        // whole-degree bearing, both reach the start point from the same direction. Replacing the
        // last point with the old second point and dropping the first keeps a closed line closed,
        // now at the old second point.
        val lastOneButOneBearing =
            calcBearing(resultCoordinates[resultCoordinates.size - 2], resultCoordinates[resultCoordinates.size - 1]).roundToInt()
        val secondBearing = calcBearing(resultCoordinates[1], resultCoordinates[0]).roundToInt()
        if (lastOneButOneBearing == secondBearing) {
            resultCoordinates[resultCoordinates.size - 1] = resultCoordinates[1]
            resultCoordinates.removeAt(0)
            isModified = true
        }
        // A new line is built only when something changed; otherwise the same instance is
        // returned.
        if (isModified) {
            result = line.factory.createLineString(resultCoordinates.toTypedArray())
        }
        return result
    }

    /**
     * Each segment votes on the side of the centroid. The centroid is projected onto the segment,
     * clamped to its ends, and the bearing from that foot to the centroid is taken. The first
     * segment votes by whether this bearing minus the segment bearing falls in [0, 180); later
     * segments vote +1 when the bearing grew since the previous segment and -1 when it shrank.
     * Bearings are compared as plain numbers in [0, 360), so a change from 350 to 10 counts as
     * shrinking. The sign of the total is returned, with 0 mapped to 1.
     */
    private fun detectCentroidSideSmallGeometry(geometry: Geometry): Int {
        var passSide = 0
        var lastSegmentBearing = -1.0
        for (i in 0..geometry.coordinates.size - 2) {
            val projectedCentroid: Coordinate =
                LineSegment(
                    geometry.coordinates[i],
                    geometry.coordinates[i + 1]
                ).projectionFactor(geometry.centroid.coordinate).let { factor ->
                    when {
                        // A projectionFactor below 0 or above 1 means the foot lies beyond that
                        // end, so the vertex at that end stands in for it.
                        factor < 0 -> geometry.coordinates[i]
                        factor > 1 -> geometry.coordinates[i + 1]
                        else -> {
                            LineSegment(
                                geometry.coordinates[i],
                                geometry.coordinates[i + 1]
                            ).project(geometry.centroid.coordinate)
                        }
                    }
                }


            val segmentBearing =
                normalizeAngle360(calcBearing(projectedCentroid, geometry.centroid.coordinate))
            passSide += when {
                lastSegmentBearing < 0 -> {
                    if (normalizeAngle360(
                            segmentBearing - calcBearing(
                                geometry.coordinates[i],
                                geometry.coordinates[i + 1]
                            )
                        )
                        < 180.0
                    ) 1 else -1
                }

                segmentBearing > lastSegmentBearing -> 1
                segmentBearing < lastSegmentBearing -> -1
                else -> 0
            }
            lastSegmentBearing = segmentBearing
        }

        return when {
            passSide == 0 -> 1
            else -> passSide / abs(passSide)
        }
    }

    /**
     * Votes on how the bearing from each vertex to the centroid changes in vertex order, skipping
     * the last vertex, which repeats the first in a closed ring. Example: bearings 10, 80, 200,
     * 300 give three +1 votes, so the result is 1. A zero total returns 1.
     */
    private fun detectCentroidSideBigGeometry(geometry: Geometry): Int {
        var passSide = 0
        var lastSegmentBearing = normalizeAngle360(
            calcBearing(
                geometry.coordinates[0],
                geometry.centroid.coordinate
            )
        )
        for (i in 1..geometry.coordinates.size - 2) {
            val bearing = normalizeAngle360(
                calcBearing(
                    geometry.coordinates[i],
                    geometry.centroid.coordinate
                )
            )
            passSide += when {
                bearing > lastSegmentBearing -> 1
                bearing < lastSegmentBearing -> -1
                else -> 0
            }
            lastSegmentBearing = bearing
        }

        return when {
            passSide == 0 -> 1
            else -> passSide / abs(passSide)
        }
    }


    /**
     * Maps [0, 360) to (-180, 180] by subtracting 360 from values above 180; values outside that
     * input range are not wrapped further. Example: 350 gives -10, and 180 stays 180.
     */
    @JvmStatic
    fun normalizeAngle180(angle: Double): Double {
        val normalizedAngle = if (angle > 180.0) angle - 360 else angle
        return normalizedAngle
    }

    /**
     * The result lies in [0, 360) for any input above -360; for example, -30 gives 330 and 725
     * gives 5.
     */
    @JvmStatic
    fun normalizeAngle360(angle: Double): Double {
        val normalizedAngle = (angle + 360) % 360.0
        return normalizedAngle
    }

    /**
     * A call to intersects that throws counts as an intersection, so an exception makes the answer
     * true.
     */
    fun isIntersectsAny(lineToCheck: LineString, linesMightIntersect: TreeMap<Int, LineString>): Boolean {
        linesMightIntersect.forEach { (_, linesNear) ->
            val isIntersected = runCatching { lineToCheck.intersects(linesNear) }.getOrNull() ?: true

            if (isIntersected) return true
        }
        return false

    }

    /**
     * Falls back to the input when no closed ring with positive area is found.
     */
    fun safelyCheckAndRemoveHoles(multiLineString: MultiLineString): MultiLineString {
        return checkAndRemoveHoles(multiLineString) ?: multiLineString
    }

    /**
     * Keeps only the closed ring that encloses the largest planar area and drops all other rings;
     * open children and children that are not LineStrings are ignored. Returns null when no closed
     * ring has an area above 0.
     */
    private fun checkAndRemoveHoles(multiLineString: MultiLineString): MultiLineString? {
        var result: MultiLineString? = null

        val geometry: GeometryFactory = multiLineString.factory
        var max = 0.0

        var longestLineString: LineString? = null
        for (i in 0..<multiLineString.numGeometries) {

            val gl: Geometry = multiLineString.getGeometryN(i)

            if (gl is LineString) {
                val line = gl.coordinates
                if ((line.size < 2) || (line[0] != line[line.size - 1])) continue  // not closed
                val polyg: Polygon = geometry.createPolygon(gl.coordinates)
                val area: Double = polyg.area
                if (area > max) {
                    max = area
                    longestLineString = gl
                }
            }
        }
        if (longestLineString != null) {
            result = geometry.createMultiLineString(arrayOf(longestLineString))
        }

        return result
    }

    fun safelyCheckAndRemoveHoles(multiPolygon: MultiPolygon): MultiPolygon {
        return checkAndRemoveHoles(multiPolygon) ?: multiPolygon
    }

    /**
     * Rebuilds each polygon from its exterior ring alone, which drops its holes, and keeps the one
     * with the largest area; the result is a one-polygon MultiPolygon or null.
     */
    private fun checkAndRemoveHoles(multiPolygon: MultiPolygon): MultiPolygon? {
        var result: MultiPolygon? = null

        val geometry: GeometryFactory = multiPolygon.factory
        var max = 0.0
        var longestLineString: Polygon? = null
        for (i in 0..<multiPolygon.numGeometries) {

            if (multiPolygon.getGeometryN(i) is Polygon) {
                val polyg: Polygon = multiPolygon.getGeometryN(i) as Polygon
                if ((polyg.exteriorRing == null)) continue
                if (polyg.exteriorRing.getCoordinateN(0) != polyg.exteriorRing.getCoordinateN(polyg.exteriorRing.coordinates.size - 1)) continue // not closed

                var poly: Polygon = geometry.createPolygon(polyg.exteriorRing.coordinates)

                val area: Double = poly.area
                if (area > max) {
                    max = area
                    longestLineString = poly
                }
            }
        }
        if (longestLineString != null) {
            result = geometry.createMultiPolygon(arrayOf<Polygon>(longestLineString))
        }

        return result
    }

    /**
     * Collects each member point's coordinate in index order.
     */
    fun MultiPoint.toList(): List<Coordinate> {
        val list = mutableListOf<Coordinate>()
        for (i in 0 until this.numPoints) {
            val pcoords = this.getGeometryN(i).coordinate
            list.add(pcoords)
        }
        return list
    }

    fun MultiPoint.toArray(): Array<Coordinate> {
        return Array(this.numPoints) { this.getGeometryN(it).coordinate }
    }

    /**
     * Builds a new MultiPoint with the point appended; the receiver stays unchanged.
     */
    operator fun MultiPoint.plus(point: Coordinate): MultiPoint {
        return factory.createMultiPoint(toArray() + point)
    }


    /**
     * A MultiPoint with a single point is returned as it is rather than emptied.
     */
    fun MultiPoint.minusLast(): MultiPoint {
        if (this.numPoints > 1) {
            val arr = this.toArray()
            return factory.createMultiPoint(arr.copyOfRange(0, arr.size - 1))
        }
        return this
    }

    /**
     * Removes only the first member equal to point, compared with Coordinate.equals on x and y; if
     * the point is missing, a new MultiPoint with the same members is returned.
     */
    fun MultiPoint.minusPoint(point: Coordinate): MultiPoint {
        val list = this.toList().toMutableList()
        list.remove(point)
        return factory.createMultiPoint(list.toTypedArray())
    }



    /**
     * Walks the cyclic perimeter from startPoint in the given direction and collects each point
     * taken until endPoint comes up. Both points must be present, or the result is empty. setIndex
     * and the take calls move the array's position, and the caller sees that position afterwards.
     * Points go into an insertion-ordered set, so a point met twice appears once. Equal start and
     * end points give an empty list.
     */
    fun traverseAndAddPoints(perimeterToTraverse: CycledArray<Coordinate>, startPoint: Coordinate, endPoint: Coordinate, direction: Direction): List<Coordinate> {
        if (!(perimeterToTraverse.contains(startPoint) && perimeterToTraverse.contains(endPoint))) return emptyList()
        val startIndex = perimeterToTraverse.indexOfFirst { it == startPoint }
        perimeterToTraverse.setIndex(startIndex)
        val pathPoints = mutableSetOf<Coordinate>()
        var current = startPoint
        if (!perimeterToTraverse.contains(endPoint)) {
            throw IllegalArgumentException("End point is not present in the perimeter")
        }
        // Traverse the perimeter and add all points in the direction until we reach the end point
        while (current != endPoint) {
            current = if (direction == Direction.ASCENDING) {
                perimeterToTraverse.takeAndNext()
            } else {
                perimeterToTraverse.takeAndPrevious()
            }
            pathPoints.add(current)
        }
        return pathPoints.toList()
    }

    /**
     * Inserts points into a perimeter. For each edge, the unused points lying on it (within 1e-6
     * by isPointOnLine) are added between its vertices, ordered by geodesic distance from the edge
     * start. A point used on one edge is removed, so it is not added again on a later edge; points
     * on no edge are dropped. Example: edge A-B with points 30 and 10 from A gives A, p10, p30, B.
     */
    fun mergePointsAndPerimeter(perimeter: List<Coordinate>, points: List<Coordinate>): CycledArray<Coordinate> {
        val resultPerimeter = mutableListOf<Coordinate>()
        resultPerimeter.add(perimeter.first())
        val singlePoints = points.toMutableList()
        repeat(perimeter.lastIndex) { i ->
            val duplicatesBearing = mutableListOf<Pair<Double, Coordinate>>()
            singlePoints.forEach { coordinate ->
                // if it on the line to next perimeter point
                if (isPointOnLine(perimeter[i], perimeter[i + 1], coordinate)) {
                    duplicatesBearing.add(
                        Pair(
                            calcDistance(listOf(perimeter[i], coordinate)),
                            coordinate
                        )
                    )
                }
            }
            // order points by distance from the perimeter point
            duplicatesBearing.sortedBy { it.first }.forEach { resultPerimeter.add(it.second) }
            singlePoints.removeAll(duplicatesBearing.map { it.second })

            resultPerimeter.add(perimeter[i + 1])
        }
        return CycledArray(resultPerimeter.toTypedArray())
    }

    /**
     * Compares the forward path length from pointA to pointB with half the perimeter length:
     * ASCENDING when it is shorter than half, DESCENDING otherwise, including an exact tie. The
     * walk stops as soon as it passes half, and a missing point defaults to ASCENDING. The call
     * resets the array's loop count and moves its index.
     */
    fun getShortestDirectionOnLine(
        perimeter: CycledArray<Coordinate>,
        pointA: Coordinate,
        pointB: Coordinate
    ): Direction {
        if (!perimeter.contains(pointA) || !perimeter.contains(pointB)) return Direction.ASCENDING
        var forwardDistance = 0.0
        val totalDist = calcDistance(perimeter.toList()).div(2)

        val indexA = perimeter.indexOfFirst { it == pointA }

        perimeter.resetLoops()
        perimeter.setIndex(indexA)
        while (perimeter.take() != pointB) {
            forwardDistance += calcDistance(listOf(perimeter.takeAndNext(), perimeter.take()))
            if (totalDist < forwardDistance) {
                return Direction.DESCENDING
            }
        }
        return if (totalDist > forwardDistance) {
            Direction.ASCENDING
        } else {
            Direction.DESCENDING
        }
    }

    /**
     * Uses the all-points search, so off-segment projections fall back to vertices. The headland
     * check runs only when there are at least two headland coordinates to form a line, and the
     * failure carries a plain Exception with no message.
     */
    fun findClosestPointOnPerimeter(perimeter: LineString, headlandPerimeter: List<Coordinate>, originalPoint: Coordinate): Result<Coordinate> {
        val perimeterCoordinate = findClosestPrecisePointOnLine(originalPoint, perimeter.coordinateSequence)

        // Fails if the closest point lies on the headland perimeter
        if (headlandPerimeter.size >= 2) {
            val headlandLine = perimeter.factory.createLineString(headlandPerimeter.toTypedArray())
            if (isPointOnLine(perimeterCoordinate, headlandLine)) {
                return Result.failure(Exception())
            }
        }
        return Result.success(perimeterCoordinate)
    }


    /**
     * True when c lies between a and b: the lengths of ac and bc add up to the length of ab within
     * 1e-6. Example: a (0,0), b (2,0) and c (1,0) give 1 + 1 - 2 = 0, so true; c (3,0) gives 3 + 1
     * - 2 = 2, so false.
     */
    @JvmStatic
    fun isPointOnLine(a: Coordinate, b: Coordinate, c: Coordinate): Boolean {
        val ab: Pair<Double, Double> = VectorUtils.createVectorFromCoordinates(a, b)
        val ac: Pair<Double, Double> = VectorUtils.createVectorFromCoordinates(a, c)
        val bc: Pair<Double, Double> = VectorUtils.createVectorFromCoordinates(b, c)
        return with(VectorUtils) { abs(ac.length() + bc.length() - ab.length()) < 1e-6 }
    }

    /**
     * Lists the direct children in index order; for a geometry that is not a collection, JTS
     * reports a single child, the geometry itself.
     */
    fun Geometry.getGeometries(): List<Geometry> {
        val list = mutableListOf<Geometry>()
        for (i in 0 until this.numGeometries) {
            val pcoords = this.getGeometryN(i)
            list.add(pcoords)
        }
        return list
    }


    /**
     * Triangulates with a conforming Delaunay builder constrained by the geometry's edges, then
     * keeps the triangles whose centroid lies inside the exterior ring and outside every hole,
     * because the triangulation also covers the convex hull and the holes. Each kept triangle is
     * its three corners without the closing coordinate. The Polygon check comes after
     * triangulation, so any other geometry is triangulated before it is rejected.
     */
    fun Geometry.triangulatePolygon(): List<List<Coordinate>> {
        val delaunayBuilder = ConformingDelaunayTriangulationBuilder()
        delaunayBuilder.setSites(this)
        delaunayBuilder.setConstraints(this)
        val triangles = delaunayBuilder.getTriangles(this.factory)
        val triangulation = mutableListOf<List<Coordinate>>()

        require(this is Polygon) { "Input must be a Polygon" }

        val outerRing = this.exteriorRing.toPolygon()
        val innerRings = this.holes

        for (i in 0 until triangles.numGeometries) {
            val triangle = triangles.getGeometryN(i)
            val centroid = triangle.centroid

            // Check if the centroid is within the outer ring
            if (!outerRing.contains(centroid)) continue

            // Check if the centroid is outside the inner rings
            if (innerRings.any { it.contains(centroid) }) continue

            // If the centroid is within the outer ring and outside the inner rings, add the triangle vertices to the list
            triangulation.add(triangle.coordinates.slice(0..2))
        }

        return triangulation
    }

    // Extension property to get the inner rings (holes) of a polygon
    val Polygon.holes: List<Polygon>
        get() {
            // Each interior ring is turned into a filled polygon so that contains can test points
            // against the hole's area.
            val holes = mutableListOf<Polygon>()
            for (i in 0 until this.numInteriorRing) {
                val innerRing = this.getInteriorRingN(i)
                holes.add(innerRing.toPolygon())
            }
            return holes
        }

    /**
     * Removes, in place, each point closer than minimumPossibleDistance to its predecessor. i is
     * not advanced after a removal, so the kept point is then compared with its new neighbour. In
     * a closed list the closing coordinate is kept and the point before it is removed instead, so
     * the first and last points stay equal. Example: for P0..P3 with d(P1,P2) = 0.1, P2 is removed
     * and P1 is then compared with P3.
     */
    fun checkIfCoordinatesAreDistancedEnough(coordinates: MutableList<Coordinate>, minimumPossibleDistance: Double = 0.13) {
        val isClosed = coordinates.size >= 2 && coordinates.first() == coordinates.last()

        var i = 0
        while (i < coordinates.size - 1) {
            val start = coordinates[i]
            val end = coordinates[i + 1]
            val distance = distanceAndBearing(start, end)[0]

            if (distance < minimumPossibleDistance) {
                coordinates.removeAt(if (isClosed && i + 1 == coordinates.size - 1) i else i + 1)

            } else {
                i++
            }
        }
    }

    /**
     * Rounds each given coordinate in place with the supplied model; the list itself is not
     * changed.
     */
    fun makePrecise(coordinates: List<Coordinate>, precisionModel: PrecisionModel) {
        coordinates.forEach { coordinate ->
            precisionModel.makePrecise(coordinate)
        }
    }

    @JvmStatic
    fun calculateLength(line: LineString): Double = line.geodeticLength

    /**
     * Closes an open line by appending its first coordinate before building the ring; a line that
     * is already closed is used as it is. The polygon has no holes and uses the line's factory.
     */
    fun LineString.toPolygon(): Polygon {
        val coordinates = if (this.isClosed) this.coordinates else this.coordinates + this.coordinates.first()
        val ring = this.factory.createLinearRing(coordinates)
        return this.factory.createPolygon(ring)
    }
}
