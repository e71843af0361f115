/*
 * Holds the tilt-compensation state in a nullable StateFlow that stays null until
 * checkTiltAvailable has run. checkTiltAvailable must come first: on success it reads the current
 * state through refreshTiltState, and on failure it publishes NOT_AVAILABLE.
 * turnOnOffCalibrationTilt then requests the opposite of the published state and publishes either
 * the mapped result or NOT_AVAILABLE if the use case fails.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.entity.status.TiltStateAbility
import com.lanvilin.domain.mapper.toTiltStateAbility
import com.lanvilin.domain.usecase.tilt_calibration.CheckAvailableTiltUseCase
import com.lanvilin.domain.usecase.tilt_calibration.GetTiltStateUseCase
import com.lanvilin.domain.usecase.tilt_calibration.TurnOnOffCalibrationTiltUseCase
import com.selrivel.selrivel_sdk.model.TiltState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class TiltCompensationTurnOnViewModel(
    private val turnOnOffCalibrationTiltUseCase: TurnOnOffCalibrationTiltUseCase,
    private val getTiltStateUseCase: GetTiltStateUseCase,
    private val checkAvailableTiltUseCase: CheckAvailableTiltUseCase
) : ViewModel() {
    private val _tiltStateStateFlow: MutableStateFlow<TiltStateAbility?> =
        MutableStateFlow(null)
    val tiltStateStateFlow: StateFlow<TiltStateAbility?>
        get() = _tiltStateStateFlow

    fun turnOnOffCalibrationTilt() {
        viewModelScope.launch {
            // Anything other than ENABLED, including the initial null, requests ENABLED, so
            // toggling before any check tries to switch tilt on.
            val tiltState =
                if (_tiltStateStateFlow.value == TiltStateAbility.ENABLED) TiltState.DISABLED else TiltState.ENABLED
            // Once NOT_AVAILABLE is published, toggling does nothing until a later availability
            // check replaces that state.
            if (_tiltStateStateFlow.value == TiltStateAbility.NOT_AVAILABLE) {
                return@launch
            }

            turnOnOffCalibrationTiltUseCase(tiltState)
                .onSuccess {
                    val state = it.toTiltStateAbility()
                    _tiltStateStateFlow.emit(state)
                }
                .onFailure {
                    _tiltStateStateFlow.emit(TiltStateAbility.NOT_AVAILABLE)
                }
        }
    }

    fun checkTiltAvailable() {
        viewModelScope.launch {
            checkAvailableTiltUseCase(Unit)
                .onSuccess {
                    refreshTiltState()
                }
                .onFailure {
                    _tiltStateStateFlow.emit(TiltStateAbility.NOT_AVAILABLE)
                }
        }
    }

    private fun refreshTiltState() {
        viewModelScope.launch {
            // A failed read hands null to the mapper rather than emitting NOT_AVAILABLE directly.
            _tiltStateStateFlow.emit(getTiltStateUseCase(Unit).getOrNull().toTiltStateAbility())
        }
    }
}
