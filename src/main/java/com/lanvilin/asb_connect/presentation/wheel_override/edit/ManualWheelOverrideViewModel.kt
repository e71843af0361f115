/*
 * Drives the wheel override edit screen: SetValue only changes the selection, while Save and
 * TryAgain both run the update use case. The starting value seeds both the entity and the
 * selection. A save sets IN_PROGRESS, then SAVED or FAILED. After a success, SAVED stays for a few
 * seconds, returns to IDLE, and the progress dialog is told to close.
 */
package com.lanvilin.asb_connect.presentation.wheel_override.edit

import androidx.lifecycle.viewModelScope

import com.lanvilin.domain.entity.wheel.WheelOverrideEntity
import com.lanvilin.domain.usecase.wheel.UpdateWheelOverrideUseCase
import com.lanvilin.ui.android_components.mvi.BaseMviViewModel

import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ManualWheelOverrideViewModel(
    value: Int,
    private val updateWheelOverrideUseCase: UpdateWheelOverrideUseCase
) : BaseMviViewModel<ManualWheelOverrideState, ManualWheelOverrideEvent, ManualWheelOverrideAction>(
    ManualWheelOverrideState(
        WheelOverrideEntity(
            value
        ),
        value
    )
) {

    override fun handleEvent(event: ManualWheelOverrideEvent) {
        when (event) {
            is ManualWheelOverrideEvent.SetValue -> setValue(event.value)
            is ManualWheelOverrideEvent.Save, is ManualWheelOverrideEvent.TryAgain -> save()
        }
    }

    private fun setValue(value: Int) = setState { currentState.copy(selectedValue = value) }

    private fun save() {
        setState { currentState.copy(saveProgress = SaveProgress.IN_PROGRESS) }
        viewModelScope.launch {
            updateWheelOverrideUseCase(currentState.selectedValue)
                .onSuccess {
                    // Built once so the IDLE reset below keeps the updated entity.
                    val newState = currentState.copy(
                        wheelOverrideEntity = currentState.wheelOverrideEntity.copy(
                            value = currentState.selectedValue
                        ),
                        saveProgress = SaveProgress.SAVED
                    )
                    // join suspends until SAVED is applied, so the delay counts from then.
                    setState { newState }
                        .join()
                    // Keep the "saved" state visible for a moment before resetting it
                    delay(HIDE_PROGRESS_DELAY.toDuration(DurationUnit.SECONDS))

                    setState { newState.copy(saveProgress = SaveProgress.IDLE) }
                        .join()
                    // Sent only after the IDLE reset is applied.
                    sendSingleAction { ManualWheelOverrideAction.CloseProgressDialog }
                }
                .onFailure {
                    // The entity is left unchanged; TryAgain re-runs save with the current
                    // selection.
                    setState { currentState.copy(saveProgress = SaveProgress.FAILED) }
                }
        }
    }

    companion object {

        /**
         * Measured in seconds by the delay in save.
         */
        const val HIDE_PROGRESS_DELAY = 3
    }
}
