/*
 * Drives automatic steering from the UI: in init it attaches collectors in viewModelScope to use
 * cases for bearing, the current route, steering state, segment type, backward movement, the
 * control switch panel, steer-ready status and IMU calibration quality. Most of those sources only
 * start emitting once observeRoutes invokes them; the panel and steer-ready use cases are invoked
 * right after their collectors attach. Route updates choose the first RouteStrategy whose
 * canHandleRoute accepts the route, and that strategy prepares data and uploads start or stop
 * requests. The results feed the steer button state, error lists and inactivity-dialog flows that
 * the UI collects. A single two-hour countdown job guards the inactivity dialog: engaging starts
 * it, panel presses restart it and disengaging cancels it.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer

import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.emitImuChange as emitImuCalibrationChange
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.entity.navigation.ABCurvePointEntity
import com.lanvilin.domain.usecase.firmware.CheckRealTimeShiftAvailabilityUseCase
import com.lanvilin.domain.usecase.vehicle.steer_ready.ObserveSteerReadyStatusesUseCase
import com.lanvilin.gps_guidance.data_mediators.asb.AsbStatusDataHab
import com.lanvilin.gps_guidance.domain.usecase.SetSegmentTypeUseCase
import com.lanvilin.gps_guidance.helpers.audio.AudioHelper
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveBackwardMovementCancelUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveControlSwitchPanelEvents
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveCurrentBearingUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveCurrentRouteUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveRoteMapEndUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveSegmentTypeEventUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveSteeringStateEventsUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.RestartTailUseCase
import com.lanvilin.gps_guidance.ui.widget.SteerButton
import com.lanvilin.ui.dialogs.inactivity_safety_dialog.InactivityDialogForceCloseReason
import com.selrivel.selrivel_sdk.model.SegmentType
import com.selrivel.nmea_parser.nmea.model.efr.SteeringState
import com.selrivel.nmea_parser.nmea.model.efr.asb.CalibrationQuality
import com.selrivel.nmea_parser.nmea.model.efr.asb.GenericError
import com.selrivel.nmea_parser.nmea.model.efr.asb.PositioningError
import com.selrivel.nmea_parser.nmea.model.efr.control_switch_panel.OnOffButton
import com.selrivel.nmea_parser.nmea.model.efr.control_switch_panel.ShiftButton
import com.selrivel.nmea_parser.nmea.model.efr.control_switch_panel.SwitchButton
import com.selrivel.nmea_parser.nmea.model.efr.control_switch_panel.TurnButton
import com.selrivel.nmea_parser.nmea.model.efr.steer_ready.SteerReadyError
import com.selrivel.nmea_parser.provider.event.control_switch_panel.ControlSwitchPanelEvent
import com.selrivel.nmea_parser.provider.event.efr.SteeringStateEvent
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationProvider
import com.vividsolutions.jts.geom.Coordinate
import java.util.LinkedList
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Implements BufferFrePointListener so an ABCurveStrategy can be given this view model as its
 * listener, but both callbacks below have empty bodies.
 */
