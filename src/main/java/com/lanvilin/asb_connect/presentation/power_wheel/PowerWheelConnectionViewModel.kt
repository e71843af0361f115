/*
 * Tracks whether a power wheel heartbeat arrives and exposes the outcome as a PowerWheelState. At
 * construction, init starts collecting the use case's observe() flow, passed through timeout with
 * 50000, in viewModelScope. Each result sets Success when it holds true, otherwise Error.
 * checkPowerWheelHeartbeat only triggers the use case, and its outcome arrives through that
 * running collector. A Continue event emits a one-shot Proceed action.
 */
package com.lanvilin.asb_connect.presentation.power_wheel

import android.util.Log
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.common.extention.timeout
import com.lanvilin.domain.usecase.asb.ObservePowerWheelStateUseCase
import com.lanvilin.ui.android_components.mvi.BaseMviViewModel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

class PowerWheelConnectionViewModel(
    stateHandle: SavedStateHandle,
    private val observePowerWheelStateUseCase: ObservePowerWheelStateUseCase
) : BaseMviViewModel<PowerWheelState, PowerWheelEvent, PowerWheelSingleAction>(PowerWheelState.Idle, stateHandle) {

    override fun handleEvent(event: PowerWheelEvent) {
        when (event) {
            PowerWheelEvent.Continue -> sendSingleAction { PowerWheelSingleAction.Proceed }
            PowerWheelEvent.CheckHeartBeat -> checkPowerWheelHeartbeat()
        }
    }

    private fun observePowerWheelHeartbeat() {
        observePowerWheelStateUseCase.observe().timeout(POWER_WHEEL_OBSERVE_TIMEOUT)
            // Re-wrap a failed heartbeat result as a plain failure before handling it
            .map { result -> result.exceptionOrNull()?.let { Result.failure<Boolean>(it) } ?: result.getOrThrow() }
            .onEach {
                Log.d("getPowerWheelStatusFlow", it.toString())
                // A failure and a false value both fall back to false through getOrDefault, so
                // either one shows Error.
                setState { if (it.getOrDefault(false)) PowerWheelState.Success else PowerWheelState.Error }
            }.launchIn(viewModelScope)
    }

    fun checkPowerWheelHeartbeat() {
        // Skipping Progress when already in Success keeps the success view on screen while a
        // re-check runs.
        if (currentState !is PowerWheelState.Success) setState { PowerWheelState.Progress }
        observePowerWheelStateUseCase.invoke(Unit)
    }

    companion object {
        private const val POWER_WHEEL_OBSERVE_TIMEOUT = 50000L
    }

    /**
     * This starts the collector when the view model is created, so it is already listening when
     * checkPowerWheelHeartbeat triggers a check.
     */
    init {
        observePowerWheelHeartbeat()
    }
}
