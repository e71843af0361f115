/*
 * Picks which receiver a load reads from: the active one or a given one.
 */
package com.lanvilin.domain.usecase.steer_ajustment

import com.lanvilin.domain.entity.device.DeviceEntity

sealed class ReadParams {
    object FromActiveDevice : ReadParams()
    data class FromDevice(val deviceEntity: DeviceEntity.Receiver) : ReadParams()
}
