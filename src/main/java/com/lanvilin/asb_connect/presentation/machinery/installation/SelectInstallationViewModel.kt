/*
 * Drives a screen where the user picks a vehicle and one of its installation profiles, then
 * activates that profile and sends it to the device. Each UI event enters through handleEvent and
 * goes to a handler. Handlers change the immutable state by copying it in setState and emit
 * one-shot actions through sendSingleAction. Loading fetches a map of vehicles to their
 * installations and a steer-ready flag, then matches the previous selection against the fresh data
 * and emits scroll actions. Continuing from a profile runs validation, then activation, then an
 * optional tilt-compensation upload, and then finishes.
 */
package com.lanvilin.asb_connect.presentation.machinery.installation

import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.InstallationType
import com.lanvilin.domain.entity.vehicle.MeasurementValidation
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.domain.usecase.tilt_calibration.GetTiltCompensationEntityFromDBUseCase
import com.lanvilin.domain.usecase.tilt_calibration.SetTiltCalibrationToAsbUseCase
import com.lanvilin.domain.usecase.vehicle.ActivateAndSendAsbInstallationUseCase
import com.lanvilin.domain.usecase.vehicle.DeleteAsbInstallationUseCase
import com.lanvilin.domain.usecase.vehicle.GetVehiclesEntitiesWithRelatedInstallationsUseCase
import com.lanvilin.domain.usecase.vehicle.ValidateProfilesMeasurementsUseCase
import com.lanvilin.domain.usecase.vehicle.steer_ready.CheckIsSteerReadyDeviceUseCase
import com.lanvilin.ui.android_components.mvi.BaseMviViewModel
import kotlinx.coroutines.launch

/**
 * The starting state uses the vehicles-screen variant chosen by isPhone and carries
 * screenInitialData. isPhone is also used each time the screen is switched later.
 */
