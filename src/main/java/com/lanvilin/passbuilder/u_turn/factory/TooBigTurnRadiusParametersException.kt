/*
 * Fixed-message InvalidParametersException for a turn radius too large for the coverage width.
 */
package com.lanvilin.passbuilder.u_turn.factory

class TooBigTurnRadiusParametersException: InvalidParametersException("turn radius is bigger than half of coverage width")
