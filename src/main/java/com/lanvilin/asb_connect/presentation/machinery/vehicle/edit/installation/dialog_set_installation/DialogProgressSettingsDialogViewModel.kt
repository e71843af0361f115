/*
 * Drives a progress dialog that sends an installation through the activate-and-send use case,
 * starting in InProgress and ending in Success or Failed. Failed keeps the entity, so a later
 * TryAgain event can resend it without the caller supplying it again.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation.dialog_set_installation

import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.usecase.vehicle.ActivateAndSendAsbInstallationUseCase
import com.lanvilin.ui.android_components.mvi.BaseMviViewModel
import kotlinx.coroutines.launch

class DialogProgressSettingsDialogViewModel(
    private val activateAndSendAsbInstallationUseCase: ActivateAndSendAsbInstallationUseCase
) : BaseMviViewModel<DialogProgressSettingsDialogState, DialogProgressSettingsDialogEvent, DialogProgressSettingsDialogAction>(
    DialogProgressSettingsDialogState.InProgress
) {
    override fun handleEvent(event: DialogProgressSettingsDialogEvent) {
        when (event) {
            is DialogProgressSettingsDialogEvent.SendInstallation -> sendToAsb(event.data)
            is DialogProgressSettingsDialogEvent.TryAgain -> {
                // Read the state once so the smart cast to Failed holds. TryAgain in any other
                // state does nothing.
                val state = currentState
                if (state is DialogProgressSettingsDialogState.Failed) {
                    sendToAsb(state.asbInstallationEntity)
                }
            }
        }
    }

    private fun sendToAsb(asbInstallationEntity: ASBInstallationEntity) {
        // InProgress is set before launching, so a retry from Failed shows progress at once. The
        // result is collected on viewModelScope and is lost if the view model is cleared first.
        setState { DialogProgressSettingsDialogState.InProgress }
        viewModelScope.launch {
            activateAndSendAsbInstallationUseCase.invoke(asbInstallationEntity)
                .onSuccess {
                    setState { DialogProgressSettingsDialogState.Success }
                }
                .onFailure {
                    // The same entity is stored again, which lets each TryAgain repeat the
                    // identical request.
                    setState { DialogProgressSettingsDialogState.Failed(asbInstallationEntity) }
                }
        }
    }
}
