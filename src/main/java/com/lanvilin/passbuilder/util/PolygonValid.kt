/*
 * Repairs an invalid polygon by running a loop solver over its exterior ring and rebuilding a
 * polygon from the result. The repair is kept only if the ring's geodetic length shifts by at most
 * five percent. Otherwise, or if solving throws, the input polygon is returned.
 */
package com.lanvilin.passbuilder.util

import com.lanvilin.passbuilder.extention.getGeodeticLength
import com.lanvilin.passbuilder.loop_solver.behavior.LoopBehaviorRemoveInRing
import com.lanvilin.passbuilder.loop_solver.factory.LoopSolverFactory
import com.vividsolutions.jts.geom.Polygon
import kotlin.math.abs

/**
 * Rebuild the polygon with solver and compare length. If we lose too much length we return original
 */
class PolygonValid {

    fun makeValid(polygon: Polygon): Polygon {
        if (polygon.isValid) return polygon
        val solvedPolygon = try {
            solvePolygon(polygon)
        } catch (e: Exception) {
            // Any exception from solving falls back to the unchanged input instead of propagating.
            return polygon
        }
        return if (shouldUseSolvedPolygon(polygon, solvedPolygon)) solvedPolygon else polygon
    }

    private fun solvePolygon(polygon: Polygon): Polygon {
        val solver = LoopSolverFactory.getLoopSolver(polygon.exteriorRing)
        val solvedLinearRing = solver.solve(polygon.exteriorRing, LoopBehaviorRemoveInRing())
        val solvedExteriorRing = solvedLinearRing.coordinates
        // The polygon is built from the solved exterior coordinates only, so the result has no
        // interior rings.
        return polygon.factory.createPolygon(solvedExteriorRing)
    }

    private fun shouldUseSolvedPolygon(
        originalPolygon: Polygon,
        solvedPolygon: Polygon
    ) = !polygonChangedSufficiently(originalPolygon, solvedPolygon)

    private fun polygonChangedSufficiently(
        originalPolygon: Polygon,
        solvedPolygon: Polygon
    ): Boolean {
        val originalLength = originalPolygon.exteriorRing.getGeodeticLength()
        val newLength = solvedPolygon.exteriorRing.getGeodeticLength()
        // Example: lengths 1000 then 960 give 0.04, so the solved polygon is kept; 940 gives 0.06,
        // so the original is kept.
        val changedTooMuch =
            abs(originalLength - newLength) / originalLength > MAX_LENGTH_DIFF_PERCENT
        return changedTooMuch
    }

    companion object {
        private const val SMALL_GEOMETRY_SIZE = 80
        private const val MAX_LENGTH_DIFF_PERCENT = 0.05
    }
}
