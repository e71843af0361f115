/*
 * Nests an IllegalStateException type for invalid U-turn builder parameters.
 */
package com.lanvilin.passbuilder.u_turn.exceptions

class UTurnBuilderExceptions {
    class InvalidUTurnBuilderParametersException(message: String) : IllegalStateException(message)
}
