/*
 * Copies a firmware update's device identity, device type and both ESP version codes, field by
 * field, into a power steer version entity.
 */
package com.lanvilin.domain.mapper

import com.lanvilin.domain.entity.firmware.EspFirmwareEntity
import com.lanvilin.domain.entity.firmware.PowerSteerVersionEntity

fun EspFirmwareEntity.EspFirmwareUpdateEntity.toPowerSteerVersionEntity(): PowerSteerVersionEntity =
    PowerSteerVersionEntity(
        deviceId = deviceId,
        deviceIp = deviceIp,
        currentVersionCodeEsp = currentVersionCodeEsp,
        newVersionCodeEsp = newVersionCodeEsp,
        deviceType = deviceType
    )
