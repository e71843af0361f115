/*
 * Immutable data record of one installation's steering controller tilt, pitch and yawn values.
 */
package com.lanvilin.domain.entity.calibration

data class CompensationParamsEntity(
        val installationId: Int,
        val steeringControllerTilt: Double,
        val steeringControllerPitch: Double,
        val steeringControllerYawn: Double)
