/*
 * Holds one numbered section's state, rate value and width as an immutable value.
 */
package com.lanvilin.gps_guidance.maps.model.section_control

data class NavigationSectionControl(
    val number: Int,
    val state: SectionState,
    val valueRate: Double,
    val width: Double,
)
