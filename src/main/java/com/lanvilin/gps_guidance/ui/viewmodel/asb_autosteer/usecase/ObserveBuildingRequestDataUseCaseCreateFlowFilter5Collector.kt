/*
 * Drops empty maps and forwards every other map to the wrapped collector unchanged.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import com.lanvilin.passbuilder.pass_builder.PassType
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity
import java.util.TreeMap

class ObserveBuildingRequestDataUseCaseCreateFlowFilter5Collector(
    private val collector: kotlinx.coroutines.flow.FlowCollector<HashMap<PassType, TreeMap<Int, RouteMapEntity>>>,
) : kotlinx.coroutines.flow.FlowCollector<HashMap<PassType, TreeMap<Int, RouteMapEntity>>> {

    override suspend fun emit(value: HashMap<PassType, TreeMap<Int, RouteMapEntity>>) {
        // The check looks only at the outer map, so inner TreeMap values are not inspected. For
        // example, a map holding one pass type mapped to an empty TreeMap is still emitted.
        if (value.isNotEmpty()) collector.emit(value)
    }
}
