/*
 * Drives a screen where the user picks a vehicle, then one of its ASB installation profiles, and
 * activates that profile. UI events enter through handleEvent. They either change the selection
 * held in state or start coroutines that call the use cases. Loading fetches a map from each
 * vehicle to its profiles and re-resolves the current selection against it. Continue moves from
 * the vehicles step to the profiles step, then activates the profile and emits
 * ProceedInstallation. Scroll actions are sent only after the preceding setState job is joined, so
 * they read the updated selection.
 */
package com.lanvilin.asb_connect.presentation.machinery.steer_ready_profile

import androidx.lifecycle.viewModelScope
import com.lanvilin.asb_connect.presentation.connection.contract.VehicleProfilesInfo
import com.lanvilin.asb_connect.presentation.machinery.installation.SelectInstallationScreen
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.InstallationType
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.domain.usecase.tilt_calibration.GetTiltCompensationEntityFromDBUseCase
import com.lanvilin.domain.usecase.tilt_calibration.SetTiltCalibrationToAsbUseCase
import com.lanvilin.domain.usecase.vehicle.ActivateAndSendAsbInstallationUseCase
import com.lanvilin.domain.usecase.vehicle.DeleteAsbInstallationUseCase
import com.lanvilin.domain.usecase.vehicle.GetVehiclesEntitiesWithRelatedInstallationsUseCase
import com.lanvilin.ui.android_components.mvi.BaseMviViewModel
import kotlinx.coroutines.launch

/**
 * isPhone is passed to SelectInstallationScreen every time a screen value is built, so phone and
 * non-phone layouts get their own step values. The first state always starts on the vehicles
 * screen.
 */
