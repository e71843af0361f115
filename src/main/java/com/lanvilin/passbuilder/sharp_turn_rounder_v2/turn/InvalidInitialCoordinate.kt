/*
 * Thrown by TurnAngle when any of its three coordinates is empty.
 */
package com.lanvilin.passbuilder.sharp_turn_rounder_v2.turn

class InvalidInitialCoordinate(message: String) : TurnAngleException(message)
