/*
 * Runs a heading calibration screen as an MVI view model: UI events enter handleEvent, which
 * launches coroutines in viewModelScope that call use cases and turn their results into state
 * changes or one-off actions. Starting sends a START command, waits five seconds, then polls the
 * device status every three seconds until it is no longer in progress. An idle status triggers
 * reading the parameters from the device and saving them to the vehicle profile, which sets
 * Success. A later Proceed while in Success finishes the flow and logs the success, while a failed
 * status poll cancels the calibration.
 */
package com.lanvilin.asb_connect.presentation.bearing_calibration

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.lanvilin.asb_connect.R
import com.lanvilin.domain.common.extention.mapSuccess
import com.lanvilin.domain.entity.heading.HeadingCalibrationCommandEntity
import com.lanvilin.domain.entity.heading.HeadingCalibrationErrorEntity
import com.lanvilin.domain.entity.heading.HeadingCalibrationStateEntity
import com.lanvilin.domain.mapper.toCompensationParams
import com.lanvilin.domain.usecase.bearing_calibration.GetBearingCalibrationStatusUseCase
import com.lanvilin.domain.usecase.bearing_calibration.SetBearingCalibrationCommandUseCase
import com.lanvilin.domain.usecase.bearing_calibration.SetBearingCalibrationParamsToVehicleProfileUseCase
import com.lanvilin.domain.usecase.tilt_calibration.GetCalibrationParametersFromAsbUseCase
import com.lanvilin.domain.usecase.vehicle.GetAsbInstallationUseCase
import com.lanvilin.domain.usecase.vehicle.GetVehicleDetailsEntityUseCase
import com.lanvilin.dynamic_logger.CalibrationResult
import com.lanvilin.dynamic_logger.CalibrationTypeEvent
import com.lanvilin.dynamic_logger.DynamicLogger
import com.lanvilin.dynamic_logger.DynamicLoggerData
import com.lanvilin.dynamic_logger.MachineryLogInfo
import com.lanvilin.ui.android_components.mvi.BaseMviViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds

/**
 * installationId is used both to load the installation and to tag the compensation parameters
 * saved after calibration.
 */
