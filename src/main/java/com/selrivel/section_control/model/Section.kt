/*
 * Pairs a section coordinate with its section type as a value object.
 */
package com.selrivel.section_control.model

data class Section(
    val coordinate: SectionCoordinate,
    val type: SectionType
)
