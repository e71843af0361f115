/*
 * Loads two vehicles with their active installations, one by a task vehicle id and one by a
 * controller vehicle id, and stores both pairs plus the ASB serial number in state through a
 * reduce event. When the user picks an installation id, it is matched against the stored profiles,
 * and the matching one is activated and sent. The result is reported as a Finish or OnError single
 * action. Loading has to finish before any selection, because a selection made while state is
 * still empty finds no match and does nothing.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.warning.profile

import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.usecase.vehicle.ActivateAndSendAsbInstallationUseCase
import com.lanvilin.domain.usecase.vehicle.GetVehicleWithActiveInstallationByVehicleIdUseCase
import com.lanvilin.ui.android_components.mvi.BaseMviReduceViewModel
import kotlinx.coroutines.launch

class WrongProfileViewModel(
    private val getVehicleWithActiveInstallationByVehicleIdUseCase: GetVehicleWithActiveInstallationByVehicleIdUseCase,
    private val activateAndSendAsbInstallationUseCase: ActivateAndSendAsbInstallationUseCase,
) : BaseMviReduceViewModel<WrongProfileState, WrongProfileEvent, WrongProfileAction, WrongProfileReduceEvent>(
    WrongProfileState(),
) {

    override fun handleEvent(event: WrongProfileEvent) {
        when (event) {
            is WrongProfileEvent.LoadVehicleDataEvent -> {
                loadVehicleProfiles(event.taskVehicleId, event.controllerVehicleId, event.asbSerialNumber)
            }

            is WrongProfileEvent.OnTractorSelectEvent -> {
                sendInstallationToDevice(event.selectedInstallationId)
            }
        }
    }

    /**
     * The task profile is checked before the controller profile, so if both share the same id, the
     * task side wins. If neither matches, the coroutine ends without sending any action.
     */
    private fun sendInstallationToDevice(id: Int) {
        viewModelScope.launch {
            if (state.value.vehicleFromTaskProfile != null &&
                state.value.vehicleFromTaskProfile?.id == id
            ) {
                val result = activateAndSendAsbInstallationUseCase(state.value.vehicleFromTaskProfile!!)
                // On success, Finish carries the vehicle's id from the matching side, not the
                // installation id the user picked.
                if (result.isSuccess) {
                    sendSingleAction {
                        WrongProfileAction.Finish(
                            state.value.vehicleFromTask!!.id
                        )
                    }
                }
                // A Result is either success or failure, so exactly one of Finish or OnError is
                // sent for a matched selection.
                result.exceptionOrNull()?.let { exception ->
                    sendSingleAction {
                        WrongProfileAction.OnError(exception.toString())
                    }
                }
            } else if (state.value.vehicleFromControllerProfile != null &&
                state.value.vehicleFromControllerProfile?.id == id
            ) {
                val result = activateAndSendAsbInstallationUseCase(state.value.vehicleFromControllerProfile!!)
                if (result.isSuccess) {
                    sendSingleAction {
                        WrongProfileAction.Finish(
                            state.value.vehicleFromController!!.id
                        )
                    }
                }
                result.exceptionOrNull()?.let { exception ->
                    sendSingleAction {
                        WrongProfileAction.OnError(exception.toString())
                    }
                }
            }
        }
    }

    /**
     * The two lookups run one after the other in the same coroutine. If either fails, state is
     * left unchanged, so later selections are ignored.
     */
    private fun loadVehicleProfiles(
        taskVehicleId: Int,
        controllerVehicleId: Int,
        asbSerial: String,
    ) {
        viewModelScope.launch {
            val vehicleFromTask = getVehicleWithActiveInstallationByVehicleIdUseCase(taskVehicleId).getOrNull()
            val vehicleFromController = getVehicleWithActiveInstallationByVehicleIdUseCase(controllerVehicleId).getOrNull()
            // In each pair, first is the vehicle and second is its active installation profile.
            if (vehicleFromTask != null && vehicleFromController != null) {
                reduceState(
                    event = WrongProfileReduceEvent.OnChangeOption(
                        vehicleFromController = vehicleFromController.first,
                        vehicleFromControllerProfile = vehicleFromController.second,
                        vehicleFromTask = vehicleFromTask.first,
                        vehicleFromTaskProfile = vehicleFromTask.second,
                        asbSerialNumber = asbSerial,
                    )
                )
            }
        }
    }
}
