package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import com.lanvilin.domain.usecase.base.FlowUseCase
import com.lanvilin.gps_guidance.data_mediators.DataHub
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx2.asFlow

/**
 * Class to observe all data used for building passes
 */
class ObserveBuildingRequestDataUseCase() : FlowUseCase<CurrentBuildingData, Unit>() {

    /**
     * Each source emits a CurrentBuildingData with exactly one field set and every other field
     * null. A null field therefore means "not part of this update", not "cleared", so collectors
     * must merge updates into their own state. The flow ends only when every source completes, and
     * an error from any source cancels all the others.
     */
    override fun createFlow(params: Unit): Flow<Result<CurrentBuildingData>> {
        // The positional nulls rely on the constructor's parameter order. Adding or reordering a
        // field there shifts every later value, and it still compiles when the types happen to
        // match. The twelve sources map one-to-one onto the twelve fields. The point and pass
        // sources skip empty values. The distance flag, pass change, candidates, shift values,
        // building flag and both events are forwarded unfiltered.
        return listOf(
            DataHub.observeRequestPointA().asFlow().filter { it.isNotEmpty() }.map { pointA ->
                CurrentBuildingData(
                    pointA = pointA,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null
                )
            },

            DataHub.observeRequestPointB().asFlow().filter { it.isNotEmpty() }.map { pointB ->
                CurrentBuildingData(
                    pointA = null,
                    pointB = pointB,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null
                )
            },

            DataHub.observeRequestPointAManual().asFlow().filter { it.isNotEmpty() }.map { pointAManual ->
                CurrentBuildingData(
                    pointA = null,
                    pointB = null,
                    pointAManual = pointAManual,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null
                )
            },

            DataHub.observeRequestPointBManual().asFlow().filter { it.isNotEmpty() }.map { pointBManual ->
                CurrentBuildingData(
                    pointA = null,
                    pointB = null,
                    pointAManual = null,
                    pointBManual = pointBManual,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null
                )
            },

            DataHub.observeIsEnoughDistanceToB().asFlow().map { isEnoughDistanceToB ->
                CurrentBuildingData(
                    pointA = null,
                    pointB = null,
                    pointAManual = null,
                    pointBManual = null,
                    isEnoughDistanceToB = isEnoughDistanceToB,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null
                )
            },

            DataHub.observePasses().asFlow().filter {it.isNotEmpty()}.map { passesMap ->
                CurrentBuildingData(
                    pointA = null,
                    pointB = null,
                    pointAManual = null,
                    pointBManual = null,
                    isEnoughDistanceToB = null,
                    passesMap,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null
                )
            },

            DataHub.observePassChanged().asFlow().map { passChanged ->
                CurrentBuildingData(
                    pointA = null,
                    pointB = null,
                    pointAManual = null,
                    pointBManual = null,
                    isEnoughDistanceToB = null,
                    null,
                    passChanged,
                    null,
                    null,
                    null,
                    null,
                    null
                )
            },

            DataHub.observePassesCandidates().asFlow().map { candidates ->
                CurrentBuildingData(
                    pointA = null,
                    pointB = null,
                    pointAManual = null,
                    pointBManual = null,
                    isEnoughDistanceToB = null,
                    null,
                    null,
                    candidates,
                    null,
                    null,
                    null,
                    null
                )
            },

            DataHub.observePassesShiftValues().asFlow().map { passesShiftValues ->
                CurrentBuildingData(
                    pointA = null,
                    pointB = null,
                    pointAManual = null,
                    pointBManual = null,
                    isEnoughDistanceToB = null,
                    null,
                    null,
                    null,
                    passesShiftValues,
                    null,
                    null,
                    null
                )
            },

            DataHub.observeArePassesBuilding().asFlow().map { rblEndGuideLine ->
                CurrentBuildingData(
                    pointA = null,
                    pointB = null,
                    pointAManual = null,
                    pointBManual = null,
                    isEnoughDistanceToB = null,
                    null,
                    null,
                    null,
                    null,
                    rblEndGuideLine,
                    null,
                    null
                )
            },

            DataHub.observeResetEvent().asFlow().map { resetEvent ->
                CurrentBuildingData(
                    pointA = null,
                    pointB = null,
                    pointAManual = null,
                    pointBManual = null,
                    isEnoughDistanceToB = null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    resetEvent,
                    null
                )
            },

            DataHub.observePassesShiftEvent().asFlow().map { passesShiftEvent ->
                CurrentBuildingData(
                    pointA = null,
                    pointB = null,
                    pointAManual = null,
                    pointBManual = null,
                    isEnoughDistanceToB = null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    passesShiftEvent
                )
            }
        ).asFlow().flatMapMerge(){it}.map { currentBuildingData ->
            with(currentBuildingData) {
                // flatMapMerge collects at most DEFAULT_CONCURRENCY sources at once, which is 16
                // by default. All twelve run concurrently, but a thirteenth source beyond the
                // limit would wait until another completes. Emissions interleave in arrival order,
                // with no ordering guarantee between sources. This copy passes every field through
                // unchanged, in declaration order.
                CurrentBuildingData(currentBuildingData.pointA, currentBuildingData.pointB, currentBuildingData.pointAManual, currentBuildingData.pointBManual, currentBuildingData.isEnoughDistanceToB, currentBuildingData.passesMap, currentBuildingData.passChanged, currentBuildingData.passesCandidates, currentBuildingData.passesShiftValues, currentBuildingData.rblEndGuideLine, currentBuildingData.resetEvent, currentBuildingData.passesShiftEvent )
            }
        }.map {
            // Only success is wrapped here. An exception from a source propagates through the flow
            // instead of becoming Result.failure.
            Result.success(it)
        }
    }
}
