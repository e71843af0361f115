package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.usecase.vehicle.steer_ready.ObserveSteerReadyStatusesUseCase
import com.lanvilin.gps_guidance.data_mediators.CurrentPassTypeEvent
import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.lanvilin.gps_guidance.data_mediators.PassShiftEvent
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingRequestResultDataReceiver
import com.lanvilin.gps_guidance.data_mediators.PassesDataReceiver
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.MultiHeadlandParam
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.Pattern
import com.lanvilin.gps_guidance.domain.repository.TrackParamsRepository
import com.lanvilin.gps_guidance.domain.usecase.ChangeRouteFavouriteStatusUseCase
import com.lanvilin.gps_guidance.domain.usecase.DeleteRouteUseCase
import com.lanvilin.gps_guidance.domain.usecase.LoadRecentRoutesUseCase
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.BufferFrePointListener
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveControlSwitchPanelEvents
import com.lanvilin.gps_guidance.ui.widget.SteerButton
import com.selrivel.nmea_parser.nmea.model.efr.control_switch_panel.OnOffButton
import com.selrivel.nmea_parser.nmea.model.efr.control_switch_panel.ShiftButton
import com.selrivel.nmea_parser.nmea.model.efr.steer_ready.SteerReadyError
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationProvider
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class RecordTrackGlViewModel(
    private val passesBuildingRequestResultDataReceiver: PassesBuildingRequestResultDataReceiver,
    private val passesDataReceiver: PassesDataReceiver,
    private val trackParamsDataSource: TrackParamsRepository,
    private val loadRecentRoutesUseCase: LoadRecentRoutesUseCase,
    private val changeRouteFavouriteStatusUseCase: ChangeRouteFavouriteStatusUseCase,
    private val deleteRouteUseCase: DeleteRouteUseCase,
    private val observeControlSwitchPanelEvents: ObserveControlSwitchPanelEvents,
    private val observeSteerReadyStatusesUseCase: ObserveSteerReadyStatusesUseCase
) : ViewModel(), BufferFrePointListener {

    private val _state = MutableStateFlow(OpenGlFieldState())
    val viewState = _state.asStateFlow()

    private val userActionChanel = Channel<GlMapUserActions>()
    private val steeringButtonStateFlow = MutableStateFlow<SteerButton.State?>(null)
    private var isSteeringNow = false
    private var steerReadyError: SteerReadyError? = null

    init {
        observeSteerReadyStatuses()
        observeControlSwitchPanelEvents()
    }

    private fun observeSteerReadyStatuses() {
        if (lanviLinSettings.getProviderType() == LocationProvider.ProviderType.STEER_READY) {
            // This observer runs only for the steer-ready provider; otherwise steerReadyError
            // stays null. Failed results and null errors are filtered out, so a stored error is
            // never cleared back to null here.
            observeSteerReadyStatusesUseCase.observe()
                .mapNotNull { it.getOrNull()?.steerReadyError }
                .onEach { steerReadyError = it }
                .launchIn(viewModelScope)
            observeSteerReadyStatusesUseCase(Unit)
        }
    }


    private fun observeControlSwitchPanelEvents() {
        observeControlSwitchPanelEvents.observe()
            .onEach { result ->
                val event = result.getOrNull()
                Log.d("RecordTrackGlViewModel", "controlSwitchPanelEvent = $event")
                event?.apply {
                    if (engage == OnOffButton.ON) {
                        cspStartStopSteer(engage)
                    }
                    if (implement == OnOffButton.ON) {
                        // With no sections, the implement button toggles the implement state. Once
                        // sections exist, it changes the section control mode instead.
                        if (_state.value.sectionUiState.sections.isEmpty()) {
                            changeImplementState()
                        } else {
                            tryChangeSectionControlMode()
                        }
                    }
                    if (changeMapView == OnOffButton.ON) {
                        nextMapOrientationMode()
                    }
                    if (shift != ShiftButton.NOT_PRESSED) {
                        // This is set on every shift press, even when the CSP shift is then
                        // refused. prepareDataForSteerAfterShift reads the flag later.
                        _state.update { it.copy(isRealTimeShiftAvailable = true) }
                        if (viewState.value.isShiftFromCspAvailable) {
                            cspShift(shift)
                        } else {
                            // Channel() has no buffer, so trySend fails and this message is
                            // dropped unless a receiver is already waiting. The result is ignored.
                            userActionChanel.trySend(GlMapUserActions.ShowRealTimeShiftIsNotAvailable)
                        }
                    }
                    // The A/B button records a manual point only while recording and while the
                    // manual point button is visible. Otherwise the press is ignored.
                    if (a_b == OnOffButton.ON && viewState.value.isManualPointButtonVisible && viewState.value.isRecording) {
                        onManualPointSelected()
                    }
                }
            }
            .launchIn(viewModelScope)
        observeControlSwitchPanelEvents(Unit)
    }

    private fun cspStartStopSteer(engage: OnOffButton) {
        if (engage == OnOffButton.ON) {
            // steeringButtonStateFlow starts as null, so until a button state is set, an engage
            // press goes to the stop branch. Only UNENGAGED and TIRES_TURNING reach
            // startStopSteer.
            when (steeringButtonStateFlow.value) {
                SteerButton.State.UNENGAGED, SteerButton.State.TIRES_TURNING -> startStopSteer()
                SteerButton.State.VEHICLE_STEERING -> stopSteer()
                else -> stopSteer()
            }
        }
    }

    private fun prepareDataForSteerAfterShift() {
        Log.d("ForSteerAfterShift_CURVE",
            "isSteeringNow = $isSteeringNow; isShiftRealTimeShiftAvalible = ${viewState.value.isRealTimeShiftAvailable}; isShiftPressed = ${viewState.value.isShiftPressed}; "
        )
        // Steering data is rebuilt only while steering, and only after a shift. The flag is
        // cleared afterwards so later calls skip the rebuild until the next shift.
        if (isSteeringNow && (viewState.value.isRealTimeShiftAvailable || viewState.value.isShiftPressed)) {
            prepareDataForSteering()
            _state.update { it.copy(isRealTimeShiftAvailable = false) }
        }
    }

    fun onSwitchToInnerPattern() {
        // The pass-type switch event and resetHeadland run even when no inner-pattern URI is
        // pending.
        DataHub.receiveCurrentPassTypeEvent(CurrentPassTypeEvent.SwitchPassType)
        val mhlSwitchToInnerUri = viewState.value.multiHeadlandState.mhlSwitchToInnerUri
        if (mhlSwitchToInnerUri.isNotBlank()) {
            passesBuildingRequestResultDataReceiver.receiveSwitchToInnerPatternEvent(
                Pair(
                    mhlSwitchToInnerUri,
                    true
                )
            )
            // The URI is cleared after it is sent, so a repeated call does not send the same
            // switch again.
            _state.update {
                it.copy(
                    multiHeadlandState = it.multiHeadlandState.copy(
                        mhlSwitchToInnerUri = ""
                    )
                )
            }
        }
        resetHeadland()
    }

    private fun resetMultipleHeadlandPattern(multiHeadlandParam: MultiHeadlandParam) {
        // Switching to multi-headland also discards any manual A/B points. UI state is updated
        // before the parameters are stored and broadcast.
        _state.update { state ->
            state.copy(
                bottomBarState =
                state.bottomBarState.copy(pattern = Pattern(NavPattern.MULTI_HEADLAND)),
                manualABPointsState = ManualABPointsState(),
                multiHeadlandState =
                state.multiHeadlandState.copy(multiHeadlandParam = multiHeadlandParam)
            )
        }
        trackParamsDataSource.setNewMultiHeadland(multiHeadlandParam)
        DataHub.receiveMultiHeadlandTrackParameters(multiHeadlandParam)
        resetSimplePattern(NavPattern.MULTI_HEADLAND, multiHeadlandParam)
    }

    fun onShiftToCurrentPosition() {
        _state.update {
            it.copy(
                isRealTimeShiftAvailable = true
            )
        }
        passesDataReceiver.receivePassesShiftEvent(
            PassShiftEvent(
                shiftToCurrentPosition = true,
                isRealTimeShift = true
            )
        )
    }

    private fun loadGuidanceLines() = viewModelScope.launch {
        // With no field id, the current routes list is left unchanged.
        val fieldId = getFieldId() ?: return@launch
        // A failed load replaces the shown routes with an empty list.
        val routes = loadRecentRoutesUseCase(fieldId).getOrElse { emptyList() }
        _state.update { it.copy(routes = routes) }
    }

    fun updateGuidanceLineFavouriteStatus(routeId: Int) = viewModelScope.launch {
        // The routes are reloaded only when the change succeeds. On failure, the list shown stays
        // as it was.
        changeRouteFavouriteStatusUseCase(routeId).onSuccess { loadGuidanceLines() }
    }

    fun deleteGuidanceLines(routeId: Int) = viewModelScope.launch {
        deleteRouteUseCase(routeId).onSuccess {
            loadGuidanceLines()
        }
    }
}
