package com.lanvilin.domain.usecase.asb.connection

import com.lanvilin.domain.entity.device.DeviceEntity

/**
 * forceConnect is passed to the connector as force.
 */
data class ObserveParams(
    val forceConnect: Boolean,
    val deviceEntity: DeviceEntity.Receiver,
)
