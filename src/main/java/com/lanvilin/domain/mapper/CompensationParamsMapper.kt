/*
 * Converts between stored compensation parameters and the SDK angular offset; tilt becomes roll,
 * and installationId is dropped outbound and supplied inbound.
 */
package com.lanvilin.domain.mapper

import com.lanvilin.domain.entity.calibration.CompensationParamsEntity
import com.selrivel.selrivel_sdk.model.DeviceAngularOffset

fun CompensationParamsEntity.toTiltVehicleAngular() =
    DeviceAngularOffset(steeringControllerTilt, steeringControllerPitch, steeringControllerYawn)

fun DeviceAngularOffset.toCompensationParams(installationId: Int) =
    CompensationParamsEntity(installationId, roll, pitch, yaw)
