/*
 * Runs a multi-step vehicle and installation setup wizard as an MVI view model. Events enter
 * through handleEvent and change one immutable MainVehicleState through setState copies.
 * Navigation leaves as single actions, and shared actions go out on a separate SharedFlow. Load
 * creates an installation, fetches existing vehicle details when an id is given, fetches the brand
 * reference list, and then picks the starting step. Measurement and detail events patch the
 * installation or vehicle entity depending on the current step. Saving activates the installation
 * and upserts both entities, then either advances one step or reports and logs the failure.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.setup

import androidx.lifecycle.viewModelScope
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.common.model.ProgressState
import com.lanvilin.asb_connect.presentation.machinery.base.MainVehicleSharedAction
import com.lanvilin.domain.common.extention.asBoolean
import com.lanvilin.domain.common.extention.asInt
import com.lanvilin.domain.converter.LengthConverter
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.ControllerPlacement
import com.lanvilin.domain.entity.vehicle.InstallationType
import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.domain.usecase.vehicle.ActivateAndSendAsbInstallationUseCase
import com.lanvilin.domain.usecase.vehicle.CreateAsbInstallation
import com.lanvilin.domain.usecase.vehicle.CreateNewAsbInstallationUseCase
import com.lanvilin.domain.usecase.vehicle.GetVehicleDetailsEntityUseCase
import com.lanvilin.domain.usecase.vehicle.UpsertVehicleDataUseCase
import com.lanvilin.domain.usecase.vehicle.VehicleEntitiesWrapper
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
 * The initial state exists before any load. It holds empty entities in system length units, a
 * BONNET placement and a CAN flag taken from isSteerReady. It starts at CreateVehicle for
 * steer-ready or existing vehicles and at MachineryType otherwise, and load later replaces all
 * three with the real values.
 */
