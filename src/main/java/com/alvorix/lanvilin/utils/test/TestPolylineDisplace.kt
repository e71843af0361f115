/*
 * Logs how DisplaceOp handles simple polylines, both as bearings at a turn and as offset copies.
 * dataLines holds eleven three-vertex lines that share their first two vertices and differ only in
 * the third, so the turn at the middle vertex sweeps through a range of directions. logInitialData
 * splits each line with DisplaceOp.split and logs the bearings of the two parts.
 * logLinesDisplacement offsets one longer line by growing distances and logs input and output side
 * by side. Both functions only read the shared lines, so they can run in any order.
 */
package com.alvorix.lanvilin.utils.test

import android.util.Log
import com.lanvilin.passbuilder.util.GeometryLog
import com.alvorix.lanvilin.maps.Utils
import com.alvorix.lanvilin.spatial.DisplaceOp
import com.alvorix.lanvilin.spatial.SpatialUtils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.Geometry
import com.vividsolutions.jts.geom.GeometryFactory
import com.vividsolutions.jts.geom.LineString

object TestPolylineDisplace {

    const val distance: Int = 10
    const val tag = "DBG_TEST"

    /**
     * Every test line below is created with this factory.
     */
    val factory: GeometryFactory = SpatialUtils.getDefaultGeometryFactory()

    /**
     * Keys A to K label the turn variants; because this is a HashMap, logInitialData visits them
     * in unspecified order, not alphabetically.
     */
    val dataLines = hashMapOf<String, LineString>(
            "A" to factory.createLineString(arrayOf(
                    Coordinate(12.974567, 48.188019),
                    Coordinate(12.974561, 48.187515),
                    Coordinate(12.974835, 48.187951)
            )),

            "B" to factory.createLineString(arrayOf(
                    Coordinate(12.974567, 48.188019),
                    Coordinate(12.974561, 48.187515),
                    Coordinate(12.975173, 48.187804)
            )),

            "C" to factory.createLineString(arrayOf(
                    Coordinate(12.974567, 48.188019),
                    Coordinate(12.974561, 48.187515),
                    Coordinate(12.975248, 48.187525)
            )),

            "D" to factory.createLineString(arrayOf(
                    Coordinate(12.974567, 48.188019),
                    Coordinate(12.974561, 48.187515),
                    Coordinate(12.9752, 48.187335)
            )),

            "E" to factory.createLineString(arrayOf(
                    Coordinate(12.974567, 48.188019),
                    Coordinate(12.974561, 48.187515),
                    Coordinate(12.974921, 48.187085)
            )),


            "F" to factory.createLineString(arrayOf(
                    Coordinate(12.974567, 48.188019),
                    Coordinate(12.974561, 48.187515),
                    Coordinate(12.974545, 48.18696)
            )),

            "G" to factory.createLineString(arrayOf(
                    Coordinate(12.974567, 48.188019),
                    Coordinate(12.974561, 48.187515),

                    Coordinate(12.974121, 48.187171)
            )),
            "H" to factory.createLineString(arrayOf(
                    Coordinate(12.974567, 48.188019),
                    Coordinate(12.974561, 48.187515),
                    Coordinate(12.973992, 48.187428)
            )),

            "I" to factory.createLineString(arrayOf(
                    Coordinate(12.974567, 48.188019),
                    Coordinate(12.974561, 48.187515),

                    Coordinate(12.973794, 48.18756)
            )),

            "J" to factory.createLineString(arrayOf(
                    Coordinate(12.974567, 48.188019),
                    Coordinate(12.974561, 48.187515),

                    Coordinate(12.97388, 48.18781)
            )),

            "K" to factory.createLineString(arrayOf(
                    Coordinate(12.974567, 48.188019),
                    Coordinate(12.974561, 48.187515),

                    Coordinate(12.974202, 48.188032)
            ))
    )

    /**
     * Eight vertices: a long leg, then a tight cluster of very short segments where the direction
     * swings, then a long leg in a new direction, which exercises offsetting around a sharp bend.
     */
    val tstLineDispl = factory.createLineString(arrayOf(
            Coordinate(2.6457153, 51.0679155),
            Coordinate(2.6435674, 51.0722118),
            Coordinate(2.6432147, 51.0728268),
            Coordinate(2.6432035, 51.0728549),
            Coordinate(2.6432092, 51.0728739),
            Coordinate(2.6432232, 51.0728860),
            Coordinate(2.6432606, 51.0728982),
            Coordinate(2.6502456, 51.0738398)
    ))

    fun logInitialData() {
        Log.i(tag, "logInitialData:")
        for ((key, value) in dataLines) {
            // split must return at least two lines, each with two or more coordinates, or the
            // index lookups below throw.
            val splitPair = DisplaceOp.split(value)
            val linePrev = splitPair[0]
            val lineNext = splitPair[1]
            // bearing10 runs backwards along the first part, from its vertex 1 to its vertex 0,
            // while bearing12 runs forwards along the second part from vertex 0 to 1; element 1 of
            // distanceBearingBetween's result is taken as the bearing.
            val bearing10 = Utils.normalizeAngle360(Utils.distanceBearingBetween(linePrev.getCoordinateN(1), linePrev.getCoordinateN(0))[1])
            val bearing12 = Utils.normalizeAngle360(Utils.distanceBearingBetween(lineNext.getCoordinateN(0), lineNext.getCoordinateN(1))[1])

            // Utils.bearingBetween's value is logged next to the two bearings computed above, so
            // all three can be compared for each line.
            val bearing = Utils.bearingBetween(linePrev, lineNext)
            val message = "Polyline " + GeometryLog.logGeometry(value as Geometry) + ":\t" +
                    "bearing10 = " + bearing10 + "\t" +
                    "bearing12 = " + bearing12 + "\t" +
                    "bearing = " + bearing
            Log.d(tag, "" + message)
            Log.d(tag, "- - - - - - - - -")
        }
        Log.i(tag, "logInitialData:  X X X X X X X X X X X X X X")
    }

    fun logLinesDisplacement() {
        // Fixed inputs: the offset side, the step between offsets and how many offsets to produce.
        val side = 1
        val width = 12.0
        val iterations = 5
        Log.i(tag, "logLinesDisplacement: side = $side;\twidth = $width;\titerations = $iterations")
        // The offset is i * width, so the distances are 0, 12, 24, 36 and 48; the first pass uses
        // zero and shows what displacement does with no offset at all.
        for (i in 0 until iterations) {
            val lineDispl = tstLineDispl as Geometry
            // Each iteration displaces the original tstLineDispl rather than the previous result,
            // so every offset is measured from the original line and the offsets do not add up.
            val outLineGeom = DisplaceOp.displaceLineByPoints(tstLineDispl, side, i * width) as Geometry
            Log.d(tag, GeometryLog.logGeometry(lineDispl) + "  -->  " + GeometryLog.logGeometry(outLineGeom))
            Log.d(tag, "- - - - - - - - -")
        }
        Log.i(tag, "logLinesDisplacement:  X X X X X X X X X X X X X X")
    }
}
