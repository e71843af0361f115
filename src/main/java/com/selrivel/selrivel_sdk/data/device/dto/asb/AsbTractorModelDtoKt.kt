/*
 * Unwraps the tractor model DTO to its bare integer code.
 */
@file:JvmName("AsbTractorModelDtoKt")

package com.selrivel.selrivel_sdk.data.device.dto.asb

fun AsbTractorModelDto.asExternalModel() = tractorModel
