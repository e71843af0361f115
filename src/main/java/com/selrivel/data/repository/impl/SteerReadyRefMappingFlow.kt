/*
 * Wraps a DTO list flow so collectors receive model lists; nothing runs until collect is called,
 * and each collect call collects the wrapped flow again.
 */
package com.selrivel.data.repository.impl

import com.selrivel.data.firebase.dto.SteerReadyRefDto
import com.selrivel.data.model.SteerReadyRef
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SteerReadyRefMappingFlow(
    private val flow: Flow<List<SteerReadyRefDto>>
):Flow<List<SteerReadyRef>> {
    override suspend fun collect(collector: FlowCollector<List<SteerReadyRef>>) {
        flow.collect(SteerReadyRefMappingCollector(collector))
    }
}
