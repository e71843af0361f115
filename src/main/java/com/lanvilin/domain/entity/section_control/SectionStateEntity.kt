/*
 * Holds one numbered section's on/off state along with its rate value.
 */
package com.lanvilin.domain.entity.section_control

data class SectionStateEntity(
    val number: Int,
    val state: Boolean,
    val valueRate: Double,
)
