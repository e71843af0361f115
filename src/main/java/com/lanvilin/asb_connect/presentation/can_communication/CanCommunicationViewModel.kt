/*
 * Turns two observed streams of tractor data into one screen state and forwards user clicks as
 * one-shot actions. Construction calls setObservables, which launches a collector in
 * viewModelScope for each use case and then invokes that use case with Unit. Wheel-angle results
 * replace only the wheel angle item, and status-bit results replace the individual status items
 * they name. A failed result marks the affected items as not readable. Clicks go through
 * onUserEvents into a channel that the screen reads as uiEventsChannelFlow.
 */
package com.lanvilin.asb_connect.presentation.can_communication

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.lanvilin.asb_connect.presentation.can_communication.CanUIItem.AutoSteerStatus
import com.lanvilin.asb_connect.presentation.can_communication.CanUIItem.CanCommunicationStatus
import com.lanvilin.asb_connect.presentation.can_communication.CanUIItem.RoadingModeStatus
import com.lanvilin.asb_connect.presentation.can_communication.CanUIItem.SteeringWheelStatus
import com.lanvilin.asb_connect.presentation.can_communication.CanUIItem.VehicleCalibrationStatus
import com.lanvilin.asb_connect.presentation.can_communication.CanUIItem.WheelAngleStatus
import com.lanvilin.domain.usecase.vehicle.steer_ready.ObserveSteerReadyStatusesUseCase
import com.lanvilin.domain.usecase.vehicle.steer_ready.ObserveTractorParametersUseCase
import com.selrivel.nmea_parser.nmea.model.efr.steer_ready.CanStatus
import com.selrivel.nmea_parser.provider.event.steer_ready.SteerReadyStatusesEvent
import com.selrivel.nmea_parser.provider.event.steer_ready.TractorParametersEvent

import java.math.BigDecimal
import java.math.RoundingMode

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update

