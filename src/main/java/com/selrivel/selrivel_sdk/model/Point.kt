/*
 * Builds device payloads from Point values: a list of points becomes an ECU curve path, and a
 * single point becomes the default position for a simulation.
 */
package com.selrivel.selrivel_sdk.model

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbAbCurveDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbAbCurveWrapperDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbPointDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSimulationDefaultPositionDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.SimDto

data class Point(
    val latitude: Double,
    val longitude: Double,
    val speedLimit: Int? = null,
    val isLastPoint: Boolean? = null
)

/**
 * isLastPoint is sent as disengage and speedLimit as speed, and both stay null when they are not
 * set.
 */
private fun Point.asAsbDeviceDto() =
    AsbPointDto(
        latitude = latitude,
        longitude = longitude,
        disengage = isLastPoint,
        speed = speedLimit
    )

/**
 * Points are mapped in list order into the curve path, so an empty list gives an empty path.
 */
fun List<Point>.asAsbDeviceDto() =
    EcuDto(AsbAbCurveWrapperDto(AsbAbCurveDto(path = map(Point::asAsbDeviceDto))))

/**
 * speedLimit is sent as the simulation speed.
 */
fun Point.asAsbSimulationDefaultPositionDto() =
    SimDto(
        AsbSimulationDefaultPositionDto(
            defaultLatitude = latitude,
            defaultLongitude = longitude,
            speed = speedLimit
        )
    )
