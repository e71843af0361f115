/*
 * An immutable snapshot of the section-control UI: the section list, an expanded flag, the control
 * mode, an optional health status and a dialog flag. The defaults give an empty, collapsed,
 * manual-mode state with no status and no dialog.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import com.lanvilin.gps_guidance.maps.model.section_control.NavigationSectionControl
import com.lanvilin.gps_guidance.maps.model.section_control.SectionControlMode
import com.lanvilin.gps_guidance.ui.map.section_control.SectionControlHealthStatusEntity

data class SectionUiState(
    val sections: List<NavigationSectionControl> = emptyList(),
    val expanded: Boolean = false,
    val sectionControlMode: SectionControlMode = SectionControlMode.MANUAL,
    val healthStatus: SectionControlHealthStatusEntity? = null,
    val isDialogSectionToggleDisplayed: Boolean = false
)
