/*
 * Drives the steering calibration screen: UI events arrive in handleEvent, and the calibration is
 * started and stopped through use cases. A status stream is collected to track the left and right
 * turn counts. On success, the asymmetric scale coefficient and the wheel angle coefficient are
 * saved into the loaded vehicle details. A position stream is collected at the same time, only to
 * show the current speed. The two collector jobs are the shared state that every start, stop,
 * error and success path checks or cancels. LoadInfo has to fill the vehicle into state before a
 * calibration succeeds, otherwise saving fails with a vehicle data error.
 */
package com.lanvilin.asb_connect.presentation.steering_calibration

import androidx.annotation.StringRes
import androidx.lifecycle.viewModelScope
import com.lanvilin.asb_connect.R
import com.lanvilin.domain.converter.SpeedConverter
import com.lanvilin.domain.usecase.asb.ObservePositionEventUseCase
import com.lanvilin.domain.usecase.precise_calibration.GetSteerAsymmetricScaleCoeffUseCase
import com.lanvilin.domain.usecase.precise_calibration.StartAutomotivePreciseCalibrationFlowUseCase
import com.lanvilin.domain.usecase.precise_calibration.StopPresiceCalibrationUseCase
import com.lanvilin.domain.usecase.vehicle.GetAsbInstallationUseCase
import com.lanvilin.domain.usecase.vehicle.GetVehicleDetailsEntityUseCase
import com.lanvilin.domain.usecase.vehicle.UpsertVehicleDetailsUseCase
import com.lanvilin.domain.usecase.wheel_angle_calibration.GetWheelAngleCalibrationParamUseCase
import com.lanvilin.dynamic_logger.CalibrationResult
import com.lanvilin.dynamic_logger.CalibrationTypeEvent
import com.lanvilin.dynamic_logger.DynamicLogger
import com.lanvilin.dynamic_logger.DynamicLoggerData
import com.lanvilin.dynamic_logger.MachineryLogInfo
import com.lanvilin.ui.android_components.mvi.BaseMviViewModel
import com.selrivel.selrivel_sdk.model.SteeringCalibrationError
import com.selrivel.selrivel_sdk.model.SteeringCalibrationState
import com.selrivel.selrivel_sdk.model.SteeringCalibrationStatus
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import java.math.RoundingMode

