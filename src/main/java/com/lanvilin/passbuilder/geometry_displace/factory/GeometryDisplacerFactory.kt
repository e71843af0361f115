/*
 * Picks a GeometryDisplacer from the shape of the parameters' geometry. Anything that is not a
 * LineString gets a PointDisplacer. Longer lines get a headland or JTS displacer, built around a
 * loop solver for that line.
 */
package com.lanvilin.passbuilder.geometry_displace.factory

import com.lanvilin.passbuilder.geometry_displace.DisplacementParameters
import com.lanvilin.passbuilder.geometry_displace.GeometryDisplacer
import com.lanvilin.passbuilder.geometry_displace.HeadlandLineDisplacer
import com.lanvilin.passbuilder.geometry_displace.JtsLineStringDisplacer
import com.lanvilin.passbuilder.geometry_displace.PointDisplacer
import com.lanvilin.passbuilder.geometry_displace.SimpleLineDisplacer
import com.lanvilin.passbuilder.loop_solver.factory.LoopSolverFactory
import com.vividsolutions.jts.geom.LineString

object GeometryDisplacerFactory {

    @JvmStatic
    fun getGeometryDisplacer(parameters: DisplacementParameters): GeometryDisplacer {
        return if (parameters.geometry is LineString) {
            when {
                // This check comes before the headland flag, so a headland line with only two
                // coordinates still gets a SimpleLineDisplacer.
                parameters.geometry.coordinates.size == 2 -> SimpleLineDisplacer()
                parameters.isHeadlandLine -> HeadlandLineDisplacer(LoopSolverFactory.getLoopSolver(parameters.geometry))
                else -> JtsLineStringDisplacer(LoopSolverFactory.getLoopSolver(parameters.geometry))
            }
        } else
            PointDisplacer()
    }
}
