/*
 * Routes manual parameters to the manual factory and autonomous ones to the autonomous factory.
 * Each call builds a new factory, so that factory's fields start fresh.
 */
package com.lanvilin.passbuilder.u_turn.dubins_path_solution.factory

import com.lanvilin.passbuilder.u_turn.dubins_path_solution.DubinsPathParameters
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.DubinsPathParameters.AutonomousDubinsPathParameters
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.DubinsPathParameters.ManualDubinsPathParameters
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.DubinsPathSolution

class GeneralDubinsPathSolutionFactory : DubinsPathSolutionFactory {

    override fun getSolution(dubinsPathParameters: DubinsPathParameters): DubinsPathSolution {
        // The when has no else branch, so a new parameters subtype stops compilation until it gets
        // a branch.
        val factory = when (dubinsPathParameters) {
            is ManualDubinsPathParameters -> {
                ManualDubinsPathSolutionFactory()
            }
            is AutonomousDubinsPathParameters -> {
                AutonomousDubinsPathSolutionFactory()
            }
        }
        return factory.getSolution(dubinsPathParameters)
    }
}
