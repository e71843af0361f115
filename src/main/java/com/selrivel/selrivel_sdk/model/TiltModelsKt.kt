/*
 * Turns the app's tilt models into request bodies for the device, each inside the ECU envelope.
 * Values pass through unchanged under the device DTO's field names.
 */
@file:JvmName("TiltModelsKt")

package com.selrivel.selrivel_sdk.model

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbTiltDeviceAngularOffsetDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbTiltDeviceLinearOffsetDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbTiltStateDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbTiltVehicleDimensionsDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbTiltVehicleProfileDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto

/** Request body switching tilt compensation ("on"/"off"), in the ECU envelope. */
fun TiltState.asAsbDeviceDto(): EcuDto<AsbTiltStateDto> = EcuDto(AsbTiltStateDto(state))

/**
 * The whole vehicle profile in one body: wheel base, track width and the three device offsets.
 */
fun TiltVehicleProfile.asDeviceDto(): EcuDto<AsbTiltVehicleProfileDto> = EcuDto(
    AsbTiltVehicleProfileDto(
        wheelBase = wheelBase,
        trackWidth = trackWidth,
        offsetLeftToRight = offsetLeftToRight,
        offsetBackToFront = offsetBackToFront,
        offsetHeight = offsetHeight,
    )
)

/**
 * Only the two vehicle dimensions, without the offsets.
 */
fun VehicleDimensions.asDeviceDto(): EcuDto<AsbTiltVehicleDimensionsDto> = EcuDto(
    AsbTiltVehicleDimensionsDto(wheelBase = wheelBase, trackWidth = trackWidth)
)

/**
 * The offsets alone, named leftToRight, backToFront and height.
 */
fun DeviceLinearOffset.asDeviceDto(): EcuDto<AsbTiltDeviceLinearOffsetDto> = EcuDto(
    AsbTiltDeviceLinearOffsetDto(leftToRight = leftToRight, backToFront = backToFront, height = height)
)

/**
 * Mounting angles as roll, pitch and yaw.
 */
fun DeviceAngularOffset.asDeviceDto(): EcuDto<AsbTiltDeviceAngularOffsetDto> = EcuDto(
    AsbTiltDeviceAngularOffsetDto(roll = roll, pitch = pitch, yaw = yaw)
)
