/*
 * A view model for a steering adjustment dialog. It reads motor aggressiveness, ahead time, an
 * implement coefficient, the device preset, the algorithm type, tilt and calibration status and
 * the simulation speed, and combines them into one PowersteerAdjustState.Loaded. Each incoming
 * event is routed to a handler that calls a use case. On success the handler writes the returned
 * value into the state; on failure it emits PowersteerAdjustAction.ShowError. The preset list
 * lives in a separate flow. Most setters wait for the current load job before reading the state,
 * and a new request cancels the pending request of the same kind.
 */
package com.lanvilin.gps_guidance.ui.dialog.powersteer_adjust

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.entity.track.ImplementVehicleCoefficientEntity
import com.lanvilin.domain.usecase.firmware.CheckImplementCoefficientUseCase
import com.lanvilin.domain.usecase.sim.GetSimulationSpeedUseCase
import com.lanvilin.domain.usecase.sim.SetSimulationSpeedUseCase
import com.lanvilin.domain.usecase.steer_ajustment.GetAheadTimeUseCase
import com.lanvilin.domain.usecase.steer_ajustment.GetAlgorithmTypeUseCase
import com.lanvilin.domain.usecase.steer_ajustment.GetImplementCoefficientUseCase
import com.lanvilin.domain.usecase.steer_ajustment.LoadAsbAdjustmentFromDeviceUseCase
import com.lanvilin.domain.usecase.steer_ajustment.ReadParams
import com.lanvilin.domain.usecase.steer_ajustment.SetAheadTimeUseCase
import com.lanvilin.domain.usecase.steer_ajustment.SetImplementCoefficientUseCase
import com.lanvilin.domain.usecase.steer_motor.CheckAvailabilityOfMotorAggressivenessUseCase
import com.lanvilin.domain.usecase.tilt_calibration.CheckAvailableTiltUseCase
import com.lanvilin.domain.usecase.tilt_calibration.GetTiltStateUseCase
import com.lanvilin.domain.usecase.tilt_calibration.TurnOnOffCalibrationTiltUseCase
import com.lanvilin.domain.usecase.vehicle.GetVehicleWithActiveInstallationByVehicleIdUseCase
import com.lanvilin.gps_guidance.domain.usecase.DisengagePowersteerUseCase
import com.lanvilin.gps_guidance.domain.usecase.GetAllPresetsUseCase
import com.lanvilin.gps_guidance.domain.usecase.GetSteeringAdjustmentParamsUseCase
import com.lanvilin.gps_guidance.domain.usecase.SaveDevicePresetUseCase
import com.lanvilin.gps_guidance.domain.usecase.SetSteeringAdjustmentParamsUseCase
import com.lanvilin.gps_guidance.domain.usecase.asb.GetImplementVehicleCoefficientUseCase
import com.lanvilin.gps_guidance.domain.usecase.asb.SaveImplementVehicleCoefficientUseCase
import com.lanvilin.gps_guidance.domain.usecase.asb.TaskImplementVehicleParam
import com.lanvilin.ui.android_components.mvi.BaseMviViewModel
import com.selrivel.selrivel_sdk.model.TiltState
import com.alvorix.lanvilin.lanviLinSettings
import kotlin.math.roundToInt
import kotlin.ranges.ClosedRange
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Starts in PowersteerAdjustState.Loading. It stays there until a Load event completes, which
 * moves it to Loaded or Failed.
 */
