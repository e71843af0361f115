/*
 * Thrown by TurnAngle when archRadius is NaN or not positive.
 */
package com.lanvilin.passbuilder.sharp_turn_rounder_v2.turn

class InvalidArchRadius(message: String) : TurnAngleException(message)