class MainVehicleViewModel(
    val vehicleId: Int,
    val isSteerReady: Boolean,
    private val getVehicleDetailsEntityUseCase: GetVehicleDetailsEntityUseCase,
    private val createNewAsbInstallationUseCase: CreateNewAsbInstallationUseCase,
    private val upsertVehicleDataUseCase: UpsertVehicleDataUseCase,
    private val activateAndSendAsbInstallationUseCase: ActivateAndSendAsbInstallationUseCase,
    private val getRefBookSteerReadyBrandsUseCase: GetRefBookSteerReadyBrandsUseCase,
    private val lengthConverter: LengthConverter,
    private val dynamicLogger: DynamicLogger
) : BaseMviViewModel<MainVehicleState, MainVehicleEvent, MainVehicleSingleAction>(
    MainVehicleState(
        vehicleDetailsEntity = VehicleDetailsEntity.empty(
            type = VehicleType.VEHICLE, lengthUnits = lengthConverter.getSystemLengthUnits()
        ),
        asbInstallationEntity = ASBInstallationEntity.empty(
            lengthUnits = lengthConverter.getSystemLengthUnits(),
            controllerPlacement = ControllerPlacement.BONNET,
            isCanInstallation = isSteerReady
        ),
        vehicleStep = if (isSteerReady) {
            /**
             * Steer-ready setups skip machinery type selection whatever vehicleId is.
             */
            VehicleStep.CreateVehicle(vehicleType = VehicleType.VEHICLE)
        } else {
            // A vehicle id of 0 means a new vehicle is being created
            if (vehicleId != 0) {
                VehicleStep.CreateVehicle(vehicleType = VehicleType.VEHICLE)
            } else {
                // A new, non-steer-ready vehicle starts by choosing its machinery type.
                VehicleStep.MachineryType()
            }
        },
        loadProfileState = ProgressState.IDLE,
        saveProfileState = ProgressState.IDLE
    )
) {
    // Read from the current state on every access, so it follows the latest load or save; before
    // load finishes it is the empty entity's id.
    val installationId get() = currentState.asbInstallationEntity.id

    val profileName get() = currentState.asbInstallationEntity.profileName

    // Created with default arguments, so there is no replay and no extra buffer, and an action
    // emitted while nobody collects is lost.
    private val _sharedAction = MutableSharedFlow<MainVehicleSharedAction>()
    val sharedAction: SharedFlow<MainVehicleSharedAction> = _sharedAction

    // Emission happens in its own coroutine, so callers need not suspend.
    fun sendSharedAction(action: MainVehicleSharedAction) {
        viewModelScope.launch { _sharedAction.emit(action) }
    }

    override fun handleEvent(event: MainVehicleEvent) {
        when (event) {
            is MainVehicleEvent.Load -> load()
            MainVehicleEvent.Close -> sendSingleAction { MainVehicleSingleAction.Close }
            MainVehicleEvent.MoveTo.PreviousStep -> goBack()
            MainVehicleEvent.MoveTo.NextStep -> goToNextStep()
            is MainVehicleEvent.MoveTo.Step -> moveToStep(event.vehicleStepId)
            is MainVehicleEvent.UpdateMeasurements -> updateMeasurements(event)
            is MainVehicleEvent.UpdateDetails -> updateDetails(event)
            is MainVehicleEvent.SaveProfile -> handleSaveProfile(event)
            is MainVehicleEvent.OnCompleteClick -> sendSingleAction {
                // The vehicle id comes from the installation entity in state, which after a save
                // is the entity the upsert returned, not the constructor's vehicleId.
                MainVehicleSingleAction.CloseFragmentAndSetResult(
                    installationId,
                    currentState.asbInstallationEntity.vehicleId
                )
            }
        }
    }

    private fun load() {
        // Load runs only from IDLE or FAILED. A Load arriving while in progress or after success
        // does nothing, and a failed load can be retried.
        if (currentState.loadProfileState == ProgressState.IDLE
            || currentState.loadProfileState == ProgressState.FAILED
        ) {
            setState { copy(loadProfileState = ProgressState.IN_PROGRESS) }
            viewModelScope.launch {
                // Each load creates a new active installation with ROOF placement, and getOrNull
                // turns a failure into null.
                val createdInstallation =
                    createNewAsbInstallationUseCase(CreateAsbInstallation.Active(ControllerPlacement.ROOF, isSteerReady)).getOrNull()
                val vehicleDetailsEntity =
                    if (vehicleId != 0) {
                        getVehicleDetailsEntityUseCase(vehicleId).getOrNull()
                    } else null
                // Only installation creation decides load success. Failures in the vehicle details
                // or brand fetch fall back quietly.
                val state = if (createdInstallation != null) ProgressState.SUCCESS else ProgressState.FAILED
                // A failed brand fetch gives an empty list, so later steer-ready model lookups
                // find no match.
                val brands = getRefBookSteerReadyBrandsUseCase(Unit).getOrNull().orEmpty()
                setState {
                    copy(
                        asbInstallationEntity = createdInstallation?.let {
                            // DUAL_KIT always forces ROOF, ONE_DEVICE keeps the placement the use
                            // case returned, and the CAN flag is always reset from the
                            // constructor.
                            val controllerPlacement = when (it.installationType) {
                                InstallationType.DUAL_KIT -> ControllerPlacement.ROOF
                                InstallationType.ONE_DEVICE -> it.controllerPlacement
                            }
                            it.copy(controllerPlacement = controllerPlacement, isCanInstallation = isSteerReady)
                        } ?: asbInstallationEntity,
                        vehicleDetailsEntity = vehicleDetailsEntity
                            ?: this.vehicleDetailsEntity.copy(isCan = isSteerReady.asInt()),
                        vehicleStep = if (isSteerReady) {
                            VehicleStep.CreateVehicle(
                                installationType = createdInstallation?.installationType ?: InstallationType.ONE_DEVICE,
                                vehicleType = VehicleType.VEHICLE
                            )
                        } else {
                            if (vehicleId == 0) {
                                VehicleStep.MachineryType(
                                    installationType = createdInstallation?.installationType ?: InstallationType.ONE_DEVICE
                                )
                            } else {
                                // The installation type falls back to ONE_DEVICE when creation
                                // failed, and the vehicle type comes from the fetched details or
                                // else the current entity.
                                VehicleStep.CreateVehicle(
                                    installationType = createdInstallation?.installationType ?: InstallationType.ONE_DEVICE,
                                    vehicleType = vehicleDetailsEntity?.type ?: this.vehicleDetailsEntity.type
                                )
                            }
                        },
                        loadProfileState = state,
                        refBooksList = brands
                    )
                }
            }
        }
    }

    private fun goBack() {
        val currentStep = currentState.vehicleStep
        // Going back does nothing once the flow is Completed or has no step.
        if (currentStep is VehicleStep.Completed || currentStep == null) return

        val vehicleStep = currentStep.previousScreen
        if (vehicleStep == null) {
            // From the first step there is nothing earlier in the wizard, so the screen itself is
            // left.
            sendSingleAction { MainVehicleSingleAction.NavigateUp }
        } else {
            setState { copy(vehicleStep = vehicleStep) }
            // The state moves back even when previousDirection is null; in that case no navigation
            // action is sent.
            val id = currentStep.previousDirection()
            id?.let {
                sendSingleAction {
                    MainVehicleSingleAction.OnGoBack(
                        it.popToMainId,
                        it.popToHintId
                    )
                }
            }
        }

    }
    // Only ancestors of the current step are searched, starting at its previous screen, so asking
    // for the current step's own id or an unknown id changes nothing.
    private fun moveToStep(vehicleStepId: Int) {
        val vehicleStep = getPreviousById(currentState.vehicleStep.previousScreen, vehicleStepId)
        vehicleStep?.let {
            setState { copy(vehicleStep = vehicleStep) }
            sendSingleAction {
                MainVehicleSingleAction.OnGoBack(
                    vehicleStep.mainScreenId,
                    vehicleStep.hintScreenId
                )
            }
        }
    }

    // Walks the previousScreen chain. For example, if the current step's previous is C, C's
    // previous is B and B's previous is A, then asking for A's id checks C, then B, then returns
    // A; reaching null returns null.
    private fun getPreviousById(previousScreen: VehicleStep?, id: Int): VehicleStep? {
        return when {
            previousScreen == null -> null
            previousScreen.id == id -> previousScreen
            else -> getPreviousById(previousScreen.previousScreen, id)
        }
    }

    private fun goToNextStep() {
        val currentStep = currentState.vehicleStep
        // A null next step means the flow has ended, and the event is ignored.
        val nextStep = currentStep.nextStep() ?: return
        setState { copy(vehicleStep = nextStep) }
        // Navigation is computed from the step being left, not from the new step.
        sendNavigationEvent(currentStep)
    }

    private fun sendNavigationEvent(currentStep: VehicleStep) {
        // The direction belongs to the old step; a null direction changes state only.
        val direction = currentStep.nextStepDirection()
        direction?.let {
            sendSingleAction {
                MainVehicleSingleAction.NavigateToScreen(
                    it.mainDirection,
                    it.hintDirections
                )
            }
        }
    }

    private fun updateMeasurements(action: MainVehicleEvent.UpdateMeasurements) {
        when (action) {
            is MainVehicleEvent.UpdateMeasurements.Placement -> {
                // A DUAL_KIT installation ignores the requested placement and always uses ROOF.
                if (currentState.asbInstallationEntity.installationType == InstallationType.DUAL_KIT) {
                    updateControllerPlacement(ControllerPlacement.ROOF)
                } else {
                    updateControllerPlacement(action.controllerPlacement)
                }
            }

            is MainVehicleEvent.UpdateMeasurements.LeftRightOffsetPosition -> updateLeftRightOffsetPosition(
                action.offsetPosition
            )

            is MainVehicleEvent.UpdateMeasurements.FrontBackOffsetPosition -> updateFrontBackOffsetPosition(
                action.offsetPosition
            )

            is MainVehicleEvent.UpdateMeasurements.Parameter -> updateParameter(action.value)
        }

    }

    private fun updateDetails(action: MainVehicleEvent.UpdateDetails) {
        // Changes build up in a local copy and are written in the single setState at the end.
        var vehicleDetails = currentState.vehicleDetailsEntity
        when (action) {
            is MainVehicleEvent.UpdateDetails.UpdateVehicleType -> {
                val vehicleStep = currentState.vehicleStep
                // Only a MachineryType step stores the chosen vehicle type; the details entity
                // gets it in every case.
                if (vehicleStep is VehicleStep.MachineryType) {
                    setState { copy(vehicleStep = vehicleStep.copy(vehicleType = action.type)) }
                }
                vehicleDetails = vehicleDetails.copy(type = action.type)
            }

            is MainVehicleEvent.UpdateDetails.UpdateDriveType -> {
                vehicleDetails = vehicleDetails.copy(driveType = action.type)
            }

            is MainVehicleEvent.UpdateDetails.Brand -> {
                // For CAN vehicles a brand counts only when picked from the adapter list, and
                // typed text is ignored. Picking one clears model and refBookModelId, since the
                // old model may not belong to the new brand. Non-CAN vehicles accept any text.
                if (vehicleDetails.isCan.asBoolean()) {
                    if (action.isAdapterValue) {
                        vehicleDetails = vehicleDetails.copy(brand = action.value, model = "", refBookModelId = null)
                    }
                } else {
                    vehicleDetails = vehicleDetails.copy(brand = action.value)
                }
            }

            is MainVehicleEvent.UpdateDetails.Model -> {
                if (vehicleDetails.isCan.asBoolean()) {
                    if (action.isAdapterValue) {
                        // A CAN model picked from the list also resolves its reference book id.
                        vehicleDetails = updateSteerReadyModel(action.value)
                    }
                } else {
                    vehicleDetails = vehicleDetails.copy(model = action.value)
                }
            }

            is MainVehicleEvent.UpdateDetails.Name -> {
                vehicleDetails = vehicleDetails.copy(name = action.value)
            }

            is MainVehicleEvent.UpdateDetails.Year -> {
                vehicleDetails = vehicleDetails.copy(yearOfManufacturing = action.value)
            }


        }
        setState { copy(vehicleDetailsEntity = vehicleDetails) }
    }

    private fun handleSaveProfile(event: MainVehicleEvent.SaveProfile) {
        viewModelScope.launch {
            // join makes sure IN_PROGRESS has been applied before the save work starts.
            setState { copy(saveProfileState = ProgressState.IN_PROGRESS) }.join()
            // The result of activation is not checked; the upsert runs either way.
            activateAndSendAsbInstallationUseCase(currentState.asbInstallationEntity)
            // The minimal turn radius is recalculated from the current details at save time. The
            // profile name goes only into the copy sent to the upsert, not into state.
            val result = upsertVehicleDataUseCase(
                VehicleEntitiesWrapper(
                    currentState.vehicleDetailsEntity.copy(
                        minTurnRadius = currentState.vehicleDetailsEntity.calculateMinimalTurnRadius(),
                    ),
                    currentState.asbInstallationEntity.copy(profileName = event.profileName)
                )
            )
            if (result.isSuccess) {
                val installation = result.getOrThrow()
                // State takes the entity returned by the upsert, and join ensures it is applied
                // before notifyProfileSaved reads state.
                setState { copy(asbInstallationEntity = installation) }.join()
                notifyProfileSaved(installation)
            }
            if (result.exceptionOrNull() != null) {
                notifyProfileSaveFailed()
                // The logged entities come from state, so the profile name logged is the one in
                // state, not event.profileName.
                logDBException(currentState.asbInstallationEntity, currentState.vehicleDetailsEntity)
            }
        }
    }

    private fun notifyProfileSaved(asbInstallationEntity: ASBInstallationEntity) {
        val currentStep = currentState.vehicleStep
        // The saved entity and SUCCESS are written only when a next step exists.
        val nextStep = currentStep.nextStep() ?: return

        // Step, save state and saved entity change in one setState, so observers never see SUCCESS
        // without the saved entity.
        setState {
            copy(
                vehicleStep = nextStep,
                saveProfileState = ProgressState.SUCCESS,
                asbInstallationEntity = asbInstallationEntity
            )
        }
        sendNavigationEvent(currentStep)
    }

    private fun logDBException(
        asbInstallationEntity: ASBInstallationEntity,
        vehicleDetailsEntity: VehicleDetailsEntity
    ) {
        // One event carries two log infos, the installation's id and profile name and the
        // vehicle's id, name and type name.
        val dynamicLoggerEvent = DynamicLoggerData.LogDBInsertException(
            exceptionPoint = DBInsertExceptionPoint.DB_INSERT_EXCEPTION_CREATE_VEHICLE_WITH_ASB_PROFILE,
            machineryInfoLogs = listOf(
                MachineryLogInfo.ASBProfileLogInfo(
                    asbInstallationEntity.id,
                    asbInstallationEntity.profileName
                ),
                MachineryLogInfo.VehicleLogInfo(
                    vehicleDetailsEntity.id,
                    vehicleDetailsEntity.name,
                    vehicleDetailsEntity.type.name
                )
            )
        )
        dynamicLogger.logDynamicEvent(dynamicLoggerEvent)
    }

    private fun notifyProfileSaveFailed() {
        setState {
            copy(
                saveProfileState = ProgressState.FAILED
            )
        }
        // The error message is shown once as a single action, while FAILED stays in state.
        sendSingleAction { MainVehicleSingleAction.ShowError(R.string.asb_error_couldnt_save_vehicle_profile_with_profile_name) }
    }

    private fun updateParameter(value: Double) {
        var vehicleDetails = currentState.vehicleDetailsEntity
        var profile = currentState.asbInstallationEntity
        val vehicleStep = currentState.vehicleStep
        // The current step decides which field the value goes to. A step matches at most one of
        // the two blocks, and any other step leaves both entities unchanged. For example, a value
        // of 2.5 on the WheelBase step sets wheelBase to 2.5 and leaves the profile as it was.
        profile = when (vehicleStep) {
            is VehicleStep.Parameters.Height -> {
                profile.copy(positionHeight = value)
            }

            is VehicleStep.Offset.FrontBackOffset -> {
                // Only the offset value changes, and its position is kept.
                profile.copy(frontOffset = profile.frontOffset.copy(value = value))
            }

            is VehicleStep.Offset.LeftRightOffset -> {
                profile.copy(leftOffset = profile.leftOffset.copy(value = value))
            }

            else -> currentState.asbInstallationEntity
        }
        // The same step value is read again to choose the vehicle field.
        vehicleDetails = when (currentState.vehicleStep) {
            is VehicleStep.Parameters.WheelBase -> {
                vehicleDetails.copy(wheelBase = value)
            }

            is VehicleStep.Parameters.CoverageWidth -> {
                vehicleDetails.copy(coverageWidth = value)
            }

            is VehicleStep.Parameters.WheelAngle -> {
                vehicleDetails.copy(averageWheelAngle = value)
            }

            is VehicleStep.Parameters.OffsetDrawbarPoint -> {
                vehicleDetails.copy(distanceDrawbar = value)
            }

            is VehicleStep.Parameters.OffsetThreeHitchPoint -> {
                vehicleDetails.copy(distanceThreeHitchPoint = value)
            }

            else -> currentState.vehicleDetailsEntity
        }
        setState { copy(vehicleDetailsEntity = vehicleDetails, asbInstallationEntity = profile) }
    }

    private fun updateControllerPlacement(controllerPlacement: ControllerPlacement) {
        // Choosing the same placement does nothing. A different one replaces the whole
        // installation with an empty entity, keeping only deviceId and the CAN flag, so height and
        // offsets entered before are dropped.
        if (controllerPlacement != currentState.asbInstallationEntity.controllerPlacement) {
            setState {
                copy(
                    asbInstallationEntity = ASBInstallationEntity.empty(
                        lengthUnits = lengthConverter.getSystemLengthUnits(),
                        controllerPlacement = controllerPlacement,
                        deviceId = asbInstallationEntity.deviceId,
                        isCanInstallation = currentState.asbInstallationEntity.isCanInstallation
                    )
                )
            }
        }
    }

    private fun updateLeftRightOffsetPosition(offsetPosition: OffsetPosition) {
        // Choosing a different side resets the offset value to 0.0, so a value entered for the
        // other side is not carried over; choosing the same side does nothing.
        if (offsetPosition != currentState.asbInstallationEntity.leftRightOffsetPosition) {
            setState {
                copy(
                    asbInstallationEntity = asbInstallationEntity.copy(
                        leftOffset = asbInstallationEntity.leftOffset.copy(
                            offsetPosition = offsetPosition,
                            value = 0.0
                        )
                    )
                )
            }
        }
    }

    private fun updateFrontBackOffsetPosition(offsetPosition: OffsetPosition) {
        // The same reset applies to the front and back offset: a new position sets the value to
        // 0.0.
        if (offsetPosition != currentState.asbInstallationEntity.frontBackOffsetPosition) {
            setState {
                copy(
                    asbInstallationEntity = asbInstallationEntity.copy(
                        frontOffset = asbInstallationEntity.frontOffset.copy(
                            offsetPosition = offsetPosition,
                            value = 0.0
                        )
                    )
                )
            }
        }
    }

    private fun updateSteerReadyModel(model: String): VehicleDetailsEntity {
        val asbVehicleEntity = currentState.vehicleDetailsEntity
        // The lookup takes the first reference entry whose brand equals the current brand and
        // whose model equals the chosen model, and yields null when none matches.
        val brandId = currentState.refBooksList.firstOrNull {
            it.brand == asbVehicleEntity.brand && it.model == model
        }?.id
        return asbVehicleEntity.copy(model = model, refBookModelId = brandId)
    }
}
