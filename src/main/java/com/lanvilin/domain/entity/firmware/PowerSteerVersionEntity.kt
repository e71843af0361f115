/*
 * A serializable holder for current and new ESP and IMU version strings plus device IP, id and
 * type, with every field nullable and defaulting to null.
 */
package com.lanvilin.domain.entity.firmware

import java.io.Serializable

data class PowerSteerVersionEntity(
    val currentVersionCodeEsp: String? = null,
    val currentVersionCodeImu: String? = null,
    val newVersionCodeEsp: String? = null,
    val newVersionCodeImu: String? = null,
    val deviceIp: String? = null,
    val deviceId: String? = null,
    val deviceType: String? = null,
) : Serializable
