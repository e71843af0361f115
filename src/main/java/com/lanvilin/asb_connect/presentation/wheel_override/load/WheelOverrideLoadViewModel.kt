/*
 * Fetches the wheel override once and keeps the outcome in its state. Load runs the use case only
 * from Idle or Failed, moving to Loading, then to Loaded or Failed. Each outcome sends a single
 * action: GoToEditScreen with the value, or ShowError. A Load received after success replays
 * GoToEditScreen from the stored entity without fetching again.
 */
package com.lanvilin.asb_connect.presentation.wheel_override.load

import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.usecase.wheel.GetWheelOverrideUseCase
import com.lanvilin.ui.android_components.mvi.BaseMviViewModel
import kotlinx.coroutines.launch

class WheelOverrideLoadViewModel(
    private val getWheelOverrideUseCase: GetWheelOverrideUseCase
) : BaseMviViewModel<WheelOverrideLoadState, WheelOverrideLoadEvent, WheelOverrideLoadAction>(
    WheelOverrideLoadState.Idle
) {

    override fun handleEvent(event: WheelOverrideLoadEvent) {
        when (event) {
            WheelOverrideLoadEvent.Load -> load()
        }
    }

    private fun load() {
        // Example: Idle → fetch; Failed (after Retry) → fetch again; Loaded → resend the stored
        // value; Loading → nothing.
        when (val state = currentState) {
            WheelOverrideLoadState.Idle,
            WheelOverrideLoadState.Failed -> {
                viewModelScope.launch {
                    setState { WheelOverrideLoadState.Loading }

                    getWheelOverrideUseCase(Unit)
                        .onSuccess { data ->
                            setState { WheelOverrideLoadState.Loaded(data) }
                            sendSingleAction { WheelOverrideLoadAction.GoToEditScreen(data.value) }
                        }
                        .onFailure {
                            setState { WheelOverrideLoadState.Failed }
                            sendSingleAction { WheelOverrideLoadAction.ShowError }
                        }
                }
            }

            is WheelOverrideLoadState.Loaded -> {
                // No network call here: the value comes from the entity already held in the Loaded
                // state.
                sendSingleAction {
                    WheelOverrideLoadAction.GoToEditScreen(
                        state.wheelOverrideEntity.value
                    )
                }
            }

            // Ignored, so repeated Load events during a fetch do not start parallel requests.
            WheelOverrideLoadState.Loading -> {}
        }
    }

}
