package com.lanvilin.passbuilder.loop_solver

import com.lanvilin.passbuilder.loop_solver.behavior.LoopBehavior
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.algorithm.CGAlgorithmsDD
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineSegment
import com.vividsolutions.jts.geom.LineString

/**
 * Finds crossings between non-adjacent segments of an open line string and passes each one, with
 * the working coordinate list, to a LoopBehavior.
 */
class LineStringLoopSolver: LoopSolver {

    override fun solve(line: LineString, behavior: LoopBehavior): LineString {
        val factory = line.factory
        // Both segments are reused for every pair through setCoordinates instead of being
        // allocated per test.
        val firstSegment = LineSegment()
        val secondSegment = LineSegment()

        val linestring = ArrayList<Coordinate>(line.coordinates.size)
        linestring.addAll(line.coordinates)
        //TODO 1) lines must contains more than one Loop
        //If incoming line string is too short, solve cycle of intersections does not have sense,
        //so just return input line string
        if (linestring.size < 4)
            // Fewer than 4 coordinates give at most two segments, and those share an endpoint, so
            // there is no pair to test.
            return GeometryUtils.cloneLinestring(line)

        /*
        * Let's imagine we have coordinates sequence {A, B, C, D}
        * At first step we will build Segment 1, which connecting coordinate with index 0 = firstCoordinateIndex
        * with coordinate with index 1 = secondCoordinateIndex (it is segment between A and B)
        * Next build Segment 2, based on C = coordinateIndex and D = coordinateIndex + 1 (it is segment between C and D)
        * Try to find intersection between segment 1 and segment 2, if intersection has't found - move
        * coordinateIndex by 1
        * */
        var firstCoordinateIndex = 0
        // Segment (i, i+1) is compared only with segments starting at i+2 or later, because (i+1,
        // i+2) always meets it at i+1. Index i+3 must exist, so with 5 coordinates i runs over 0
        // and 1.
        while (firstCoordinateIndex < linestring.size - 3) {
            val firstCoordinate = linestring[firstCoordinateIndex]
            val secondCoordinateIndex = firstCoordinateIndex + 1

            firstSegment.setCoordinates(
                    firstCoordinate,
                    linestring[secondCoordinateIndex])

            val x1First = firstSegment.p0.x
            val x1Second = firstSegment.p1.x
            val y1First = firstSegment.p0.y
            val y1Second= firstSegment.p1.y

            // Bounding box of the first segment, used to reject second segments before the
            // orientation test.
            var x1Min = if (x1First < x1Second) x1First else x1Second
            var x1Max = if (x1First > x1Second) x1First else x1Second
            var y1Min = if (y1First < y1Second) y1First else y1Second
            var y1Max = if (y1First > y1Second) y1First else y1Second

            var coordinateIndex = firstCoordinateIndex + 2
            while (coordinateIndex < linestring.size - 1) {

                var searchForIntersection = true
                while (searchForIntersection) {

                    val c = linestring[coordinateIndex]
                    val d = linestring[coordinateIndex + 1]

                    secondSegment.setCoordinates(
                            linestring[coordinateIndex],
                            linestring[coordinateIndex + 1])

                    val x2Min = if (c.x < d.x) c.x else d.x
                    val x2Max = if (c.x > d.x) c.x else d.x
                    val y2Min = if (c.y < d.y) c.y else d.y
                    val y2Max = if (c.y > d.y) c.y else d.y

                    // Disjoint boxes mean no intersection. This break leaves only the search loop,
                    // and coordinateIndex++ below still moves on to the next segment.
                    if (x1Max < x2Min || x2Max < x1Min || y1Max < y2Min || y2Max < y1Min) {
                        break
                    }

                    //check for collision
                    val A1 = firstSegment.p0
                    val A2 = firstSegment.p1
                    val B1 = secondSegment.p0
                    val B2 = secondSegment.p1

                    val detA1 = CGAlgorithmsDD.orientationIndex(A1, A2, B1)
                    val detA2 = CGAlgorithmsDD.orientationIndex(A1, A2, B2)

                    val detB1 = CGAlgorithmsDD.orientationIndex(B1, B2, A1)
                    val detB2 = CGAlgorithmsDD.orientationIndex(B1, B2, A2)

                    // The segments can meet only if neither has both endpoints strictly on one
                    // side of the other. A zero orientation (collinear or touching) lets the pair
                    // through to the exact intersection.
                    if (!(detA1 > 0 && detA2 > 0 || detA1 < 0 && detA2 < 0) && !(detB1 > 0 && detB2 > 0 || detB1 < 0 && detB2 < 0)) {
                        val intersectionPoint = firstSegment.intersection(secondSegment)
                        // Clearing the flag and continuing ends the search loop, the same as the
                        // break above.
                        if (intersectionPoint == null) {
                            searchForIntersection = false
                            continue
                        } else {
                            // execute gets the working list and may change its length and
                            // contents, so everything read from the list before this call is read
                            // again below.
                            behavior.execute(linestring, firstCoordinateIndex, coordinateIndex, intersectionPoint)

                            //Be ready to next incoming segments
                            if (secondCoordinateIndex < linestring.size) {
                                firstSegment.setCoordinates(
                                        firstCoordinate,
                                        linestring[secondCoordinateIndex])

                                val x1First = firstSegment.p0.x
                                val x1Second = firstSegment.p1.x
                                val y1First = firstSegment.p0.y
                                val y1Second= firstSegment.p1.y

                                x1Min = if (x1First < x1Second) x1First else x1Second
                                x1Max = if (x1First > x1Second) x1First else x1Second
                                y1Min = if (y1First < y1Second) y1First else y1Second
                                y1Max = if (y1First > y1Second) y1First else y1Second

                                // A restart at i+2 reads index i+3, so the search stops once that
                                // index is gone; with i = 0 and 3 coordinates left, 0 + 3 >= 3
                                // stops it.
                                if (firstCoordinateIndex + 3 >= linestring.size) {
                                    searchForIntersection = false
                                }
                            } else {
                                searchForIntersection = false
                            }
                            //Restart search from the segment next to the first one
                            coordinateIndex = firstCoordinateIndex + 2
                        }
                    } else {
                        searchForIntersection = false
                    }
                }
                // After a stop at the size check, the index was reset to i+2, so this moves on to
                // i+3.
                coordinateIndex++
            }
            firstCoordinateIndex++
        }
        // Built from the working list, so changes made by behavior appear in the result.
        return factory.createLineString(linestring.toArray(arrayOfNulls(linestring.size)))
    }

}
