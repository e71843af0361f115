/*
 * Raised when the sweep is smaller than the minimum chord step.
 */
package com.lanvilin.passbuilder.u_turn.arch_builder

class TooSmallArchAngleException(message: String) : InvalidArchParametersException(message)
