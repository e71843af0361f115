/*
 * Thrown by TurnAngle when the analysed turn angle is NaN.
 */
package com.lanvilin.passbuilder.sharp_turn_rounder_v2.turn

class InvalidTurnAngle(message: String) : TurnAngleException(message)
