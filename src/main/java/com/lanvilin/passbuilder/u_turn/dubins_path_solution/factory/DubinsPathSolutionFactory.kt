/*
 * The single entry point every path factory implements: it maps one parameter set to one path
 * solution.
 */
package com.lanvilin.passbuilder.u_turn.dubins_path_solution.factory

import com.lanvilin.passbuilder.u_turn.dubins_path_solution.DubinsPathParameters
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.DubinsPathSolution

interface DubinsPathSolutionFactory {

    fun getSolution(dubinsPathParameters: DubinsPathParameters): DubinsPathSolution
}
