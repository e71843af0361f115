/*
 * Offsets a polyline piece by piece and then repairs the joined result. The input is split, and
 * the inherited SimpleLineDisplacer shifts each piece sideways. The shifted pieces are rejoined
 * through extension points between neighbours, framed by the first piece's start and the last
 * piece's second coordinate. The joined line may then be lengthened; it is cleaned of stick-outs,
 * loop-solved only when it self-intersects, cleaned again, simplified and checked for point
 * spacing.
 */
package com.lanvilin.passbuilder.geometry_displace

import com.lanvilin.passbuilder.loop_solver.LoopSolver
import com.lanvilin.passbuilder.loop_solver.behavior.LoopBehaviorRemoveInComplexLine
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineString

class ComplexLineDisplacer(private val loopSolver: LoopSolver) : SimpleLineDisplacer() {

    override fun displace(parameters: DisplacementParameters): LineString {
        if (parameters.geometry !is LineString) {
            throw RuntimeException("Invalid geometry")
        }

        val lineSet: ArrayList<LineString> = GeometryUtils.split(parameters.geometry)
        for (i in lineSet.indices) {
            // The 0.0 bearing is never read here, because SimpleLineDisplacer derives each piece's
            // bearing from that piece's own first two points.
            val displaced = super.displace(DisplacementParameters(lineSet[i], 0.0, parameters.side, parameters.distance))
            lineSet[i] = displaced
        }

        val factory = (parameters.geometry).factory
        val cuttedAndMovedCoords = ArrayList<Coordinate>()
        val linestringStart = lineSet[0].getCoordinateN(0)
        cuttedAndMovedCoords.add(linestringStart)
        // Null extension points are dropped, so those joints contribute no corner coordinate.
        cuttedAndMovedCoords.addAll(GeometryUtils.calculateExtensionPoints(lineSet).filterNotNull())
        // Index 1 is the end point because a displacement with a nonzero distance returns a
        // two-point line.
        val linestringEnd = lineSet[lineSet.size - 1].getCoordinateN(1)
        cuttedAndMovedCoords.add(linestringEnd)

        val coords = ArrayList(cuttedAndMovedCoords)
        GeometryUtils.checkIfCoordinatesAreDistancedEnough(coords)
        val simpleMovedLine = factory.createLineString(coords.toTypedArray())
        val extendedMovedLine = if (parameters.isNeedToLengthen) GeometryUtils.extendLine(simpleMovedLine, EXTEND_LENGTH) else simpleMovedLine

        val originalLineWithoutSticks = GeometryUtils.findAndFixStickOuts(extendedMovedLine)
        // Loop solving runs only for lines that self-intersect; simple lines pass through
        // unchanged.
        val originalLineWithoutSticksAndLoops = if (!originalLineWithoutSticks.isSimple) {
            loopSolver.solve(originalLineWithoutSticks, LoopBehaviorRemoveInComplexLine())
        } else {
            originalLineWithoutSticks
        }

        val simplifiedLine = GeometryUtils.simplify(GeometryUtils.findAndFixStickOuts(originalLineWithoutSticksAndLoops), GeometryUtils.simplificationDistanceTolerance) as LineString
        val coordinates = simplifiedLine.coordinates.toMutableList()
        GeometryUtils.checkIfCoordinatesAreDistancedEnough(coordinates)

        return simplifiedLine.factory.createLineString(coordinates.toTypedArray())
    }

    companion object {
        private const val EXTEND_LENGTH = 150.0
    }
}
