/*
 * Sets every section in the field view to one state and hands the states to section control; in
 * manual mode it also sends the sections on and saves them in the view state.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import com.lanvilin.gps_guidance.maps.model.section_control.SectionControlMode
import com.lanvilin.gps_guidance.maps.model.section_control.SectionState
import com.lanvilin.gps_guidance.maps.model.section_control.toSectionControlState

import kotlinx.coroutines.flow.update

internal suspend fun RecordTrackGlViewModel.applySectionStates(startControl: Boolean) {
    // Starting takes its state from the mode: MANUAL gives ON and AUTOMATIC gives OFF_AUTOMATIC.
    // Stopping always gives OFF_MANUALLY, whatever the mode.
    val expectedState = if (startControl) {
        when ((viewState.value as OpenGlFieldState).sectionUiState.sectionControlMode) {
            SectionControlMode.MANUAL -> SectionState.ON
            SectionControlMode.AUTOMATIC -> SectionState.OFF_AUTOMATIC
        }
    } else {
        SectionState.OFF_MANUALLY
    }
    val updatedSections = (viewState.value as OpenGlFieldState).sectionUiState.sections
        .map { it.copy(state = expectedState) }

    // With no sections, nothing is sent or stored.
    if (updatedSections.isEmpty()) {
        return
    }

    // This call runs in both modes, before the mode check below.
    sectionControl?.setManuallySectionStates(
        updatedSections
            .map { it.state.toSectionControlState() }
            .toTypedArray(),
    )

    // Sections are only sent and stored in manual mode
    if ((viewState.value as OpenGlFieldState).sectionUiState.sectionControlMode != SectionControlMode.MANUAL) {
        return
    }

    sendNavigationSectionControlUseCase(updatedSections)
    _state.update {
        (it as OpenGlFieldState)
            .copy(sectionUiState = it.sectionUiState.copy(sections = updatedSections))
    }
}
