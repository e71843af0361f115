/*
 * ScanTypesMapper that ignores its argument and returns a one-element POWERSTEER list for every
 * receiver and every equipment type.
 */
package com.lanvilin.domain.mapper

import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.device.EquipmentType
import com.selrivel.model.DeviceType

class MockedScanTypesMapper: ScanTypesMapper {
    override fun fromDevice(deviceEntity: DeviceEntity.Receiver): List<DeviceType> = listOf(DeviceType.POWERSTEER)
    override fun fromEquipmentType(equipmentType: EquipmentType): List<DeviceType> = listOf(DeviceType.POWERSTEER)
}
