/*
 * Offsets a closed headland outline. The input is split, the inherited SimpleLineDisplacer shifts
 * each piece, and the pieces are rejoined through extension points into a ring. Unlike
 * ComplexLineDisplacer, it neither lengthens the line nor removes stick-outs. Instead it
 * simplifies before and after ring loop solving, and checks point spacing both before building the
 * line and on the final coordinates.
 */
package com.lanvilin.passbuilder.geometry_displace

import com.lanvilin.passbuilder.loop_solver.LoopSolver
import com.lanvilin.passbuilder.loop_solver.behavior.LoopBehaviorRemoveInRing
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineString

class HeadlandLineDisplacer(private val loopSolver: LoopSolver) : SimpleLineDisplacer() {

    override fun displace(parameters: DisplacementParameters): LineString {
        if (parameters.geometry !is LineString) {
            throw RuntimeException("Invalid geometry")
        }

        val lineSet: ArrayList<LineString> = GeometryUtils.split(parameters.geometry)
        for (i in lineSet.indices) {
            val displaced = super.displace(DisplacementParameters(lineSet[i], 0.0, parameters.side, parameters.distance))
            lineSet[i] = displaced
        }

        val factory = (parameters.geometry).factory
        val cuttedAndMovedCoords = ArrayList<Coordinate>()
        // Every coordinate comes from the extension points, with no separate start or end point
        // added.
        cuttedAndMovedCoords.addAll(GeometryUtils.calculateExtensionPoints(lineSet, true))
        // close the ring if the extension points do not already form one
        if (cuttedAndMovedCoords[0] != cuttedAndMovedCoords[cuttedAndMovedCoords.size - 1]) {
            cuttedAndMovedCoords.add(cuttedAndMovedCoords[0])
        }

        val coords = ArrayList(cuttedAndMovedCoords)
        GeometryUtils.checkIfCoordinatesAreDistancedEnough(coords)
        val simpleMovedLine = factory.createLineString(coords.toTypedArray())
        val simplifiedLine = GeometryUtils.simplify(simpleMovedLine) as LineString

        // Ring loop solving runs only when the simplified line self-intersects, and its result is
        // simplified again.
        val originalLineWithoutSticksAndLoops = GeometryUtils.simplify(if (!simplifiedLine.isSimple) {
            loopSolver.solve(simplifiedLine, LoopBehaviorRemoveInRing())
        } else {
            simplifiedLine
        }) as LineString
        val coordinates = originalLineWithoutSticksAndLoops.coordinates.toMutableList()
        GeometryUtils.checkIfCoordinatesAreDistancedEnough(coordinates)

        return originalLineWithoutSticksAndLoops.factory.createLineString(coordinates.toTypedArray())
    }
}
