/*
 * Maps the tilt DTOs to models. It covers the tilt switch, the full vehicle profile, and the
 * profile's parts as separate models: vehicle size, linear offsets and angular offsets. Each
 * mapping is a straight field copy.
 */
@file:JvmName("AsbTiltDtoKt")

package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.selrivel_sdk.model.DeviceAngularOffset
import com.selrivel.selrivel_sdk.model.DeviceLinearOffset
import com.selrivel.selrivel_sdk.model.TiltState
import com.selrivel.selrivel_sdk.model.TiltVehicleProfile
import com.selrivel.selrivel_sdk.model.VehicleDimensions

/** tilt_comp "on"/"off"; other text throws. */
fun AsbTiltStateDto.asExternalModel(): TiltState = TiltState.valueOfString(state)

/** Wheel base, track width and the antenna's offsets, in the device's units (metres). */
fun AsbTiltVehicleProfileDto.asExternalModel() = TiltVehicleProfile(
    wheelBase = wheelBase,
    trackWidth = trackWidth,
    offsetLeftToRight = offsetLeftToRight,
    offsetBackToFront = offsetBackToFront,
    offsetHeight = offsetHeight,
)

/**
 * Takes only the two vehicle sizes from the profile, without any of the offsets.
 */
fun AsbTiltVehicleDimensionsDto.asExternalModel() = VehicleDimensions(
    wheelBase = wheelBase,
    trackWidth = trackWidth,
)

/**
 * These are the same three offsets the profile carries, without the wheel base and track width.
 */
fun AsbTiltDeviceLinearOffsetDto.asExternalModel() = DeviceLinearOffset(
    leftToRight = leftToRight,
    backToFront = backToFront,
    height = height,
)

/**
 * Roll, pitch and yaw are copied as received, with no unit conversion here.
 */
fun AsbTiltDeviceAngularOffsetDto.asExternalModel() = DeviceAngularOffset(
    roll = roll,
    pitch = pitch,
    yaw = yaw,
)
