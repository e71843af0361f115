package com.lanvilin.data.reposiotry.connection

import com.lanvilin.domain.entity.device.DeviceEntity
import kotlinx.coroutines.flow.FlowCollector

// Maps each upstream controller to its device entity before passing it downstream.
class DeviceReceiverMapCollector<T>(
    private val downstream: FlowCollector<DeviceEntity.Receiver>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Any value that is not a CompositeSelrivelController throws ClassCastException here and
        // ends the collection.
        downstream.emit((value as CompositeSelrivelController).deviceEntity)
    }
}
