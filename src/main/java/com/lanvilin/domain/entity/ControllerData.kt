/*
 * Holds a controller's IP, id, device type and actuator type, and decides whether it fits a
 * requested equipment type.
 */
package com.lanvilin.domain.entity

import com.lanvilin.domain.entity.device.EquipmentType
import com.selrivel.model.ActuatorType
import com.selrivel.model.DeviceType

data class ControllerData(
    val ip: String,
    val id: String,
    val type: DeviceType,
    val actuatorType: ActuatorType,
) {
    /**
     * Only STEER_READY equipment narrows the match, to STEER_READY actuators.
     */
    fun filterByDeviceDataNadEquipmentType(equipmentType: EquipmentType): Boolean {
        return when (equipmentType) {
            EquipmentType.STEER_READY ->
                actuatorType == ActuatorType.STEER_READY
            else -> true
        }
    }
}
