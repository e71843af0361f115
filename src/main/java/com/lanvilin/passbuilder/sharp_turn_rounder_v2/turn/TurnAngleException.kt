/*
 * Unchecked base for the turn exceptions, extending IllegalStateException.
 */
package com.lanvilin.passbuilder.sharp_turn_rounder_v2.turn

open class TurnAngleException(message: String) : IllegalStateException(message)