class SteerReadyProfileViewModel(
    private val isPhone: Boolean,
    private val getVehiclesEntitiesWithRelatedInstallationsUseCase: GetVehiclesEntitiesWithRelatedInstallationsUseCase,
    private val activateAndSendAsbInstallationUseCase: ActivateAndSendAsbInstallationUseCase,
    private val deleteAsbInstallationUseCase: DeleteAsbInstallationUseCase,
    private val setTiltCompensationParamToASB: SetTiltCalibrationToAsbUseCase,
    private val getTiltCompensationEntityFromDBUseCase: GetTiltCompensationEntityFromDBUseCase,
) : BaseMviViewModel<SteerReadyProfileState, SteerReadyProfileEvent, SteerReadyProfileSingleAction>(
    SteerReadyProfileState(installationScreen = SelectInstallationScreen.getVehiclesScreen(isPhone))
) {

    override fun handleEvent(event: SteerReadyProfileEvent) {
        // Both continue events, portrait and normal, go to the same handler.
        when (event) {
            is SteerReadyProfileEvent.Load -> loadVehiclesInfo()
            is SteerReadyProfileEvent.SelectVehicle -> handleSelectVehicle(event)
            is SteerReadyProfileEvent.SelectProfile -> handleSelectProfile(event)
            is SteerReadyProfileEvent.LoadResultSaving -> loadResultFromSaving(event.initialData)
            is SteerReadyProfileEvent.OnDeleteClick -> onDeleteAsbProfile(profile = event.profile)
            is SteerReadyProfileEvent.OnContinueClick -> onContinueClickHandle()
            is SteerReadyProfileEvent.OnContinuePortraitClick -> onContinueClickHandle()
            is SteerReadyProfileEvent.OnGoBackClick -> onGoBackClickHandle()
            is SteerReadyProfileEvent.OnAddPortraitClick -> handleOnAddPortraitClick()
        }
    }

    /**
     * Choosing a different vehicle also selects its first profile with isActive set. If no profile
     * is active, or the vehicle is missing from the map, the selected profile becomes null.
     * Re-selecting the same vehicle leaves state as it is, but a profile scroll action is still
     * sent.
     */
    private fun handleSelectVehicle(event: SteerReadyProfileEvent.SelectVehicle) {
        viewModelScope.launch {
            setState {
                if (this.selectedVehicle != event.selectedVehicle) {
                    val selectedProfile = currentState.vehiclesWithProfiles[event.selectedVehicle]
                        ?.firstOrNull { it.isActive }
                    this.copy(selectedVehicle = event.selectedVehicle, selectedProfile = selectedProfile)
                } else {
                    this
                }
            }.join()
            sendScrollProfileEventIfNeed()
        }
    }

    private fun handleSelectProfile(event: SteerReadyProfileEvent.SelectProfile) {
        setState {
            // Equality check avoids emitting an identical state when the same profile is tapped
            // again.
            if (this.selectedProfile != event.profile) {
                this.copy(selectedProfile = event.profile)
            } else {
                this
            }
        }
    }

    /**
     * Stores the vehicle and installation ids returned from a save, then reloads with
     * updateFromResult = true so those ids take priority over the current selection.
     */
    private fun loadResultFromSaving(vehicleInfo: VehicleProfilesInfo) {
        setState {
            this.copy(
                steerReadyInitialData = SteerReadyInitialData(
                    vehicleInfo.vehicleId,
                    vehicleInfo.asbInstallationId
                )
            )
        }
        loadVehiclesInfo(true)
    }

    /**
     * Selection is re-resolved by id against freshly loaded entities, so state holds the new
     * objects rather than stale ones. Example without updateFromResult: if vehicle id 5 was
     * selected and still exists, the new vehicle 5 is kept. If it was deleted, the selection falls
     * to null.
     */
    private fun loadVehiclesInfo(updateFromResult: Boolean = false) {
        viewModelScope.launch {
            getVehiclesEntitiesWithRelatedInstallationsUseCase(VehicleType.VEHICLE)
                .onSuccess { vehiclesWithProfiles ->
                    setState {
                        val vehicleId = this.steerReadyInitialData.vehicleId
                        val profileId = this.steerReadyInitialData.asbInstallationID
                        val currentSelectedVehicle = this.selectedVehicle
                        // Vehicle priority: the current selection (unless returning from a save),
                        // then the id saved in steerReadyInitialData, else none.
                        val selectedVehicle = when {
                            currentSelectedVehicle != null && !updateFromResult -> vehiclesWithProfiles
                                .keys
                                .firstOrNull { vehicle -> vehicle.id == currentSelectedVehicle.id }
                            vehicleId != null -> vehiclesWithProfiles
                                .keys
                                .firstOrNull { vehicle -> vehicle.id == vehicleId }
                            else -> null
                        }
                        val currentSelectedProfile = this.selectedProfile
                        // Branches are tried in order and the first match wins, even if its lookup
                        // finds nothing. A previously selected profile that has disappeared
                        // therefore yields null rather than falling through. After a save with
                        // vehicleId 7 and profileId 3, profile 3 of vehicle 7 is chosen. With no
                        // profileId, the vehicle's first profile is chosen.
                        val selectedProfile = when {
                            selectedVehicle != null && currentSelectedProfile != null && !updateFromResult -> vehiclesWithProfiles[selectedVehicle]
                                ?.firstOrNull { profile -> profile.id == currentSelectedProfile.id }
                            selectedVehicle != null && profileId != null -> vehiclesWithProfiles[selectedVehicle]
                                ?.firstOrNull { profile -> profile.id == profileId }
                            selectedVehicle != null && profileId == null -> vehiclesWithProfiles[selectedVehicle]
                                ?.firstOrNull()
                            else -> null
                        }
                        // The profiles step is shown only when returning from a save with a
                        // resolved profile. Every other reload, including one after a delete, puts
                        // the screen back on the vehicles step.
                        this.copy(
                            installationScreen =
                            if (selectedProfile != null && updateFromResult)
                                SelectInstallationScreen.getProfilesScreen(isPhone)
                            else
                                SelectInstallationScreen.getVehiclesScreen(isPhone),
                            vehiclesWithProfiles = vehiclesWithProfiles,
                            selectedVehicle = selectedVehicle,
                            selectedProfile = selectedProfile
                        )
                    }.join()
                    // Vehicle scroll is awaited before profile scroll, so the two actions are
                    // emitted in that order.
                    sendScrollVehicleEventIfNeed()
                    sendScrollProfileEventIfNeed()
                }.onFailure {
                    // On failure the state, including the old map and selection, is left
                    // untouched.
                    sendSingleAction {
                        SteerReadyProfileSingleAction.ShowError(it)
                    }
                }
        }
    }

    private fun proceedWithProfile() {
        // With nothing selected, continue does nothing.
        val selectedProfile = currentState.selectedProfile ?: return
        viewModelScope.launch {
                // isUploadingData stays true until one of the three completion paths below resets
                // it.
                setState { this.copy(isUploadingData = true) }

            activateAndSendAsbInstallationUseCase(selectedProfile)
                .onSuccess {
                    // a profile not fully calibrated for its installation type goes straight to installation
                    if (selectedProfile.installationType != InstallationType.ONE_DEVICE || !selectedProfile.isCalibrated) {
                        // Tilt compensation is pushed only for ONE_DEVICE profiles that are
                        // calibrated, or DUAL_KIT profiles that are both calibrated and heading
                        // calibrated. For example, a DUAL_KIT profile calibrated but without
                        // heading calibration returns here.
                        if (selectedProfile.installationType != InstallationType.DUAL_KIT || !selectedProfile.isHeadingCalibrated || !selectedProfile.isCalibrated) {
                            setState { this.copy(isUploadingData = false) }
                            sendSingleAction {
                                SteerReadyProfileSingleAction.ProceedInstallation(selectedProfile)
                            }
                            return@launch
                        }
                    }
                    // If loading the tilt entity fails, nothing is sent to the ASB. The flow still
                    // continues to ProceedInstallation below.
                    getTiltCompensationEntityFromDBUseCase(selectedProfile.id)
                        .onSuccess {
                            setTiltCompensationParamToASB.invoke(it)
                        }

                    setState { this.copy(isUploadingData = false) }
                    sendSingleAction {
                        SteerReadyProfileSingleAction.ProceedInstallation(selectedProfile)
                    }
                }
                .onFailure {
                    // Activation failure clears the uploading flag and shows the error instead of
                    // proceeding.
                    setState { this.copy(isUploadingData = false) }
                    sendSingleAction {
                        SteerReadyProfileSingleAction.ShowError(it)
                    }
                }
        }
    }

    /**
     * After a successful delete, the list is reloaded. If the deleted profile was selected, it
     * resolves to null, and the screen returns to the vehicles step.
     */
    private fun onDeleteAsbProfile(profile: ASBInstallationEntity) = viewModelScope.launch {
        deleteAsbInstallationUseCase(profile)
            .onSuccess { loadVehiclesInfo() }
            .onFailure {
                sendSingleAction {
                    SteerReadyProfileSingleAction.ShowError(it)
                }
            }
    }

    private fun onGoBackClickHandle() {
        // From the profiles step, back returns to the vehicles step. From any other step it leaves
        // the screen.
        when (currentState.installationScreen) {
            SelectInstallationScreen.All,
            SelectInstallationScreen.Vehicles -> sendSingleAction {
                SteerReadyProfileSingleAction.GoBack
            }
            SelectInstallationScreen.Profiles -> setState {
                copy(installationScreen = SelectInstallationScreen.getVehiclesScreen(isPhone))
            }
        }
    }

    private fun onContinueClickHandle() {
        // On All or Profiles the selected profile is activated. On Vehicles, continue only
        // advances to the profiles step.
        when (currentState.installationScreen) {
            SelectInstallationScreen.All,
            SelectInstallationScreen.Profiles -> {
                proceedWithProfile()
            }
            SelectInstallationScreen.Vehicles -> {
                setState { copy(installationScreen = SelectInstallationScreen.getProfilesScreen(isPhone)) }
            }
        }
    }

    /**
     * The index is the vehicle's position in the map's key iteration order, which the list UI is
     * expected to scroll to.
     */
    private suspend fun sendScrollVehicleEventIfNeed() {
        val selectedVehicle = currentState.selectedVehicle ?: return
        val allVehicles = currentState.vehiclesWithProfiles.keys
        val index = allVehicles.indexOf(selectedVehicle)
        sendSingleAction {
            SteerReadyProfileSingleAction.ScrollToSelectedVehicle(index)
        }.join()
    }

    private suspend fun sendScrollProfileEventIfNeed() {
        // Returns without sending anything if the vehicle, the profile or the vehicle's profile
        // list is missing.
        val selectedVehicle = currentState.selectedVehicle ?: return
        val selectedProfile = currentState.selectedProfile ?: return
        val allProfiles = currentState.vehiclesWithProfiles[selectedVehicle] ?: return
        val index = allProfiles.indexOf(selectedProfile)
        sendSingleAction {
            SteerReadyProfileSingleAction.ScrollToSelectedProfile(index)
        }.join()
    }

    private fun handleOnAddPortraitClick() {
        // Add opens vehicle creation on the vehicle-related steps and profile creation on the
        // profiles step.
        when (currentState.installationScreen) {
            SelectInstallationScreen.All,
            SelectInstallationScreen.Vehicles -> {
                sendSingleAction { SteerReadyProfileSingleAction.ShowCreateVehicleScreen }
            }
            SelectInstallationScreen.Profiles -> {
                sendSingleAction {
                    SteerReadyProfileSingleAction.ShowCreateProfileScreen
                }
            }
        }
    }
}
