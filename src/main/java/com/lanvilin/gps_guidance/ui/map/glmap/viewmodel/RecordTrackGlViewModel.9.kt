package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvilin.gps_guidance.domain.usecase.SetSegmentTypeUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.ABCurveStrategy
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.BufferFrePointListener
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.RouteStrategy
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveBackwardMovementCancelUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveCurrentBearingUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveCurrentRouteUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObservePositionAccuracyUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveRoteMapEndUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveSegmentTypeEventUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveSteeringStateEventsUseCase
import com.lanvilin.gps_guidance.ui.widget.SteerButton
import com.selrivel.selrivel_sdk.model.SegmentType
import com.selrivel.nmea_parser.provider.event.efr.SteeringStateEvent
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class RecordTrackGlViewModel(
    private val observeCurrentRouteUseCase: ObserveCurrentRouteUseCase,
    private val observePositionAccuracyUseCase: ObservePositionAccuracyUseCase,
    private val observeRoteMapEndUseCase: ObserveRoteMapEndUseCase,
    private val observeSteeringStateEventsUseCase: ObserveSteeringStateEventsUseCase,
    private val observeCurrentBearingUseCase: ObserveCurrentBearingUseCase,
    private val routeStrategies: List<@JvmSuppressWildcards RouteStrategy>,
    private val observeSegmentTypeEventUseCase: ObserveSegmentTypeEventUseCase,
    private val setSegmentTypeUseCase: SetSegmentTypeUseCase,
    private val observeBackwardMovementCancelUseCase: ObserveBackwardMovementCancelUseCase,
    private val _state: MutableStateFlow<OpenGlFieldState>,
    private val userActionChanel: Channel<GlMapUserActions>,
    val steeringButtonStateFlow: MutableStateFlow<SteerButton.State>,
    private val steeringStateFlow: MutableStateFlow<SteeringStateEvent>
) : ViewModel(), BufferFrePointListener {

    private var currentRouteState: ObserveCurrentRouteUseCase.DetectedRouteState? = null
    private var activeRouteStrategy: RouteStrategy? = null
    private var currentBearing: Float = 0f
    private var isSteeringNow = false

    //**************** Observers zone ****************
    private fun observeRouteChangesWithUserLocation() {
        observeCurrentRouteUseCase.observe()
            .mapNotNull { it.getOrNull() }
            .onEach {
                Log.e("ObserveRoute", currentRouteState.toString())
                // While steering is enabled and real-time shift is unavailable, route updates are
                // dropped, so the route in use stays fixed for the whole steering session.
                if (steeringButtonState == SteerButton.State.ENABLED && !viewState.value.isRealTimeShiftAvailable) {
                    return@onEach
                }
                // The first emission seeds the state even when it ends up unchanged below.
                if (currentRouteState == null) {
                    currentRouteState = it
                }
                // first() throws if no strategy accepts the route, and list order decides which
                // one wins when several match.
                val strategy = routeStrategies.first { strategy ->
                    strategy.canHandleRoute(it.currentRoute)
                }
                // Skip when the same strategy already handles the same route
                if (activeRouteStrategy == null || activeRouteStrategy != strategy || currentRouteState?.currentRoute != it.currentRoute) {
                    currentRouteState = it
                    // A new route is stored always, but steering data is rebuilt only while shift
                    // is pressed.
                    if (viewState.value.isShiftPressed) {
                        prepareDataForSteering()
                    }
                }
            }
            .launchIn(viewModelScope)
    }

    private fun observeSteeringStateEvents() {
        observeSteeringStateEventsUseCase.observe()
            .mapNotNull { it.getOrNull() }
            .onEach {
                // The raw event is published before the button state is derived from it.
                steeringStateFlow.emit(it)
                updateSteeringBtnStateFromSteeringStateEvents(steeringStateEvent = it)
            }
            .launchIn(viewModelScope)
    }

    private fun observeSegmentEvents() {
        observeSegmentTypeEventUseCase.observe()
            .mapNotNull { it.getOrNull() }
            .onEach {
                sendSegmentEventToAsb(it)
            }
            .launchIn(viewModelScope)
    }

    private fun observeBackwardMovementCancel() {
        observeBackwardMovementCancelUseCase.observe()
            .mapNotNull { it.getOrNull() }
            .onEach { isCanceled ->
                if (isCanceled) {
                    restartTail()
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Without a route there is nothing to prepare, so this call does nothing.
     */
    private fun prepareDataForSteering() {
        if (currentRouteState == null) {
            return
        }
        val activeRouteStrategy = routeStrategies.first {
            it.canHandleRoute(currentRouteState!!.currentRoute)
        }
        // clearRoteInfo runs only when the handling strategy changes; re-preparing with the same
        // strategy keeps its existing route info.
        if (this.activeRouteStrategy != activeRouteStrategy) {
            activeRouteStrategy.clearRoteInfo()
            this.activeRouteStrategy = activeRouteStrategy
        }
        activeRouteStrategy.prepareDataForSteering(currentRouteState!!, currentBearing)
        // The buffer listener is re-registered after every preparation, not only when the strategy
        // changes.
        if (this.activeRouteStrategy is ABCurveStrategy) {
            (this.activeRouteStrategy as ABCurveStrategy).setBufferFrePointListenner(this)
        }
    }

    private fun observeRoutes() {
        viewModelScope.launch {
            // The button starts as DISABLED before any observer reports a state.
            updateSteerButtonState(SteerButton.State.DISABLED)
        }
        observeCurrentBearingUseCase.invoke(Unit)
        observeRoteMapEndUseCase.invoke(Unit)
        observeCurrentRouteUseCase.invoke(Unit)
        observeSteeringStateEventsUseCase.invoke(Unit)
        observeSegmentTypeEventUseCase.invoke(Unit)
        observeBackwardMovementCancelUseCase.invoke(Unit)
        observePositionAccuracyUseCase.invoke(Unit)
    }
    //**************** Observers zone ****************

    //*************** Steering zone ********************
    private fun updateSteerButtonState(steerButtonState: SteerButton.State) {
        viewModelScope.launch {
            // trySend does not suspend, and its result is ignored, so this announcement is lost if
            // the channel cannot take it.
            userActionChanel.trySend(
                GlMapUserActions.PronounceButtonState(
                    steerButtonState
                )
            )
            steeringButtonStateFlow.emit(steerButtonState)
            // The implement is switched only when asbAutoImplement is on and the button state
            // actually changed; recording lastButtonState first stops a repeated state from
            // switching it again.
            if (_state.value.asbAutoImplement && _state.value.lastButtonState != steerButtonState) {
                _state.update {
                    it.copy(lastButtonState = steerButtonState)
                }
                when (steerButtonState) {
                    SteerButton.State.DISABLED, SteerButton.State.ERROR -> changeImplementState(false)
                    SteerButton.State.ENABLED -> changeImplementState(true)
                }
            }
        }
    }

    private suspend fun sendSegmentEventToAsb(segmentEvent: SegmentType) {
        // Segment events that arrive while not steering are discarded, not queued.
        if (!isSteeringNow) {
            return
        }
        // A failed send is only logged; the segment event is not retried.
        setSegmentTypeUseCase.invoke(segmentEvent).onFailure {
            Log.e(TAG, it.message, it)
        }
    }

    companion object {
        private const val TAG = "RecordTrackGlViewModel"
    }
}
