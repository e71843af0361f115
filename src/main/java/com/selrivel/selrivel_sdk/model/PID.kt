/*
 * Holds the distance PID gains, the Kh term and the output limits.
 */
package com.selrivel.selrivel_sdk.model

data class PID(
    val distKh: Double,
    val distPidKd: Double,
    val distPidKi: Double,
    val distPidKp: Double,
    val distPidMin: Double,
    val distPidMax: Double,
)
