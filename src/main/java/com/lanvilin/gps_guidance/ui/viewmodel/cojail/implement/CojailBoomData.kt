/*
 * Describes one boom by its id, name, section count, width, distance and offset values, and its
 * wrapped sections.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.cojail.implement

data class CojailBoomData(
    val id: Int,
    val name: String,
    val sectionNumber: Int,
    val coverageWidth: Double,
    val distanceToImplement: Double,
    val implementOffset: Double,
    val sections: List<CojailSectionWrapper>
)
