@file:JvmName("AsbRebootDtoKt")

package com.selrivel.selrivel_sdk.data.device.dto.asb

/**
 * The reboot reply's set_device_reboot value: how long, in milliseconds, the device takes to
 * restart. A value that is not a whole number gives 0 (no extra wait).
 */
fun AsbRebootDto.asExternalModel(): Long = delay.trim().toLongOrNull() ?: 0L
