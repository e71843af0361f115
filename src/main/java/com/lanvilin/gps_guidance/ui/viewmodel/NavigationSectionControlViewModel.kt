package com.lanvilin.gps_guidance.ui.viewmodel

import com.lanvilin.gps_guidance.maps.model.section_control.SectionControlMode
import com.lanvilin.gps_guidance.maps.model.section_control.SectionState
import com.lanvilin.gps_guidance.maps.model.section_control.toSectionControlState
import kotlinx.coroutines.flow.update

class NavigationSectionControlViewModel {

    suspend fun turnOnOffSections(value: Boolean) {
        val newState: SectionState

        if (value) {
            // Turning sections on gives OFF_AUTOMATIC in AUTOMATIC mode, not ON; only MANUAL mode
            // sets ON.
            newState = when (navigationSectionControlState.value.sectionControlMode) {
                SectionControlMode.AUTOMATIC -> SectionState.OFF_AUTOMATIC
                SectionControlMode.MANUAL -> SectionState.ON
            }
        } else {
            newState = SectionState.OFF_MANUALLY
        }

        val updatedSections = _navigationSectionControlStateFlow.value.sections.map {
            it.copy(state = newState)
        }
        sectionControl?.setManuallySectionStates(
            updatedSections.map {
                it.state.toSectionControlState()
            }.toTypedArray()
        )

        // In AUTOMATIC mode the new states reach only sectionControl; the use case is not called
        // and the state flow keeps its old sections.
        if (navigationSectionControlState.value.sectionControlMode != SectionControlMode.MANUAL) {
            return
        }

        sendNavigationSectionControlUseCase(updatedSections)
        _navigationSectionControlStateFlow.update {
            it.copy(sections = updatedSections)
        }
    }
}
