package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import com.lanvilin.domain.usecase.base.FlowUseCase
import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity
import com.lanvilin.passbuilder.pass_builder.PassType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx2.asFlow
import java.util.TreeMap

/**
 * Class to observe all data used for building passes
 */
class ObserveBuildingRequestDataUseCase() : FlowUseCase<CurrentBuildingData, Unit>() {

    /**
     * Each source emits one EventData, wrapped in CurrentBuildingData; collectors act on the event
     * it carries. The flow ends only when every source completes, and an error from any source
     * cancels all the others. The point and complete-pass sources skip empty values; the distance
     * flag, pass change, candidates, shift values, building flag and both events are forwarded
     * unfiltered.
     */
    override fun createFlow(params: Unit): Flow<Result<CurrentBuildingData>> {
        return listOf<Flow<EventData>>(
            DataHub.observeRequestPointA().asFlow().filter { it.isNotEmpty() }.map { EventData.PointA(it) },
            DataHub.observeRequestPointB().asFlow().filter { it.isNotEmpty() }.map { EventData.PointB(it) },
            DataHub.observeRequestPointAManual().asFlow().filter { it.isNotEmpty() }.map { EventData.ManualPointA(it) },
            DataHub.observeRequestPointBManual().asFlow().filter { it.isNotEmpty() }.map { EventData.ManualPointB(it) },
            DataHub.observeIsEnoughDistanceToB().asFlow().map { (distance, isEnabled) ->
                EventData.EnablePointB(distance, isEnabled)
            },
            DataHub.observePasses().asFlow().filter { it.isNotEmpty() }.map {
                EventData.CompletePasses(HashMap<PassType, TreeMap<Int, RouteMapEntity>?>(it))
            },
            DataHub.observePassChanged().asFlow().map { (index, activePass) ->
                EventData.PassChanged(index, activePass)
            },
            DataHub.observePassesCandidates().asFlow().map {
                EventData.CandidatePasses(HashMap<PassType, TreeMap<Int, RouteMapEntity>?>(it))
            },
            DataHub.observePassesShiftValues().asFlow().map { EventData.PassShiftValues(it) },
            DataHub.observeArePassesBuilding().asFlow().map { EventData.PassesAreBuilding(it) },
            DataHub.observeResetEvent().asFlow().map { EventData.ResetEvent },
            DataHub.observePassesShiftEvent().asFlow().map { EventData.PassShiftData(it) }
        ).asFlow().flatMapMerge { it }.map { event ->
            // Only success is wrapped here. An exception from a source propagates through the flow
            // instead of becoming Result.failure.
            Result.success(CurrentBuildingData(event))
        }
    }
}
