/*
 * Unwraps an ImplementCoefficientDto into its bare Double so callers never see the wrapper.
 */
@file:JvmName("ImplementCoefficientDtoKt")

package com.selrivel.selrivel_sdk.data.device.dto.asb

fun ImplementCoefficientDto.asExternalModel(): Double{
    return this.implementImpact
}
