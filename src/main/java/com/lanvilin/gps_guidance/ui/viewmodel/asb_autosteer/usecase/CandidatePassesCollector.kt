/*
 * Turns each untyped upstream value into a candidate-passes event: the value is cast to a map from
 * pass type to index-ordered route maps, then sent downstream.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity
import com.lanvilin.passbuilder.pass_builder.PassType
import java.util.TreeMap
import kotlinx.coroutines.flow.FlowCollector

class CandidatePassesCollector(
    private val downstream: FlowCollector<EventData.CandidatePasses>
) : FlowCollector<Any?> {
    /**
     * Only the HashMap class is checked at runtime, because generic arguments are erased; a null
     * or non-map value throws here and ends collection.
     */
    override suspend fun emit(value: Any?) {
        (value as HashMap<PassType, TreeMap<Int, RouteMapEntity>?>).let { candidatePasses ->
            downstream.emit(EventData.CandidatePasses(candidatePasses))
        }
    }
}
