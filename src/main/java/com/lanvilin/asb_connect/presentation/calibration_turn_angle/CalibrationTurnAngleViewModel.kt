/*
 * Runs a step-by-step wheel turn-angle calibration against the ASB device as an MVI view model.
 * LoadProfiles starts three independent coroutines: one loads the installation and vehicle details
 * into state, one watches the device connection, and one checks whether the firmware supports this
 * calibration. GoNext then advances through the progress states. Left and right angle steps read
 * an angle from the device, other steps move to the state's nextProgressState, and when there is
 * no next state the vehicle details are saved. Any failure switches the progress state to Error,
 * which records the step it interrupted, and GoNext from Error moves into that Error's own
 * nextProgressState.
 */
package com.lanvilin.asb_connect.presentation.calibration_turn_angle

import androidx.lifecycle.viewModelScope
import com.lanvilin.asb_connect.presentation.calibration_turn_angle.CalibrationTurnAngleState.ProgressState
import com.lanvilin.domain.common.extention.mapSuccess
import com.lanvilin.domain.entity.connection.ConnectionStateEntity
import com.lanvilin.domain.entity.firmware.CheckFirmwareFlow
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.domain.entity.wheel.WheelAngleSide
import com.lanvilin.domain.usecase.firmware.CheckEspVersionWheelAngleCalibrationUseCase
import com.lanvilin.domain.usecase.firmware.UpdateFirmwareVersionUseCase
import com.lanvilin.domain.usecase.tilt_calibration.ObserveConnectionWithASB
import com.lanvilin.domain.usecase.vehicle.GetAsbInstallationUseCase
import com.lanvilin.domain.usecase.vehicle.GetVehicleDetailsEntityUseCase
import com.lanvilin.domain.usecase.vehicle.UpsertVehicleDetailsUseCase
import com.lanvilin.domain.usecase.wheel_angle_calibration.CalculateAndSendWheelAngleUseCase
import com.lanvilin.domain.usecase.wheel_angle_calibration.GetWheelAngleUseCase
import com.lanvilin.dynamic_logger.CalibrationResult
import com.lanvilin.dynamic_logger.CalibrationTypeEvent
import com.lanvilin.dynamic_logger.DynamicLogger
import com.lanvilin.dynamic_logger.DynamicLoggerData
import com.lanvilin.dynamic_logger.MachineryLogInfo
import com.lanvilin.ui.android_components.mvi.BaseMviReduceViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlin.math.abs

/**
 * Keeps no step data of its own beyond the connection job. Every step reads currentState, which
 * reduce events such as UpdateLeftAngle, UpdateAngleCoefficient and UpdateProgressState write
 * into. The screen starts in Idle for VehicleType.VEHICLE until events move it on.
 */
