/*
 * Copies a SelrivelDevice's IP, id, type and actuator type into ControllerData.
 */
package com.lanvilin.domain.entity

import com.selrivel.model.SelrivelDevice

fun SelrivelDevice.asControllerData() = ControllerData(
    ip = deviceIp,
    id = deviceId,
    type = type,
    actuatorType = actuatorType,
)
