@file:JvmName("AsbSteeringDtoKt")

package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.selrivel_sdk.model.AbLine
import com.selrivel.selrivel_sdk.model.Point
import com.selrivel.selrivel_sdk.model.Response
import com.selrivel.selrivel_sdk.model.SteeringHoldState
import com.selrivel.selrivel_sdk.model.SteeringState

/** AB line of REST API v2: point A and point B, latitude then longitude. */
fun AsbAbLineDto.asExternalModel() = AbLine(
    aLatitude = pointA.latitude,
    aLongitude = pointA.longitude,
    bLatitude = pointB.latitude,
    bLongitude = pointB.longitude,
)

fun AsbAbLineWrapperDto.asExternalModel(): AbLine = abLine.asExternalModel()

/** The curve's points in path order; an empty path gives an empty list. */
fun AsbAbCurveDto.asExternalModel(): List<Point> = path.map { it.asExternalModel() }

fun AsbAbCurveWrapperDto.asExternalModel(): List<Point> = abCurve.asExternalModel()

/** The device answers an uploaded curve with "OK"; any other text is a failure. */
fun AsbAbCurveResponseDto.asExternalModel(): Response = Response.valueOfString(response)

/** act_ctrl code: 0 disabled, 1 enabled; other codes throw. */
fun AsbSteeringStateDto.asExternalModel(): SteeringState = SteeringState.valueOf(steeringState)

/** steering_hold_en "on"/"off"; other text throws. */
fun AsbSteeringHoldStateDto.asExternalModel(): SteeringHoldState =
    SteeringHoldState.valueOfString(steeringHold)
