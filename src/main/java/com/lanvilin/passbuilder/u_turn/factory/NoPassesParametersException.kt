/*
 * Fixed-message InvalidParametersException for parameters that hold no inner passes.
 */
package com.lanvilin.passbuilder.u_turn.factory

class NoPassesParametersException: InvalidParametersException("no inner passes")
