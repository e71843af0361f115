/*
 * Drives a step-by-step wizard that creates a vehicle: MVI state holds a draft
 * VehicleDetailsEntity, the current ShortVehicleStep and the steer-ready brand reference list.
 * Events enter through handleEvent, which either edits one field of the draft, moves the step and
 * sends navigation single actions, or runs use cases in viewModelScope. Saving computes the
 * minimal turn radius, upserts the draft, stores the returned id and then advances one step. A
 * separate shared flow carries MainVehicleSharedAction values between the screens that observe
 * this ViewModel.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.create

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.lanvilin.asb_connect.presentation.machinery.base.MainVehicleSharedAction
import com.lanvilin.domain.common.extention.asBoolean
import com.lanvilin.domain.common.extention.asInt
import com.lanvilin.domain.converter.LengthConverter
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.domain.usecase.asb.GetActiveDeviceReceiverUseCase
import com.lanvilin.domain.usecase.vehicle.UpsertVehicleDetailsUseCase
import com.lanvilin.domain.usecase.vehicle.steer_ready.GetRefBookSteerReadyBrandsUseCase
import com.lanvilin.dynamic_logger.DBInsertExceptionPoint
import com.lanvilin.dynamic_logger.DynamicLogger
import com.lanvilin.dynamic_logger.DynamicLoggerData
import com.lanvilin.dynamic_logger.MachineryLogInfo
import com.lanvilin.ui.android_components.mvi.BaseMviViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

/**
 * isSteerReady decides the starting point: when true, the draft's isCan is set from it via asInt
 * and the wizard opens on Details, skipping the MachineryType step; otherwise it opens on
 * MachineryType for VEHICLE.
 */
