/*
 * Runs a multi-step tilt calibration of an ASB unit as an MVI view model, turning UI events into
 * ASB commands and view states. On construction it watches the ASB connection, and any state other
 * than connected, connecting or reconnecting drops the view into an error state. A TurnOnTilt
 * event starts a chain: the ESP version check, then the IMU type check, then an optional firmware
 * check, then enabling tilt. NextProgressStep events move through the steps and send STEP_1 or
 * STEP_2 commands. Heading samples taken between the first and second steps must show at least a
 * minimum rotation. Once the ASB reports CALIBRATION_SUCCESS, its parameters are copied into the
 * vehicle profile.
 */
package com.lanvilin.asb_connect.presentation.calibration_tilt

import androidx.lifecycle.viewModelScope
import com.lanvilin.asb_connect.presentation.calibration_tilt.contract.CalibrationEvent
import com.lanvilin.asb_connect.presentation.calibration_tilt.contract.CalibrationSingleAction
import com.lanvilin.asb_connect.presentation.calibration_tilt.contract.CompensationState
import com.lanvilin.asb_connect.presentation.calibration_tilt.contract.InternalHeadingState
import com.lanvilin.asb_connect.presentation.calibration_tilt.contract.Step
import com.lanvilin.asb_connect.presentation.calibration_tilt.contract.StepProgress
import com.lanvilin.domain.entity.calibration.CompensationParamsEntity
import com.lanvilin.domain.entity.connection.ConnectionStateEntity
import com.lanvilin.domain.entity.firmware.CheckFirmwareFlow
import com.lanvilin.domain.mapper.toCompensationParams
import com.lanvilin.domain.usecase.bearing_calibration.ObserveHeadingStateUseCase
import com.lanvilin.domain.usecase.firmware.CheckEspVersionUseCase
import com.lanvilin.domain.usecase.firmware.UpdateFirmwareVersionUseCase
import com.lanvilin.domain.usecase.tilt_calibration.GetCalibrationParametersFromAsbUseCase
import com.lanvilin.domain.usecase.tilt_calibration.GetCalibrationStateUseCase
import com.lanvilin.domain.usecase.tilt_calibration.GetImuTypeUseCase
import com.lanvilin.domain.usecase.tilt_calibration.GetTiltStateUseCase
import com.lanvilin.domain.usecase.tilt_calibration.ObserveConnectionWithASB
import com.lanvilin.domain.usecase.tilt_calibration.SetCalibrationStepUseCase
import com.lanvilin.domain.usecase.tilt_calibration.SetCalibrationsParamsToVehicleProfileUseCase
import com.lanvilin.domain.usecase.tilt_calibration.TurnOnOffCalibrationTiltUseCase
import com.lanvilin.domain.usecase.vehicle.GetAsbInstallationUseCase
import com.lanvilin.dynamic_logger.CalibrationResult
import com.lanvilin.dynamic_logger.CalibrationTypeEvent
import com.lanvilin.dynamic_logger.DynamicLogger
import com.lanvilin.dynamic_logger.DynamicLoggerData
import com.lanvilin.dynamic_logger.MachineryLogInfo
import com.lanvilin.ui.android_components.mvi.BaseMviViewModel
import com.selrivel.selrivel_sdk.model.CalibrationStep
import com.selrivel.selrivel_sdk.model.ImuType
import com.selrivel.selrivel_sdk.model.TiltCalibrationState
import com.selrivel.selrivel_sdk.model.TiltState
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlin.math.abs
import kotlin.math.min

/**
 * installationId is used to map the calibration parameters, to load the installation for the final
 * Success state, and to tag every logged calibration event.
 */
