package com.lanvilin.gps_guidance.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.usecase.firmware.ValidateEspVersionForManualOverrideUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Whether the manual wheel override setting is offered, as decided by the ESP firmware version of
 * the connected receiver. It is false until validateRecentEspVersionForWheelOverride has run.
 */
class WheelOverrideEspVersionViewModel(
    private val validateEspVersionForManualOverrideUseCase: ValidateEspVersionForManualOverrideUseCase,
) : ViewModel() {

    private val espVersionForWheelOverride = MutableStateFlow(false)

    fun getEspVersionForWheelOverrideStateFlow(): StateFlow<Boolean> = espVersionForWheelOverride

    fun validateRecentEspVersionForWheelOverride() {
        viewModelScope.launch {
            espVersionForWheelOverride.value = validateEspVersionForManualOverrideUseCase(Unit).isSuccess
        }
    }
}
