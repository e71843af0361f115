/*
 * Backs the vehicle edit screen as an MVI view model: events arrive through handleEvent, and each
 * handler reads currentState and, when it is Loaded, writes a changed copy through setState or
 * emits a one-off action through sendSingleAction. load fetches the vehicle and its related data
 * (steering profiles, active receiver, algorithm type, implement type, sections, steer-ready brand
 * reference list) and builds the Loaded state, keeping the fetched details as a snapshot that
 * handleCloseEvent later compares against. Edits to details, measurements, wheel coefficients and
 * sections only change in-memory state; nothing is persisted until save validates the entity,
 * upserts it and, when hasSections is set and sections exist, saves the sections. Each section
 * edit that changes widths also rewrites the vehicle's coverageWidth as the sum of section widths.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit

import android.util.Log
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.lanvilin.asb_connect.R
import com.lanvilin.domain.common.extention.asBoolean
import com.lanvilin.domain.common.extention.asInt
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.InstallationType
import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.lanvilin.domain.entity.vehicle.SectionEntity
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.domain.entity.vehicle.VehicleValidationEntity
import com.lanvilin.domain.usecase.asb.GetActiveDeviceReceiverUseCase
import com.lanvilin.domain.usecase.implement.GetImplementTypeByIdUseCase
import com.lanvilin.domain.usecase.section.GetSectionsByImplementIdUseCase
import com.lanvilin.domain.usecase.section.SaveImplementSectionsUseCase
import com.lanvilin.domain.usecase.steer_ajustment.GetAlgorithmTypeUseCase
import com.lanvilin.domain.usecase.vehicle.DeleteAsbInstallationUseCase
import com.lanvilin.domain.usecase.vehicle.DeleteVehicleDataUseCase
import com.lanvilin.domain.usecase.vehicle.GetPowersteerProfileListUseCase
import com.lanvilin.domain.usecase.vehicle.GetVehicleDetailsEntityUseCase
import com.lanvilin.domain.usecase.vehicle.UpsertVehicleDetailsUseCase
import com.lanvilin.domain.usecase.vehicle.ValidateVehicleDetailsEntityUseCase
import com.lanvilin.domain.usecase.vehicle.steer_ready.GetRefBookSteerReadyBrandsUseCase
import com.lanvilin.dynamic_logger.DBInsertExceptionPoint
import com.lanvilin.dynamic_logger.DynamicLogger
import com.lanvilin.dynamic_logger.DynamicLoggerData
import com.lanvilin.dynamic_logger.MachineryLogInfo
import com.lanvilin.ui.android_components.mvi.BaseMviViewModel
import kotlinx.coroutines.launch

/**
 * Starts in Loading, so every handler that needs data silently does nothing until load has
 * produced a Loaded state; vehicleId is the key load passes to the details use case.
 */