class CalibrationViewModel(
    val installationId: Int,
    private val dynamicLogger: DynamicLogger,
    private val getImuTypeUseCase: GetImuTypeUseCase,
    private val getCalibrationStateUseCase: GetCalibrationStateUseCase,
    private val getTiltStateUseCase: GetTiltStateUseCase,
    private val setCalibrationStepUseCase: SetCalibrationStepUseCase,
    private val turnOnOffCalibrationTiltUseCase: TurnOnOffCalibrationTiltUseCase,
    private val getCalibrationParametersFromAsbUseCase: GetCalibrationParametersFromAsbUseCase,
    private val setCalibrationsParamsToVehicleProfileUseCase: SetCalibrationsParamsToVehicleProfileUseCase,
    private val observeConnectionWithASB: ObserveConnectionWithASB,
    private val checkEspVersionUseCase: CheckEspVersionUseCase,
    private val updateFirmwareVersionUseCase: UpdateFirmwareVersionUseCase,
    private val getAsbInstallationUseCase: GetAsbInstallationUseCase,
    private val observeHeadingStateUseCase: ObserveHeadingStateUseCase,
) : BaseMviViewModel<CompensationState, CalibrationEvent, CalibrationSingleAction>(
    initialState = CompensationState.initialState
) {

    /**
     * Collects heading samples into internalStateFlow; it is cancelled when step one succeeds or
     * the heading is checked, and replaced each time observeHeading runs.
     */
    private var headingJob: Job? = null
    /**
     * Holds the connection observation; errorState cancels it, so after the first error no further
     * connection changes are handled.
     */
    private var tiltStateObserveJob: Job? = null

    /**
     * Keeps the latest heading sample and the reference heading taken when the ASB confirms step
     * one; checkHeading compares the two.
     */
    private val internalStateFlow = MutableStateFlow(InternalHeadingState())

    init {
        // Starting the connection watch here means a lost link during any step moves the view to
        // its error state.
        observeASBState()
    }

    private fun turnOnTilt() {
        viewModelScope.launch {
            val tiltStateResult = getTiltStateUseCase(Unit)
            // Only a successful DISABLED reading leads to enabling tilt; an ENABLED reading leaves
            // the ASB as it is.
            if (tiltStateResult.isSuccess && tiltStateResult.getOrNull() == TiltState.DISABLED) {
                setTiltState(TiltState.ENABLED)
            }

            if (tiltStateResult.isFailure) {
                // The guard stops repeated failures from logging ERROR again and sending duplicate
                // CheckConnectionToAsb actions while the step is already in error.
                if (isNotErrorStateAlready()) {
                    setState { errorState() }
                    sendSingleAction { CalibrationSingleAction.CheckConnectionToAsb }
                }
            }
        }
    }

    private fun checkEspModuleVersion() {
        viewModelScope.launch {
            val result = checkEspVersionUseCase(Unit)
            // A successful ESP version result ends the chain here and hands the versions to the
            // UI; only a failure goes on to the IMU type check.
            result.onSuccess {
                sendSingleAction {
                    CalibrationSingleAction.UpdateVersionsForCalibration(it)
                }
            }
            result.onFailure {
                checkImuTypeOnAsb()
            }
        }
    }

    private fun checkImuTypeOnAsb() {
        viewModelScope.launch {
            val result = getImuTypeUseCase(Unit)
            result.onSuccess { imuType ->
                when (imuType) {
                    // INVALID and UNKNOWN block calibration, FB goes through the firmware check
                    // first, and any other IMU type enables tilt directly.
                    ImuType.INVALID,
                    ImuType.UNKNOWN -> {
                        sendSingleAction {
                            CalibrationSingleAction.CalibrationNotPossible
                        }
                    }

                    ImuType.FB -> {
                        checkAllFirmwareVersions()
                    }

                    else -> turnOnTilt()
                }
            }
            if (result.isFailure) {
                if (isNotErrorStateAlready()) {
                    setState { errorState() }
                    sendSingleAction { CalibrationSingleAction.CheckConnectionToAsb }
                }
            }
        }
    }

    private fun checkAllFirmwareVersions() {
        viewModelScope.launch {
            // A successful firmware check sends the versions to the UI and stops; a failure falls
            // back to enabling tilt anyway.
            val result = updateFirmwareVersionUseCase(CheckFirmwareFlow.CALIBRATION_CHECK)
            result.onSuccess {
                sendSingleAction {
                    CalibrationSingleAction.UpdateVersionsForCalibration(it)
                }
            }
            result.onFailure {
                turnOnTilt()
            }
        }
    }

    private suspend fun setTiltState(tiltState: TiltState) {
        // This runs in the caller's coroutine, so turnOnTilt waits for the enable command before
        // checking its own failure branch.
        if (turnOnOffCalibrationTiltUseCase(tiltState).isFailure) {
            if (isNotErrorStateAlready()) {
                setState { errorState() }
                sendSingleAction { CalibrationSingleAction.CheckConnectionToAsb }
            }
        }
    }

    private fun checkCalibrationStateOnASB() {
        viewModelScope.launch {
            val result = getCalibrationStateUseCase(Unit)
            result.onSuccess { state ->
                if (state == TiltCalibrationState.STEP_1_FAIL || state == TiltCalibrationState.STEP_2_FAIL) {
                    setState { errorState() }
                }

                val viewState = currentState
                // STEP_1_SUCCESS counts only while the view shows First(IN_PROGRESS); the last
                // heading sample becomes the reference for the rotation check, and heading
                // collection stops.
                if (state == TiltCalibrationState.STEP_1_SUCCESS && currentState.currentStep == Step.First(
                        StepProgress.IN_PROGRESS
                    )
                ) {
                    if (viewState is CompensationState.Compensation) {
                        internalStateFlow.update {
                            it.copy(firstHeadingValue = it.lastHeadingValue)
                        }
                        setState { viewState.copy(Step.First(StepProgress.SUCCESS)) }
                        headingJob?.cancel()
                    }
                }
                // Final success marks the third step done and starts reading the parameters that
                // get stored in the vehicle profile.
                if (state == TiltCalibrationState.CALIBRATION_SUCCESS) {
                    if (viewState is CompensationState.Compensation) {
                        setState { viewState.copy(Step.Third(StepProgress.SUCCESS)) }
                        getCalibrationParameters()
                    }
                }
            }

            if (result.isFailure) {
                if (isNotErrorStateAlready()) {
                    setState { errorState() }
                    sendSingleAction { CalibrationSingleAction.CheckConnectionToAsb }
                }
            }
        }
    }

    /**
     * A failure here sets the error state without the guard, so it logs ERROR even when the view
     * is already in error.
     */
    internal fun setCalibrationStep(calibrationStep: CalibrationStep) {
        viewModelScope.launch {
            setCalibrationStepUseCase(calibrationStep).onFailure {
                setState { errorState() }
            }
        }
    }

    private fun getCalibrationParameters() {
        viewModelScope.launch {
            // The raw ASB parameters are mapped with installationId before being written to the
            // vehicle profile; a failure at either stage sets the error state.
            val result = getCalibrationParametersFromAsbUseCase(Unit)
            result.onSuccess { params ->
                setCalibrationParamsToVehicleProfile(params.toCompensationParams(installationId))
            }
            if (result.isFailure) {
                setState { errorState() }
            }
        }
    }

    private fun setCalibrationParamsToVehicleProfile(compensationParams: CompensationParamsEntity) {
        viewModelScope.launch {
            setCalibrationsParamsToVehicleProfileUseCase(compensationParams).onFailure {
                setState { errorState() }
            }
        }
    }

    override fun handleEvent(event: CalibrationEvent) {
        when (event) {
            is CalibrationEvent.CloseCalibration -> {
                // SkipCalibration is sent before the STOP command, and setCalibrationStep launches
                // its own coroutine, so closing does not wait for the ASB to answer.
                sendSingleAction { CalibrationSingleAction.SkipCalibration }
                viewModelScope.launch {
                    setCalibrationStep(CalibrationStep.STOP)
                }
            }

            is CalibrationEvent.OnCompleteCalibrationClick -> goToNextStep()
            is CalibrationEvent.Recalibrate -> setState { CompensationState.Compensation(Step.First(StepProgress.IDLE)) }
            is CalibrationEvent.NextProgressStep -> {
                val step = event.step
                // A null step ends the flow: the installation is loaded and the view switches to
                // Success.
                if (step == null) getAsbInstallation()
                else {
                    val viewState = currentState
                    if (viewState is CompensationState.Compensation) {
                        // The command is chosen from the state before the update below. For
                        // example, moving from First(START) to First(IN_PROGRESS) sends STEP_1.
                        setCalibrationStepToAsb(currentState)

                        if (step == Step.First(StepProgress.START) || step == Step.Second(StepProgress.START)) {
                            // Heading collection restarts at the start of the first and second
                            // steps; the first run supplies the reference heading for step one.
                            observeHeading()
                        }
                        if (step == Step.Second(StepProgress.SUCCESS)) {
                            // Second(SUCCESS) is never applied directly; checkHeading decides
                            // whether the rotation counts as success or error.
                            checkHeading()
                            return
                        }
                        setState { viewState.copy(step) }
                    }
                }
            }

            is CalibrationEvent.TurnOnTilt -> checkEspModuleVersion()
            is CalibrationEvent.StopCalibration -> setCalibrationStep(CalibrationStep.STOP)
            is CalibrationEvent.CheckRecentStateOnASB -> checkCalibrationStateOnASB()
        }
    }

    private fun goToNextStep() {
        // A null current step or a step with no next one both end in the Calibrated action instead
        // of a state change.
        currentState.currentStep?.next()?.let { step ->
            val viewState = currentState
            if (viewState is CompensationState.Compensation) {
                setState { viewState.copy(step) }
            }
        } ?: sendSingleAction { CalibrationSingleAction.Calibrated }
    }

    private fun setCalibrationStepToAsb(state: CompensationState) {
        viewModelScope.launch {
            // Only First(START) and Third(START) send commands to the ASB; every other step sends
            // nothing.
            if (state.currentStep == Step.First(StepProgress.START)) {
                setCalibrationStep(CalibrationStep.STEP_1)
            }
            if (state.currentStep == Step.Third(StepProgress.START)) {
                setCalibrationStep(CalibrationStep.STEP_2)
            }
        }
    }

    private fun errorState(): CompensationState {
        // errorState has side effects: each call stops the connection watch and logs an ERROR
        // event before it builds the new state.
        tiltStateObserveJob?.cancel()
        logWheelAngleCalibrationInfo(CalibrationResult.ERROR)
        // The failed step keeps its position with ERROR progress; with no current step, the result
        // is a Success state carrying Third(ERROR).
        return when (currentState.currentStep) {
            is Step.First -> CompensationState.Compensation(Step.First(StepProgress.ERROR))
            is Step.Second -> CompensationState.Compensation(Step.Second(StepProgress.ERROR))
            is Step.Third -> CompensationState.Compensation(Step.Third(StepProgress.ERROR))
            null -> CompensationState.Success(Step.Third(StepProgress.ERROR))
        }
    }

    private fun isNotErrorStateAlready(): Boolean {
        // A null current step counts as not in error, so errors from the Success state are still
        // reported.
        return currentState.currentStep?.stepProgress != StepProgress.ERROR
    }

    private fun getAsbInstallation() {
        viewModelScope.launch {
            val installation =
                getAsbInstallationUseCase(installationId).getOrNull()
            // getOrNull means a failed installation lookup still shows Success, with a null
            // installation.
            setState { CompensationState.Success(null, installation) }
        }
    }

    private fun observeASBState() {
        tiltStateObserveJob?.cancel()
        // Anything other than connected, connecting or reconnecting counts as a lost connection
        tiltStateObserveJob = observeConnectionWithASB.observe().onEach { connectionState ->
            val connectionStatus = connectionState.getOrNull()
            // A failed Result gives null here, which counts as disconnected and triggers the error
            // path.
            val connected =
                connectionStatus == ConnectionStateEntity.CONNECTED ||
                        connectionStatus == ConnectionStateEntity.CONNECTING ||
                        connectionStatus == ConnectionStateEntity.RECONNECTING
            if (!connected) {
                if (isNotErrorStateAlready()) {
                    setState { errorState() }
                    sendSingleAction { CalibrationSingleAction.CheckConnectionToAsb }
                }
            }
        }.launchIn(viewModelScope)

        // The collector is attached to the flow before the use case is invoked.
        observeConnectionWithASB(Unit)
    }

    private fun observeHeading() {
        headingJob?.cancel()

        headingJob = observeHeadingStateUseCase.observe().onEach { result ->
            if (result.isSuccess) {
                // A successful result with a null value records a heading of
                // INITIAL_VALUE_HEADING_ANGLE.
                val heading = result.getOrNull()?.toDouble() ?: INITIAL_VALUE_HEADING_ANGLE

                internalStateFlow.update {
                    it.copy(lastHeadingValue = heading)
                }
            }
        }.launchIn(viewModelScope)

        observeHeadingStateUseCase(Unit)
    }

    private fun checkHeading() {
        val viewState = currentState
        if (viewState is CompensationState.Compensation) {
            headingJob?.cancel()

            val headingState = internalStateFlow.value
            // The difference is folded to the shortest arc. With a reference of 350 and a last
            // sample of 80: abs(-270)=270, then min(270, 90)=90, which passes. With 10 and 60 the
            // rotation is 50, which fails.
            val difference = abs(headingState.lastHeadingValue - headingState.firstHeadingValue) % 360.0
            val rotation = min(difference, 360.0 - difference)
            // The Int constant is compared against a Double rotation in degrees; exactly 90 counts
            // as enough.
            if (rotation < MIN_ANGLE_FOR_ROTATION) {
                setState { errorState() }
                return
            }

            // A fresh Compensation state is built rather than a copy of viewState, and SUCCESS is
            // logged only on this path.
            setState { CompensationState.Compensation(Step.Second(StepProgress.SUCCESS)) }
            logWheelAngleCalibrationInfo(CalibrationResult.SUCCESS)
        }
    }

    /**
     * Logs a TILT_CALIBRATION event tagged with installationId and a fixed name; errorState calls
     * it with ERROR and checkHeading calls it with SUCCESS.
     */
    private fun logWheelAngleCalibrationInfo(calibrationStatus: CalibrationResult) {
        val dynamicEvent = DynamicLoggerData.LogCalibrationEvent(
            calibrationType = CalibrationTypeEvent.TILT_CALIBRATION,
            machineryLogInfo = MachineryLogInfo.ASBProfileLogInfo(
                id = installationId,
                name = "ASBInstallation"
            ),
            result = calibrationStatus
        )
        dynamicLogger.logDynamicEvent(dynamicEvent)
    }

    companion object {
        /**
         * Used as the heading when the heading result carries no value.
         */
        const val INITIAL_VALUE_HEADING_ANGLE = 0.0

        /**
         * Minimum rotation in degrees required between the step-one reference heading and the last
         * sample taken before Second(SUCCESS).
         */
        const val MIN_ANGLE_FOR_ROTATION = 90
    }
}
