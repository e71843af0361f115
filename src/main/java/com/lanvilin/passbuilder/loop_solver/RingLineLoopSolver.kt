package com.lanvilin.passbuilder.loop_solver

import com.lanvilin.passbuilder.loop_solver.behavior.LoopBehavior
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.algorithm.CGAlgorithmsDD
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineSegment
import com.vividsolutions.jts.geom.LineString

/**
 * Variant for closed rings: the last coordinate repeats the first, so the closing segment meets
 * segment 0 and is never tested against it.
 */
class RingLineLoopSolver : LoopSolver {
    override fun solve(line: LineString, behavior: LoopBehavior): LineString {
        val factory = line.factory
        // Both segments are reused for every pair through setCoordinates.
        val firstSegment = LineSegment()
        val secondSegment = LineSegment()

        val linestring = ArrayList<Coordinate>(line.coordinates.size)
        linestring.addAll(line.coordinates.toList())
        //TODO 1) lines must contains more than one Loop
        //If incoming line string is too short, solve cycle of intersections does not have sense,
        //so just return input line string
        if (linestring.size < 5)
            // A closed ring of 4 coordinates is a triangle whose three segments are pairwise
            // adjacent, so at least 5 coordinates are needed.
            return GeometryUtils.cloneLinestring(line)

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
        // Index i+3 must exist so that a non-adjacent segment (i+2, i+3) is available.
        while (firstCoordinateIndex < linestring.size - 3) {
            val secondCoordinateIndex = firstCoordinateIndex + 1

            val x1First = linestring[firstCoordinateIndex].x
            val x1Second = linestring[secondCoordinateIndex].x
            val y1First = linestring[firstCoordinateIndex].y
            val y1Second= linestring[secondCoordinateIndex].y

            // Bounding box of the first segment, used to reject candidates before the orientation
            // test.
            var x1Min = if (x1First < x1Second) x1First else x1Second
            var x1Max = if (x1First > x1Second) x1First else x1Second
            var y1Min = if (y1First < y1Second) y1First else y1Second
            var y1Max = if (y1First > y1Second) y1First else y1Second

            firstSegment.setCoordinates(
                    linestring[firstCoordinateIndex],
                    linestring[secondCoordinateIndex])

            // Starting two segments ahead skips (i+1, i+2), which always shares coordinate i+1.
            var coordinateIndex = firstCoordinateIndex + 2
            while (coordinateIndex < linestring.size - 1) {

                //Note: Method is executing on ring, so last coordinate is equal to first coordinate and include them both to
                //search of intersections is not sense, just skip this pair
                if(firstCoordinateIndex == 0 && coordinateIndex == linestring.size - 2){
                    coordinateIndex++
                    continue
                }

                var searchForIntersection = true
                while (searchForIntersection) {

                    val c = linestring[coordinateIndex]
                    val d = linestring[coordinateIndex + 1]

                    val x2Min = if (c.x < d.x) c.x else d.x
                    val x2Max = if (c.x > d.x) c.x else d.x
                    val y2Min = if (c.y < d.y) c.y else d.y
                    val y2Max = if (c.y > d.y) c.y else d.y

                    // Disjoint bounding boxes rule out an intersection; this break leaves only the
                    // search loop.
                    if (x1Max < x2Min || x2Max < x1Min || y1Max < y2Min || y2Max < y1Min) {
                        break
                    }

                    //For ring lines test on intersections between adjacent first and last segments is not reasonable
                    if( linestring[secondCoordinateIndex] !== linestring[coordinateIndex] &&
                        linestring[firstCoordinateIndex] !== linestring[coordinateIndex + 1]){

                        // The check above uses !==, so a pair is skipped only when the same
                        // Coordinate instance sits at both positions; equal but distinct
                        // coordinates still reach the orientation test.
                        secondSegment.setCoordinates(
                                linestring[coordinateIndex],
                                linestring[coordinateIndex + 1]
                        )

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
                        // side of the other; a zero orientation passes on to the exact
                        // intersection.
                        if (!(detA1 > 0 && detA2 > 0 || detA1 < 0 && detA2 < 0) && !(detB1 > 0 && detB2 > 0 || detB1 < 0 && detB2 < 0)) {
                            val intersectionPoint = firstSegment.intersection(secondSegment)
                            if (intersectionPoint == null) {

                                searchForIntersection = false
                                // Clearing the flag and continuing ends the search loop.
                                continue
                            } else {
                                // execute may change the list's length and contents, so the size,
                                // firstSegment and its bounds are checked or read again below.
                                behavior.execute(linestring, firstCoordinateIndex, coordinateIndex, intersectionPoint)

                                //ring must contains more than 3 points, so if size is reduced to lest than 4 points -
                                // resolving of intersections is not reasonable
                                if (firstCoordinateIndex + 4 >= linestring.size) {
                                    searchForIntersection = false
                                }

                                //Be ready to next incoming segments
                                if (secondCoordinateIndex < linestring.size) {
                                    // Index i+1 may be gone after execute; the segment is rebuilt
                                    // only if it still exists.
                                    firstSegment.setCoordinates(
                                            linestring[firstCoordinateIndex],
                                            linestring[secondCoordinateIndex])

                                    val x1First = linestring[firstCoordinateIndex].x
                                    val x1Second = linestring[secondCoordinateIndex].x
                                    val y1First = linestring[firstCoordinateIndex].y
                                    val y1Second= linestring[secondCoordinateIndex].y

                                    x1Min = if (x1First < x1Second) x1First else x1Second
                                    x1Max = if (x1First > x1Second) x1First else x1Second
                                    y1Min = if (y1First < y1Second) y1First else y1Second
                                    y1Max = if (y1First > y1Second) y1First else y1Second
                                }
                                //Restart search from the segment next to the first one
                                coordinateIndex = firstCoordinateIndex + 2
                            }
                        } else {
                            searchForIntersection = false
                        }
                    }else{
                        searchForIntersection = false
                    }
                }
                // When the list has shrunk past index i+1 there is no first segment left, so this
                // break and the one below end both loops.
                if (secondCoordinateIndex >= linestring.size) {
                    break
                }
                coordinateIndex++
            }
            if (secondCoordinateIndex >= linestring.size) {
                break
            }
            firstCoordinateIndex++
        }
        // Built from the working list, so changes made by behavior are in the returned line.
        return factory.createLineString(linestring.toArray(arrayOfNulls(linestring.size)))
    }
}
