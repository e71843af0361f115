/*
 * Drives the screen that creates or edits one steering-controller installation profile for a
 * vehicle, built on an MVI base class that takes events and exposes state plus one-shot actions.
 * Load resolves the profile (fetched by id when editing, freshly built when creating) into a
 * Loaded state that also keeps an untouched copy for change detection. Measurement events then
 * rewrite that copy-on-write state in place. Save runs in three stages: validate, check whether a
 * controller is currently connected, then upsert, and the connection result decides which action
 * ends the flow. Every handler except close does nothing until the state is Loaded.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation

import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.entity.connection.SteeringControllerState
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.AsbInstallationValidation
import com.lanvilin.domain.entity.vehicle.InstallationType
import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.domain.usecase.controller.CheckRecentConnectionUseCase
import com.lanvilin.domain.usecase.vehicle.CreateAsbInstallation
import com.lanvilin.domain.usecase.vehicle.CreateNewAsbInstallationUseCase
import com.lanvilin.domain.usecase.vehicle.DeleteAsbInstallationUseCase
import com.lanvilin.domain.usecase.vehicle.GetAsbInstallationUseCase
import com.lanvilin.domain.usecase.vehicle.UpsertAsbInstallationUseCase
import com.lanvilin.domain.usecase.vehicle.ValidateAsbInstallationEntityUseCase
import com.lanvilin.domain.usecase.vehicle.steer_ready.CheckIsSteerReadyDeviceUseCase
import com.lanvilin.dynamic_logger.DBInsertExceptionPoint
import com.lanvilin.dynamic_logger.DynamicLogger
import com.lanvilin.dynamic_logger.DynamicLoggerData
import com.lanvilin.dynamic_logger.MachineryLogInfo
import com.lanvilin.ui.android_components.mvi.BaseMviViewModel
import kotlinx.coroutines.launch

/**
 * The constructor type decides the whole load path and which database-failure point is logged:
 * Edit carries an existing installation id, and Create carries a vehicle id and controller
 * placement. The screen starts in Loading.
 */