class SelectInstallationViewModel(
    private val isPhone: Boolean,
    private val screenInitialData: ScreenInitialData,
    private val checkIsProfileSelectedUseCase: CheckIsSteerReadyDeviceUseCase,
    private val getVehiclesEntitiesWithRelatedInstallationsUseCase: GetVehiclesEntitiesWithRelatedInstallationsUseCase,
    private val activateAndSendAsbInstallationUseCase: ActivateAndSendAsbInstallationUseCase,
    private val setTiltCompensationParamToASB: SetTiltCalibrationToAsbUseCase,
    private val getTiltCompensationEntityFromDBUseCase: GetTiltCompensationEntityFromDBUseCase,
    private val validateProfilesMeasurementsUseCase: ValidateProfilesMeasurementsUseCase,
    private val deleteAsbInstallationUseCase: DeleteAsbInstallationUseCase,
) : BaseMviViewModel<SelectInstallationState, SelectInstallationEvent, SelectInstallationAction>(
    initialState = SelectInstallationState(
        installationScreen = SelectInstallationScreen.getVehiclesScreen(isPhone),
        initialData = screenInitialData
    )
) {

    /**
     * Single entry point for events. Load and LoadResultSaving both end in loadVehiclesInfo;
     * LoadResultSaving first overwrites the saved vehicle and profile ids in initialData.
     */
    override fun handleEvent(event: SelectInstallationEvent) {
        when (event) {
            is SelectInstallationEvent.Load -> loadVehiclesInfo()
            is SelectInstallationEvent.LoadResultSaving ->
                setResultInitialScreenData(
                    installationId = event.initialData.selectedProfileId,
                    vehicleId = event.initialData.selectedVehicleId
                )

            is SelectInstallationEvent.SelectProfile -> handleSelectProfile(event)
            is SelectInstallationEvent.SelectVehicle -> handleSelectVehicle(event)
            is SelectInstallationEvent.OnContinueClick -> handleOnContinueClick()
            is SelectInstallationEvent.OnGoBackClick -> handleOnGoBackClick()
            is SelectInstallationEvent.OnContinuePortraitClick -> handleOnContinuePortraitClick()
            is SelectInstallationEvent.OnAddPortraitClick -> handleOnAddPortraitClick()
            is SelectInstallationEvent.OnDeleteClick -> handleOnDeleteClick(event.profile)
        }
    }

    /**
     * Picking a different vehicle resets the profile to that vehicle's active installation, or to
     * null if it has no active one. The join makes the scroll step read the updated selection.
     */
    private fun handleSelectVehicle(event: SelectInstallationEvent.SelectVehicle) {
        viewModelScope.launch {
            setState {
                // Re-selecting the current vehicle leaves the state untouched, so the user's
                // chosen profile is not replaced by the active one.
                if (selectedVehicle != event.selectedVehicle) {
                    copy(
                        selectedVehicle = event.selectedVehicle,
                        selectedProfile = currentState.vehiclesWithProfiles[event.selectedVehicle]?.find { it.isActive }
                    )
                } else this
            }.join()
            sendScrollProfileEventIfNeed()
        }
    }

    /**
     * The state is only copied when the tapped profile differs from the selected one.
     */
    private fun handleSelectProfile(event: SelectInstallationEvent.SelectProfile) {
        setState {
            if (selectedProfile != event.profile) {
                copy(selectedProfile = event.profile)
            } else this
        }
    }

    /**
     * On the All and Profiles screens Continue commits the selected profile. On Vehicles it only
     * moves on to the profiles screen.
     */
    private fun handleOnContinueClick() {
        when (currentState.installationScreen) {
            SelectInstallationScreen.All,
            SelectInstallationScreen.Profiles -> {
                proceedWithProfile()
            }

            SelectInstallationScreen.Vehicles -> {
                goToProfilesScreen()
            }
        }
    }

    /**
     * In portrait, Continue with no vehicle selected opens vehicle creation instead of doing
     * nothing.
     */
    private fun handleOnContinuePortraitClick() {
        if (currentState.selectedVehicle == null) {
            sendSingleAction { SelectInstallationAction.ShowCreateVehicleScreen }
        } else {
            handleOnContinueClick()
        }
    }

    /**
     * Add creates a vehicle on the All and Vehicles screens. On Profiles it creates a profile for
     * the selected vehicle, and does nothing when no vehicle id is selected.
     */
    private fun handleOnAddPortraitClick() {
        when (currentState.installationScreen) {
            SelectInstallationScreen.All,
            SelectInstallationScreen.Vehicles -> {
                sendSingleAction { SelectInstallationAction.ShowCreateVehicleScreen }
            }

            SelectInstallationScreen.Profiles -> {
                val selectedVehicleId = currentState.selectedVehicleId
                if (selectedVehicleId != null) {
                    sendSingleAction { SelectInstallationAction.ShowCreateProfileScreen(selectedVehicleId) }
                }
            }
        }
    }

    private fun goToProfilesScreen() {
        setState {
            copy(
                installationScreen = SelectInstallationScreen.getProfilesScreen(
                    isPhone = this@SelectInstallationViewModel.isPhone
                )
            )
        }
    }

    /**
     * Back on Profiles returns to the vehicles screen. On the top-level screens, the owner in
     * initialData decides the action: Close for DASHBOARD, Finish for NAVIGATION.
     */
    private fun handleOnGoBackClick() {
        when (currentState.installationScreen) {
            SelectInstallationScreen.Profiles -> setState {
                copy(
                    installationScreen = SelectInstallationScreen.getVehiclesScreen(
                        isPhone = this@SelectInstallationViewModel.isPhone
                    )
                )
            }

            SelectInstallationScreen.Vehicles,
            SelectInstallationScreen.All -> {
                when (currentState.initialData.owner) {

                    FragmentOwner.DASHBOARD -> {
                        sendSingleAction {
                            SelectInstallationAction.Close
                        }
                    }

                    FragmentOwner.NAVIGATION -> {
                        sendSingleAction {
                            SelectInstallationAction.Finish
                        }
                    }
                }
            }
        }
    }

    // When updateFromResult is set, the selection is taken from the initial data instead of the current selection.
    private fun loadVehiclesInfo(updateFromResult: Boolean = false) {
        // If the steer-ready check fails, it counts as false. If the vehicle fetch fails, only an
        // error action is sent: the state, including isLoaded, stays as it was.
        viewModelScope.launch {
            val isSteerReady =
                checkIsProfileSelectedUseCase(Unit)
                    .getOrDefault(false)

            getVehiclesEntitiesWithRelatedInstallationsUseCase(VehicleType.VEHICLE).fold(
                onSuccess = { vehicles ->
                    setState {
                        val savedVehicleId = initialData.selectedVehicleId
                        val savedProfileId = initialData.selectedProfileId

                        // The current selection is matched by id, so the fresh vehicle object
                        // replaces the stale one. If it is gone, the result is null with no
                        // fallback to the saved id. Example: vehicle 5 is selected and then
                        // removed, so the selection becomes null.
                        val updatedSelectedVehicle = when {
                            selectedVehicle != null && !updateFromResult -> {
                                vehicles.keys.firstOrNull { it.id == selectedVehicle.id }
                            }

                            savedVehicleId != null -> {
                                vehicles.keys.firstOrNull { it.id == savedVehicleId }
                            }

                            else -> null
                        }

                        // The priority is: the current profile by id, then the saved profile id,
                        // then the vehicle's first profile. When an earlier branch applies but
                        // finds nothing, the later branches are not tried.
                        val updatedSelectedProfile =
                            when {
                                updatedSelectedVehicle != null && selectedProfile != null && !updateFromResult -> {
                                    vehicles[updatedSelectedVehicle]?.find { it.id == selectedProfile.id }
                                }

                                updatedSelectedVehicle != null && savedProfileId != null -> {
                                    vehicles[updatedSelectedVehicle]?.find { it.id == savedProfileId }
                                }

                                updatedSelectedVehicle != null -> {
                                    vehicles[updatedSelectedVehicle]?.firstOrNull()
                                }

                                else -> null
                            }

                        // Here vehiclesWithProfiles is still the previous map. So the screen is
                        // reset to initialData.initialScreen only after a load that had no
                        // vehicles, such as the first one.
                        this.copy(
                            installationScreen = if (vehiclesWithProfiles.isEmpty())
                                initialData.initialScreen
                            else
                                installationScreen,
                            vehiclesWithProfiles = vehicles,
                            selectedVehicle = updatedSelectedVehicle,
                            selectedProfile = updatedSelectedProfile,
                            isSteerReadyType = isSteerReady,
                            isLoaded = true
                        )
                    }.join()
                    sendScrollVehicleEventIfNeed()
                    sendScrollProfileEventIfNeed()
                },
                onFailure = { error ->
                    sendSingleAction {
                        SelectInstallationAction.ShowError(error)
                    }
                }
            )
        }
    }

    /**
     * The position is the selected vehicle's index in the map's key iteration order. Joining keeps
     * this scroll ahead of the profile scroll that follows it.
     */
    private suspend fun sendScrollVehicleEventIfNeed() {
        val state = currentState
        val selectedVehicle = state.selectedVehicle
        if (selectedVehicle != null) {
            val position = state.vehiclesWithProfiles.keys.indexOf(selectedVehicle)
            sendSingleAction {
                SelectInstallationAction.ScrollToSelectedVehicle(position)
            }.join()
        }
    }

    /**
     * Returns silently unless both a profile and a vehicle are selected. Every state update in
     * this flow is built from the snapshot taken at launch, with only isUploadingDataToDevice
     * changed.
     */
    private fun proceedWithProfile() {
        val selectedProfile = currentState.selectedProfile ?: return
        val selectedVehicle = currentState.selectedVehicle ?: return
        viewModelScope.launch {
            val currentStateSnapshot = currentState
            // Clears the upload flag. Under the NAVIGATION owner it returns the selected vehicle
            // and profile ids as a result; otherwise it proceeds with the installation of the
            // chosen profile.
            fun finish() {
                setState {
                    currentStateSnapshot.copy(isUploadingDataToDevice = false)
                }
                if (currentState.initialData.owner == FragmentOwner.NAVIGATION) {
                    sendSingleAction {
                        SelectInstallationAction.FinishWithResult(
                            currentState.selectedVehicleId,
                            currentState.selectedProfile?.id
                        )
                    }
                } else {
                    sendSingleAction {
                        SelectInstallationAction.ProceedInstallation(selectedProfile)
                    }
                }
            }
            setState { currentStateSnapshot.copy(isUploadingDataToDevice = true) }
            // Only a DataNotValid result stops the flow, with a dialog. A failed validation call
            // does not stop it, and activation still runs.
            validateProfilesMeasurementsUseCase(
                (selectedVehicle to selectedProfile)
            ).onSuccess { result ->
                if (result is MeasurementValidation.DataNotValid) {
                    setState { currentStateSnapshot.copy(isUploadingDataToDevice = false) }
                    sendSingleAction {
                        SelectInstallationAction.ShowValidationErrorDialog(
                            selectedProfile
                        )
                    }
                    return@launch
                }
            }

            // If activation or sending fails, the flag is cleared, an error is shown, and the
            // coroutine stops before any tilt step.
            activateAndSendAsbInstallationUseCase(selectedProfile).onFailure { error ->
                setState { currentStateSnapshot.copy(isUploadingDataToDevice = false) }
                sendSingleAction {
                    SelectInstallationAction.ShowError(error)
                }
                return@launch
            }

            // Tilt compensation is only sent to the ASB for a calibrated installation
            if (!(selectedProfile.installationType == InstallationType.ONE_DEVICE && selectedProfile.isCalibrated)
                && !(selectedProfile.installationType == InstallationType.DUAL_KIT && selectedProfile.isHeadingCalibrated && selectedProfile.isCalibrated)) {
                finish()
                return@launch
            }
            // If the tilt entity cannot be read, the upload is skipped silently. The result of the
            // upload is not checked, and finish runs in every case.
            getTiltCompensationEntityFromDBUseCase(selectedProfile.id).onSuccess { entity ->
                setTiltCompensationParamToASB(entity)
            }
            finish()
        }
    }

    /**
     * The position is the profile's index within the selected vehicle's list. No action is sent
     * when the vehicle is not a key in the map.
     */
    private suspend fun sendScrollProfileEventIfNeed() {
        val state = currentState
        val selectedVehicle = state.selectedVehicle
        val selectedProfile = state.selectedProfile
        if (selectedVehicle != null && selectedProfile != null) {
            val position = state.vehiclesWithProfiles[selectedVehicle]?.indexOf(selectedProfile)
            if (position != null) {
                sendSingleAction {
                    SelectInstallationAction.ScrollToSelectedProfile(position)
                }.join()
            }
        }
    }

    /**
     * The reload reads these ids from initialData, so they are stored first. updateFromResult then
     * makes them take priority over the current selection.
     */
    private fun setResultInitialScreenData(
        installationId: Int?,
        vehicleId: Int?,
    ) {
        setState {
            copy(
                initialData = initialData.copy(
                    selectedVehicleId = vehicleId,
                    selectedProfileId = installationId
                )
            )
        }
        loadVehiclesInfo(updateFromResult = true)
    }

    /**
     * After a successful delete, the reload keeps the vehicle. If the deleted profile was
     * selected, its id is no longer found, so the selected profile becomes null rather than
     * falling back to the first profile.
     */
    private fun handleOnDeleteClick(profile: ASBInstallationEntity) = viewModelScope.launch {
        deleteAsbInstallationUseCase(profile).fold(
            onSuccess = {
                loadVehiclesInfo()
            },
            onFailure = { error ->
                sendSingleAction {
                    SelectInstallationAction.ShowError(error)
                }
            }
        )
    }
}
