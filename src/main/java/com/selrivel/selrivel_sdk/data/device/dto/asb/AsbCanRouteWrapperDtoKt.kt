/*
 * Converts the wrapper to CanRoute by delegating to the inner DTO's converter.
 */
@file:JvmName("AsbCanRouteWrapperDtoKt")

package com.selrivel.selrivel_sdk.data.device.dto.asb

fun AsbCanRouteWrapperDto.asExternalModel() = asbCanRouteDto.asExternalModel()