class MainCreateVehicleViewModel(
    savedStateHandle: SavedStateHandle,
    val isSteerReady: Boolean,
    private val upsertVehicleDetailsUseCase: UpsertVehicleDetailsUseCase,
    private val getActiveDeviceReceiverUseCase: GetActiveDeviceReceiverUseCase,
    private val getRefBookSteerReadyBrandsUseCase: GetRefBookSteerReadyBrandsUseCase,
    private val dynamicLogger: DynamicLogger,
    lengthConverter: LengthConverter
) : BaseMviViewModel<
        MainCreateVehicleState,
        MainCreateVehicleEvent,
        MainCreateVehicleAction
        >(
    initialState = MainCreateVehicleState(
        vehicleDetailsEntity = VehicleDetailsEntity.empty(
            type = VehicleType.VEHICLE,
            lengthUnits = lengthConverter.getSystemLengthUnits()
        ).copy(
            isCan = isSteerReady.asInt()
        ),
        step = if (!isSteerReady) ShortVehicleStep.MachineryType(VehicleType.VEHICLE)
        else ShortVehicleStep.Details(VehicleType.VEHICLE)
    ),
    stateHandle = savedStateHandle
) {
    // Default MutableSharedFlow has no replay and no buffer, so an action emitted while nobody
    // collects is lost, and emit suspends until current collectors take it.
    private val _sharedAction = MutableSharedFlow<MainVehicleSharedAction>()
    val sharedAction: SharedFlow<MainVehicleSharedAction> = _sharedAction

    // emit is a suspending call, so it is launched in viewModelScope and this method returns at
    // once.
    fun sendSharedAction(action: MainVehicleSharedAction) {
        viewModelScope.launch {
            _sharedAction.emit(action)
        }
    }

    override fun handleEvent(event: MainCreateVehicleEvent) {
        when (event) {
            is MainCreateVehicleEvent.Load -> load()
            is MainCreateVehicleEvent.UpdateDetails -> updateDetails(event)
            is MainCreateVehicleEvent.Save -> save()
            is MainCreateVehicleEvent.MoveTo.NextStep -> moveNext()
            is MainCreateVehicleEvent.MoveTo.PreviousStep -> movePrevious()
            is MainCreateVehicleEvent.MoveTo.Step -> moveToStep(event.step)
            is MainCreateVehicleEvent.OnClose -> sendSingleAction { MainCreateVehicleAction.Close }
            is MainCreateVehicleEvent.CheckPowerSteerProfile -> checkPowerSteerProfile()
        }
    }

    // A failed lookup falls back to an empty list; later Model updates in CAN mode then find no
    // match and set refBookModelId to null.
    private fun load() = viewModelScope.launch {
        val brandsList = getRefBookSteerReadyBrandsUseCase(Unit).getOrDefault(emptyList())
        setState { copy(refBooksList = brandsList) }
    }

    // Jumps straight to a chosen step and asks the UI to return to that step's screen by its
    // screenId.
    private fun moveToStep(step: ShortVehicleStep) {
        setState { copy(step = step) }
        sendSingleAction { MainCreateVehicleAction.MoveToPreviousScreen(step.screenId) }
    }

    // A null next step means the wizard is at its end, so nothing happens; a step whose
    // screenDirection is null changes state without navigating.
    private fun moveNext() {
        with(currentState.step.getNextStep()) {
            if (this != null) {
                setState { copy(step = this@with) }
                this.screenDirection()?.run { sendSingleAction { MainCreateVehicleAction.NavigateToScreen(this) } }
            }
        }
    }

    // A null previous step means the first step, so going back closes the wizard instead.
    private fun movePrevious() {
        with(currentState.step.getPreviousStep()) {
            if (this == null) sendSingleAction { MainCreateVehicleAction.Close }
            else {
                setState { copy(step = this@with) }
                sendSingleAction { MainCreateVehicleAction.OnGoBack(this.screenId) }
            }
        }
    }

    // Starts from the current draft, applies exactly one change for the event, and commits it with
    // a single setState at the end, even when the branch leaves the draft unchanged.
    private fun updateDetails(event: MainCreateVehicleEvent.UpdateDetails) {
        var newVehicleEntity = currentState.vehicleDetailsEntity

        // Measurement values carry no field of their own: the target field is chosen by the
        // current step, so a value arriving on a non-measurement step is ignored.
        when (event) {
            is MainCreateVehicleEvent.UpdateDetails.UpdateVehicleType -> {
                newVehicleEntity = newVehicleEntity.copy(type = event.type)
                // Changing the type also resets the step to MachineryType of the new type, so this
                // branch issues two setState calls.
                setState { copy(step = ShortVehicleStep.MachineryType(event.type)) }
            }

            is MainCreateVehicleEvent.UpdateDetails.Name -> {
                newVehicleEntity = newVehicleEntity.copy(name = event.value)
            }

            is MainCreateVehicleEvent.UpdateDetails.Year -> {
                newVehicleEntity = newVehicleEntity.copy(yearOfManufacturing = event.value)
            }

            is MainCreateVehicleEvent.UpdateDetails.Brand -> {
                // In CAN mode only adapter values are accepted; a new brand clears model and
                // refBookModelId so an old model is not left paired with the new brand. Typed
                // values are ignored.
                if (newVehicleEntity.isCan.asBoolean()) {
                    if (event.isAdapterValue) {
                        newVehicleEntity = newVehicleEntity.copy(brand = event.value, model = "", refBookModelId = null)
                    }
                } else newVehicleEntity = newVehicleEntity.copy(brand = event.value)
            }

            is MainCreateVehicleEvent.UpdateDetails.Model -> {
                if (newVehicleEntity.isCan.asBoolean()) {
                    // In CAN mode the model must come from the adapter and goes through the
                    // reference lookup to get its id.
                    if (event.isAdapterValue) newVehicleEntity = updateSteerReadyModel(event.value)
                } else newVehicleEntity = newVehicleEntity.copy(model = event.value)
            }

            is MainCreateVehicleEvent.UpdateDetails.UpdateDriveType -> {
                newVehicleEntity = newVehicleEntity.copy(driveType = event.type)
            }

            is MainCreateVehicleEvent.UpdateDetails.VehicleMeasurementsValues ->
                when (currentState.step) {
                    is ShortVehicleStep.VehicleMeasurements.CoverageWidth ->
                        newVehicleEntity = newVehicleEntity.copy(coverageWidth = event.value)

                    is ShortVehicleStep.VehicleMeasurements.WheelBase ->
                        newVehicleEntity = newVehicleEntity.copy(wheelBase = event.value)

                    is ShortVehicleStep.VehicleMeasurements.WheelAngle ->
                        newVehicleEntity = newVehicleEntity.copy(averageWheelAngle = event.value)

                    is ShortVehicleStep.VehicleMeasurements.OffsetDrawbarPoint ->
                        newVehicleEntity = newVehicleEntity.copy(distanceDrawbar = event.value)

                    is ShortVehicleStep.VehicleMeasurements.OffsetThreeHitchPoint ->
                        newVehicleEntity = newVehicleEntity.copy(distanceThreeHitchPoint = event.value)

                    else -> {}
                }
        }
        setState { copy(vehicleDetailsEntity = newVehicleEntity) }
    }

    // Looks up a reference entry matching both the draft's current brand and the chosen model; the
    // model is stored either way, and refBookModelId is that entry's id or null when no entry
    // matches.
    private fun updateSteerReadyModel(value: String): VehicleDetailsEntity {
        var newVehicleEntity = currentState.vehicleDetailsEntity
        val selectedBrandModel =
            currentState.refBooksList.firstOrNull { it.brand == newVehicleEntity.brand && it.model == value }

        newVehicleEntity = newVehicleEntity.copy(
            model = value,
            refBookModelId = selectedBrandModel?.id
        )

        return newVehicleEntity
    }

    // minTurnRadius is derived from the draft only at save time, so it reflects the measurements
    // entered so far.
    private fun save() = viewModelScope.launch {
        val vehicle = currentState.vehicleDetailsEntity.copy(
            minTurnRadius = currentState.vehicleDetailsEntity.calculateMinimalTurnRadius()
        )
        val result = upsertVehicleDetailsUseCase(vehicle)
        if (result.isSuccess) {
            // The success value is the stored vehicle's id; it is written into the draft before
            // moveNext so later steps see it.
            val vehicleId = result.getOrNull()!!
            setState {
                copy(
                    vehicleDetailsEntity = vehicleDetailsEntity.copy(id = vehicleId)
                )
            }
            moveNext()
        }
        // On failure the UI shows an error and the draft, still without a new id, is logged.
        result.exceptionOrNull()?.let {
            sendSingleAction { MainCreateVehicleAction.ShowError }
            logDBException(currentState.vehicleDetailsEntity)
        }
    }

    // Only a successful lookup of the active receiver offers the power-steer profile option,
    // passing isSteerReady; a failed lookup ends the flow with CloseFromFlow.
    private fun checkPowerSteerProfile() {
        viewModelScope.launch {
            val receiver = getActiveDeviceReceiverUseCase(Unit)
            if (receiver.isSuccess) {
                // The cast requires the active device to be a DeviceEntity.Receiver before the
                // option is offered.
                receiver.getOrThrow() as DeviceEntity.Receiver
                sendSingleAction { MainCreateVehicleAction.ShowPowerSteerProfileOption(isSteerReady) }
            }
            receiver.exceptionOrNull()?.let { sendSingleAction { MainCreateVehicleAction.CloseFromFlow } }
        }
    }

    // Records one log entry for the create-vehicle insert point, carrying the vehicle's id, name
    // and its type as a string.
    private fun logDBException(vehicleEntity: VehicleDetailsEntity) {
        dynamicLogger.logDynamicEvent(
            DynamicLoggerData.LogDBInsertException(
                exceptionPoint = DBInsertExceptionPoint.DB_INSERT_EXCEPTION_CREATE_VEHICLE,
                machineryInfoLogs = listOf(
                    MachineryLogInfo.VehicleLogInfo(
                        id = vehicleEntity.id,
                        name = vehicleEntity.name,
                        type = vehicleEntity.type.toString()
                    )
                )
            )
        )
    }
}
