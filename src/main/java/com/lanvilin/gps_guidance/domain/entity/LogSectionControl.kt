/*
 * Three logged section-control states: none, or one of two named modes.
 */
package com.lanvilin.gps_guidance.domain.entity

enum class LogSectionControl {
    NO_SECTION_CONTROL,
    SECTION_CONTROL_GUIDE,
    SECTION_CONTROL_ISOBASS
}
