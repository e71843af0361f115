/*
 * Turns a stream of pass-building results into UI state. Each emitted result is unwrapped, and the
 * event type picks which shared flow is rewritten: the field state (current point, route
 * candidates, passes), the top-bar message, or the pass-shift window. The handler keeps no state
 * of its own and only writes to the flows it was given. Completed passes go to a separate handler,
 * which gets the same field and top-bar flows plus the onPassesSet callback.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import com.lanvilin.passbuilder.util.GeodeticUtils.toCartesian
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.CurrentBuildingData
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.EventData
import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.passbuilder.util.GeodeticUtils
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

/**
 * onPassesSet is never called here; it is only forwarded to CompleteBuildingRequestDataHandler
 * when passes are completed.
 */
class BuildingRequestDataHandler(private val state: MutableStateFlow<OpenGlFieldState>,
                                 private val topBarState: MutableStateFlow<TopBarState>,
                                 private val passShiftWindowState: MutableStateFlow<PassShiftWindowState>,
                                 private val onPassesSet: () -> Unit) {

    /**
     * coroutineScope waits for the job started by launchIn, so this suspends for as long as the
     * flow is collected. A failed Result makes getOrThrow throw inside onEach, which fails that
     * job and so the whole scope.
     */
    suspend fun handleBuildingRequestData(flow: Flow<Result<CurrentBuildingData>>) = coroutineScope {

        flow
                .onEach { result ->
                    val eventData = result.getOrThrow().result ?: return@onEach
                    when (eventData) {
                        is EventData.PointA -> {
                            // Only point and requestUri are replaced; every other field of
                            // currentPoint keeps its value.
                            state.value = state.value.copy(
                                    currentPoint = state.value.currentPoint.copy(point = ManualPointState.POINT_A, requestUri = eventData.uri)
                            )
                            // The top bar asks for the same point that was just set as current.
                            topBarState.value = TopBarState.RecordingTopBarState(TopBarMessage.PointIsNeeded(ManualPointState.POINT_A))
                        }

                        is EventData.ManualPointA -> {
                            state.value = state.value.copy(
                                    currentPoint = state.value.currentPoint.copy(point = ManualPointState.MANUAL_POINT_A, requestUri = eventData.uri)
                            )
                            topBarState.value = TopBarState.RecordingTopBarState(TopBarMessage.PointIsNeeded(ManualPointState.MANUAL_POINT_A))
                        }

                        is EventData.PointB -> {
                            state.value = state.value.copy(
                                    currentPoint = state.value.currentPoint.copy(point = ManualPointState.NONE, requestUri = eventData.uri)
                            )
                            // Point B ends the recording sequence, so the current point goes back
                            // to NONE and the top bar is cleared.
                            topBarState.value = TopBarState.Empty
                        }

                        is EventData.EnablePointB -> {
                            // While a manual point B is being recorded, enable events are ignored
                            // so they cannot override that mode.
                            if (state.value.currentPoint.point != ManualPointState.MANUAL_POINT_B) {
                                // Events with a negative distance change nothing.
                                if (eventData.distance >= 0) {
                                    val isPointBEnabled = eventData.isEnabled
                                    state.value = state.value.copy(
                                            currentPoint = state.value.currentPoint.copy(point = if (isPointBEnabled) ManualPointState.POINT_B else ManualPointState.NONE)
                                    )
                                    // For example, isEnabled false and distance 12.7 set the point
                                    // to NONE and show DistanceMessage(12), because toInt
                                    // truncates.
                                    topBarState.value = TopBarState.RecordingTopBarState(if (isPointBEnabled) TopBarMessage.PointIsNeeded(ManualPointState.POINT_B) else TopBarMessage.DistanceMessage(eventData.distance.toInt()))
                                }
                            }

                        }
                        is EventData.ManualPointB -> {
                            state.value = state.value.copy(
                                    currentPoint = state.value.currentPoint.copy(point = ManualPointState.MANUAL_POINT_B, requestUri = eventData.uri)
                            )
                            topBarState.value = TopBarState.RecordingTopBarState(TopBarMessage.PointIsNeeded(ManualPointState.MANUAL_POINT_B))
                        }

                        is EventData.CompletePasses -> {
                            // A new delegate is built for each completion event, so nothing
                            // carries over between completions.
                            CompleteBuildingRequestDataHandler(state, topBarState, onPassesSet).handleCompletePassRequest(eventData.passes)
                        }

                        is EventData.PassChanged -> {
                        }

                        is EventData.PassShiftValues -> {
                            // The pair's first value is the side and its second value is the
                            // distance, which is converted to Double.
                            passShiftWindowState.value = passShiftWindowState.value.copy(side = eventData.result.first, distance = eventData.result.second.toDouble())
                        }

                        is EventData.PassShiftData -> {
                            passShiftWindowState.value = passShiftWindowState.value.copy(side = eventData.result.side, distance = eventData.result.distance)
                        }

                        is EventData.CandidatePasses -> {
                            // Only INNER candidates are kept. If the map has no INNER entry, the
                            // candidate list becomes empty.
                            state.value = state.value.copy(
                                    routePassCandidates = eventData.passesCandidates[PassType.INNER]?.entries?.map {
                                        // Each route is converted to Cartesian coordinates around
                                        // originGeoPoint as (x, y) pairs. A null route or a failed
                                        // conversion gives an empty polyline, but the pass is
                                        // still listed under its key.
                                        val localPolyLine = it.value.route?.let { route -> route.toCartesian(state.value.originGeoPoint)?.coordinates?.map { it.x to it.y } }
                                        RoutePass(it.key, localPolyLine?.toList() ?: emptyList(), PassType.INNER)
                                    }.orEmpty()
                            )
                        }

                        is EventData.PassesAreBuilding -> {
                            // A false value leaves the top bar unchanged.
                            if (eventData.value) {
                                topBarState.value = TopBarState.RecordingTopBarState(TopBarMessage.PassesAreBuilding)
                            }
                        }

                        EventData.ResetEvent -> {
                            // Reset clears only routePasses; the route candidates and the current
                            // point keep their values.
                            state.update { it.copy(routePasses = emptyList()) }
                        }
                    }
                }
                .launchIn(this)
    }
}
