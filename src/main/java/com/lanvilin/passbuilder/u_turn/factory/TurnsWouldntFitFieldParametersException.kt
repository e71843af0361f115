/*
 * Fixed-message InvalidParametersException for turns too large for the field's passes.
 */
package com.lanvilin.passbuilder.u_turn.factory

class TurnsWouldntFitFieldParametersException: InvalidParametersException("turn radius wouldn't fit into field geometry")
