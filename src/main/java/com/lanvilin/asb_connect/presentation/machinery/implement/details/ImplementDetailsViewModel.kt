/*
 * Turns a Load event into a coroutine that fetches manufacturing years through the use case and
 * writes them into the screen state, which starts with no years.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement.details

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.usecase.vehicle.GetManufacturingYearsUseCase
import com.lanvilin.ui.android_components.mvi.BaseMviViewModel
import kotlinx.coroutines.launch

internal class ImplementDetailsViewModel(
    savedStateHandle: SavedStateHandle,
    private val getManufacturingYearsUseCase: GetManufacturingYearsUseCase
) : BaseMviViewModel<ImplementDetailsState, ImplementDetailsEvent, ImplementDetailsAction>(
    initialState = ImplementDetailsState(),
    stateHandle = savedStateHandle
) {
    override fun handleEvent(event: ImplementDetailsEvent) {
        when (event) {
            is ImplementDetailsEvent.Load -> load()
        }
    }

    private fun load() {
        viewModelScope.launch {
            val result = getManufacturingYearsUseCase(Unit)
            // A failed result writes an empty list instead of keeping earlier years, so a failed
            // reload clears what was shown.
            setState { copy(years = result.getOrDefault(emptyList())) }
        }
    }
}
