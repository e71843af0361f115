package com.lanvilin.passbuilder.loop_solver

import com.lanvilin.passbuilder.loop_solver.behavior.LoopBehavior
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineSegment
import com.vividsolutions.jts.geom.LineString

/**
 * Same search as LineStringLoopSolver without the bounding-box and orientation pre-checks:
 * intersection is computed for every candidate pair, with a new LineSegment allocated for each.
 */
class LineStringLoopSolverLegacy : LoopSolver {
    override fun solve(line: LineString, behavior: LoopBehavior): LineString {
        val linestring = ArrayList<Coordinate>(line.coordinates.size)
        linestring.addAll(line.coordinates)
        //TODO 1) lines must contains more than one Loop
        //If incoming line string is too short, solve cycle of intersections does not have sense,
        //so just return input line string
        if (linestring.size < 4)
            // With fewer than 4 coordinates every pair of segments shares an endpoint.
            return GeometryUtils.cloneLinestring(line)

        val factory = line.factory

        /*
        * Let's imagine we have coordinates sequence {A, B, C, D}
        * At first step we will build Segment 1, which connecting coordinate with index 0 = firstCoordinateIndex
        * with coordinate with index 1 = secondCoordinateIndex (it is segment between A and B)
        * Next build Segment 2, based on C = coordinateIndex and D = coordinateIndex + 1 (it is segment between C and D)
        * Try to find intersection between segment 1 and segment 2, if intersection has't found - move
        * coordinateIndex by 1
        * */

        var firstCoordinateIndex = 0
        while (firstCoordinateIndex < linestring.size - 3) {
            val firstCoordinate = linestring[firstCoordinateIndex]
            val secondCoordinateIndex = firstCoordinateIndex + 1
            var firstSegment = LineSegment(firstCoordinate, linestring[secondCoordinateIndex])

            var coordinateIndex = firstCoordinateIndex + 2
            while (coordinateIndex < linestring.size - 1) {

                var searchForIntersection = true
                while (searchForIntersection) {
                    val secondSegment = LineSegment(linestring[coordinateIndex], linestring[coordinateIndex + 1])
                    // A null result ends the search for this pair, and coordinateIndex++ then
                    // moves to the next segment.
                    val intersectionPoint = firstSegment.intersection(secondSegment)
                    if (intersectionPoint == null) {
                        searchForIntersection = false
                    } else {

                        // The list may be changed here, so the first segment is rebuilt from it
                        // below.
                        behavior.execute(linestring, firstCoordinateIndex, coordinateIndex, intersectionPoint)

                        //Be ready to next incoming segments
                        firstSegment = LineSegment(firstCoordinate, linestring[secondCoordinateIndex])
                        // A restart at i+2 reads segment (i+2, i+3), so the search stops once
                        // index i+3 no longer exists.
                        if (firstCoordinateIndex + 3 >= linestring.size) {
                            searchForIntersection = false
                        }
                        //Restart search from the segment next to the first one
                        coordinateIndex = firstCoordinateIndex + 2
                    }
                }
                coordinateIndex++
            }
            firstCoordinateIndex++
        }
        // Changes made by behavior to the working list appear in the returned line.
        return factory.createLineString(linestring.toArray(arrayOfNulls(linestring.size)))
    }
}
