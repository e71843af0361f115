/*
 * Pairs a serial number with its DeviceType as immutable data.
 */
package com.selrivel.selrivel_sdk.model

import com.selrivel.model.DeviceType

data class Device (
    val serialNumber: String,
    val type: DeviceType
)
