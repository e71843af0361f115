/*
 * Backs a settings screen with two switches, autosteering disengage and low speed, whose state
 * comes from domain use cases. The Load event starts three independent coroutines (low speed
 * value, receiver availability, disengage status), and each reduces state on its own, so their
 * results can land in any order. Each toggle event shows the requested value at once, saves it
 * through a use case, and then either applies the returned value or restores the earlier one and
 * emits a one-shot error action.
 */
package com.alvorix.lanvilin.filters.low_speed

import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.entity.device.AutosteeringDisengageStatus
import com.lanvilin.domain.usecase.steer_ajustment.CheckDisengageAvailabilityUseCase
import com.lanvilin.domain.usecase.steer_ajustment.GetAutosteeringDisengageStatusUseCase
import com.lanvilin.domain.usecase.steer_ajustment.GetLowSpeedUseCase
import com.lanvilin.domain.usecase.steer_ajustment.UpdateAutosteeringDisengageStatusUseCase
import com.lanvilin.domain.usecase.steer_ajustment.UpdateLowSpeedUseCase
import com.lanvilin.ui.android_components.mvi.BaseMviReduceViewModel
import com.alvorix.lanvilin.lanviLinSettings
import kotlinx.coroutines.launch

class LowSpeedViewModel(
    private val getAutosteeringDisengageStatusUseCase: GetAutosteeringDisengageStatusUseCase,
    private val updateAutosteeringDisengageStatusUseCase: UpdateAutosteeringDisengageStatusUseCase,
    private val getLowSpeedUseCase: GetLowSpeedUseCase,
    private val updateLowSpeedUseCase: UpdateLowSpeedUseCase,
    private val checkDisengageAvailabilityUseCase: CheckDisengageAvailabilityUseCase
) : BaseMviReduceViewModel<LowSpeedState, LowSpeedEvent, LowSpeedAction, LowSpeedReduceEvent>(LowSpeedState()) {

    override fun handleEvent(event: LowSpeedEvent) {
        when (event) {
            is LowSpeedEvent.Load -> load()
            is LowSpeedEvent.UpdateDisengageSpeed -> updateDisengage(event.isChecked)
            is LowSpeedEvent.UpdateLowSpeed -> updateLowSpeed(event.isChecked)
        }
    }

    private fun load() {
        viewModelScope.launch {
            // A failed read yields null rather than an error, so load failures show no error
            // action.
            val lowSpeed = getLowSpeedUseCase.invoke(Unit).getOrNull()
            reduceState(LowSpeedReduceEvent.UpdateLowSpeed(lowSpeed))
        }

        viewModelScope.launch {
            // Any failure counts as a disconnected receiver, so the state always gets a definite
            // false rather than null.
            val receiverIsConnected = checkDisengageAvailabilityUseCase.invoke(Unit).getOrElse { false }
            reduceState(LowSpeedReduceEvent.UpdateReceiverConnection(receiverIsConnected))
        }

        viewModelScope.launch {
            val autosteeringDisengageStatus = getAutosteeringDisengageStatusUseCase.invoke(Unit).getOrNull()
            reduceState(LowSpeedReduceEvent.UpdateDisengage(autosteeringDisengageStatus))
        }

    }

    private fun updateDisengage(isActive: Boolean) {
        viewModelScope.launch {
            // Taken before the optimistic reduce, so a rollback restores the status that was shown
            // before this toggle.
            val previousStatus = currentState.autosteeringDisengageStatus
            val newStatus = if (isActive) AutosteeringDisengageStatus.ACTIVE else AutosteeringDisengageStatus.INACTIVE

            // Show the new status at once; restore the previous one if saving fails
            reduceState(LowSpeedReduceEvent.UpdateDisengage(newStatus))

            updateAutosteeringDisengageStatusUseCase.invoke(newStatus)
                .onSuccess {
                    // The local preference is written only after the save succeeds, and it stores
                    // the requested flag rather than the returned status.
                    lanviLinSettings.setPref(lanviLinSettings.AUTOSTEER_DISENGAGE_MODE, isActive)
                    // The status returned by the use case replaces the optimistic one and may
                    // differ from what was requested.
                    reduceState(LowSpeedReduceEvent.UpdateDisengage(it))
                }
                .onFailure { error ->
                    reduceState(LowSpeedReduceEvent.UpdateDisengage(previousStatus))
                    sendSingleAction { LowSpeedAction.ShowError(error) }
                }
        }
    }

    private fun updateLowSpeed(isLowSpeed: Boolean) {
        viewModelScope.launch {

            // Captured before the optimistic update so that a failure can put back the earlier
            // value.
            val previousValue = currentState.isLowSpeed

            // Show the new value at once; restore the previous one if saving fails
            reduceState(LowSpeedReduceEvent.UpdateLowSpeed(isLowSpeed))

            updateLowSpeedUseCase.invoke(isLowSpeed)
                .onSuccess {
                    reduceState(LowSpeedReduceEvent.UpdateLowSpeed(it))
                    // The info dialog depends on the saved result: it appears only when low speed
                    // ends up true, so switching it off shows nothing.
                    if (it) sendSingleAction { LowSpeedAction.ShowLowSpeedInfoDialog }
                }
                .onFailure { error ->
                    reduceState(LowSpeedReduceEvent.UpdateLowSpeed(previousValue))
                    sendSingleAction { LowSpeedAction.ShowError(error) }
                }
        }
    }

}