class BearingCalibrationViewModel(
    val installationId: Int,
    val dynamicLogger: DynamicLogger,
    val getAsbInstallationUseCase: GetAsbInstallationUseCase,
    val getVehicleDetailsUseCase: GetVehicleDetailsEntityUseCase,
    val getBearingCalibrationStatusUseCase: GetBearingCalibrationStatusUseCase,
    val setBearingCalibrationCommandUseCase: SetBearingCalibrationCommandUseCase,
    val getCalibrationParametersFromAsbUseCase: GetCalibrationParametersFromAsbUseCase,
    val setBearingCalibrationParamsToVehicleProfileUseCase: SetBearingCalibrationParamsToVehicleProfileUseCase
) : BaseMviViewModel<BearingState, BearingCalibrationEvent, BearingCalibrationSingleAction>(
    BearingState(
        progressState = BearingState.ProgressState.Idle
    )
) {
    /**
     * Derived from state on each collection, so it emits whenever the whole state emits, not only
     * when progressState changes.
     */
    val progressStateFlow: Flow<BearingState.ProgressState>
        get() = state.map { it.progressState }

    override fun handleEvent(event: BearingCalibrationEvent) {
        when (event) {
            is BearingCalibrationEvent.LoadInfo -> loadInfo()
            is BearingCalibrationEvent.Proceed -> {
                // Proceed acts as start or finish depending on the current progress state, so the
                // same button both begins calibration and confirms a finished one.
                if (currentState.progressState is BearingState.ProgressState.Success) {
                    sendSingleAction { BearingCalibrationSingleAction.FinishCalibration }
                    // The success event is logged only here, when the user confirms, not when the
                    // parameters are saved.
                    logBearingCalibrationInfo(CalibrationResult.SUCCESS)
                } else {
                    startCalibration()
                }
            }
            is BearingCalibrationEvent.ObtainAndSaveParams -> obtainAndSaveCalibration()
            is BearingCalibrationEvent.SetIdleState ->
                setState { this.copy(progressState = BearingState.ProgressState.Idle) }
            is BearingCalibrationEvent.StopCalibrationProcess -> stopCalibration()
            is BearingCalibrationEvent.ShowTips ->
                sendSingleAction { BearingCalibrationSingleAction.ShowTipsDialog }
        }
    }

    private fun startCalibration() {
        viewModelScope.launch {
            // InProgress is set before the command is sent, so the UI shows progress while waiting
            // for the device to answer.
            setState {
                copy(progressState = BearingState.ProgressState.InProgress)
            }
            val response = setBearingCalibrationCommandUseCase(HeadingCalibrationCommandEntity.START)
            if (response.isSuccess) {
                // The first status check waits five seconds; later checks use the three-second
                // interval, so polls run at about 5 s, 8 s, 11 s and so on, plus request time.
                delay(STATE_CHECK_DELAY_SECOND_FIRST_TIME.seconds)
                checkCalibrationStateWhileNotFinished()
            }
            // A Result is either success or failure, so exactly one of the two branches runs.
            if (response.isFailure) {
                setState {
                    copy(
                        progressState = BearingState.ProgressState.Failed(
                            HeadingCalibrationErrorEntity.OTHER, true
                        )
                    )
                }
            }
        }
    }

    private fun loadInfo() {
        viewModelScope.launch {
            // The installation is stored before the vehicle details are requested, so the
            // installation can be in state even if the vehicle lookup fails; a failure at either
            // step shows its message, or an empty string if it has none.
            getAsbInstallationUseCase(installationId)
                .mapSuccess {
                    setState { copy(installation = it) }
                    getVehicleDetailsUseCase(it.vehicleId)
                }
                .onSuccess { vehicle ->
                    setState { copy(vehicle = vehicle) }
                }
                .onFailure { throwable ->
                    sendSingleAction { BearingCalibrationSingleAction.ShowErrorMessage(throwable.message.orEmpty()) }
                }
        }
    }

    private fun obtainAndSaveCalibration() {
        viewModelScope.launch {
            getCalibrationParametersFromAsbUseCase(Unit)
                .onSuccess {
                    // Parameters read from the device are mapped with this installationId before
                    // being written to the vehicle profile.
                    setBearingCalibrationParamsToVehicleProfileUseCase(it.toCompensationParams(installationId))
                        .onSuccess { setState { copy(progressState = BearingState.ProgressState.Success) } }
                        .onFailure { error ->
                            setState {
                                copy(progressState = BearingState.ProgressState.Failed(HeadingCalibrationErrorEntity.OTHER))
                            }
                            sendSingleAction { BearingCalibrationSingleAction.ShowErrorMessage(error.message.orEmpty()) }
                        }
                }
                .onFailure {
                    // When reading the parameters fails, only a message is sent; the progress
                    // state is left as it was.
                    sendSingleAction { BearingCalibrationSingleAction.ShowErrorMessage(it.message.orEmpty()) }
                }
        }
    }

    // Polls the device until the calibration leaves the in-progress state
    private fun checkCalibrationStateWhileNotFinished() {
        // Each poll launches a new coroutine that launches the next one after its delay, so the
        // loop ends when the status leaves IN_PROGRESS, when a read fails, or when viewModelScope
        // is cancelled.
        viewModelScope.launch {
            getBearingCalibrationStatusUseCase(Unit)
                .onSuccess { status ->
                    when(status.state) {
                        HeadingCalibrationStateEntity.IDLE -> {
                            // An IDLE status is taken as the end of calibration on the device and
                            // leads to reading and saving its parameters.
                            obtainAndSaveCalibration()
                        }
                        HeadingCalibrationStateEntity. IN_PROGRESS -> {
                            delay(STATE_CHECK_DELAY_SECOND.seconds)
                            checkCalibrationStateWhileNotFinished()
                        }
                        HeadingCalibrationStateEntity.FAILED -> {
                            logBearingCalibrationInfo(CalibrationResult.ERROR)
                            setState {
                                // The device-reported error is carried into the Failed state so
                                // the UI can show the specific reason.
                                copy(progressState = BearingState.ProgressState.Failed(status.error))
                            }
                        }
                    }
                }
                .onFailure { error ->
                    Log.w(BearingCalibrationViewModel::class.java.name, error.message, error)
                    logBearingCalibrationInfo(CalibrationResult.ERROR)
                    // A status read failure cancels the calibration; if the cancel succeeds,
                    // stopCalibration also sends ExitCalibrationFlow alongside the message below.
                    stopCalibration()
                    sendSingleAction { BearingCalibrationSingleAction.ShowErrorEngageDisengaedMessage(
                        R.string.heading_calibration_error_stop_disengaged_powersteer
                    ) }
                }
        }
    }

    /**
     * Shared by the StopCalibrationProcess event and by poll failures; it sends CANCEL and exits
     * the flow only when that command succeeds.
     */
    private fun stopCalibration() {
        viewModelScope.launch {
            setBearingCalibrationCommandUseCase(HeadingCalibrationCommandEntity.CANCEL)
                .onFailure {
                    sendSingleAction { BearingCalibrationSingleAction.ShowErrorEngageDisengaedMessage(
                        R.string.heading_calibration_error_couldnt_disengaged_powersteer
                    ) }
                }
                .onSuccess { sendSingleAction { BearingCalibrationSingleAction.ExitCalibrationFlow } }
        }
    }

    private fun logBearingCalibrationInfo(calibrationStatus: CalibrationResult) {
        val vehicle = currentState.vehicle
        // Before the vehicle is loaded the log falls back to id 0 and an empty name.
        val vehicleId = vehicle?.id ?: 0
        val vehicleName = vehicle?.name.orEmpty()
        // On a null vehicle this yields the text "null", because toString on a null receiver
        // returns that string.
        val machineryType = vehicle?.type.toString()
        val calibrationTypeEvent = CalibrationTypeEvent.HEADING_CALIBRATION

        dynamicLogger.logDynamicEvent(
            DynamicLoggerData.LogCalibrationEvent(
                calibrationTypeEvent,
                MachineryLogInfo.VehicleLogInfo(vehicleId, vehicleName, machineryType),
                calibrationStatus
            )
        )
    }

    companion object {
        /**
         * Both delays are whole seconds and are converted with the seconds extension where they
         * are used.
         */
        private const val STATE_CHECK_DELAY_SECOND = 3
        private const val STATE_CHECK_DELAY_SECOND_FIRST_TIME = 5
    }
}
