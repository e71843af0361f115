/*
 * Pairs a steering override value with the motor mode to apply.
 */
package com.selrivel.selrivel_sdk.model

data class MotorParams(val steeringOverride: Int, val motorMode: MotorMode)
