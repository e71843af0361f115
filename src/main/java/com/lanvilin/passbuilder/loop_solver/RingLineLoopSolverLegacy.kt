package com.lanvilin.passbuilder.loop_solver

import com.lanvilin.passbuilder.loop_solver.behavior.LoopBehavior
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineSegment
import com.vividsolutions.jts.geom.LineString

/**
 * Ring variant without the bounding-box and orientation pre-checks: intersection runs on every
 * candidate pair, with a new LineSegment made for each test.
 */
class RingLineLoopSolverLegacy : LoopSolver {
    override fun solve(line: LineString, behavior: LoopBehavior): LineString {
        val linestring = ArrayList<Coordinate>(line.coordinates.size)
        linestring.addAll(line.coordinates)
        //TODO 1) lines must contains more than one Loop
        //If incoming line string is too short, solve cycle of intersections does not have sense,
        //so just return input line string
        if (linestring.size < 5)
            // Four coordinates close a triangle, whose segments are all adjacent, so there is no
            // pair to test.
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
        //TODO make algorithm work with clockwise rings (reverse)
        var firstCoordinateIndex = 0
        while (firstCoordinateIndex < linestring.size - 3) {
            // Compared with every later segment that does not share coordinate i or i+1.
            var firstSegment = LineSegment(linestring[firstCoordinateIndex], linestring[firstCoordinateIndex + 1])

            var coordinateIndex = firstCoordinateIndex + 2
            while (coordinateIndex < linestring.size - 1) {

                //Note: Method is executing on ring, so last coordinate is equal to first coordinate and include them both to
                //search of intersections is not sense, just skip this pair
                if(firstCoordinateIndex == 0 && coordinateIndex == linestring.size - 2){
                    // The closing segment ends on the repeat of coordinate 0, so testing it
                    // against segment 0 is skipped.
                    coordinateIndex++
                    continue
                }

                var searchForIntersection = true
                while (searchForIntersection) {
                    val secondSegment = LineSegment(linestring[coordinateIndex], linestring[coordinateIndex + 1])
                    // A null result ends the search for this pair, and coordinateIndex++ then
                    // moves to the next segment.
                    val intersectionPoint = firstSegment.intersection(secondSegment)
                    if (intersectionPoint == null) {
                        searchForIntersection = false
                    } else {
                        // execute receives the working list and may change its length; the size is
                        // checked again right after.
                        behavior.execute(linestring, firstCoordinateIndex, coordinateIndex, intersectionPoint)

                        //ring must contains more than 3 points, so if size is reduced to lest than 4 points -
                        // resolving of intersections is not reasonable
                        if (firstCoordinateIndex + 4 >= linestring.size) {
                            searchForIntersection = false
                        } else {
                            firstSegment = LineSegment(linestring[firstCoordinateIndex], linestring[firstCoordinateIndex + 1])
                        }
                        //Restart search from the segment next to the first one
                        coordinateIndex = firstCoordinateIndex + 2
                    }
                }
                // After a stop at the size check, the index was reset to i+2, so this moves on to
                // i+3.
                coordinateIndex++
            }
            //Be ready to next incoming segments
            if (firstCoordinateIndex + 1 >= linestring.size) {
                // Once execute has shortened the list so that index i+1 is gone, no further first
                // segment exists.
                break
            }
            firstCoordinateIndex++
        }
        // Changes made by behavior to the working list appear in the returned line.
        return factory.createLineString(linestring.toArray(arrayOfNulls(linestring.size)))
    }
}