class EditAsbInstallationViewModel(
    private val vehicleType: VehicleType,
    private val upsertAsbInstallationType: UpsertAsbInstallationType,
    private val getAsbInstallationUseCase: GetAsbInstallationUseCase,
    private val createNewAsbInstallationUseCase: CreateNewAsbInstallationUseCase,
    private val upsertAsbInstallationUseCase: UpsertAsbInstallationUseCase,
    private val deleteAsbInstallationUseCase: DeleteAsbInstallationUseCase,
    private val validateAsbInstallationEntityUseCase: ValidateAsbInstallationEntityUseCase,
    private val checkRecentConnectionUseCase: CheckRecentConnectionUseCase,
    private val checkIsSteerReadyDeviceUseCase: CheckIsSteerReadyDeviceUseCase,
    private val dynamicLogger: DynamicLogger,
) : BaseMviViewModel<EditAsbInstallationState, EditAsbInstallationEvent, EditAsbInstallationAction>(
    EditAsbInstallationState.Loading,
) {

    /**
     * Each event maps to exactly one handler, so the screen's behaviour is entirely determined by
     * the private methods below.
     */
    protected override fun handleEvent(event: EditAsbInstallationEvent) {
        when (event) {
            is EditAsbInstallationEvent.Load -> load()
            is EditAsbInstallationEvent.Save -> save()
            is EditAsbInstallationEvent.Measurements -> handleMeasurementsChanges(event)
            is EditAsbInstallationEvent.Delete -> delete()
            is EditAsbInstallationEvent.Close -> handleEditCloseEvent()
        }
    }

    /**
     * Asks the UI to close, flagging unsaved changes only when the Loaded entity no longer equals
     * the snapshot taken at load time. Any other state closes without the exit dialog.
     */
    private fun handleEditCloseEvent() = with(currentState) {
        val hasChanges = if (this is EditAsbInstallationState.Loaded)
            this.snapShotEntity != this.asbInstallationEntity else false
        sendSingleAction { EditAsbInstallationAction.Close(needShowExitDialog = hasChanges) }
    }

    /**
     * Rejects measurement events before load completes; each sub-handler repeats the check because
     * it reads currentState on its own.
     */
    private fun handleMeasurementsChanges(event: EditAsbInstallationEvent.Measurements) {
        val state = currentState
        if (state !is EditAsbInstallationState.Loaded) return
        when (event) {
            is EditAsbInstallationEvent.Measurements.UpdateSelectedItem -> handleUpdateSelectedItem(
                event.type
            )

            is EditAsbInstallationEvent.Measurements.UpdateOffsetPosition -> handleUpdateOffset(
                event.offsetPosition
            )

            is EditAsbInstallationEvent.Measurements.UpdateValue -> handleUpdateMeasurement(
                event.value
            )

            is EditAsbInstallationEvent.Measurements.UpdateProfileName -> updateProfileName(event.name)
        }
    }

    /**
     * Once loaded, further Load events are ignored, so a successful load is never repeated. After
     * a Failed state, Load can run again.
     */
    private fun load() {
        if (currentState is EditAsbInstallationState.Loaded) return
        viewModelScope.launch {
            // A failing steer-ready check counts as false, so creation still proceeds with a
            // regular profile.
            val isSteerReadyDevice = checkIsSteerReadyDeviceUseCase(Unit).getOrDefault(false)
            when (upsertAsbInstallationType) {
                is UpsertAsbInstallationType.Edit ->
                    getAsbInstallationUseCase(upsertAsbInstallationType.asbInstallationId)

                is UpsertAsbInstallationType.Create ->
                    createNewAsbInstallationUseCase(
                        CreateAsbInstallation.Another(
                            vehicleId = upsertAsbInstallationType.vehicleId,
                            placement = upsertAsbInstallationType.controllerPlacement,
                            isSteerReadyProfile = isSteerReadyDevice
                        )
                    )
            }.onSuccess { entity ->
                setState {
                    // The same entity goes in twice: once as the editable value and once as the
                    // positional snapshot that the close handler compares against. No parameter is
                    // selected yet, and validation starts as all valid.
                    EditAsbInstallationState.Loaded(
                        asbInstallationEntity = entity,
                        asbInstallationValidation = AsbInstallationValidation.AllDataValid,
                        vehicleType = vehicleType,
                        selectedType = null,
                        savingInProgress = false,
                        entity, // для сравнения в будущем
                    )
                }
            }.onFailure {
                // On any load error the state becomes Failed and an error is shown.
                notifyDataLoadingFailed()
            }
        }
    }

    /**
     * Validation runs on the entity captured when Save arrived. Each setState below falls back to
     * that captured state if the current one is no longer Loaded, so the copy always has a Loaded
     * base.
     */
    private fun save() {
        val state = currentState
        if (state !is EditAsbInstallationState.Loaded) return
        viewModelScope.launch {
            // Waits until savingInProgress = true is applied before validation starts, so the UI shows the
            // saving state first.
            setState { (currentState as? EditAsbInstallationState.Loaded ?: state).copy(savingInProgress = true) }.join()
            // When validation returns anything other than AllDataValid, the per-field result goes
            // into the state for highlighting and saving stops. The dialog receives the entity's
            // length units.
            validateAsbInstallationEntityUseCase(state.asbInstallationEntity)
                .onSuccess { ret ->
                    if (ret !is AsbInstallationValidation.AllDataValid) {
                        setState {
                            (currentState as? EditAsbInstallationState.Loaded ?: state).copy(
                                asbInstallationValidation = ret,
                                savingInProgress = false
                            )
                        }
                        sendSingleAction {
                            EditAsbInstallationAction.ShowValidationParamDialog(
                                state.asbInstallationEntity.lengthUnits
                            )
                        }
                    } else {
                        // When data is valid, savingInProgress stays true through the connection
                        // check and the upsert, which clears it.
                        setState {
                            (currentState as? EditAsbInstallationState.Loaded ?: state).copy(
                                asbInstallationValidation = ret,
                                savingInProgress = true
                            )
                        }
                        // A Connected result leads to the send-parameters dialog after saving. A
                        // missing connection, or a failure of the check itself, just saves and
                        // closes.
                        checkRecentConnectionUseCase(Unit)
                            .onSuccess { connected ->
                                if (connected is SteeringControllerState.Connected) {
                                    //если подключено, после сохранения предлагаем отправить параметры на штурвал
                                    upsertAsbInstallationEntity(isAsbConnected = true)
                                } else { // нет подключения сохраняем в БД
                                    upsertAsbInstallationEntity()
                                }
                            }
                            .onFailure {
                                // если проверка подключения к ASB упало просто сохраняем в базу 
                                upsertAsbInstallationEntity()
                            }
                    }

                }.onFailure {
                    // If the validation use case itself fails, saving is reset and its message is
                    // shown, or an empty text when it has none.
                    setState { (currentState as? EditAsbInstallationState.Loaded ?: state).copy(savingInProgress = false) }
                    sendSingleAction { EditAsbInstallationAction.ShowError(it.message ?: "") }
                }
        }
    }

    /**
     * Returns the profile name of the loaded entity, or an empty string before loading completes
     * or after a failure.
     */
    fun getProfileName() =
        if (currentState is EditAsbInstallationState.Loaded) (currentState as EditAsbInstallationState.Loaded).asbInstallationEntity.profileName else ""

    /**
     * Reads currentState afresh rather than the state captured by save, so the stored entity is
     * whatever is loaded at this moment. Both outcomes write back the state read here with
     * savingInProgress cleared.
     */
    private suspend fun upsertAsbInstallationEntity(isAsbConnected: Boolean = false) {
        val state = currentState
        if (state !is EditAsbInstallationState.Loaded) return
        upsertAsbInstallationUseCase(state.asbInstallationEntity)
            .onSuccess { ret ->
                setState { state.copy(savingInProgress = false) }
                    .also {
                        if (!isAsbConnected) {
                            sendSingleAction { EditAsbInstallationAction.CloseFromFlow }
                        } else {
                            sendSingleAction {
                                // The upsert result is put into the entity as its id, so a newly
                                // created profile reaches the dialog with its stored id rather
                                // than the id it was created with.
                                EditAsbInstallationAction.ShowSendParamsToAsbDialog(
                                    state.asbInstallationEntity.copy(
                                        id = ret
                                    )
                                )
                            }
                        }
                    }
            }
            .onFailure {
                // Failure resets saving, shows an error naming the profile, and records the
                // failure through the dynamic logger.
                setState { state.copy(savingInProgress = false) }
                sendSingleAction {
                    EditAsbInstallationAction.ShowError(
                        "Couldn't save ${state.asbInstallationEntity.profileName} vehicle profile"
                    )
                }
                logDBException(state.asbInstallationEntity)
            }
    }

    /**
     * Deletes the loaded entity and closes on success. Failure only shows a fixed error and leaves
     * the state untouched.
     */
    private fun delete() {
        val state = currentState
        if (state !is EditAsbInstallationState.Loaded) return
        viewModelScope.launch {
            deleteAsbInstallationUseCase(state.asbInstallationEntity)
                .onSuccess { sendSingleAction { EditAsbInstallationAction.CloseFromFlow } }
                .onFailure {
                    sendSingleAction {
                        EditAsbInstallationAction.ShowError(
                            "Couldn't perform this operation "
                        )
                    }
                }

        }
    }

    /**
     * The typed value goes to whichever parameter is selected: with HEIGHT selected, 1.8 becomes
     * positionHeight 1.8. With nothing selected the entity is unchanged, but the state is still
     * rewritten.
     */
    private fun handleUpdateMeasurement(value: Double) {
        val state = currentState
        if (state !is EditAsbInstallationState.Loaded) return
        setState {
            var entity = state.asbInstallationEntity
            var asbInstallationValidation = state.asbInstallationValidation
            when (state.selectedType) {
                ParameterType.HEIGHT -> {
                    entity = entity.copy(positionHeight = value)
                }

                ParameterType.LEFT_RIGHT_OFFSET -> {
                    entity = entity.copy(
                        leftOffset = entity.leftOffset.copy(
                            value = value,
                        )
                    )
                }

                ParameterType.FRONT_BACK_OFFSET -> {
                    entity = entity.copy(
                        frontOffset = entity.frontOffset.copy(
                            value = value
                        )
                    )
                }

                else -> Unit
            }
            // Editing an offset that failed validation clears only that offset's invalid flag, for
            // example isLeftRightOffsetValid false becomes true once any left/right value is
            // typed. The value is not rechecked here; the next save validates everything again.
            // Height has no flag to clear.
            if (asbInstallationValidation is AsbInstallationValidation.DataNotValid) {
                asbInstallationValidation = when (state.selectedType) {
                    ParameterType.LEFT_RIGHT_OFFSET -> {
                        asbInstallationValidation.copy(
                            isLeftRightOffsetValid = true
                        )
                    }

                    ParameterType.FRONT_BACK_OFFSET -> {
                        asbInstallationValidation.copy(
                            isFrontBackOffsetValid = true
                        )
                    }

                    else -> asbInstallationValidation
                }
            }

            state.copy(
                asbInstallationEntity = entity,
                asbInstallationValidation = asbInstallationValidation
            )
        }
    }

    /**
     * Direction changes apply only to the selected offset axis. With HEIGHT or nothing selected,
     * the state is returned as it is.
     */
    private fun handleUpdateOffset(offsetPosition: OffsetPosition) {
        val state = currentState
        if (state !is EditAsbInstallationState.Loaded) return
        setState {
            when (state.selectedType) {
                ParameterType.LEFT_RIGHT_OFFSET -> state.copyLeftRightPosition(position = offsetPosition)
                ParameterType.FRONT_BACK_OFFSET -> state.copyFrontBackPosition(position = offsetPosition)
                else -> state

            }
        }
    }

    /**
     * Replaces the whole state with Failed, dropping any loaded entity, before reporting the
     * error.
     */
    private fun notifyDataLoadingFailed() {
        setState { EditAsbInstallationState.Failed }
        sendSingleAction { EditAsbInstallationAction.ShowError("Couldn't load data") }
    }

    private fun handleUpdateSelectedItem(type: ParameterType) {
        //Как только произошла смена  плашки с параметрами для Dual кит'а
        //мы тут же меняем смещение на LEFT
        val state = currentState
        // Selecting the already selected parameter does nothing. For a dual kit, switching to an
        // offset parameter also forces that axis's direction to LEFT, while switching to HEIGHT
        // only changes the selection.
        if (state !is EditAsbInstallationState.Loaded) return
        if (type != state.selectedType && state.installationType == InstallationType.DUAL_KIT) {
            setState {
                state.copy(selectedType = type).run {
                    when (selectedType) {
                        ParameterType.LEFT_RIGHT_OFFSET -> copyLeftRightPosition(
                            position = OffsetPosition.LEFT
                        )

                        ParameterType.FRONT_BACK_OFFSET -> copyFrontBackPosition(
                            position = OffsetPosition.LEFT
                        )

                        else -> this
                    }
                }

            }
        } else if (type != state.selectedType) {
            // For other installation types, a change of selection keeps the existing offset
            // directions.
            setState {
                state.copy(selectedType = type,)
            }
        }
    }

    /**
     * The name is stored unchecked; validation of the entity happens only on save.
     */
    private fun updateProfileName(name: String) {
        val state = currentState
        if (state !is EditAsbInstallationState.Loaded) return
        setState {
            state.copy(asbInstallationEntity = state.asbInstallationEntity.copy(profileName = name))
        }
    }

    /**
     * Create and Edit map to separate insert-failure points, so a logged failure shows whether a
     * new profile or an edited one was being saved, along with its id and name.
     */
    private fun logDBException(asbInstallationEntity: ASBInstallationEntity) {
        val exceptionPoint = when (upsertAsbInstallationType) {
            is UpsertAsbInstallationType.Create -> DBInsertExceptionPoint.DB_INSERT_EXCEPTION_CREATE_ASB_PROFILE
            is UpsertAsbInstallationType.Edit -> DBInsertExceptionPoint.DB_INSERT_EXCEPTION_EDIT_ASB_PROFILE
        }
        dynamicLogger.logDynamicEvent(
            DynamicLoggerData.LogDBInsertException(
                exceptionPoint,
                listOf(
                    MachineryLogInfo.ASBProfileLogInfo(
                        id = asbInstallationEntity.id,
                        name = asbInstallationEntity.profileName
                    )
                )
            )
        )
    }
}
