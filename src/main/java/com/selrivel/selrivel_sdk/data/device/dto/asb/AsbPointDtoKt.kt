/*
 * Maps a decoded point onto the SDK Point model, renaming speed to speedLimit and disengage to
 * isLastPoint, passing nulls through.
 */
@file:JvmName("AsbPointDtoKt")

package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.selrivel_sdk.model.Point

fun AsbPointDto.asExternalModel(): Point {
    return Point(
        latitude = this.latitude,
        longitude = this.longitude,
        speedLimit = this.speed,
        isLastPoint = this.disengage,
    )
}
