/*
 * Turns the DTO into StatusFlags by handing its raw flags string to the constructor.
 */
@file:JvmName("CspStatusFlagsDtoKt")

package com.selrivel.selrivel_sdk.data.device.dto.csp

import com.selrivel.selrivel_sdk.status_bit.StatusFlags

internal fun CspStatusFlagsDto.asExternalModel(): StatusFlags {
    return StatusFlags(flags)
}
