/*
 * Defines an IllegalStateException for solution failures, plus a nested subtype for parameters of
 * the wrong kind.
 */
package com.lanvilin.passbuilder.u_turn.dubins_path_solution.exceptions

open class SolutionException(message: String) : IllegalStateException(message) {
    class InvalidPathParametersTypeException(message: String) : SolutionException(message)
}
