/*
 * Immutable vehicle geometry as three doubles, with no range checks or defaults.
 */
package com.lanvilin.gps_guidance.domain.entity

data class LogVehicleParamEntity(
    val wheelBase: Double,
    val wheelAngle: Double,
    val frontOffset: Double
)
