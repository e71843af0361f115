/*
 * Derives SDK device types from a receiver or an equipment type; dual kits yield two types, base
 * before rover, and other cases yield one.
 */
package com.lanvilin.domain.mapper

import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.lanvilin.domain.entity.device.EquipmentType
import com.selrivel.model.DeviceType

class ScanTypesMapperImpl: ScanTypesMapper {
    override fun fromDevice(deviceEntity: DeviceEntity.Receiver): List<DeviceType> {
        // There is no else branch, so a new Receiver subtype must get its own branch here before
        // this compiles.
        return when(deviceEntity){
            is DeviceEntity.Receiver.SelriVelReceiver -> {
                // Only an EXTERNAL_SOCKET controller maps to ROVER; any other provider type gives
                // POWERSTEER.
                when(deviceEntity.controllerEntity.providerType) {
                    EquipmentProviderType.EXTERNAL_SOCKET -> listOf(DeviceType.ROVER)
                    else -> listOf(DeviceType.POWERSTEER)
                }
            }
            is DeviceEntity.Receiver.DualKitReceiver -> listOf(DeviceType.MOVING_BASE, DeviceType.MOVING_ROVER)
        }
    }

    override fun fromEquipmentType(equipmentType: EquipmentType): List<DeviceType> =
        when(equipmentType){
            EquipmentType.DUAL_KIT -> listOf(DeviceType.MOVING_BASE, DeviceType.MOVING_ROVER)
            EquipmentType.L2 -> listOf(DeviceType.ROVER)
            else -> listOf(DeviceType.POWERSTEER)
        }
}
