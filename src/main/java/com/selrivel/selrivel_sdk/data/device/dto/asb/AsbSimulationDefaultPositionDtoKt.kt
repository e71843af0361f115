/*
 * Converts the default-position payload into a Point, mapping speed to speedLimit and dropping
 * resetPosition.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.selrivel_sdk.model.Point

internal fun AsbSimulationDefaultPositionDto.asExternalModel() = Point(
    latitude = defaultLatitude,
    longitude = defaultLongitude,
    speedLimit = speed,
)