class CalibrationTurnAngleViewModel(
    val installationId: Int,
    private val dynamicLogger: DynamicLogger,
    private val getAsbInstallationUseCase: GetAsbInstallationUseCase,
    private val getVehicleDetailsEntityUseCase: GetVehicleDetailsEntityUseCase,
    private val upsertVehicleDetailsUseCase: UpsertVehicleDetailsUseCase,
    private val getWheelAngleUseCase: GetWheelAngleUseCase,
    private val calculateAndSendWheelAngleUseCase: CalculateAndSendWheelAngleUseCase,
    private val observeConnectionWithASB: ObserveConnectionWithASB,
    private val checkEspVersionWheelAngleCalibrationUseCase: CheckEspVersionWheelAngleCalibrationUseCase,
    private val updateFirmwareVersionUseCase: UpdateFirmwareVersionUseCase,
) : BaseMviReduceViewModel<
    CalibrationTurnAngleState,
    CalibrationTurnAngleEvent,
    CalibrationTurnAngleSingleAction,
    CalibrationTurnAngleReduceEvent,
    >(
    initialState = CalibrationTurnAngleState(ProgressState.Idle(VehicleType.VEHICLE))
) {

    /**
     * Collector of the connection-state flow. It is kept so a repeated LoadProfiles can cancel the
     * previous collector, and so the collector can stop itself after the first lost-connection
     * report.
     */
    private var connectionStateObserveJob: Job? = null

    /**
     * Dispatches user events. The GoNext branch chooses by the current progress state, so the same
     * button retries, measures an angle or advances, depending on the step.
     */
    override fun handleEvent(event: CalibrationTurnAngleEvent) {
        when (event) {
            is CalibrationTurnAngleEvent.LoadProfiles -> {
                // Each of the three calls launches its own coroutine and returns at once. Profile
                // loading, connection watching and the firmware check therefore run concurrently
                // and may finish in any order.
                loadProfiles()
                observeConnectionState()
                checkVersionForCalibration()
            }

            CalibrationTurnAngleEvent.OnShowTipsClick -> {
                sendSingleAction { CalibrationTurnAngleSingleAction.ShowTips }
            }

            is CalibrationTurnAngleEvent.GoNext -> {
                when (val progressState = currentState.progressState) {
                    is ProgressState.Error -> {
                        // An Error without a next state leaves GoNext doing nothing, so the screen
                        // stays in Error.
                        progressState.nextProgressState?.let {
                            setRetryState(it)
                        }
                    }

                    is ProgressState.LeftAngle -> getAngleFromAsb()
                    is ProgressState.RightAngle -> getAngleFromAsb()
                    else -> moveNext()
                }
            }
        }
    }

    companion object Companion {
        /**
         * Exclusive lower bound on the absolute left angle read from the device; only the left
         * side is checked against it. For example, -62.0 passes because abs gives 62 > 50, while
         * 50.0 or -40.0 fails and puts the screen into Error.
         */
        const val MIN_ABSOLUTE_ELECTRIC_POWER_WHEEL_ANGLE = 50.0
    }

    private fun loadProfiles() {
        viewModelScope.launch {
            // The mapSuccess lambda stores the installation in state and returns the vehicle
            // lookup by its vehicleId, whose result the onSuccess and onFailure below handle.
            getAsbInstallationUseCase.invoke(installationId)
                .mapSuccess { asb ->
                    reduceState(
                        CalibrationTurnAngleReduceEvent.UpdateAsbInstallationEntity(asb)
                    )
                    getVehicleDetailsEntityUseCase.invoke(asb.vehicleId)
                }
                .onSuccess { vehicleDetailsEntity ->
                    val updatedVehicleDetailsEntity = vehicleDetailsEntity.copy(
                        minTurnRadius = vehicleDetailsEntity.calculateMinimalTurnRadius()
                    )
                    reduceState(
                        CalibrationTurnAngleReduceEvent.UpdateVehicleDetailsEntity(
                            vehicleDetailsEntity = updatedVehicleDetailsEntity
                        )
                    )
                    // An averageWheelAngle of exactly 0.0 prompts the angle dialog for this
                    // installation. The check reads the loaded entity, and the copy keeps the same
                    // averageWheelAngle.
                    if (vehicleDetailsEntity.averageWheelAngle == 0.0) {
                        sendSingleAction {
                            CalibrationTurnAngleSingleAction.ShowAngleDialog(
                                installationId = installationId
                            )
                        }
                    }
                }
                .onFailure {
                    // previousStep is read when the Error is built, so it records whatever step
                    // was current when the lookup failed.
                    reduceState(
                        CalibrationTurnAngleReduceEvent.UpdateProgressState(
                            progressState = ProgressState.Error(
                                previousStep = currentState.progressState,
                                vehicleType = currentState.vehicleType
                            )
                        )
                    )
                }
        }
    }

    /**
     * Reads the angle for whichever side the current step names. The state is read again inside
     * the coroutine, and any other step does nothing.
     */
    private fun getAngleFromAsb() {
        viewModelScope.launch {
            when (val progressState = currentState.progressState) {
                is ProgressState.LeftAngle -> {
                    getWheelAngleUseCase.invoke(
                        params = WheelAngleSide.LEFT_SIDE
                    ).onSuccess { angle ->
                        if (abs(angle) > MIN_ABSOLUTE_ELECTRIC_POWER_WHEEL_ANGLE) {
                            reduceState(
                                event = CalibrationTurnAngleReduceEvent.UpdateLeftAngle(
                                    leftAngle = angle
                                )
                            )
                            // Advances from the left step to whatever LeftAngle reports as its
                            // next state.
                            moveNext()
                        } else {
                            // A too-small reading is handled like a failed read: the error message
                            // is shown, the state becomes Error with the current step as
                            // previousStep, and an ERROR entry is logged.
                            sendSingleAction { CalibrationTurnAngleSingleAction.ShowCalibrationError }
                            reduceState(
                                event = CalibrationTurnAngleReduceEvent.UpdateProgressState(
                                    progressState = ProgressState.Error(
                                        previousStep = currentState.progressState,
                                        vehicleType = currentState.vehicleType
                                    )
                                )
                            )
                            logWheelAngleCalibrationInfo(CalibrationResult.ERROR)
                        }
                    }.onFailure {
                        sendSingleAction { CalibrationTurnAngleSingleAction.ShowCalibrationError }
                        reduceState(
                            event = CalibrationTurnAngleReduceEvent.UpdateProgressState(
                                progressState = ProgressState.Error(
                                    previousStep = currentState.progressState,
                                    vehicleType = currentState.vehicleType
                                )
                            )
                        )
                        logWheelAngleCalibrationInfo(CalibrationResult.ERROR)
                    }
                }

                is ProgressState.RightAngle -> {
                    // The right reading is stored without a range check and immediately used to
                    // compute the coefficient.
                    getWheelAngleUseCase.invoke(
                        params = WheelAngleSide.RIGHT_SIDE
                    ).onSuccess { angle ->
                        reduceState(
                            event = CalibrationTurnAngleReduceEvent.UpdateRightAngle(
                                rightAngle = angle
                            )
                        )
                        // Unlike the left side, success here does not call moveNext directly. The
                        // step advances only after the coefficient has been computed and stored.
                        calculateAndSetCoefficient()
                    }.onFailure {
                        sendSingleAction { CalibrationTurnAngleSingleAction.ShowCalibrationError }
                        reduceState(
                            event = CalibrationTurnAngleReduceEvent.UpdateProgressState(
                                progressState = ProgressState.Error(
                                    previousStep = currentState.progressState,
                                    vehicleType = currentState.vehicleType
                                )
                            )
                        )
                        logWheelAngleCalibrationInfo(CalibrationResult.ERROR)
                    }
                }

                else -> Unit
            }
        }
    }

    private fun calculateAndSetCoefficient() {
        viewModelScope.launch {
            // The vehicle's averageWheelAngle is passed as the scale input. It is null only when
            // no vehicle details are in state, for example when loadProfiles has not finished or
            // has failed.
            val wheelAngleScale = currentState.vehicleDetailsEntity?.averageWheelAngle
            if (wheelAngleScale == null) {
                sendSingleAction { CalibrationTurnAngleSingleAction.ShowCalibrationError }
                reduceState(
                    event = CalibrationTurnAngleReduceEvent.UpdateProgressState(
                        progressState = ProgressState.Error(
                            previousStep = currentState.progressState,
                            vehicleType = currentState.vehicleType
                        )
                    )
                )
                return@launch
            }
            // On success the returned steerScale is stored, the step advances and a SUCCESS entry
            // is logged. moveNext launches its own coroutine, so the log call does not wait for
            // the step change.
            calculateAndSendWheelAngleUseCase.invoke(wheelAngleScale)
                .onSuccess { wheelAngleCalibrationEntity ->
                    reduceState(
                        event = CalibrationTurnAngleReduceEvent.UpdateAngleCoefficient(
                            coefficient = wheelAngleCalibrationEntity.steerScale
                        )
                    )
                    moveNext()
                    logWheelAngleCalibrationInfo(CalibrationResult.SUCCESS)
                }.onFailure {
                    // With a known installation id the user gets the coefficient error dialog for
                    // that installation. Without one, the generic calibration error is shown
                    // instead.
                    currentState.asbInstallationEntity?.id?.let {
                        sendSingleAction {
                            CalibrationTurnAngleSingleAction.ShowErrorCoefficientDialog(
                                installationId = it
                            )
                        }
                    } ?: sendSingleAction {
                        CalibrationTurnAngleSingleAction.ShowCalibrationError
                    }

                    reduceState(
                        event = CalibrationTurnAngleReduceEvent.UpdateProgressState(
                            progressState = ProgressState.Error(
                                previousStep = currentState.progressState,
                                vehicleType = currentState.vehicleType
                            )
                        )
                    )
                    logWheelAngleCalibrationInfo(CalibrationResult.ERROR)
                }
        }
    }

    /**
     * Sets the progress state directly to the given state, which GoNext takes from the Error
     * state's nextProgressState.
     */
    private fun setRetryState(progressState: ProgressState) {
        viewModelScope.launch {
            reduceState(
                event = CalibrationTurnAngleReduceEvent.UpdateProgressState(
                    progressState = progressState
                )
            )
        }
    }

    private fun moveNext() {
        viewModelScope.launch {
            // A null nextProgressState marks the last step. Reaching it saves the vehicle instead
            // of changing state, so from here the screen ends either with SuccessfullyCalibrated
            // or with an Error.
            currentState.progressState.nextProgressState?.let {
                reduceState(
                    event = CalibrationTurnAngleReduceEvent.UpdateProgressState(
                        progressState = it
                    )
                )
            } ?: saveVehicle()
        }
    }

    private fun checkVersionForCalibration() {
        viewModelScope.launch {
            // A failed firmware check offers the user a firmware update instead of calibrating
            checkEspVersionWheelAngleCalibrationUseCase(Unit)
                .onFailure {
                    // The screen enters Error and shows the update dialog with the returned
                    // version only when the update use case succeeds. A failed update call leaves
                    // the state unchanged.
                    updateFirmwareVersionUseCase(CheckFirmwareFlow.NAVIGATION_CHECK)
                        .onSuccess { version ->
                            reduceState(
                                event = CalibrationTurnAngleReduceEvent.UpdateProgressState(
                                    progressState = ProgressState.Error(
                                        previousStep = currentState.progressState,
                                        vehicleType = currentState.vehicleType
                                    )
                                )
                            )
                            sendSingleAction {
                                CalibrationTurnAngleSingleAction.ShowUpdateDialogFragment(
                                    version,
                                )
                            }
                        }
                }
        }
    }

    private fun saveVehicle() {
        viewModelScope.launch {
            // Without vehicle details there is nothing to save, so the flow ends in Error rather
            // than calling upsert.
            if (currentState.vehicleDetailsEntity == null) {
                reduceState(
                    event = CalibrationTurnAngleReduceEvent.UpdateProgressState(
                        progressState = ProgressState.Error(
                            previousStep = currentState.progressState,
                            vehicleType = currentState.vehicleType
                        )
                    )
                )
                return@launch
            }

            currentState.vehicleDetailsEntity?.let { vehicleDetailsEntity ->
                upsertVehicleDetailsUseCase.invoke(
                    params = vehicleDetailsEntity
                )
                    .onSuccess {
                        // Success is reported only as a single action; the progress state is not
                        // changed here.
                        sendSingleAction {
                            CalibrationTurnAngleSingleAction.SuccessfullyCalibrated
                        }
                    }
                    .onFailure {
                        reduceState(
                            event = CalibrationTurnAngleReduceEvent.UpdateProgressState(
                                progressState = ProgressState.Error(
                                    previousStep = currentState.progressState,
                                    vehicleType = currentState.vehicleType
                                )
                            )
                        )
                    }
            }
        }
    }

    private fun observeConnectionState() {
        // Cancelling first keeps a single collector alive if LoadProfiles arrives more than once.
        connectionStateObserveJob?.cancel()
        connectionStateObserveJob = observeConnectionWithASB.observe()
            .onEach { connectionStateEntityResult ->
                when (connectionStateEntityResult.getOrNull()) {
                    ConnectionStateEntity.CONNECTED,
                    ConnectionStateEntity.CONNECTING,
                    ConnectionStateEntity.RECONNECTING,
                    -> Unit

                    // Any other state, or a failed result, means the connection was lost
                    else -> {
                        // The collector cancels its own job, so a lost connection is reported once
                        // per LoadProfiles rather than on every later emission.
                        connectionStateObserveJob?.cancel()
                        sendSingleAction {
                            CalibrationTurnAngleSingleAction.ShowLostConnectionDialog
                        }
                        reduceState(
                            event = CalibrationTurnAngleReduceEvent.UpdateProgressState(
                                progressState = ProgressState.Error(
                                    previousStep = currentState.progressState,
                                    vehicleType = currentState.vehicleType
                                )
                            )
                        )
                    }
                }
            }.launchIn(viewModelScope)
        // invoke is called only after the collector has been launched into viewModelScope.
        observeConnectionWithASB.invoke(Unit)
    }

    private fun logWheelAngleCalibrationInfo(
        calibrationStatus: CalibrationResult,
    ) {
        // Missing vehicle details fall back to id 0 and an empty name. The type becomes the text
        // "null", because toString is called on a nullable value.
        val vehicleLogInfo = DynamicLoggerData.LogCalibrationEvent(
            calibrationType = CalibrationTypeEvent.WHEEL_ANGLE_CALIBRATION,
            machineryLogInfo = MachineryLogInfo.VehicleLogInfo(
                id = currentState.vehicleDetailsEntity?.id ?: 0,
                name = currentState.vehicleDetailsEntity?.name ?: "",
                type = currentState.vehicleDetailsEntity?.type.toString()
            ),
            result = calibrationStatus
        )
        // This is called only from getAngleFromAsb and calculateAndSetCoefficient, so failures in
        // loading, the firmware check, connection loss or saving are not logged through it.
        dynamicLogger.logDynamicEvent(vehicleLogInfo)
    }
}
