/*
 * Declares how to derive a list of SDK device types from a receiver or from an equipment type.
 */
package com.lanvilin.domain.mapper

import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.device.EquipmentType
import com.selrivel.model.DeviceType

interface ScanTypesMapper {

    fun fromDevice(deviceEntity: DeviceEntity.Receiver): List<DeviceType>

    fun fromEquipmentType(equipmentType: EquipmentType): List<DeviceType>
}