class CanCommunicationViewModel(
    private val deviceName: String,
    private val vehicleInfo: String,
    private val observeSteerReadyStatusesUseCase: ObserveSteerReadyStatusesUseCase,
    private val observeTractorParametersUseCase: ObserveTractorParametersUseCase
) : ViewModel() {

    /**
     * Starts with only deviceName and vehicleInfo set; every other field keeps whatever
     * CanCommunicationState gives it until the first result arrives.
     */
    private var _viewState = MutableStateFlow(
        CanCommunicationState(
            deviceName = deviceName,
            vehicleInfo = vehicleInfo
        )
    )
    /**
     * Read-only view of the state; all changes go through update in setObservables, which replaces
     * the whole state with a copy.
     */
    val viewState: StateFlow<CanCommunicationState> = _viewState

    /**
     * Created with the default rendezvous capacity, so trySend delivers an action only when a
     * collector is already waiting to receive, and otherwise returns a failed result and the
     * action is not queued.
     */
    private val uiEventChanel = Channel<CanCommunicationAction>()
    /**
     * receiveAsFlow hands each action to a single collector, and actions are not replayed to later
     * collectors, unlike viewState.
     */
    val uiEventsChannelFlow = uiEventChanel.receiveAsFlow()

    init {
        // Runs at construction, so observation begins as soon as the ViewModel exists, before any
        // screen reads the state.
        setObservables()
    }

    private fun setObservables() {
        observeTractorParametersUseCase
            .observe()
            .onEach { result ->
                if (result.isSuccess) {
                    // isSuccess means the Result carries a value; it is cast to the event type so
                    // the wheel angle can be read.
                    val data = result.getOrNull() as TractorParametersEvent
                    // The angle is rounded to two decimals with banker's rounding, for example an
                    // exact 2.125 becomes 2.12 because the kept digit 2 is even.
                    val roundedAngle = BigDecimal(data.tractorWheelsAngle.toDouble())
                        .setScale(2, RoundingMode.HALF_EVEN)
                        .toDouble()
                    _viewState.update {
                        it.copy(wheelAngleStatus = WheelAngleStatus(roundedAngle, valueNotReadable = false))
                    }
                }
                // A Result is either success or failure, so only one of these branches runs; a
                // failure shows 0.0 with the value flagged as not readable.
                if (result.exceptionOrNull() != null) {
                    _viewState.update {
                        it.copy(wheelAngleStatus = WheelAngleStatus(0.0, valueNotReadable = true))
                    }
                }
            }
            .launchIn(viewModelScope)
        // Invoked after the collector is launched in viewModelScope.
        observeTractorParametersUseCase.invoke(Unit)

        observeSteerReadyStatusesUseCase
            .observe()
            .onEach { result ->
                if (result.isSuccess) {
                    val data = result.getOrNull() as SteerReadyStatusesEvent
                    // Each map entry becomes its own state update, so a single event may produce
                    // several consecutive state changes.
                    data.statusBits.forEach { entry ->
                        val statusType = entry.key
                        // Missing or unparsable values are shown as not supported
                        val statusValue = entry.value
                            ?.toIntOrNull()
                            ?.toCanCommunicationItemStatus()
                            ?: CANCommunicationItemStatus.NOT_SUPPORTED
                        _viewState.update {
                            // Only five status types map to screen items; any other type leaves
                            // the state unchanged, and types absent from the map keep their
                            // previous value.
                            when (statusType) {
                                CanStatus.CAN_COMMUNICATION -> {
                                    it.copy(
                                        canCommunicationUIItem = CanCommunicationStatus(
                                            statusValue
                                        )
                                    )
                                }

                                CanStatus.STEERING_WHEEL_MOVEMENT -> {
                                    it.copy(
                                        steeringWheelStatus = SteeringWheelStatus(
                                            statusValue
                                        )
                                    )
                                }

                                CanStatus.VEHICLE_STATUS -> {
                                    it.copy(
                                        vehicleCalibrationStatus = VehicleCalibrationStatus(
                                            statusValue
                                        )
                                    )
                                }

                                CanStatus.AUTOSTEER_STATUS -> {
                                    it.copy(
                                        autoSteerStatus = AutoSteerStatus(
                                            statusValue
                                        )
                                    )
                                }

                                CanStatus.ROADING_MODE -> {
                                    it.copy(
                                        roadingModeStatus = RoadingModeStatus(
                                            statusValue
                                        )
                                    )
                                }

                                else -> it
                            }
                        }
                    }
                }
                // A failure overwrites all five status items with DISABLE and flags them as not
                // readable, replacing any earlier values; the wheel angle is left as it was.
                if (result.exceptionOrNull() != null) {
                    _viewState.update {
                        it.copy(
                            canCommunicationUIItem = CanCommunicationStatus(CANCommunicationItemStatus.DISABLE,
                                valueNotReadable = true),
                            roadingModeStatus = RoadingModeStatus(CANCommunicationItemStatus.DISABLE,
                                valueNotReadable = true),
                            steeringWheelStatus = SteeringWheelStatus(CANCommunicationItemStatus.DISABLE,
                                valueNotReadable = true),
                            vehicleCalibrationStatus = VehicleCalibrationStatus(CANCommunicationItemStatus.DISABLE,
                                valueNotReadable = true),
                            autoSteerStatus = AutoSteerStatus(CANCommunicationItemStatus.DISABLE,
                                valueNotReadable = true),
                        )
                    }
                }
            }
            .launchIn(viewModelScope)
        // Follows the same order as the tractor parameters stream: launch the collector first,
        // then invoke.
        observeSteerReadyStatusesUseCase.invoke(Unit)
    }

    /**
     * Maps each click to an action, where close becomes Close and an item click becomes
     * ShowHintDialog carrying the clicked item; the results of trySend are ignored.
     */
    fun onUserEvents(events: CanCommunicationEvent) {
        when (events) {
            is CanCommunicationEvent.OnCloseClick -> {
                uiEventChanel.trySend(CanCommunicationAction.Close)
            }
            is CanCommunicationEvent.OnItemClick -> uiEventChanel.trySend(
                CanCommunicationAction.ShowHintDialog(item = events.item)
            )
        }
    }
}
