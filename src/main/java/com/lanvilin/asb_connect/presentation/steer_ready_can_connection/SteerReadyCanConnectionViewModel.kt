/*
 * Turns steer-ready status results into a CAN connection screen state. Construction starts
 * watching the status flow; each result becomes Success or Error from the CAN_CONNECTION bit.
 * CheckHeartBeat shows Progress and asks the use case for a reading, and Continue emits a one-time
 * Proceed action.
 */
package com.lanvilin.asb_connect.presentation.steer_ready_can_connection

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.common.extention.asBoolean
import com.lanvilin.domain.common.extention.timeout
import com.lanvilin.domain.usecase.vehicle.steer_ready.ObserveSteerReadyStatusesUseCase
import com.lanvilin.ui.android_components.mvi.BaseMviViewModel
import com.selrivel.nmea_parser.nmea.model.efr.steer_ready.CanStatus
import com.selrivel.nmea_parser.provider.event.steer_ready.SteerReadyStatusesEvent
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

class SteerReadyCanConnectionViewModel(
    stateHandle: SavedStateHandle,
    private val observeSteerReadyStatusesUseCase: ObserveSteerReadyStatusesUseCase,
) : BaseMviViewModel<SteerReadyCanUIState, SteerReadyCanUIEvent, SteerReadyCanUISingleAction>(
    SteerReadyCanUIState.Idle,
    stateHandle
) {

    /**
     * Watching begins at construction, so the state follows status updates even before any
     * CheckHeartBeat event.
     */
    init {
        observeSteerReadyCanConnection()
    }

    override fun handleEvent(event: SteerReadyCanUIEvent) {
        when (event) {
            SteerReadyCanUIEvent.CheckHeartBeat -> checkSteerReadyCanConnection()
            SteerReadyCanUIEvent.Continue -> {
                sendSingleAction { SteerReadyCanUISingleAction.Proceed }
            }
        }
    }

    private fun observeSteerReadyCanConnection() {
        // After the timeout, each emission wraps the use case's own Result. The first map flattens
        // it: an outer failure becomes a failure of the event type, and a success is unwrapped.
        observeSteerReadyStatusesUseCase.observe()
            .timeout(POWER_WHEEL_OBSERVE_TIMEOUT)
            .map { result ->
                // Failures are passed on as new failures carrying the same exception
                result.exceptionOrNull()?.let { Result.failure<SteerReadyStatusesEvent>(it) } ?: result.getOrThrow()
            }
            .map { result ->
                result.map {
                    // A reading without a CAN_CONNECTION entry counts as not connected, so it ends
                    // in Error rather than being dropped.
                    it.statusBits[CanStatus.CAN_CONNECTION]?.toInt()?.asBoolean() ?: false
                }
            }
            .onEach { result ->
                setState {
                    // getOrNull gives null for a failure, so a failure and a false bit both show
                    // Error.
                    if (result.getOrNull() == true)
                        SteerReadyCanUIState.Success
                    else
                        SteerReadyCanUIState.Error
                }
            }
            .launchIn(viewModelScope)
    }

    fun checkSteerReadyCanConnection() {
        // A screen already showing Success keeps it during a re-check.
        if (currentState !is SteerReadyCanUIState.Success)
            setState { SteerReadyCanUIState.Progress }
        // The outcome is not read here; the state changes only when the flow started in init
        // emits.
        observeSteerReadyStatusesUseCase.invoke(Unit)
    }

    companion object {
        private const val POWER_WHEEL_OBSERVE_TIMEOUT = 50_000L // 50 sec
    }
}