class SelriVelAsbViewModel(
    private val observeRoteMapEndUseCase: ObserveRoteMapEndUseCase,
    private val observeSteeringStateEventsUseCase: ObserveSteeringStateEventsUseCase,
    private val observeCurrentRouteUseCase: ObserveCurrentRouteUseCase,
    private val observeCurrentBearingUseCase: ObserveCurrentBearingUseCase,
    private val routeStrategies: List<RouteStrategy>,
    private val observeSegmentTypeEventUseCase: ObserveSegmentTypeEventUseCase,
    private val setSegmentTypeUseCase: SetSegmentTypeUseCase,
    private val observeBackwardMovementCancelUseCase: ObserveBackwardMovementCancelUseCase,
    private val restartTailUseCase: RestartTailUseCase,
    private val observeControlSwitchPanelEvents: ObserveControlSwitchPanelEvents,
    private val checkRealTimeShiftAvailabilityUseCase: CheckRealTimeShiftAvailabilityUseCase,
    private val observeSteerReadyStatusesUseCase: ObserveSteerReadyStatusesUseCase
) : ViewModel(), BufferFrePointListener {

    /**
     * Holds null until the first state is set; stopSteer writes it directly, while
     * updateSteerButtonState writes it later from a launched coroutine.
     */
    val steeringButtonStateFlow: MutableStateFlow<SteerButton.State?> =
        MutableStateFlow(null)
    val steeringStateFlow: MutableStateFlow<SteeringStateEvent?> = MutableStateFlow(null)
    /**
     * Built on first access from the injected strategies list, so the list must be complete when
     * the UI first reads it.
     */
    val routActionsFlow: Flow<RouteAction> by lazy { routeStrategies.getActionsFlow() }
    private val _curvePointsActionsFlow = MutableSharedFlow<List<Coordinate>>()


    /**
     * Set by a panel shift press and cleared after prepareDataForSteerAfterShift re-prepares;
     * while true, every accepted route update re-prepares steering at once.
     */
    private var isShiftPressed: Boolean = false
    /**
     * Written only by checkRealTimeShiftAvailability, and false if that check fails; when true,
     * route updates are processed even while the button is ENABLED.
     */
    private var isShiftRealTimeShiftAvalible: Boolean = false


    /**
     * Mirrors the device's answer to the last upload, not the requested value; it gates segment
     * forwarding and post-shift preparation.
     */
    private var isSteeringNow: Boolean = false

    private val _curveLastPointsActionsFlow = MutableSharedFlow<Boolean>()
    //control switch panel
    internal val _controlSwitchPanelImplementFlow = MutableSharedFlow<Boolean>()
    internal val _controlSwitchPanelMapViewFlow = MutableSharedFlow<Boolean>()
    private val _controlSwitchPanelShiftFlow = MutableSharedFlow<ShiftButton>()

    //steer ready
    private val _steerReadyErrorStateFlow = MutableStateFlow<Int?>(null)
    /**
     * Returns the backing MutableStateFlow itself rather than a read-only view; null means no
     * steer-ready error to show.
     */
    val steerReadyErrorStateFlow: MutableStateFlow<Int?>
        get() = _steerReadyErrorStateFlow


    val curvePointsActionsFlow: SharedFlow<List<Coordinate>>
        get() = _curvePointsActionsFlow
    val curveLastPointsActionsFlow: SharedFlow<Boolean>
        get() = _curveLastPointsActionsFlow
    val controlSwitchPanelImplementFlow: SharedFlow<Boolean>
        get() = _controlSwitchPanelImplementFlow
    val controlSwitchPanelMapViewFlow: SharedFlow<Boolean>
        get() = _controlSwitchPanelMapViewFlow
    val controlSwitchPanelShiftFlow: SharedFlow<ShiftButton>
        get() = _controlSwitchPanelShiftFlow


    /**
     * A StateFlow's replay cache holds just its current value, so this reads the same as
     * steeringButtonStateFlow.value, including null before any state is set.
     */
    val steeringButtonState: SteerButton.State?
        get() = steeringButtonStateFlow.replayCache.firstOrNull()

    private val steeringState: SteeringStateEvent?
        get() = steeringStateFlow.value

    /**
     * Last route state accepted from the route observer; resetCurrentData and clearStrategies set
     * it back to null.
     */
    private var currentRouteState: ObserveCurrentRouteUseCase.DetectedRouteState? = null


    //IMU status flow
    private var calibrationQuality = CalibrationQuality.INIT
    /**
     * Emits only when quality leaves UNKNOWN or POOR; see observeImuSensorReady.
     */
    private val _imuMessageFlow = MutableSharedFlow<CalibrationQuality>()
    /**
     * NaN means the bearing is unknown, which is its value after a reset or a failed bearing
     * result; it is passed as-is to the strategies.
     */
    private var currentBearing = Float.NaN
    /**
     * Follows currentBearing only while the button is not ENABLED, so during engagement it keeps
     * the last bearing seen before engaging.
     */
    private var prevBearing = Float.NaN
    val imuMessageFlow: SharedFlow<CalibrationQuality>
        get() = _imuMessageFlow

    // region safety

    private val _showInactivityDialogFlow = MutableSharedFlow<Boolean>()
    /**
     * Emits true when the two-hour countdown runs out; the UI is expected to show the dialog in
     * response.
     */
    val inactivityDialogShowFlow: SharedFlow<Boolean> = _showInactivityDialogFlow.asSharedFlow()
    private val _hideInactivityDialogFlow =
        MutableSharedFlow<InactivityDialogForceCloseReason>()
    internal val inactivityDialogHideFlow: SharedFlow<InactivityDialogForceCloseReason> =
        _hideInactivityDialogFlow.asSharedFlow()

    /**
     * The one countdown job; a start is a no-op while it is still active, so a new countdown needs
     * a cancel first.
     */
    private var inactiveDialogJob: Job? = null
    var isShowingInactivityDialog = false

    /**
     * Only attaches collectors; apart from the panel and steer-ready sources, nothing flows until
     * observeRoutes invokes the use cases.
     */
    init {
        observeBearing()
        observeEndOfAvailableInnerRoutes()
        observeRouteChangesWithUserLocation()
        observeSteeringStateEvents()
        observeSegmentEvents()
        observeBackwardMovementCancel()
        observeControlSwitchPanelEvents()
        observeSteerReadyStatuses()
        observeImuSensorReady()
    }

    private fun observeBearing() {
        observeCurrentBearingUseCase
            .observe()
            .onEach { callResult ->
                currentBearing = callResult.getOrElse { Float.NaN }
                // While engaged the bearing keeps updating but prevBearing is frozen, leaving the
                // pre-engage heading available.
                if (steeringButtonState != SteerButton.State.ENABLED) prevBearing = currentBearing
            }
            .launchIn(viewModelScope)
    }

    //control switch panel
    private fun observeControlSwitchPanelEvents() {
        // A failed result is ignored; a non-null event is handled step by step, from safety
        // handling to button actions.
        observeControlSwitchPanelEvents.observe().onEach { callResult ->
            val controlSwitchPanelEvent = callResult.getOrNull()
            if (controlSwitchPanelEvent != null) {
                // The engage button is not in the checked list, so pressing only engage neither
                // restarts the countdown nor closes an open dialog.
                if (isAnyNonEngageButtonPressed(controlSwitchPanelEvent)) {
                    restartInactiveDialogCountdown()
                    // Immediately stops safety dialog if open
                    if (isShowingInactivityDialog) {
                        // Returning here drops the rest of the event, so the press that dismisses
                        // the dialog does not also engage, shift or emit panel actions.
                        forceCloseInactivityDialog(InactivityDialogForceCloseReason.ImHere)
                        return@onEach
                    }
                }
                if (controlSwitchPanelEvent.engage == OnOffButton.ON) {
                    // Engage acts as a toggle; cspStartStopSteer picks start or stop from the
                    // current button state.
                    cspStartStopSteer(controlSwitchPanelEvent.engage)
                }
                if (controlSwitchPanelEvent.implement == OnOffButton.ON) {
                    // The implement and map-view emits run in their own coroutines so the panel
                    // collector keeps going; the shift emit below runs inline and can hold the
                    // collector until subscribers take it.
                    viewModelScope.launch {
                        _controlSwitchPanelImplementFlow.emit(true)
                    }
                }
                if (controlSwitchPanelEvent.changeMapView == OnOffButton.ON) {
                    viewModelScope.launch {
                        _controlSwitchPanelMapViewFlow.emit(true)
                    }
                }
                if (controlSwitchPanelEvent.shift != ShiftButton.NOT_PRESSED) {
                    // Marks the shift so the next route update re-prepares steering and
                    // prepareDataForSteerAfterShift can act.
                    onShiftPressed(true)
                    _controlSwitchPanelShiftFlow.emit(controlSwitchPanelEvent.shift)
                }
            }
        }
            .launchIn(viewModelScope)

        // Invoked after launchIn so the collector is already attached when events start.
        observeControlSwitchPanelEvents.invoke(Unit)
    }

    /**
     * Public entry that fixes the countdown's action to showing the dialog.
     */
    fun startInactiveDialogCountdownIfNotActive() =
        startInactiveDialogCountdownIfNotActive { showInactivityDialog() }

    /**
     * Emits a close reason only while the dialog is flagged as showing, so a disengage with no
     * dialog open emits nothing.
     */
    private fun forceCloseInactivityDialog(reason: InactivityDialogForceCloseReason) =
        viewModelScope.launch {
            if (isShowingInactivityDialog) {
                _hideInactivityDialogFlow.emit(reason)
            }
        }

    /**
     * Example: an event with only engage ON and every listed button OFF or NOT_PRESSED gives
     * false. Any listed value of another type never counts as pressed.
     */
    private fun isAnyNonEngageButtonPressed(event: ControlSwitchPanelEvent): Boolean {
        val isAnyPressed = listOf(
            event.shift,
            event.changeMapView,
            event.implement,
            event.a_b,
            event.switch_,
            event.turn
        ).any {
            (it is OnOffButton && it != OnOffButton.OFF) ||
                    (it is SwitchButton && it != SwitchButton.NOT_PRESSED) ||
                    (it is ShiftButton && it != ShiftButton.NOT_PRESSED) ||
                    (it is TurnButton && it != TurnButton.NOT_PRESSED)
        }

        return isAnyPressed
    }


    // endregion

    private fun observeEndOfAvailableInnerRoutes() {
        // When the route map reports its end, route, strategy and bearing data are all reset.
        observeRoteMapEndUseCase
            .observe()
            .onEach { resetCurrentData() }
            .launchIn(viewModelScope)
    }

    private fun observeRouteChangesWithUserLocation() {
        observeCurrentRouteUseCase
            .observe()
            .mapNotNull { it.getOrNull() }
            .onEach { detectedRoteState ->
                Log.e("ObserveRoute", "${currentRouteState}")
                // Route updates are skipped while engaged unless real-time shift is available.
                // Example: ENABLED with shift unavailable skips the update; DISABLED, ERROR or
                // null processes it.
                if (!(steeringButtonState == SteerButton.State.ENABLED && !isShiftRealTimeShiftAvalible)) {
                    // Seeds the state on the first accepted update; the check below still
                    // continues, because no strategy is active yet.
                    if (currentRouteState == null) currentRouteState = detectedRoteState
                    val newStrategy =
                        routeStrategies.first { it.canHandleRoute(detectedRoteState.currentRoute) }
                    // Nothing changes when the same strategy is already active for the same route,
                    // which keeps repeated location updates from re-preparing steering.
                    if (activeRouteStrategy != null && activeRouteStrategy == newStrategy && currentRouteState?.currentRoute == detectedRoteState.currentRoute) return@onEach
                    currentRouteState = detectedRoteState
                    // Without a pending shift, the new state is only stored and is picked up on
                    // the next engage.
                    if (isShiftPressed) prepareDataForSteering()
                }
            }
            .launchIn(viewModelScope)
    }


    private fun observeSteeringStateEvents() {
        observeSteeringStateEventsUseCase
            .observe()
            .mapNotNull { it.getOrNull() }
            .onEach { event ->
                steeringStateFlow.emit(event)
                // Each steering event is also checked so that a device-side disengage stops the
                // safety countdown.
                checkStateForSafetyDialog(event.steeringState)
            }
            .launchIn(viewModelScope)
    }

    private fun observeSegmentEvents() {
        observeSegmentTypeEventUseCase
            .observe()
            .mapNotNull { it.getOrNull() }
            .onEach { sendSegmentEventToAsb(it) }
            .launchIn(viewModelScope)
    }


    private fun observeBackwardMovementCancel() {
        observeBackwardMovementCancelUseCase
            .observe()
            .mapNotNull { it.getOrNull() }
            .onEach { if (it) restartTail() }
            .launchIn(viewModelScope)
    }

    private fun observeSteerReadyStatuses() {
        // For any other provider type nothing is collected or invoked, and
        // steerReadyErrorStateFlow stays null.
        if (lanviLinSettings.getProviderType() == LocationProvider.ProviderType.STEER_READY) {
            observeSteerReadyStatusesUseCase
                .observe()
                .steerReadyStatusesNotNull()
                .onEach { steerReadyStatuses ->
                    Log.e("SteerReadyError", "${steerReadyStatuses}")
                    // UNSPECIFIED_ERROR is skipped, so the previous error stays shown; NO_ERROR
                    // maps to null and clears it.
                    if (steerReadyStatuses != SteerReadyError.UNSPECIFIED_ERROR)
                        _steerReadyErrorStateFlow.value = getSteerReadyError(steerReadyStatuses)
                }
                .launchIn(viewModelScope)
            observeSteerReadyStatusesUseCase.invoke(Unit)
        }
    }


    /**
     * Set only by prepareDataForSteering; reset to null by resetCurrentData, after which the next
     * engage prepares a strategy first.
     */
    private var activeRouteStrategy: RouteStrategy? = null


    /**
     * Tries strategies in list order and uses the first that handles the current route. It returns
     * quietly when there is no route state and throws when no strategy matches.
     */
    private fun prepareDataForSteering() {
        Log.d("ForSteerAfterShift_", "curr = ${currentRouteState}")
        if (currentRouteState == null) return
        routeStrategies.forEach {
            if (it.canHandleRoute(currentRouteState!!.currentRoute)) {
                Log.d("ForSteerAfterShift_", "strategy = ${it::class.simpleName}")
                // On a switch, the newly chosen strategy's route info is cleared before adoption;
                // re-preparing with the same strategy keeps its info.
                if (activeRouteStrategy != it) {
                    it.clearRoteInfo()
                    activeRouteStrategy = it
                }
                // currentBearing may be NaN here if no valid bearing has arrived since the last
                // reset.
                it.prepareDataForSteering(currentRouteState!!, currentBearing)
                // Only an ABCurveStrategy gets this view model as listener, and it is registered
                // again on every preparation.
                if (activeRouteStrategy is ABCurveStrategy) (activeRouteStrategy as ABCurveStrategy).setBufferFrePointListenner(
                    this
                )
                return
            }
        }
        throw NoSuchElementException("Collection contains no element matching the predicate.")
    }

    /**
     * Acts only while steering. Example: steering with real-time shift available prepares even if
     * no shift was pressed; without it, a pending shift press is needed. Both paths clear the
     * shift flag.
     */
    fun prepareDataForSteerAfterShift() {

        Log.d(
            "ForSteerAfterShift_CURVE",
            "isSteeringNow = ${isSteeringNow}; " +
                    "isShiftRealTimeShiftAvalible = ${isShiftRealTimeShiftAvalible}; " +
                    "isShiftPressed = ${isShiftPressed}; "
        )
        if (isSteeringNow)
            if (isShiftRealTimeShiftAvalible) {
                prepareDataForSteering()
                onShiftPressed(false)
            } else if (isShiftPressed) {
                prepareDataForSteering()
                onShiftPressed(false)
            }
    }


    /**
     * Starts the use cases whose collectors init attached, after first queueing the button state
     * DISABLED.
     */
    fun observeRoutes() {
        viewModelScope.launch {
            updateSteerButtonState(SteerButton.State.DISABLED)
        }
        observeCurrentBearingUseCase.invoke(Unit)
        observeRoteMapEndUseCase.invoke(Unit)
        observeCurrentRouteUseCase.invoke(Unit)
        observeSteeringStateEventsUseCase.invoke(Unit)
        observeSegmentTypeEventUseCase.invoke(Unit)
        observeBackwardMovementCancelUseCase.invoke(Unit)

    }

    /**
     * Clears the strategy that handles the stored route, which is not necessarily
     * activeRouteStrategy, then drops the route, the strategy and the bearing.
     */
    private fun resetCurrentData() {
        if (currentRouteState != null) {
            val strategy =
                routeStrategies.first { it.canHandleRoute(currentRouteState!!.currentRoute) }
            strategy.clearRoteInfo()
        }
        currentRouteState = null
        activeRouteStrategy = null
        currentBearing = Float.NaN
    }

    /**
     * Stopping comes first so the stop is uploaded through the strategy that is still active,
     * before resetCurrentData nulls it.
     */
    fun resetHeadLend() {
        stopSteer()
        resetCurrentData()
    }

    private fun restartTail() {
        viewModelScope.launch {
            restartTailUseCase(Unit)
        }
    }

    /**
     * Example: from DISABLED or ERROR this calls startOrStopSteer with no argument; from ENABLED,
     * or null before any state, it stops.
     */
    private fun cspStartStopSteer(isOnEvent: OnOffButton) {
        if (isOnEvent == OnOffButton.ON) {
            if (steeringButtonStateFlow.value == SteerButton.State.DISABLED || steeringButtonStateFlow.value == SteerButton.State.ERROR)
                startOrStopSteer()
            else {
                stopSteer()
            }

        }
    }

    /**
     * Writes DISABLED synchronously before uploading an explicit false, so the button reads
     * disabled even if the upload later fails and sets ERROR.
     */
    fun stopSteer() {
        steeringButtonStateFlow.value = SteerButton.State.DISABLED
        startOrStopSteer(false)
    }

    /**
     * With no argument, the target is start only for a null or DISABLED button. Example: from
     * ERROR, reached through the panel, this resolves to false and uploads a stop.
     */
    fun startOrStopSteer(steeringStartedStatus: Boolean? = null) {
        val steeringStarted =
            steeringStartedStatus ?: ((steeringButtonState == null) || (steeringButtonState == SteerButton.State.DISABLED))
        // When no strategy is active yet, this prepares one synchronously; if there is still none,
        // for example with no route state, it returns without uploading or changing the button.
        if (activeRouteStrategy == null) prepareDataForSteering()
        val strategy = activeRouteStrategy ?: return
        Log.i("CSP_DBG_1", "steeringStartedStatus = $steeringStartedStatus")
        viewModelScope.launch {
            // Prepares again with the latest route and bearing, but the upload still goes through
            // the strategy captured at 391 even if preparation switched strategies.
            prepareDataForSteering()
            Log.d("CSP_DBG", "steeringStarted = $steeringStarted")
            strategy.uploadSteeringState(steeringStarted).run {
                // Beeps once per upload, whatever the result, before either outcome is handled.
                AudioHelper.getInstance().beep(0, 0)
                // The device's reply decides the state, so a start request answered false leaves
                // the button DISABLED and the countdown stopped.
                onSuccess { isStarted ->
                    isSteeringNow = isStarted
                    if (isSteeringNow) {
                        startInactiveDialogCountdownIfNotActive()
                        updateSteerButtonState(SteerButton.State.ENABLED)
                    } else {
                        stopInactiveDialogCountdown()
                        forceCloseInactivityDialog(InactivityDialogForceCloseReason.Disengage)
                        updateSteerButtonState(SteerButton.State.DISABLED)
                    }
                    Log.d(
                        "CSP_DBG",
                        "ASB Response = ${isStarted}; steeringStartedStatus = $steeringStartedStatus"
                    )
                }
                // On failure, steering counts as off, the button shows ERROR and the dialog and
                // countdown are shut down.
                onFailure {
                    Log.e("CSP_DBG_E", it.toString())
                    Log.e(TAG, it.message, it)
                    isSteeringNow = false
                    updateSteerButtonState(SteerButton.State.ERROR)
                    forceCloseInactivityDialog(InactivityDialogForceCloseReason.Disengage)
                    stopInactiveDialogCountdown()
                }
            }
        }
    }

    fun stopInactiveDialogCountdown() {
        inactiveDialogJob?.cancel()
    }

    /**
     * A running countdown is kept, so repeated engages do not extend the two hours.
     */
    private fun startInactiveDialogCountdownIfNotActive(onCountdownFinished: () -> Unit) {
        if (inactiveDialogJob?.isActive == true) return // if job already running
        inactiveDialogJob = viewModelScope.launch {
            delay(INACTIVITY_TIME_MILLIS)
            onCountdownFinished()
        }
    }

    /**
     * Cancelling must come first: cancel marks the job inactive, so the start below launches a
     * fresh two-hour countdown instead of returning early.
     */
    fun restartInactiveDialogCountdown() {
        stopInactiveDialogCountdown() // Must be first
        startInactiveDialogCountdownIfNotActive { showInactivityDialog() }
    }

    /**
     * Nothing is buffered, so with no collector attached this true value is lost.
     */
    internal fun showInactivityDialog() = viewModelScope.launch {
        _showInactivityDialogFlow.emit(true)
    }

    /**
     * Only DISENGAGED acts here; it stops the countdown and closes the dialog but leaves the steer
     * button state unchanged.
     */
    private fun checkStateForSafetyDialog(steeringState: SteeringState) {
        if (steeringState == SteeringState.DISENGAGED) {
            stopInactiveDialogCountdown()
            forceCloseInactivityDialog(InactivityDialogForceCloseReason.Disengage)
        }
    }


    //region State Errors
    fun getGenericErrorList(): LinkedList<Int> {
        // An error counts as active only when its value is exactly "1"; a null steering state
        // gives an empty list, and the order follows HashMap iteration.
        var errorMap: HashMap<GenericError, String>? =
            steeringState?.geGenericErrors()
        val resultErrorList = LinkedList<Int>()
        if (errorMap != null) {
            for ((key, value) in errorMap) {
                if (value == "1") {
                    resultErrorList.add(getGenericErrorText(key))
                }
            }
        }


        return resultErrorList
    }

    /**
     * Maps each generic error to the string resource shown to the user.
     */
    private fun getGenericErrorText(genericError: GenericError) =
        when (genericError) {
            GenericError.LOST_ACTUATOR -> R.string.lost_connection_actuator
            GenericError.LOST_TERMINAL -> R.string.lost_connection_terminal
            GenericError.ACTUATOR_ERROR -> R.string.actuator_error
            GenericError.STEERING_ERROR -> R.string.steering_error
            GenericError.CALIBRATION_ERROR -> R.string.calibration_error
            GenericError.GENERIC_HW_ERROR -> R.string.generic_hw_error
            GenericError.UNKNOWN_ERROR -> R.string.unknown_error
        }


    /**
     * Same rules as getGenericErrorList: only "1" values count, null state gives an empty list,
     * and the order follows HashMap iteration.
     */
    fun getPositionErrorList(): LinkedList<Int> {
        var errorMap: HashMap<PositioningError, String>? =
            steeringState?.gePositionErrors()
        val resultErrorList = LinkedList<Int>()
        if (errorMap != null) {
            for ((key, value) in errorMap) {
                if (value == "1") {
                    resultErrorList.add(getPositionErrorText(key))
                }
            }
        }
        return resultErrorList
    }

    private fun getPositionErrorText(positioningError: PositioningError) =
        when (positioningError) {
            PositioningError.NO_POSITIONING_INFO -> R.string.no_position_info
            PositioningError.INACCURATE_POSITION -> R.string.inaccurate_position
            PositioningError.INACCURATE_HEADING -> R.string.inaccurate_heading
            PositioningError.POSITION_JUMP -> R.string.position_jump
            PositioningError.HEADING_JUMP -> R.string.heading_jump
            PositioningError.MOVEMENT_TIMEOUT -> R.string.movement_timeout
            PositioningError.SPEED_TOO_LOW -> R.string.speed_too_low
            PositioningError.SPEED_TOO_HIGH -> R.string.speed_too_high
            // POINT_ERROR, LINE_ERROR and CURVE_ERROR share one message, so the list can hold the
            // same resource more than once.
            PositioningError.POINT_ERROR -> R.string.wrong_value_error
            PositioningError.LINE_ERROR -> R.string.wrong_value_error
            PositioningError.CURVE_ERROR -> R.string.wrong_value_error
            PositioningError.LINE_NOT_FOUND -> R.string.line_not_found
            PositioningError.FAR_FROM_PASS -> R.string.far_from_pass
            PositioningError.WRONG_DIRECTION -> R.string.wrong_direction
            PositioningError.STEERING_ERROR -> R.string.steering_error
            PositioningError.CALIBRATION_ERROR -> R.string.calibration_error
        }
    //endregion

    private fun getSteerReadyError(steerReadyCode: SteerReadyError) = when (steerReadyCode) {
        // NO_ERROR yields null, which clears the steer-ready error flow.
        SteerReadyError.NO_ERROR -> null
        SteerReadyError.AWARENESS_NOT_DETECTED -> R.string.awareness_not_detected_error
        SteerReadyError.IMPLEMENT_RELEASED_CONTROL -> R.string.implement_released_control_error
        SteerReadyError.OPERATOR_OVERRIDE_FUNCTION -> R.string.operator_override_error
        SteerReadyError.CONTROL_NOT_IN_VALID_POSITION -> R.string.operator_control_not_valid_error
        SteerReadyError.REMOTE_COMMAND_TIMEOUT -> R.string.remote_command_timeout_error
        SteerReadyError.REMOTE_COMMAND_INVALID -> R.string.remote_command_ivalid_error
        SteerReadyError.FUNCTION_NOT_CALIBRATED -> R.string.function_not_calibrated
        SteerReadyError.OPERATOR_CONTROL_FAULT -> R.string.operator_control_fault
        SteerReadyError.FUNCTION_FAULT -> R.string.function_fault_error
        SteerReadyError.HYDRAULIC_OIL_LEVEL_TOO_LOW -> R.string.hydraulic_oil_level_low_error
        SteerReadyError.HYDRAULIC_OIL_TEMPERATURE_TOO_LOW -> R.string.hydraulic_oil_temperature_low_error
        SteerReadyError.GEAR_DOES_NOT_ALLOW -> R.string.gear_not_allow_error
        SteerReadyError.VEHICLE_SPEED_TOO_LOW -> R.string.vehicle_speed_too_low_error
        SteerReadyError.VEHICLE_SPEED_TOO_HIGH -> R.string.vehicle_speed_too_high_error
        SteerReadyError.ALTERNATE_GUIDANCE_SYSTEM_ACTIVE -> R.string.active_alternative_guide_system_error
        SteerReadyError.UNIT_IN_DIAGNOSTIC_MODE -> R.string.control_unit_diagnostic_mode_error
        SteerReadyError.UNSPECIFIED_ERROR -> R.string.unspecified_error
        SteerReadyError.PARAMETER_NOT_SUPPORTED -> R.string.parameter_not_supported_error
    }

    /**
     * Emitting from a launched coroutine makes the update asynchronous, so steeringButtonState
     * read right after this call may still return the old state.
     */
    fun updateSteerButtonState(state: SteerButton.State) {
        viewModelScope.launch {
            steeringButtonStateFlow.emit(state)
        }
    }

    /**
     * Every strategy is released and cleared before the view model is torn down.
     */
    override fun onCleared() {
        routeStrategies.forEach {
            it.onCleared()
            it.clearRoteInfo()
        }
        super.onCleared()
    }

    /**
     * Unlike resetCurrentData, this clears every strategy but leaves activeRouteStrategy and
     * currentBearing unchanged.
     */
    fun clearStrategies() {
        currentRouteState = null
        routeStrategies.forEach {
            it.clearRoteInfo()
        }
        Log.i("ForSteerAfterShift_", "clearStrategies: ")
    }

    /**
     * Segment types are forwarded only while steering; a failed send is logged and not retried.
     */
    private suspend fun sendSegmentEventToAsb(segmentEvent: SegmentType) {
        if (!isSteeringNow) {
            return
        }
        setSegmentTypeUseCase(segmentEvent).onFailure { error -> Log.e(TAG, error.message, error) }
    }

    /**
     * The check is asynchronous, so the flag keeps its old value until the answer arrives; a
     * failure sets it to false.
     */
    fun checkRealTimeShiftAvailability() {
        viewModelScope.launch {
            checkRealTimeShiftAvailabilityUseCase(Unit).run {
                onSuccess { isRealTimeShiftAvailable ->
                    Log.e("ForSteerAfterShift_ERR_OK", "${isRealTimeShiftAvailable}")
                    isShiftRealTimeShiftAvalible = isRealTimeShiftAvailable
                }
                onFailure {
                    Log.e("ForSteerAfterShift_ERR", "${it}")
                    isShiftRealTimeShiftAvalible = false
                }
            }

        }

    }

    /**
     * Also called with false after post-shift preparation, to clear a pending shift.
     */
    fun onShiftPressed(state: Boolean) {
        isShiftPressed = state
    }


    /**
     * Curve point callbacks from the strategy are accepted and ignored.
     */
    override fun onASBCurveSend(points: List<ABCurvePointEntity>) {
    }

    /**
     * Reaching the last curve point has no effect here.
     */
    override fun onCurveLastPointReach() {
    }

    private companion object {
        /**
         * 2 × 60 × 60 × 1000 = 7,200,000 ms.
         */
        const val INACTIVITY_TIME_MILLIS = 2 * 60 * 60 * 1000L // two hours
        /**
         * TAG is this literal string, used for error logs.
         */
        val TAG = "javaClass"
    }

    /**
     * Emits only on a change away from UNKNOWN or POOR. Example: POOR to any other value emits the
     * new one, while the first value after INIT never emits; the stored quality is updated on
     * every value.
     */
    private fun observeImuSensorReady() {
        AsbStatusDataHab.observeCalibrationQuality()
            .onEach {
                if (calibrationQuality != it && (calibrationQuality == CalibrationQuality.UNKNOWN || calibrationQuality == CalibrationQuality.POOR)) _imuMessageFlow.emit(
                    it
                )
                calibrationQuality = it
            }
            .launchIn(viewModelScope)
    }

    /**
     * Runs the aliased emitImuCalibrationChange extension in viewModelScope, so callers do not
     * need a coroutine.
     */
    fun emitImuChange() {
        viewModelScope.launch {
            emitImuCalibrationChange()
        }

    }
}
