/*
 * Converts each emitted DTO list into a model list and forwards it to the wrapped collector.
 */
package com.selrivel.data.repository.impl

import com.selrivel.data.firebase.dto.SteerReadyRefDto
import com.selrivel.data.model.SteerReadyRef
import kotlinx.coroutines.flow.FlowCollector

class SteerReadyRefMappingCollector(
    private val collector: FlowCollector<List<SteerReadyRef>>
):FlowCollector<List<SteerReadyRefDto>> {

    override suspend fun emit(value: List<SteerReadyRefDto>) {
        // Element order and count are kept, so an empty list is forwarded as an empty list.
        val mappedValue = value.map { it.asExternalModel() }
        return collector.emit(mappedValue)
    }
}
