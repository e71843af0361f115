/*
 * Adapts an untyped upstream flow into receiver entities: each collect wraps the downstream
 * collector in DeviceReceiverMapCollector, which casts and unwraps every value.
 */
package com.lanvilin.data.reposiotry.connection

import com.lanvilin.domain.entity.device.DeviceEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DeviceReceiverMapFlow(
    private val upstream: Flow<Any>
) : Flow<DeviceEntity.Receiver> {
    override suspend fun collect(collector: FlowCollector<DeviceEntity.Receiver>) {
        upstream.collect(
            DeviceReceiverMapCollector(collector)
        )
    }
}
