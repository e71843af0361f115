/*
 * Maps provider types to SDK device types; an external socket becomes ROVER, and every unlisted
 * provider type falls back to POWERSTEER.
 */
package com.lanvilin.domain.mapper

import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.selrivel.model.DeviceType

fun EquipmentProviderType.toDeviceType() = when (this) {
    EquipmentProviderType.MOVING_ROVER -> DeviceType.MOVING_ROVER
    EquipmentProviderType.MOVING_BASE -> DeviceType.MOVING_BASE
    EquipmentProviderType.EXTERNAL_SOCKET -> DeviceType.ROVER
    else -> DeviceType.POWERSTEER
}
