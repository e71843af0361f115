/*
 * Converts the serialized route DTO into a CanRoute model, passing both fields unchanged.
 */
@file:JvmName("AsbCanRouteDtoKt")

package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.selrivel_sdk.model.CanRoute

fun AsbCanRouteDto.asExternalModel() = CanRoute(
    line = line,
    xte = xte
)
