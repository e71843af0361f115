/*
 * Lists the AUTOMATIC and MANUAL section control modes; getOppositeMode returns whichever mode the
 * receiver is not.
 */
package com.lanvilin.gps_guidance.maps.model.section_control

enum class SectionControlMode {
    AUTOMATIC, MANUAL;

    fun getOppositeMode(): SectionControlMode {
        return when (this) {
            AUTOMATIC -> MANUAL
            MANUAL -> AUTOMATIC
        }
    }
}
