/*
 * Runs a step-by-step connection flow for the given equipment type as an MVI view model. The
 * screen sends ConnectionEvent values to handleEvent, which turns them into state changes through
 * setState. Step changes also send ConnectionSingleAction values (NavigateTo or GoBack) for the
 * screen's own navigation. A Continue click, or a GoBack this flow does not handle itself, is
 * published on sharedAction for an outer listener. The current step object decides which step and
 * directions come next, and whether going back stays inside the flow.
 */
package com.lanvilin.asb_connect.presentation.connection

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.lanvilin.asb_connect.presentation.connection.contract.ConnectionEvent
import com.lanvilin.asb_connect.presentation.connection.contract.ConnectionSharedAction
import com.lanvilin.asb_connect.presentation.connection.contract.ConnectionSingleAction
import com.lanvilin.asb_connect.presentation.connection.contract.ConnectionState
import com.lanvilin.asb_connect.presentation.connection.contract.StepProgressOwner
import com.lanvilin.asb_connect.presentation.connection.contract.VehicleProfilesInfo
import com.lanvilin.domain.entity.device.EquipmentType
import com.lanvilin.ui.android_components.mvi.BaseMviViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class ConnectionViewModel(
    equipmentType: EquipmentType,
    stateHandle: SavedStateHandle
) : BaseMviViewModel<ConnectionState, ConnectionEvent, ConnectionSingleAction>(
    initialState = ConnectionState.initForEquipment(equipmentType),
    stateHandle = stateHandle
) {

    /**
     * Created with no replay or buffer, so emit suspends until the current collectors take the
     * value, and an action emitted while nothing collects is lost.
     */
    private val _sharedAction = MutableSharedFlow<ConnectionSharedAction>()
    val sharedAction: SharedFlow<ConnectionSharedAction> = _sharedAction

    override fun handleEvent(event: ConnectionEvent) {
        when(event) {
            is ConnectionEvent.ClickEvent -> handleClickEvent(event)
            is ConnectionEvent.StepEvent -> handleStepEvent(event)

            is ConnectionEvent.SetProfilesIds -> {
                setProfilesIds(event.vehicleProfileId, event.asbInstallationId)
            }
        }
    }

    private fun handleStepEvent(event: ConnectionEvent.StepEvent) {
        when(event) {
            is ConnectionEvent.StepEvent.ProceedToNextStepEvent -> {
                proceedToNextStep(event)
            }

            is ConnectionEvent.StepEvent.UpdateStepProgress -> {
                // The step is read before setState is called. A progress event that arrives while
                // the step is not a StepProgressOwner is dropped without error.
                val step = currentState.step
                if (step is StepProgressOwner) {
                    setState {
                        copy(step = step.updateProgress(event.stepProgress))
                    }
                }
            }

            is ConnectionEvent.StepEvent.ProceedToPrevStepEvent -> {
                // Unlike the GoBack click, this path does not check canGoBack first.
                setPreviousState()
                sendSingleAction { ConnectionSingleAction.GoBack }
            }
        }
    }

    /**
     * Computes both the next step and the next direction from the current state. If either is
     * null, an IllegalStateException is thrown and the state is left as it was. The NavigateTo
     * action is sent from inside the reducer, before the new state is returned.
     */
    private fun proceedToNextStep(event: ConnectionEvent.StepEvent.ProceedToNextStepEvent) = setState {
        val value = checkNotNull(step.getNextStep(this)) { "Trying to proceed from final step" }
        checkNotNull(step.getNextDirection(this)) { "Trying to proceed from final screen direction" }.also {
            sendSingleAction {
                ConnectionSingleAction.NavigateTo(
                    it.mainDirection,
                    it.hintDirection
                )
            }
        }
        // A field carried by the matching event type is taken from the event.
        // selectedInternetSource, scannedDeviceEntity and autoSteerConnectionType keep their
        // current value when the event is of another type. For example, a ControllerSelectedEvent
        // changes only scannedDeviceEntity among those three.
        copy(
            step = value,
            selectedInternetSource = event.getSourceIfTypeMatches<ConnectionEvent.StepEvent.SelectInternetSourceEvent>()
                ?.selectedSource ?: selectedInternetSource,
            scannedDeviceEntity = event.getSourceIfTypeMatches<ConnectionEvent.StepEvent.ControllerSelectedEvent>()
                ?.selectedDeviceEntity ?: scannedDeviceEntity,
            autoSteerConnectionType = event
                .getSourceIfTypeMatches<ConnectionEvent.StepEvent.AutoSteerConnectionTypeSelectedEvent>()
                ?.autoSteerConnectionType
                ?: autoSteerConnectionType,
            rtcmSource = event.getSourceIfTypeMatches<ConnectionEvent.StepEvent.SelectedRtcmSourceEvent>()?.rtcmSource,
        )
    }

    // Returns the event cast to T, or null when it is of another type
    private inline fun <reified T : ConnectionEvent.StepEvent> ConnectionEvent.StepEvent?.getSourceIfTypeMatches(): T? {
        // Because T is reified, the is-check tests the real type at runtime. A null receiver also
        // gives null.
        return if (this is T) this else null
    }

    private fun handleClickEvent(event: ConnectionEvent.ClickEvent) {
        when (event) {
            is ConnectionEvent.ClickEvent.Continue -> handleContinueEvent()
            is ConnectionEvent.ClickEvent.GoBack -> handleGoBackEvent()
        }
    }

    private fun handleContinueEvent() {
        sendSharedSingleAction(ConnectionSharedAction.Continue)
    }

    private fun handleGoBackEvent() {
        // When the step allows it, back is handled inside this flow. Otherwise GoBack is handed to
        // sharedAction, so whatever hosts the flow decides what to do.
        if (currentState.step.canGoBack) {
            setPreviousState()
            sendSingleAction { ConnectionSingleAction.GoBack }
        } else {
            sendSharedSingleAction(ConnectionSharedAction.GoBack)
        }
    }

    /**
     * Keeps the state unchanged when popState returns null, and callers still send GoBack
     * afterwards.
     */
    private fun setPreviousState() = setState {
        popState() ?: this
    }

    private fun sendSharedSingleAction(action: ConnectionSharedAction) {
        // Launched in viewModelScope so the caller never suspends waiting for collectors. A
        // pending emit is cancelled when that scope ends.
        viewModelScope.launch { _sharedAction.emit(action) }
    }

    /**
     * Replaces vehicleProfileInfo as a whole, with both ids set together.
     */
    private fun setProfilesIds(vehicleProfileId: Int, asbInstallationId: Int) = setState {
        copy(
            vehicleProfileInfo = VehicleProfilesInfo(
                vehicleId = vehicleProfileId,
                asbInstallationId = asbInstallationId,
            )
        )
    }
}
