/*
 * Turns each untyped upstream value into a complete-passes event: the value is cast to a map from
 * pass type to index-ordered route maps, then sent downstream.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity
import com.lanvilin.passbuilder.pass_builder.PassType
import java.util.TreeMap
import kotlinx.coroutines.flow.FlowCollector

class CompletePassesCollector(
    private val downstream: FlowCollector<EventData.CompletePasses>
) : FlowCollector<Any?> {
    /**
     * Only the HashMap class is checked at runtime, because generic arguments are erased; a null
     * or non-map value throws here and ends collection.
     */
    override suspend fun emit(value: Any?) {
        (value as HashMap<PassType, TreeMap<Int, RouteMapEntity>?>).let { completePasses ->
            downstream.emit(EventData.CompletePasses(completePasses))
        }
    }
}
