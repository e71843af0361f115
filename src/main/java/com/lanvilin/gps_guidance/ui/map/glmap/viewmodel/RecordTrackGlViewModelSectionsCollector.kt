/*
 * Sink for navigation section lists that acts only in automatic section-control mode: it sends the
 * list through the view model's use case, then stores it as the sections in the view state.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import com.lanvilin.gps_guidance.maps.model.section_control.NavigationSectionControl
import com.lanvilin.gps_guidance.maps.model.section_control.SectionControlMode
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class RecordTrackGlViewModelSectionsCollector(
    private val viewModel: RecordTrackGlViewModel
) : FlowCollector<List<NavigationSectionControl>> {
    override suspend fun emit( value: List<NavigationSectionControl>) {
        // In any other mode an emission is ignored, leaving the use case and the state untouched.
        if ((viewModel).viewState.value.sectionUiState.sectionControlMode != SectionControlMode.AUTOMATIC) return
        viewModel.sendNavigationSectionControlUseCase(value)
        (viewModel)._state.update { it.copy(sectionUiState = it.sectionUiState.copy(sections = value)) }
    }
}
