/*
 * Converts section types from the external section-control library into local section states, and
 * local states back into that library's enabled or disabled states. Chained, FIELD_AREA becomes ON
 * and then ENABLED, while MANUALLY_DISABLED becomes OFF_MANUALLY and then DISABLED.
 */
@file:JvmName("NavigationSectionControlKt")

package com.lanvilin.gps_guidance.maps.model.section_control

import com.selrivel.section_control.model.SectionType

fun SectionType.toSectionState(): SectionState {
    return when (this) {
        // Every type except FIELD_AREA and MANUALLY_DISABLED counts as automatically off.
        SectionType.UNKNOWN -> SectionState.OFF_AUTOMATIC
        SectionType.OUT_OF_FIELD -> SectionState.OFF_AUTOMATIC
        SectionType.FIELD_AREA -> SectionState.ON
        SectionType.MANUALLY_DISABLED -> SectionState.OFF_MANUALLY
        SectionType.CULTIVATED_FIELD -> SectionState.OFF_AUTOMATIC
    }
}

fun SectionState.toSectionControlState(): com.selrivel.section_control.model.SectionState {
    return when (this) {
        SectionState.ON -> com.selrivel.section_control.model.SectionState.ENABLED
        SectionState.OFF_MANUALLY -> com.selrivel.section_control.model.SectionState.DISABLED
        // Automatic off still maps to ENABLED; only manual off and UNDEFINE map to DISABLED.
        SectionState.OFF_AUTOMATIC -> com.selrivel.section_control.model.SectionState.ENABLED
        SectionState.UNDEFINE -> com.selrivel.section_control.model.SectionState.DISABLED
    }
}