class MainVehicleEditViewModel(
    stateHandle: SavedStateHandle,
    val vehicleId: Int,
    private val getVehicleDetailsEntityUseCase: GetVehicleDetailsEntityUseCase,
    private val getCurrentDeviceUseCase: GetActiveDeviceReceiverUseCase,
    private val getPowersteerProfileListUseCase: GetPowersteerProfileListUseCase,
    private val upsertVehicleDetailsUseCase: UpsertVehicleDetailsUseCase,
    private val deleteVehicleDetailsUseCase: DeleteVehicleDataUseCase,
    private val validateVehicleDetailsEntityUseCase: ValidateVehicleDetailsEntityUseCase,
    private val deleteAsbInstallationUseCase: DeleteAsbInstallationUseCase,
    private val getAlgorithmTypeUseCase: GetAlgorithmTypeUseCase,
    private val getImplementTypeByIdUseCase: GetImplementTypeByIdUseCase,
    private val getSectionsByImplementIdUseCase: GetSectionsByImplementIdUseCase,
    private val saveImplementSectionsUseCase: SaveImplementSectionsUseCase,
    private val getRefBookSteerReadyBrandsUseCase: GetRefBookSteerReadyBrandsUseCase,
    private val dynamicLogger: DynamicLogger,
) : BaseMviViewModel<MainVehicleEditState, MainVehicleEditEvent, MainVehicleEditAction>(
    MainVehicleEditState.Loading,
    stateHandle,
) {

    /**
     * Reads through currentState on each access, so it yields an empty string while Loading or
     * Failed and follows later edits once Loaded.
     */
    val name: String get() = (currentState as? MainVehicleEditState.Loaded)
        ?.vehicleDetailsEntity?.name.orEmpty()

    /**
     * Null outside the Loaded state; handleCloseEvent relies on this to read the current vehicle
     * type.
     */
    val vehicleDetailsEntity: VehicleDetailsEntity? get() = (currentState as? MainVehicleEditState.Loaded)
        ?.vehicleDetailsEntity


    /**
     * Single entry point for UI events; each branch delegates to one private handler, and Details
     * and EditSectionParameters are further split by their own when blocks in updateDetails and
     * updateSections.
     */
    override fun handleEvent(event: MainVehicleEditEvent) {
        when (event) {
            is MainVehicleEditEvent.Load -> load()
            is MainVehicleEditEvent.Save -> save()
            is MainVehicleEditEvent.Details -> updateDetails(event)
            is MainVehicleEditEvent.Delete -> delete()
            is MainVehicleEditEvent.ReloadProfiles -> reloadProfiles()
            is MainVehicleEditEvent.Measurement.SelectItem -> selectItem(event.item)
            is MainVehicleEditEvent.Measurement.UpdateMeasurement -> updateMeasurement(event.value)
            is MainVehicleEditEvent.Measurement.UpdateOffsetPosition -> updateOffsetPosition(event.value)
            is MainVehicleEditEvent.DeleteProfile -> deleteProfile(event.asbInstallationEntity)
            is MainVehicleEditEvent.Measurement.UpdateWheelCoeffs -> updateWheelCoeffs(
                asymmetry = event.asymmetricity,
                excess = event.steerScale,
                deadband = event.deadband
            )
            is MainVehicleEditEvent.EditSectionParameters -> updateSections(event)
            // Close is matched by value rather than with is, so it is a single object, unlike the
            // parameterised events above.
            MainVehicleEditEvent.Close -> handleCloseEvent()
        }
    }

    /**
     * Loads everything the edit screen needs in one coroutine; only the vehicle details call can
     * fail the whole load, while every other lookup falls back to an empty list or null so the
     * screen still opens with partial data.
     */
    private fun load() {
        // Skipped once Loaded, so a repeated Load event (for example after a configuration change)
        // does not overwrite edits the user has already made.
        if (currentState !is MainVehicleEditState.Loaded) {
            viewModelScope.launch {
                // On failure the state becomes Failed and an error is shown; there is no retry
                // here, a new Load event is needed.
                getVehicleDetailsEntityUseCase(vehicleId).fold(
                    onSuccess = { vehicleDetails ->
                        // Keep only profiles matching the vehicle's CAN mode
                        val profiles = getPowersteerProfileListUseCase(vehicleDetails.id)
                            .getOrElse { emptyList() }
                            .filter { it.isCanInstallation.asInt() == vehicleDetails.isCan }
                        val currentDevice = getCurrentDeviceUseCase(Unit)
                            .getOrNull()
                        val algorithmType = if (vehicleDetails.type == VehicleType.VEHICLE ||
                            vehicleDetails.type == VehicleType.COMBINE
                        ) getAlgorithmTypeUseCase(Unit)
                            .getOrNull()
                        else null
                        val implementType =
                            if (vehicleDetails.type == VehicleType.TRAILER && vehicleDetails.implementType != null) {
                                // The non-null assertion is backed by the null check in the
                                // condition just above.
                                getImplementTypeByIdUseCase(vehicleDetails.implementType!!)
                                    .getOrNull()
                            } else {
                                // Non-trailer vehicles, and trailers without an implement type,
                                // carry no implement type in state.
                                null
                            }
                        val sections =
                            if (vehicleDetails.type == VehicleType.TRAILER &&
                                vehicleDetails.hasSections.asBoolean()
                            ) {
                                // Sections are fetched by the vehicle's own id, not by the
                                // implement type id.
                                getSectionsByImplementIdUseCase(vehicleDetails.id)
                                    .getOrElse { emptyList() }
                            } else {
                                // An empty list here also makes defaultSectionWidth fall back to
                                // 0.0 below.
                                emptyList()
                            }
                        val brands = getRefBookSteerReadyBrandsUseCase(Unit)
                            .getOrElse { emptyList() }
                        val receiverType = if (currentDevice is DeviceEntity.Receiver.DualKitReceiver) {
                            // Any other device, including no device at all, is treated as a
                            // single-device installation.
                            InstallationType.DUAL_KIT
                        } else {
                            // A null currentDevice still lands here; its absence is recorded
                            // separately through isPowersteerDeviceExist.
                            InstallationType.ONE_DEVICE
                        }
                        val editSectionState = EditSectionState(
                            sections = sections,
                            defaultSectionWidth = sections.map { it.sectionWidth }.distinct()
                                .singleOrNull() ?: 0.0
                        )
                        setState {
                            // snapshotEntity and vehicleDetailsEntity start out identical; only
                            // the latter is changed by edits, which is how handleCloseEvent
                            // detects unsaved changes. defaultSectionWidth above is the shared
                            // width when all sections agree, e.g. widths 3.0, 3.0, 3.0 give 3.0,
                            // while 3.0, 3.0, 2.5 or no sections give 0.0.
                            MainVehicleEditState.Loaded(
                                vehicleDetailsEntity = vehicleDetails,
                                powersteerProfiles = profiles,
                                isPowersteerDeviceExist = currentDevice != null,
                                selectedMeasurementType = null,
                                installationType = receiverType,
                                algoType = algorithmType,
                                implementType = implementType,
                                sectionState = editSectionState,
                                snapshotEntity = vehicleDetails,
                                refBooksList = brands
                            )
                        }
                    },
                    onFailure = {
                        setState { MainVehicleEditState.Failed }
                        sendSingleAction {
                            // The error is sent as a one-off action, so it is shown once rather
                            // than stored in state.
                            MainVehicleEditAction.ShowError(
                                error = R.string.asb_error_couldnt_load_data
                            )
                        }
                    }
                )
            }
        }
    }

    /**
     * Persists the edited vehicle: sections are checked first, then the entity is validated,
     * upserted with a freshly computed minTurnRadius and, if needed, its sections are saved; the
     * action sent at the end decides where the screen goes next. Every setState inside copies from
     * loadedState captured at the start of the call.
     */
    private fun save() {
        (currentState as? MainVehicleEditState.Loaded)?.let { loadedState ->
            if (loadedState.isSectionsInvalid) {
                // Invalid sections stop the save before isSaving is set, so no saving flag needs
                // to be reset on this path.
                sendSingleAction {
                    MainVehicleEditAction.ShowError(
                        error = R.string.asb_vehicle_section_width_error
                    )
                }
                // Returns from save itself, so validation and the upsert never start.
                return
            }
            // isSavingProcess is set before validation starts. The InvalidData and failure branches
            // reset it.
            setState { loadedState.copy(isSaving = true) }
            // The coroutine runs the validation, upsert and section save in sequence; each step
            // only starts after the previous fold reports success.
            viewModelScope.launch {
                // Validation can fail as a call (onFailure below) or succeed with an InvalidData
                // result; the two are handled in separate branches.
                validateVehicleDetailsEntityUseCase(loadedState.vehicleDetailsEntity).fold(
                    onSuccess = { result ->
                        setState { loadedState.copy(validationResult = result, isSaving = true) }
                        when (result) {
                            is VehicleValidationEntity.AllDataValid -> {
                                // Debug log of the deadband value that is about to be saved.
                                Log.d("deadband", loadedState.vehicleDetailsEntity.deadband.toString())
                                // minTurnRadius is derived from the entity's current values at
                                // save time only, so edits made afterwards are not reflected in it
                                // until the next save.
                                val vehicleDetailsResult = loadedState.vehicleDetailsEntity.let { entity ->
                                    entity.copy(
                                        minTurnRadius = entity.calculateMinimalTurnRadius(),
                                    )
                                }
                                // On success isSaving is left true, since every path that follows
                                // ends with an action that either closes the screen or leads to
                                // controller setup.
                                upsertVehicleDetailsUseCase(vehicleDetailsResult).fold(
                                    onSuccess = {
                                        val sections = loadedState.sectionState.sections
                                        if (!(sections.isEmpty() || !loadedState.vehicleDetailsEntity.hasSections.asBoolean())) {
                                            // Section save runs after the vehicle upsert has
                                            // already succeeded, so a failure here leaves the
                                            // vehicle saved but its sections not, and it is not
                                            // passed to logDBException.
                                            saveImplementSectionsUseCase(sections).fold(
                                                onSuccess = {
                                                    sendSingleAction { MainVehicleEditAction.Close() }
                                                },
                                                onFailure = {
                                                    setState { loadedState.copy(validationResult = result, isSaving = false) }
                                                    sendSingleAction {
                                                        // Same message as a failed vehicle upsert, so the
                                                        // user cannot tell which of the two writes failed.
                                                        MainVehicleEditAction.ShowError(
                                                            error = R.string.asb_error_couldnt_save_vehicle_profile
                                                        )
                                                    }
                                                },
                                            )
                                            // Leaves the onSuccess lambda so the active-profile
                                            // handling below only runs for vehicles whose sections
                                            // were not saved.
                                            return@fold
                                        }
                                        loadedState.powersteerProfiles.firstOrNull { it.isActive }?.let { profile ->
                                            sendSingleAction {
                                                // With an active profile, controller setup is
                                                // offered only when a steering device was present
                                                // during load; otherwise the screen just closes.
                                                if (loadedState.isPowersteerDeviceExist) {
                                                    // Only the first profile with isActive set is passed
                                                    // on, even if several are active.
                                                    MainVehicleEditAction.ShowSetupParamsToController(profile)
                                                } else {
                                                    // No device means the profile cannot be sent
                                                    // anywhere, so saving ends with a plain close.
                                                    MainVehicleEditAction.Close()
                                                }
                                            }
                                        } ?: sendSingleAction { MainVehicleEditAction.Close() }
                                    },
                                    onFailure = {
                                        setState { loadedState.copy(validationResult = result, isSaving = false) }
                                        logDBException(loadedState.vehicleDetailsEntity)
                                        sendSingleAction {
                                            // Reached after logDBException, so every failed
                                            // vehicle upsert is also reported to the dynamic
                                            // logger.
                                            MainVehicleEditAction.ShowError(
                                                error = R.string.asb_error_couldnt_save_vehicle_profile
                                            )
                                        }
                                    },
                                )
                            }

                            is VehicleValidationEntity.InvalidData -> {
                                // Clearing isSaving lets the user correct the data and save again.
                                setState { loadedState.copy(isSaving = false) }
                                // Reads currentState again, which now holds the isSaving = false
                                // copy just set.
                                invalidDataMessageResolve(result)
                            }
                        }
                    },
                    onFailure = {
                        setState { loadedState.copy(isSaving = false) }
                        sendSingleAction {
                            // Covers a failed validation call, as opposed to a result that reports
                            // invalid data.
                            MainVehicleEditAction.ShowError(
                                error = R.string.asb_error_couldnt_save_vehicle_profile
                            )
                        }
                    }
                )
            }
        }
    }

    /**
     * Refreshes only the profile list, filtering it by the vehicle's CAN flag exactly as load
     * does; a failed fetch is ignored and the previous list stays on screen.
     */
    private fun reloadProfiles() {
        (currentState as? MainVehicleEditState.Loaded)?.let { loadedState ->
            viewModelScope.launch {
                // Keyed by the vehicle id, so edits to other fields do not affect which profiles
                // come back.
                getPowersteerProfileListUseCase(loadedState.vehicleDetailsEntity.id).fold(
                    onSuccess = { profiles ->
                        val filtered = profiles.filter {
                            // Compares the profile's boolean CAN flag as an Int against isCan,
                            // which is stored as an Int on the vehicle.
                            it.isCanInstallation.asInt() == loadedState.vehicleDetailsEntity.isCan
                        }
                        setState { loadedState.copy(powersteerProfiles = filtered) }
                    },
                    onFailure = {}
                )
            }
        }
    }

    /**
     * Deletes the whole vehicle record held in state and closes the screen on success; nothing in
     * state is changed either way.
     */
    private fun delete() {
        (currentState as? MainVehicleEditState.Loaded)?.let { loadedState ->
            viewModelScope.launch {
                // Passes the edited entity rather than the snapshot, so the record is identified
                // by whatever the current state holds.
                deleteVehicleDetailsUseCase(loadedState.vehicleDetailsEntity).fold(
                    onSuccess = {
                        sendSingleAction { MainVehicleEditAction.Close() }
                    },
                    onFailure = {
                        sendSingleAction {
                            // The screen stays open after a failed delete so the user can retry.
                            MainVehicleEditAction.ShowError(
                                error = R.string.asb_error_couldnt_perform_this_operation
                            )
                        }
                    }
                )
            }
        }
    }

    /**
     * Deletes one steering profile and then refreshes the list; the Loaded check only gates the
     * call, the captured state is not used.
     */
    private fun deleteProfile(asbInstallationEntity: ASBInstallationEntity) {
        (currentState as? MainVehicleEditState.Loaded)?.let { loadedState ->
            viewModelScope.launch {
                // The entity comes from the event, so it need not be one of the profiles currently
                // held in state.
                deleteAsbInstallationUseCase(asbInstallationEntity).fold(
                    onSuccess = {
                        reloadProfiles()
                    },
                    onFailure = {
                        sendSingleAction {
                            // On failure the profile list is left as it was, without a reload.
                            MainVehicleEditAction.ShowError(
                                error = R.string.asb_error_couldnt_perform_this_operation
                            )
                        }
                    }
                )
            }
        }
    }

    /**
     * Applies one detail edit to the vehicle entity and stores it; every branch returns a full
     * entity copy, so each event changes exactly one field group.
     */
    private fun updateDetails(event: MainVehicleEditEvent.Details) {
        (currentState as? MainVehicleEditState.Loaded)?.let { loadedState ->
            val currentDetails = loadedState.vehicleDetailsEntity
            // The when must stay exhaustive over Details, because its value is the entity stored
            // below.
            val updatedDetails = when (event) {
                is MainVehicleEditEvent.Details.UpdateVehicleType -> {
                    // Only the type changes here; implement type, sections and algorithm type
                    // loaded for the old type are not refetched.
                    currentDetails.copy(type = event.type)
                }

                is MainVehicleEditEvent.Details.Brand -> {
                    // For non-CAN vehicles brand and model are free text and independent.
                    if (!currentDetails.isCan.asBoolean()) {
                        // Model and refBookModelId are left untouched for non-CAN vehicles.
                        currentDetails.copy(brand = event.value)
                    } else {
                        // For CAN vehicles the model belongs to the reference book of one brand,
                        // so changing the brand clears model and refBookModelId; e.g. switching
                        // brands after picking a model leaves model "" and refBookModelId null.
                        currentDetails.copy(brand = event.value, model = "", refBookModelId = null)
                    }
                }

                is MainVehicleEditEvent.Details.Model -> {
                    // CAN vehicles resolve the model against the reference list instead of storing
                    // plain text only.
                    if (!currentDetails.isCan.asBoolean()) {
                        // Free-text model for non-CAN vehicles, with no reference lookup.
                        currentDetails.copy(model = event.value)
                    } else {
                        // Uses the brand already in state, so the brand event must come before the
                        // model event for the lookup to match.
                        updateSteerReadyModel(loadedState, event.value)
                    }
                }

                is MainVehicleEditEvent.Details.Name -> currentDetails.copy(name = event.value)
                is MainVehicleEditEvent.Details.Year -> currentDetails.copy(yearOfManufacturing = event.value)
                is MainVehicleEditEvent.Details.UpdateDriveType -> currentDetails.copy(
                    driveType = event.type
                )

                is MainVehicleEditEvent.Details.Isobus -> currentDetails.copy(isobus = event.value.asInt())
                is MainVehicleEditEvent.Details.ImplementType -> currentDetails.copy(
                    implementType = event.value
                )

                is MainVehicleEditEvent.Details.OperationType -> currentDetails.copy(
                    operationType = event.value
                )

                is MainVehicleEditEvent.Details.UpdateReverseType -> currentDetails.copy(
                    isReversible = event.isReverse.asInt()
                )

                is MainVehicleEditEvent.Details.UpdateHitchType -> currentDetails.copy(
                    hitchType = event.hitchType
                )
            }
            // All branches funnel into this single state write; edits stay in memory until save.
            setState { loadedState.copy(vehicleDetailsEntity = updatedDetails) }
        }
    }

    /**
     * Remembers which measurement the next UpdateMeasurement or UpdateOffsetPosition applies to.
     */
    private fun selectItem(item: MeasurementType) {
        (currentState as? MainVehicleEditState.Loaded)?.let { loadedState ->
            setState { loadedState.copy(selectedMeasurementType = item) }
        }
    }

    /**
     * Routes a numeric measurement into the entity field chosen by selectedMeasurementType.
     */
    private fun updateMeasurement(value: Double) {
        (currentState as? MainVehicleEditState.Loaded)?.let { loadedState ->
            val updatedEntity = getUpdatedEntity(value, loadedState)
            // A null selected type leaves the entity unchanged, yet the state is still rewritten
            // with the same entity.
            setState { loadedState.copy(vehicleDetailsEntity = updatedEntity) }
        }
    }

    /**
     * Changes the side of the offset or overlap, depending on the selected measurement; any other
     * selection ignores the event.
     */
    private fun updateOffsetPosition(offsetPosition: OffsetPosition) {
        (currentState as? MainVehicleEditState.Loaded)?.let { loadedState ->
            when (loadedState.selectedMeasurementType) {
                // For OFFSET, a center position is refused while isCenterOffsetInactive is true.
                MeasurementType.OFFSET -> {
                    // The refused case only sends an error action; the stored offset keeps its
                    // previous position and value.
                    if (loadedState.isCenterOffsetInactive &&
                        offsetPosition == OffsetPosition.CENTER
                    ) {
                        // Same action type that invalidDataMessageResolve sends, but with the
                        // message for choosing center while reverse applies.
                        sendSingleAction {
                            MainVehicleEditAction.ShowErrorCenterOffsetWithReverse(
                                R.string.asb_vehicle_implement_center_offset_with_reverse_error
                            )
                        }
                    } else {
                        // Changing the position resets the offset value to 0.0, so a previous
                        // measurement is not carried over to the new side.
                        val updatedEntity =
                            loadedState.vehicleDetailsEntity.offset.copy(offsetPosition = offsetPosition, value = 0.0)
                        // Only the offset object inside the entity changes; the rest of the entity
                        // is copied as is.
                        setState {
                            loadedState.copy(
                                vehicleDetailsEntity =
                                loadedState.vehicleDetailsEntity.copy(offset = updatedEntity)
                            )
                        }
                    }
                }

                // Overlap has no center restriction; it always takes the new position and resets
                // its value to 0.0.
                MeasurementType.OVERLAP -> {
                    // Same reset as for OFFSET: e.g. an overlap of 0.4 on one side becomes 0.0 on
                    // the newly chosen side.
                    val updatedEntity =
                        loadedState.vehicleDetailsEntity.overlap.copy(offsetPosition = offsetPosition, value = 0.0)
                    // Writes back only the overlap object, leaving offset and other fields
                    // untouched.
                    setState {
                        loadedState.copy(
                            vehicleDetailsEntity =
                            loadedState.vehicleDetailsEntity.copy(overlap = updatedEntity)
                        )
                    }
                }

                else -> Unit
            }
        }
    }

    /**
     * Stores three steering coefficients at once; excess is written to angleCoefficient and
     * asymmetry to assymetricCoef.
     */
    private fun updateWheelCoeffs(
        asymmetry: Double,
        excess: Double,
        deadband: Double
    ) {
        (currentState as? MainVehicleEditState.Loaded)?.let { loadedState ->
            setState {
                // All three values are taken as given, without range checks.
                loadedState.copy(
                    vehicleDetailsEntity = loadedState.vehicleDetailsEntity.copy(
                        assymetricCoef = asymmetry,
                        angleCoefficient = excess,
                        deadband = deadband
                    )
                )
            }
        }
    }

    /**
     * Maps the selected measurement type to the entity field that receives value and returns the
     * new entity without touching state.
     */
    private fun getUpdatedEntity(
        value: Double,
        loadedState: MainVehicleEditState.Loaded
    ): VehicleDetailsEntity {
        // The when is exhaustive over MeasurementType plus null, so a new measurement type must be
        // added here.
        return when (loadedState.selectedMeasurementType) {
            // Work width is stored as coverageWidth, the same field that section edits recompute
            // as the sum of section widths.
            MeasurementType.WORK_WIDTH -> {
                // A later section edit will overwrite this value with the section sum.
                loadedState.vehicleDetailsEntity.copy(coverageWidth = value)
            }

            // Changing the wheel base clears angleCoefficient to 0.0, since that coefficient is
            // tied to the wheel geometry.
            MeasurementType.WHEEL_BASE -> {
                // Two chained copies: first the new wheel base, then the cleared coefficient.
                loadedState.vehicleDetailsEntity
                    .copy(wheelBase = value)
                    .copy(angleCoefficient = 0.0)
            }

            // Only the offset value changes; its position is kept from the last
            // UpdateOffsetPosition.
            MeasurementType.OFFSET -> {
                // The offset object is copied first, then placed back into the entity copy.
                val updatedEntity = loadedState.vehicleDetailsEntity.offset.copy(value = value)
                // The rest of the entity is carried over unchanged.
                loadedState.vehicleDetailsEntity.copy(offset = updatedEntity)
            }

            // Same pattern as OFFSET, applied to the overlap object.
            MeasurementType.OVERLAP -> {
                // Keeps the overlap's current position and replaces only its value.
                val updatedEntity = loadedState.vehicleDetailsEntity.overlap.copy(value = value)
                // Only the overlap changes in the entity copy.
                loadedState.vehicleDetailsEntity.copy(overlap = updatedEntity)
            }

            // Stored as is, without range checks.
            MeasurementType.DISTANCE -> loadedState.vehicleDetailsEntity.copy(distance = value)
            // Like the wheel base, a new average wheel angle also clears angleCoefficient to 0.0.
            MeasurementType.WHEEL_ANGLE -> {
                // Two chained copies: the new angle, then the cleared coefficient.
                loadedState.vehicleDetailsEntity
                    .copy(averageWheelAngle = value)
                    .copy(angleCoefficient = 0.0)
            }

            // Distance to the three-point hitch, stored in its own field.
            MeasurementType.OFFSET_THREE_HITCH_POINT -> loadedState.vehicleDetailsEntity.copy(
                distanceThreeHitchPoint = value
            )

            // Distance to the drawbar point, stored separately from the three-point hitch
            // distance.
            MeasurementType.OFFSET_DRAWBAR_POINT -> loadedState.vehicleDetailsEntity.copy(
                distanceDrawbar = value
            )

            // These selections return the entity unchanged, so an UpdateMeasurement for them has
            // no effect.
            null,
            MeasurementType.PASS_WIDTH,
            MeasurementType.NUMBER_OF_SECTIONS -> loadedState.vehicleDetailsEntity
        }
    }

    /**
     * Chooses where to send the user after validation reports invalid data: a center-offset
     * warning, the measurement screen, or the details screen.
     */
    private fun invalidDataMessageResolve(invalidData: VehicleValidationEntity.InvalidData) {
        (currentState as? MainVehicleEditState.Loaded)?.let { loadedState ->
            if (invalidData.isMeasurementsInvalid()) {
                // The special warning only applies when the offset is the sole invalid measurement
                // and the vehicle is reversible.
                if (invalidData.isOnlyOffsetInvalid()
                    && loadedState.vehicleDetailsEntity.isReversible.asBoolean()
                ) {
                    // Shows the reverse-with-center-offset message instead of navigating.
                    sendSingleAction {
                        // Same action as in updateOffsetPosition but with the reverse-specific
                        // message.
                        MainVehicleEditAction.ShowErrorCenterOffsetWithReverse(
                            R.string.asb_vehicle_implement_reverse_with_center_offset_error
                        )
                    }
                } else {
                    // Any other measurement problem opens the measurement screen.
                    sendSingleAction {
                        // Length units are passed along so measurements are shown in the vehicle's
                        // units.
                        MainVehicleEditAction.NavigateToMeasurement(
                            loadedState.vehicleDetailsEntity.lengthUnits
                        )
                    }
                }
            } else {
                // Invalid data that is not a measurement problem leads back to the details form.
                sendSingleAction { MainVehicleEditAction.NavigateToDetails }
            }
        }
    }

    /**
     * Dispatches section edits to their handlers; every handler works only on a Loaded state.
     */
    private fun updateSections(event: MainVehicleEditEvent.EditSectionParameters) {
        // The when is exhaustive over EditSectionParameters, so a new subtype must get a branch
        // here.
        when (event) {
            is MainVehicleEditEvent.EditSectionParameters.UpdateSelectedSectionNumber -> updateSelectedSectionNumber(
                event.value
            )

            is MainVehicleEditEvent.EditSectionParameters.UpdateSelectedSectionMeasurementType -> updateSelectedMeasurementType(
                event.value
            )

            is MainVehicleEditEvent.EditSectionParameters.UpdateSectionValue -> editSectionValue(
                event.value
            )

            is MainVehicleEditEvent.EditSectionParameters.UpdateAllSectionsWidth -> editAllSectionsWidth(
                event.value
            )

            is MainVehicleEditEvent.EditSectionParameters.UpdateSectionsAmount -> editSectionAmount(
                event.value
            )

            is MainVehicleEditEvent.EditSectionParameters.UpdateSectionDisengageDistance -> editDisengageDistance(
                event.value
            )

            is MainVehicleEditEvent.EditSectionParameters.UpdateSectionDisengagePercentage -> editDisengagePercentage(
                event.value
            )

            is MainVehicleEditEvent.EditSectionParameters.TryUpdateAllSectionsWidth -> tryUpdateAllSectionWidth(
                event.value
            )
        }
    }

    /**
     * Stores which section parameter is being edited; no section data changes.
     */
    private fun updateSelectedMeasurementType(value: SectionEditType) {
        (currentState as? MainVehicleEditState.Loaded)?.let { loadedState ->
            setState {
                // Only selectedSectionType in sectionState is replaced.
                loadedState.copy(
                    sectionState = loadedState.sectionState.copy(
                        selectedSectionType = value
                    )
                )
            }
        }
    }

    /**
     * Stores the selected section number; not checked against the actual number of sections.
     */
    private fun updateSelectedSectionNumber(value: Int) {
        (currentState as? MainVehicleEditState.Loaded)?.let { loadedState ->
            setState {
                // Only selectedSectionNumber in sectionState is replaced.
                loadedState.copy(
                    sectionState = loadedState.sectionState.copy(
                        selectedSectionNumber = value
                    )
                )
            }
        }
    }

    /**
     * Grows or shrinks the section list to the requested count and recomputes coverageWidth from
     * the widths that remain.
     */
    private fun editSectionAmount(value: Int) {
        (currentState as? MainVehicleEditState.Loaded)?.let { loadedState ->
            val oldSize = loadedState.sectionState.sections.size
            // The count is clamped to 2..32, e.g. 1 becomes 2 and 40 becomes 32.
            val requiredSize = value.coerceIn(IntRange(2, 32))
            // A mutable copy, so the list held in the current state is not altered before
            // setState.
            val currentSections = loadedState.sectionState.sections.toMutableList()
            // New sections take their disengage distance from the first section, or 0.0 when the
            // list is empty.
            val disengageDistance = currentSections.firstOrNull()?.disableDistance ?: 0.0
            // Disengage percentage is copied the same way, falling back to 0 when there are no
            // sections.
            val disengagePercentage = currentSections.firstOrNull()?.disablePercentage ?: 0
            // Only the difference is added or removed, so existing sections keep their widths and
            // settings.
            if (requiredSize > oldSize) {
                // New sections are numbered after the existing ones, e.g. growing from 3 to 5 adds
                // sections 4 and 5, each with defaultSectionWidth.
                repeat(requiredSize - oldSize) { index ->
                    currentSections.add(
                        SectionEntity.createEmptySectionEntity().copy(
                            vehicleId = loadedState.vehicleDetailsEntity.id,
                            disableDistance = disengageDistance,
                            disablePercentage = disengagePercentage,
                            sectionNumber = oldSize + index + 1,
                            sectionWidth = loadedState.sectionState.defaultSectionWidth,
                        )
                    )
                }
            } else if (requiredSize < oldSize) {
                // Shrinking removes sections from the end, e.g. 5 to 3 drops the sections at
                // indices 3 and 4.
                currentSections.subList(requiredSize, oldSize).clear()
            }
            // Compares coverageWidth from before the change with the new section sum; this is an
            // exact Double comparison.
            val detailsEqual =
                loadedState.vehicleDetailsEntity.coverageWidth ==
                        currentSections.sumOf { it.sectionWidth }
            // coverageWidth is replaced by the section sum, e.g. 3 sections of 3.0 grown to 4 with
            // default 3.0 gives 12.0.
            setState {
                // The vehicle and the section list are updated in one state write so they stay
                // consistent.
                loadedState.copy(
                    vehicleDetailsEntity = loadedState.vehicleDetailsEntity.copy(
                        coverageWidth = currentSections.sumOf { it.sectionWidth },
                    ),
                    sectionState = loadedState.sectionState.copy(
                        sections = currentSections,
                    ),
                )
            }
            // The snackbar only appears when the total width actually changed.
            if (!detailsEqual) {
                // Informs the user that the total working width was recalculated.
                sendSingleAction {
                    // A one-off action, not stored in state.
                    MainVehicleEditAction.ShowTotalWidthRecalculatedSnackBar
                }
            }
        }
    }

    /**
     * Replaces the section that has the same sectionNumber as value, clamps its width and
     * recomputes coverageWidth.
     */
    private fun editSectionValue(value: SectionEntity) {
        (currentState as? MainVehicleEditState.Loaded)?.let { loadedState ->
            val oldValue = loadedState.sectionState.sections
                .indexOfLast { it.sectionNumber == value.sectionNumber }
            // A mutable copy, so the state's list is not altered before setState.
            val currentSections =  loadedState.sectionState.sections.toMutableList()
            // If no section has this number the list stays as is, but the number is still selected
            // and coverageWidth is still recomputed.
            if (oldValue != -1) {
                // Width is clamped to the allowed range for the vehicle's length units; other
                // fields are taken from value as given.
                currentSections[oldValue] = value.copy(
                    sectionWidth = value.sectionWidth.coerceIn(
                        MainVehicleEditState.getSectionWidthRange(
                            loadedState.vehicleDetailsEntity.lengthUnits
                        )
                    )
                )
            }
            // Exact comparison of the old coverageWidth with the new section sum decides whether
            // the snackbar is shown.
            val detailsEqual =
                loadedState.vehicleDetailsEntity.coverageWidth ==
                        currentSections.sumOf { it.sectionWidth }
            // Selects the edited section so the UI follows the section that was just changed.
            setState {
                // The vehicle's coverageWidth and the section list are replaced in one state
                // write.
                loadedState.copy(
                    vehicleDetailsEntity = loadedState.vehicleDetailsEntity.copy(
                        coverageWidth = currentSections.sumOf { it.sectionWidth },
                    ),
                    sectionState = loadedState.sectionState.copy(
                        sections = currentSections,
                        selectedSectionNumber = value.sectionNumber
                    )
                )
            }
            // No snackbar when the total width is unchanged.
            if (!detailsEqual) {
                // Same recalculation notice as in editSectionAmount.
                sendSingleAction {
                    // A one-off action, not stored in state.
                    MainVehicleEditAction.ShowTotalWidthRecalculatedSnackBar
                }
            }
        }
    }

    /**
     * Sets one disengage percentage on every section, clamped to 0..100, e.g. 120 becomes 100.
     */
    private fun editDisengagePercentage(value: Int) {
        (currentState as? MainVehicleEditState.Loaded)?.let { loadedState ->
            val validValue = value.coerceIn(IntRange(0, 100))
            // Disengage settings are shared by all sections, so each section gets the same value.
            val currentSections = loadedState.sectionState.sections.map {
                // Only the percentage changes; widths and numbers are kept.
                it.copy(disablePercentage = validValue)
            }
            // coverageWidth is not touched, since widths do not change.
            setState {
                // Only the section list in sectionState is replaced.
                loadedState.copy(
                    sectionState = loadedState.sectionState.copy(
                        sections = currentSections,
                    )
                )
            }
        }
    }

    /**
     * Sets one disengage distance on every section, without range checks.
     */
    private fun editDisengageDistance(value: Double) {
        (currentState as? MainVehicleEditState.Loaded)?.let { loadedState ->
            val currentSections = loadedState.sectionState.sections.map {
                // Widths are untouched, so coverageWidth needs no update.
                it.copy(disableDistance = value)
            }
            // Only the section list in sectionState is replaced.
            setState {
                // No snackbar, since the total width cannot change here.
                loadedState.copy(
                    sectionState = loadedState.sectionState.copy(
                        sections = currentSections
                    )
                )
            }
        }
    }

    /**
     * Gives every section the same clamped width, stores it as defaultSectionWidth for sections
     * added later, and recomputes coverageWidth.
     */
    private fun editAllSectionsWidth(value: Double) {
        (currentState as? MainVehicleEditState.Loaded)?.let { loadedState ->
            val validValue = value.coerceIn(
                MainVehicleEditState.getSectionWidthRange(
                    loadedState.vehicleDetailsEntity.lengthUnits
                )
            )
            // With no sections the sum is 0.0, so coverageWidth becomes 0.0.
            val sections = loadedState.sectionState.sections.map {
                // Only the width changes; numbers and disengage settings are kept.
                it.copy(
                    sectionWidth = validValue,
                )
            }.toMutableList()
            // Compares the old coverageWidth with the new sum, e.g. 4 sections at 2.5 give 10.0.
            val detailsEqual =
                loadedState.vehicleDetailsEntity.coverageWidth == sections.sumOf { it.sectionWidth }
            // The vehicle width, the sections and the default width are updated in one state
            // write.
            setState {
                // defaultSectionWidth also drives the width of sections added later in
                // editSectionAmount.
                loadedState.copy(
                    vehicleDetailsEntity = loadedState.vehicleDetailsEntity
                        .copy(
                            coverageWidth = sections.sumOf { it.sectionWidth }
                        ),
                    sectionState = loadedState.sectionState.copy(
                        sections = sections,
                        defaultSectionWidth = validValue,
                    )
                )
            }
            // The snackbar only appears when the total width actually changed.
            if (!detailsEqual) {
                // Same recalculation notice as in the other section handlers.
                sendSingleAction {
                    // A one-off action, not stored in state.
                    MainVehicleEditAction.ShowTotalWidthRecalculatedSnackBar
                }
            }
        }
    }

    /**
     * Applies a new common section width directly, or asks first through an action when doing so
     * would overwrite differing widths.
     */
    private fun tryUpdateAllSectionWidth(value: Double) {
        (currentState as? MainVehicleEditState.Loaded)?.let { loadedState ->
            val sections = loadedState.sectionState.sections
            // Ask for confirmation when some section already has a different width
            if (sections.isNotEmpty() && sections.any { it.sectionWidth != value }) {
                // The value sent is the raw input; clamping only happens later in
                // editAllSectionsWidth.
                sendSingleAction { MainVehicleEditAction.ApplyNewDefSectionWidth(value) }
            } else
                editAllSectionsWidth(value)
        }
    }

    /**
     * Sets the model on the entity and links it to the reference entry matching the current brand
     * and this model.
     */
    private fun updateSteerReadyModel(
        state: MainVehicleEditState.Loaded,
        value: String
    ): VehicleDetailsEntity {
        // The brand used for matching comes from this entity, not from the event.
        val vehicleDetails = state.vehicleDetailsEntity
        // The first entry whose brand and model match is used.
        val currentRefBookVehicleEntity = state.refBooksList.firstOrNull {
            // Exact string comparison on both brand and model.
            it.brand == vehicleDetails.brand && it.model == value
        }
        // With no match refBookModelId becomes null while the typed model text is still stored.
        return vehicleDetails.copy(
            model = value,
            refBookModelId = currentRefBookVehicleEntity?.id,
        )
    }

    /**
     * Closes the screen and reports the vehicle type only when the edited entity differs from the
     * one loaded.
     */
    private fun handleCloseEvent() {
        // The comparison uses equals, so any change to any compared field counts, even one later
        // edited back to a different but equal value.
        val snapshotHasBeenChanged = (currentState as? MainVehicleEditState.Loaded)?.let {
            it.snapshotEntity != it.vehicleDetailsEntity
        } ?: false
        // Sent even when state is not Loaded, in which case no type is passed.
        sendSingleAction {
            // vehicleDetailsEntity is read again here; it is non-null whenever
            // snapshotHasBeenChanged is true.
            MainVehicleEditAction.Close(
                if (snapshotHasBeenChanged) vehicleDetailsEntity?.type else null
            )
        }
    }

    /**
     * Reports a failed vehicle upsert with the vehicle's id, name and type; called only from
     * save's upsert failure branch.
     */
    private fun logDBException(vehicleDetails: VehicleDetailsEntity) {
        // The event carries a fixed point marking the edit-vehicle screen and a single-item list
        // of vehicle info.
        dynamicLogger.logDynamicEvent(
            DynamicLoggerData.LogDBInsertException(
                DBInsertExceptionPoint.DB_INSERT_EXCEPTION_EDIT_VEHICLE,
                listOf(
                    MachineryLogInfo.VehicleLogInfo(
                        vehicleDetails.id,
                        vehicleDetails.name,
                        vehicleDetails.type.toString(),
                    )
                ),
            )
        )
    }
}