class PowersteerAdjustViewModel(
    private val context: Context,
    private val getAllPresetsUseCase: GetAllPresetsUseCase,
    private val getDevicePresetUseCase: LoadAsbAdjustmentFromDeviceUseCase,
    private val saveDevicePresetUseCase: SaveDevicePresetUseCase,
    private val getSteeringAdjustmentParamsUseCase: GetSteeringAdjustmentParamsUseCase,
    private val setSteeringAdjustmentParamsUseCase: SetSteeringAdjustmentParamsUseCase,
    private val disengagePowersteerUseCase: DisengagePowersteerUseCase,
    private val turnOnOffCalibrationTiltUseCase: TurnOnOffCalibrationTiltUseCase,
    private val getTiltStateUseCase: GetTiltStateUseCase,
    private val checkAvailableTiltUseCase: CheckAvailableTiltUseCase,
    private val getAlgorithmTypeUseCase: GetAlgorithmTypeUseCase,
    private val getAheadTimeUseCase: GetAheadTimeUseCase,
    private val setAheadTimeUseCase: SetAheadTimeUseCase,
    private val checkAvailabilityOfMotorAggressivenessUseCase: CheckAvailabilityOfMotorAggressivenessUseCase,
    private val getVehicleWithActiveInstallationByVehicleIdUseCase: GetVehicleWithActiveInstallationByVehicleIdUseCase,
    private val setImplementCoefficientUseCase: SetImplementCoefficientUseCase,
    private val getImplementCoefficientUseCase: GetImplementCoefficientUseCase,
    private val saveImplementVehicleCoefficientUseCase: SaveImplementVehicleCoefficientUseCase,
    private val checkImplementCoefficientUseCase: CheckImplementCoefficientUseCase,
    private val setSimulationSpeedUseCase: SetSimulationSpeedUseCase,
    private val getSimulationSpeedUseCase: GetSimulationSpeedUseCase,
    private val getImplementVehicleCoefficientUseCase: GetImplementVehicleCoefficientUseCase
) : BaseMviViewModel<PowersteerAdjustState, PowersteerAdjustEvent, PowersteerAdjustAction>(
    PowersteerAdjustState.Loading
) {

    // Setters join this job before reading the state, so a value sent while loading is applied to
    // the loaded state instead of being ignored because the state is still Loading.
    private var loadJob: Job? = null
    // Each setter job slot holds the latest request of its kind. Cancelling the earlier request
    // stops it at its next suspension point, such as the yield before setState, so a superseded
    // value does not overwrite a newer one.
    private var setMotorAgressivnessJob: Job? = null
    private var setAheadTimeJob: Job? = null
    private var setImplementCoefficientJob: Job? = null
    private var setSimulationSpeedJob: Job? = null

    // Kept apart from the main state so the preset list can load and fail independently. It stays
    // Loading until loadPresets emits Loaded or Failed.
    private val _presetState = MutableStateFlow<PresetsState>(PresetsState.Loading)
    val presetsState: StateFlow<PresetsState>
        get() = _presetState

    // Each event kind maps to exactly one handler. Setters for numeric values check their range in
    // the handler and ignore values that fall outside it.
    override fun handleEvent(event: PowersteerAdjustEvent) {
        when (event) {
            is PowersteerAdjustEvent.Load -> load(event.vehicleID, event.implementId)
            is PowersteerAdjustEvent.LoadPresets -> loadPresets()
            is PowersteerAdjustEvent.UpdateMotorAggressivness -> setMotorAggressivnessValue(event.value)
            is PowersteerAdjustEvent.SetPreset -> setPreset(event.value)
            is PowersteerAdjustEvent.TurnOnOffTilt -> turnOnOffTilt()
            is PowersteerAdjustEvent.Disengage -> disengagePowersteer(event.openDetails)
            is PowersteerAdjustEvent.AheadTime -> setAheadTimeValue(event.value)
            is PowersteerAdjustEvent.ImplementCoefficient -> setImplementCoefficient(event.value)
            is PowersteerAdjustEvent.SimulationSpeed -> setSimulationSpeed(event.value)
        }
    }

    // Reads every value one after another, so a repeated Load cancels the previous run instead of
    // racing it. The yields between reads let that cancellation take effect before the next device
    // call.
    private fun load(vehicleID: Int?, implementId: Int?) {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // Only 0..100 is accepted. A read of 150, or a failed read, gives null, and null makes
            // the whole load end in Failed.
            val motorAggressiveness = getSteeringAdjustmentParamsUseCase(Unit).getOrNull()
                ?.takeIf { it in MIN_VALUE..MAX_VALUE }
            yield()
            val aheadTime =
                getAheadTimeUseCase(Unit).getOrNull()?.takeIf { it in MIN_VALUE_AHEAD_TIME..MAX_VALUE }
            // When both ids are present, the coefficient comes from the value stored for that
            // vehicle and implement pair, with no range check. Otherwise the device value is used
            // only if it lies in -100..100.
            val implementCoefficient = if (vehicleID != null && implementId != null) {
                getImplementVehicleCoefficientUseCase(
                    TaskImplementVehicleParam(
                        implementId = implementId,
                        vehicleId = vehicleID
                    )
                ).getOrNull()?.coefficient
            } else {
                getImplementCoefficientUseCase(Unit).getOrNull()
                    ?.takeIf { it in MIN_VALUE_IMPLEMENT_COEFFICIENT.toInt()..MAX_VALUE_IMPLEMENT_COEFFICIENT.toInt() }
            }
            yield()
            val asbPreset =
                getDevicePresetUseCase.invoke(ReadParams.FromActiveDevice)
                    .getOrNull()
                    ?.let { it.toUiModel(context = context) }
            yield()
            val algorithmType = getAlgorithmTypeUseCase(Unit).getOrNull()
            yield()
            val tiltState = getTiltStateUseCase(Unit).getOrDefault(TiltState.DISABLED)
            yield()
            val availabilityOfMotorAggressiveness =
                checkAvailabilityOfMotorAggressivenessUseCase(Unit).isSuccess
            yield()
            val vehicleCalibrated =
                if (vehicleID == null) {
                    false
                } else {
                    // Counts as calibrated only when the lookup succeeds and the second element of
                    // the pair reports isCalibrated true. A missing vehicle or a failed lookup
                    // gives false.
                    getVehicleWithActiveInstallationByVehicleIdUseCase(vehicleID).getOrNull()?.second?.isCalibrated == true
                }
            val implementCoefficientCalibrated =
                checkImplementCoefficientUseCase(Unit).getOrNull() == true
            // A null id or ID_UNKNOWN_VEHICLE (-1) means no profile is selected. Any other id
            // gives Calibrated or NotCalibrated depending on vehicleCalibrated.
            val tiltCalibrationUIState =
                when {
                    vehicleID == null -> TiltCalibrationUIState.NotSelectedProfile
                    vehicleID == ID_UNKNOWN_VEHICLE -> TiltCalibrationUIState.NotSelectedProfile
                    vehicleCalibrated -> TiltCalibrationUIState.Calibrated
                    !vehicleCalibrated -> TiltCalibrationUIState.NotCalibrated
                    else -> TiltCalibrationUIState.NotSelectedProfile
                }
            (_presetState.value as? PresetsState.Loaded)?.let { state ->
                asbPreset?.let {
                    _presetState.emit(
                        PresetsState.Loaded(
                            state.presets.filter { it.entity.algorithmType == asbPreset.entity.algorithmType }
                        )
                    )
                }
            }
            // The speed is read only when the device is in simulation mode; otherwise
            // simulationSpeed stays null.
            val speed = if (lanviLinSettings.isDeviceInSimulationMode()) {
                getSimulationSpeedUseCase.invoke(Unit).getOrNull()
            } else {
                null
            }
            // An existing Loaded state is copied, so fields not set here, such as isTiltAvailable,
            // survive a reload. join waits until the new state is applied so that
            // checkTiltAvailable sees Loaded.
            setState {
                if (motorAggressiveness == null) PowersteerAdjustState.Failed
                else when (this) {
                    is PowersteerAdjustState.Loaded -> copy(
                        valueMotorAggressivness = motorAggressiveness,
                        valueAheadTime = aheadTime,
                        selected = asbPreset,
                        tiltState = tiltState,
                        algoType = algorithmType,
                        isMotorAggressivnessAvailable = availabilityOfMotorAggressiveness,
                        isTiltCalibrated = tiltCalibrationUIState,
                        valueImplementCoefficient = implementCoefficient?.toDouble(),
                        isImplementCoefficientAvailable = implementCoefficientCalibrated,
                        simulationSpeed = speed?.roundToInt()
                    )
                    else -> {
                        PowersteerAdjustState.Loaded(
                            valueMotorAggressivness = motorAggressiveness,
                            valueAheadTime = aheadTime,
                            selected = asbPreset,
                            tiltState = tiltState,
                            algoType = algorithmType,
                            isMotorAggressivnessAvailable = availabilityOfMotorAggressiveness,
                            isTiltCalibrated = tiltCalibrationUIState,
                            valueImplementCoefficient = implementCoefficient?.toDouble(),
                            isImplementCoefficientAvailable = implementCoefficientCalibrated,
                            simulationSpeed = speed?.roundToInt()
                        )
                    }
                }
            }.join()
            // A Failed state cannot hold tilt availability, so the check runs only after a
            // successful load.
            if (motorAggressiveness != null) {
                checkTiltAvailable()
            }
        }
    }

    private fun checkTiltAvailable() {
        // The result is applied to the current state, so fields changed while the check runs
        // are kept.
        val previousState = currentState as? PowersteerAdjustState.Loaded ?: return
        viewModelScope.launch {
            // Availability means only that the use case returned a success; the returned value
            // itself is not used.
            val checkAvailableTilt = checkAvailableTiltUseCase(Unit).isSuccess
            setState { (this as? PowersteerAdjustState.Loaded)?.copy(isTiltAvailable = checkAvailableTilt) ?: this }
        }
    }

    // Each preset entity is mapped to its UI model. A failed fetch emits Failed instead of an
    // empty list.
    private fun loadPresets() {
        viewModelScope.launch {
            val asbPresets =
                getAllPresetsUseCase.invoke(Unit).getOrNull()?.map { it.toUiModel(context) }
            yield()
            _presetState.emit(
                asbPresets?.let { PresetsState.Loaded(it) }
                    ?: PresetsState.Failed
            )
        }
    }

    // An out-of-range value is dropped silently, with no error action. The snapshot is taken after
    // the load job finishes, and the state written afterwards is built from that snapshot, so
    // changes made by other events in between are replaced.
    private fun setMotorAggressivnessValue(value: Int) {
        if (value !in MIN_VALUE..MAX_VALUE) return
        setMotorAgressivnessJob?.cancel()
        setMotorAgressivnessJob = viewModelScope.launch {
            loadJob?.join()
            val previousState = currentState as? PowersteerAdjustState.Loaded ?: return@launch
            val result = setSteeringAdjustmentParamsUseCase.invoke(value)
            if (result.isSuccess) {
                val newValue = result.getOrThrow()
                yield()
                // Stores the value the use case returns, which may differ from the value
                // requested.
                setState { previousState.copy(valueMotorAggressivness = newValue) }
            }
            if (result.exceptionOrNull() != null) {
                yield()
                // Reapplies the snapshot from before the call, so the field keeps its last
                // confirmed value, and then signals the error.
                setState { previousState.copy(valueMotorAggressivness = previousState.valueMotorAggressivness) }
                sendSingleAction { PowersteerAdjustAction.ShowError }
            }
        }
    }

    // Follows the same pattern as the motor aggressiveness setter, with an accepted range of
    // 10..100.
    private fun setAheadTimeValue(value: Int) {
        if (value !in MIN_VALUE_AHEAD_TIME..MAX_VALUE) return
        setAheadTimeJob?.cancel()
        setAheadTimeJob = viewModelScope.launch {
            loadJob?.join()
            val previousState = currentState as? PowersteerAdjustState.Loaded ?: return@launch
            val result = setAheadTimeUseCase.invoke(value)
            if (result.isSuccess) {
                val newValue = result.getOrThrow()
                yield()
                setState { previousState.copy(valueAheadTime = newValue) }
            }
            if (result.exceptionOrNull() != null) {
                yield()
                setState { previousState.copy(valueAheadTime = previousState.valueAheadTime) }
                sendSingleAction { PowersteerAdjustAction.ShowError }
            }
        }
    }

    // Unlike the numeric setters, this neither waits for the load job nor cancels an earlier save.
    // A preset chosen before loading ends is ignored because the state is not yet Loaded.
    private fun setPreset(item: UiAdjustmentModel) {
        val previousState = currentState as? PowersteerAdjustState.Loaded ?: return
        viewModelScope.launch {
            val result = saveDevicePresetUseCase.invoke(item.entity)
            if (result.isSuccess) {
                // The selection changes only after the device accepts the preset.
                setState { previousState.copy(selected = item) }
            }
            if (result.exceptionOrNull() != null) {
                //Show notification
                setState { previousState.copy(selected = previousState.selected) }
                sendSingleAction { PowersteerAdjustAction.ShowError }
            }
        }
    }

    private fun turnOnOffTilt() {
        val previousState = currentState as? PowersteerAdjustState.Loaded ?: return
        // The two TiltState values cover every case, so the toggle always has a target.
        val nextTiltState = when (previousState.tiltState) {
            TiltState.DISABLED -> TiltState.ENABLED
            TiltState.ENABLED -> TiltState.DISABLED
        }
        viewModelScope.launch {
            val result = turnOnOffCalibrationTiltUseCase.invoke(nextTiltState)
            if (result.isSuccess) {
                val newValue = result.getOrThrow()
                // Stores the state returned by the use case rather than nextTiltState. On failure
                // the state is left unchanged and only the error is sent.
                setState { previousState.copy(tiltState = newValue) }
            }
            if (result.exceptionOrNull() != null) {
                sendSingleAction { PowersteerAdjustAction.ShowError }
            }
        }
    }

    // Succeeding alone does nothing visible. The preset detail opens only when openDetails is
    // true, and any failure shows an error.
    private fun disengagePowersteer(openDetails: Boolean) {
        viewModelScope.launch {
            val result = disengagePowersteerUseCase.invoke(Unit)
            if (result.isSuccess) {
                if (openDetails) {
                    sendSingleAction { PowersteerAdjustAction.OpenPresetDetail }
                }
            }else{
                sendSingleAction { PowersteerAdjustAction.ShowError }
            }
        }
    }

    private fun setImplementCoefficient(value: Int) {
        // The Int is widened and checked against -100.0..100.0. For example, 101 is ignored and
        // -100 is accepted.
        if (value.toDouble() !in MIN_VALUE_IMPLEMENT_COEFFICIENT..MAX_VALUE_IMPLEMENT_COEFFICIENT) return
        setImplementCoefficientJob?.cancel()
        setImplementCoefficientJob = viewModelScope.launch {
            loadJob?.join()
            val previousState = currentState as? PowersteerAdjustState.Loaded ?: return@launch
            val result = setImplementCoefficientUseCase(value.toDouble())
            if (result.isSuccess) {
                val newValue = result.getOrThrow()
                yield()
                // The state keeps the Double returned by the use case.
                setState { previousState.copy(valueImplementCoefficient = newValue) }
            }
            if (result.exceptionOrNull() != null) {
                yield()
                setState { previousState.copy(valueImplementCoefficient = previousState.valueImplementCoefficient) }
                sendSingleAction { PowersteerAdjustAction.ShowError }
            }
        }
    }

    // Called directly rather than through an event. It stores the coefficient for the vehicle and
    // implement pair that load reads back when both ids are given. The use case result is not
    // checked, so no error action follows.
    fun saveImplementCoefficientToDb(coefficient: Int, vehicleId: Int, implementId: Int) {
        viewModelScope.launch {
            saveImplementVehicleCoefficientUseCase(
                ImplementVehicleCoefficientEntity(
                    implementId = implementId,
                    vehicleId = vehicleId,
                    coefficient = coefficient
                )
            )
        }
    }

    // The accepted range is 1..22 inclusive. The device works with a Double, which is rounded back
    // to an Int for the state.
    private fun setSimulationSpeed(value: Int) {
        if (value !in simulationSpeedLimit) return
        setSimulationSpeedJob?.cancel()
        setSimulationSpeedJob = viewModelScope.launch {
            loadJob?.join()
            val previousState = currentState as? PowersteerAdjustState.Loaded ?: return@launch
            val result = setSimulationSpeedUseCase.invoke(value.toDouble())
            if (result.isSuccess) {
                val newValue = result.getOrThrow()
                yield()
                setState { previousState.copy(simulationSpeed = newValue.roundToInt()) }
            }
            if (result.exceptionOrNull() != null) {
                yield()
                setState { previousState.copy(simulationSpeed = previousState.simulationSpeed) }
                sendSingleAction { PowersteerAdjustAction.ShowError }
            }
        }
    }

    // MAX_VALUE is the upper bound for both motor aggressiveness and ahead time. Only their lower
    // bounds differ.
    companion object {
        const val MIN_VALUE = 0
        const val MAX_VALUE = 100
        const val MIN_VALUE_AHEAD_TIME = 10

        const val MIN_VALUE_IMPLEMENT_COEFFICIENT = -100.0
        const val MAX_VALUE_IMPLEMENT_COEFFICIENT = 100.0

        val simulationSpeedLimit: ClosedRange<Int> = 1..22

        /**
         * A vehicle id of -1 is treated the same as no vehicle when choosing the tilt calibration
         * state.
         */
        const val ID_UNKNOWN_VEHICLE = -1
    }
}
