/*
 * Passes on only the non-empty route maps from an upstream flow of route tables keyed by pass
 * type. Each downstream collector is wrapped in the matching filtering collector.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import com.lanvilin.passbuilder.pass_builder.PassType
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity
import java.util.TreeMap
import kotlinx.coroutines.flow.Flow

class ObserveBuildingRequestDataUseCaseCreateFlowFilter5(
    private val upstream: Flow<@JvmSuppressWildcards HashMap<PassType, TreeMap<Int, RouteMapEntity>>>,
) : Flow<HashMap<PassType, TreeMap<Int, RouteMapEntity>>> {

    override suspend fun collect(
        collector: kotlinx.coroutines.flow.FlowCollector<HashMap<PassType, TreeMap<Int, RouteMapEntity>>>,
    ) {
        // Each collect call starts a new collection of upstream. Every upstream value reaches the
        // wrapper's emit in the caller's coroutine, with no buffering.
        upstream.collect(
            ObserveBuildingRequestDataUseCaseCreateFlowFilter5Collector(
                collector,
            ),
        )
    }
}
