/*
 * InvalidParametersException for a too-short turn chord, with caller details appended to the
 * message.
 */
package com.lanvilin.passbuilder.u_turn.factory

class TooSmallTurnChordParametersException(details: String):InvalidParametersException("can't make smooth turn line: $details")
