/*
 * Unwraps the paired-id DTO to its bare string, dropping the wrapper type.
 */
@file:JvmName("CspPairedIdDtoKt")

package com.selrivel.selrivel_sdk.data.device.dto.csp

fun CspPairedIdDto.asExternalModel() = pairedId
