/*
 * Unwraps the deprecated overcurrent DTO into its bare Int value.
 */
@file:JvmName("AsbOvercurrentDtoKt")

package com.selrivel.selrivel_sdk.data.device.dto.asb

fun AsbOvercurrentDto.asExternalModel(): Int {
    return overcurrent
}
