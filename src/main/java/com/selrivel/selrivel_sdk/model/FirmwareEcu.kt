/*
 * Groups a firmware version with its compile time, compile date and partition name.
 */
package com.selrivel.selrivel_sdk.model

import com.selrivel.model.FirmwareVersion

data class FirmwareEcu(
    val version: FirmwareVersion,
    val compileTime: String,
    val compileDate: String,
    val partitionName: String
)