class SteeringCalibrationViewModel(
    val installationId: Int,
    val speedConverter: SpeedConverter,
    val dynamicLogger: DynamicLogger,
    val getAsbInstallationUseCase: GetAsbInstallationUseCase,
    val getVehicleDetailsUseCase: GetVehicleDetailsEntityUseCase,
    val startAutomotivePreciseCalibrationFlowUseCase: StartAutomotivePreciseCalibrationFlowUseCase,
    val getSteerAsymmetricScaleCoeffUseCase: GetSteerAsymmetricScaleCoeffUseCase,
    val getWheelAngleCalibrationParamUseCase: GetWheelAngleCalibrationParamUseCase,
    val stopPresiceCalibrationUseCase: StopPresiceCalibrationUseCase,
    val upsertVehicleDetailsUseCase: UpsertVehicleDetailsUseCase,
    val observePositionEventUseCase: ObservePositionEventUseCase,
) : BaseMviViewModel<SteeringState, SteeringCalibrationEvent, SteeringCalibrationSingleAction>(
    initialState = SteeringState(
        progressState = SteeringState.ProgressState.Idle,
    )
) {

    /**
     * Collector of the calibration status stream; whether it is active is how the stop paths
     * decide that a calibration is running and needs a stop command.
     */
    private var observeJob: Job? = null
    /**
     * Collector of position events, used only to update the displayed speed; cancelled together
     * with observeJob on success or error.
     */
    private var positionJob: Job? = null
    override fun handleEvent(event: SteeringCalibrationEvent) {
        when (event) {
            is SteeringCalibrationEvent.StopCalibrationProcess -> stopCalibration()
            is SteeringCalibrationEvent.LoadInfo -> loadInfo()
            is SteeringCalibrationEvent.Proceed -> {
                // Proceed is context dependent: after Success it closes the flow; from Idle,
                // InProgress or Failed it starts a fresh calibration.
                if (currentState.progressState is SteeringState.ProgressState.Success)
                    sendSingleAction { SteeringCalibrationSingleAction.FinishCalibration }
                else
                    startCalibration()
            }
            is SteeringCalibrationEvent.SetIdleState -> {
                // Changes only the state; neither collector job is touched here.
                setState {
                    copy(
                        progressState = SteeringState.ProgressState.Idle,
                        leftTurns = 0,
                        rightTurns = 0,
                    )
                }
            }
            is SteeringCalibrationEvent.OnTipsClicked -> {
                sendSingleAction { SteeringCalibrationSingleAction.ShowTipsDialog }
            }
        }
    }

    private fun startCalibration() {
        // The state goes to InProgress with zeroed turns before any stream is subscribed, so old
        // counts never show during a restart.
        viewModelScope.launch {
            setState {
                copy(
                    progressState = SteeringState.ProgressState.InProgress,
                    leftTurns = 0,
                    rightTurns = 0,
                )
            }

            // Cancelling the previous collector keeps a repeated Proceed from leaving two
            // collectors writing turns into the same state.
            observeJob?.cancel()
            observeJob = startAutomotivePreciseCalibrationFlowUseCase.observe()
                .onEach { result ->
                    result.onSuccess { obtainCalibrationStatus(it) }
                    // Any failure emitted by the status stream is handled as a lost connection,
                    // not as a calibration error.
                    result.onFailure { setConnectionErrorAndStopCalibration() }
                }
                .launchIn(viewModelScope)

            // launchIn returns at once, so the status collector is already registered when the
            // start command is sent.
            startAutomotivePreciseCalibrationFlowUseCase.invoke(Unit)

            positionJob?.cancel()
            positionJob = observePositionEventUseCase.observe()
                .onEach { result ->
                    result.getOrNull()?.let { pose ->
                        pose.speed?.let { speed ->

                            //round speed two digits and convert to user system
                            val roundedSpeed = speed
                                .toBigDecimal()
                                .setScale(2, RoundingMode.HALF_UP)
                                .toDouble()
                            // Double.toBigDecimal goes through the decimal string, so 12.345 km/h
                            // becomes 12.35 before conversion; the converted value itself is not
                            // rounded again.
                            val userSpeed = speedConverter.fromKmPerHourToUserSystem(roundedSpeed)

                            // Events without a speed leave the last shown speed in place.
                            setState { copy(speed = userSpeed) }
                        }
                    }
                }
                .launchIn(viewModelScope)

            observePositionEventUseCase.invoke(Unit)
        }
    }

    private fun loadInfo() {
        viewModelScope.launch {
            // Unit name and units are read up front but written to state only when the vehicle
            // loads as well.
            val speedUnitName = speedConverter.getSpeedUnitName()
            val units = speedConverter.getSystemSpeedUnits()
            // fold yields the vehicle lookup's Result on success, so a failure of either the
            // installation or the vehicle ends up in result; the installation is kept in state
            // even if the vehicle lookup fails.
            val result = getAsbInstallationUseCase.invoke(installationId)
                .fold(
                    onSuccess = { installation ->
                        setState { copy(installation = installation) }
                        getVehicleDetailsUseCase.invoke(installation.vehicleId)
                            .onSuccess {
                                setState { copy(vehicle = it, speedUnitsName = speedUnitName, speedUnit = units) }
                            }
                    },
                    onFailure = { Result.failure(it) }
                )
            if (result.isFailure) {
                sendSingleAction { SteeringCalibrationSingleAction.ShowErrorMessage(R.string.error_couldnt_read_vehicle_data) }
            }
        }
    }

    /**
     * Reached on a SUCCESS status: the final turn counts and the step action appear immediately,
     * before the parameters are read and saved.
     */
    private fun obtainAndSaveCalibration(status: SteeringCalibrationStatus) {
        sendSingleAction { SteeringCalibrationSingleAction.ShowSuccessStepCalibration }
        setState {
            copy(
                leftTurns = status.leftTurns,
                rightTurns = status.rightTurns
            )
        }

        viewModelScope.launch {
            // Each getOrElse failure goes through setError, which cancels both collectors and
            // marks Failed; the remaining steps are skipped.
            val steer = getSteerAsymmetricScaleCoeffUseCase.invoke(Unit).getOrElse {
                setError(R.string.error_couldnt_get_parameter)
                return@launch
            }

            val wheelAngle = getWheelAngleCalibrationParamUseCase.invoke(Unit).getOrElse {
                setError(R.string.error_couldnt_get_parameter)
                return@launch
            }

            // Depends on loadInfo having stored the vehicle; the coefficients are merged into a
            // copy of it, and without a vehicle the save is reported as a vehicle data error.
            val vehicle = currentState.vehicle?.copy(
                angleCoefficient = wheelAngle.angleCalibrationCoefficient,
                assymetricCoef = steer,
            ) ?: run {
                setError(R.string.error_couldnt_read_vehicle_data)
                return@launch
            }

            // onFailure is inline, so return@launch here leaves the coroutine and skips the
            // success log and setSuccess.
            upsertVehicleDetailsUseCase.invoke(vehicle).onFailure {
                setError(R.string.error_couldnt_read_vehicle_data)
                return@launch
            }
            // Logging reads currentState.vehicle, which still holds the pre-update copy; id, name
            // and type are the same in both.
            logSteeringCalibrationInfoInfo(CalibrationResult.SUCCESS)
            setSuccess()
        }
    }

    private fun obtainCalibrationStatus(status: SteeringCalibrationStatus) {
        // Maps each SDK state to one reaction; only IN_PROGRESS keeps the calibration running.
        when (status.state) {
            // A disabled calibration is treated the same way as a stream failure.
            SteeringCalibrationState.DISABLED -> setConnectionErrorAndStopCalibration()
            SteeringCalibrationState.IN_PROGRESS -> setTurns(
                leftTurns = status.leftTurns,
                rightTurns = status.rightTurns
            )
            SteeringCalibrationState.FAILED -> setError(status.error)
            SteeringCalibrationState.SUCCESS -> obtainAndSaveCalibration(status)
        }
    }

    /**
     * Both collectors are cancelled first so that late emissions cannot overwrite Success; a later
     * Proceed then only sends FinishCalibration again.
     */
    private fun setSuccess() {
        observeJob?.cancel()
        positionJob?.cancel()
        setState {
            copy(progressState = SteeringState.ProgressState.Success)
        }
        sendSingleAction { SteeringCalibrationSingleAction.FinishCalibration }
    }

    /**
     * Overload for SDK-reported failures; it carries the SDK's error message instead of a string
     * resource.
     */
    private fun setError(error: SteeringCalibrationError) {
        positionJob?.cancel()
        observeJob?.cancel()
        setState {
            copy(
                progressState = SteeringState.ProgressState.Failed(steeringCalibrationError = SteeringPreciseCalibrationError(error.errorMsg)),
                leftTurns = 0,
                rightTurns = 0,
            )
        }
        // If the vehicle never loaded, the log entry gets id 0, an empty name and the type "null".
        logSteeringCalibrationInfoInfo(CalibrationResult.ERROR)
    }

    /**
     * Overload for local failures such as unreadable parameters or a failed save, identified by a
     * string resource.
     */
    private fun setError(@StringRes error: Int) {
        positionJob?.cancel()
        observeJob?.cancel()
        setState {
            copy(
                progressState = SteeringState.ProgressState.Failed(steeringCalibrationError = SteeringPreciseCalibrationError(error)),
                leftTurns = 0,
                rightTurns = 0,
            )
        }
        logSteeringCalibrationInfoInfo(CalibrationResult.ERROR)
    }

    private fun setTurns(leftTurns: Int, rightTurns: Int) {
        // The step action fires only when a count changes, e.g. from (1, 0) to (1, 1); repeated
        // identical statuses update state silently.
        if (currentState.leftTurns != leftTurns || currentState.rightTurns != rightTurns)
            sendSingleAction { SteeringCalibrationSingleAction.ShowSuccessStepCalibration }

        setState {
            copy(
                progressState = SteeringState.ProgressState.InProgress,
                leftTurns = leftTurns,
                rightTurns = rightTurns
            )
        }
    }

    /**
     * Stopping always ends in ExitCalibrationFlow; the stop command is sent only while the status
     * collector is active.
     */
    private fun stopCalibration() {
        viewModelScope.launch {
            // An inactive or never-started collector means there is nothing to stop: either no
            // calibration ran, or success or an error already cancelled it.
            if (observeJob?.isActive != true) {
                sendSingleAction { SteeringCalibrationSingleAction.ExitCalibrationFlow }
                return@launch
            }

            stopPresiceCalibrationUseCase.invoke(Unit)
                .onFailure {
                    sendSingleAction {
                        SteeringCalibrationSingleAction.ShowErrorMessage(
                            R.string.accuracy_calibration_error_couldnt_stop_calibration
                        )
                    }
                    // The user leaves the flow even when the device could not be told to stop,
                    // after seeing the error message.
                    sendSingleAction { SteeringCalibrationSingleAction.ExitCalibrationFlow }
                }
                .onSuccess { sendSingleAction { SteeringCalibrationSingleAction.ExitCalibrationFlow } }
        }
    }

    /**
     * Runs in its own coroutine because it is called from inside observeJob's collector; the stop
     * call and the dialog happen only while that job is still active.
     */
    private fun setConnectionErrorAndStopCalibration() {
        viewModelScope.launch {
            if (observeJob?.isActive == true) {
                stopPresiceCalibrationUseCase.invoke(Unit)
                    .onSuccess { sendSingleAction { SteeringCalibrationSingleAction.ShowErrorConnectionDialog } }
                    .onFailure { sendSingleAction { SteeringCalibrationSingleAction.ShowErrorConnectionDialogAbortManual } }
                // Cancelled after the stop attempt, so a second failure emission finds the job
                // inactive and sends no further stop or dialog.
                observeJob?.cancel()
            }

            // Failed(null) marks a connection failure with no specific calibration error to show.
            setState {
                copy(
                    progressState = SteeringState.ProgressState.Failed(null),
                    leftTurns = 0,
                    rightTurns = 0,
                )
            }
        }
    }

    /**
     * Builds one STEERING_CALIBRATION log event from whatever vehicle is in state at the time of
     * the call.
     */
    private fun logSteeringCalibrationInfoInfo(calibrationStatus: CalibrationResult) {
        val vehicleId = currentState.vehicle?.id ?: 0
        val vehicleName = currentState.vehicle?.name ?: ""
        val vehicleType = currentState.vehicle?.type.toString()
        val event = DynamicLoggerData.LogCalibrationEvent(
            calibrationType = CalibrationTypeEvent.STEERING_CALIBRATION,
            machineryLogInfo = MachineryLogInfo.VehicleLogInfo(
                id = vehicleId,
                name = vehicleName,
                type = vehicleType
            ),
            result = calibrationStatus
        )
        dynamicLogger.logDynamicEvent(event)
    }
}
