/*
 * Lists section states, each with a hex display color and the state a toggle switches to.
 */
package com.lanvilin.gps_guidance.maps.model.section_control

enum class SectionState(val color: String) {
    ON("#39973D"),
    OFF_MANUALLY("#EB5757"),
    OFF_AUTOMATIC("#CECECE"),
    UNDEFINE("#CECECE");

    // default OFF_MANUALLY
    val reverseState: SectionState
        get() = when (this) {
            // Toggling reaches ON only from OFF_MANUALLY.
            ON -> OFF_MANUALLY
            OFF_MANUALLY -> ON
            OFF_AUTOMATIC -> OFF_MANUALLY
            UNDEFINE -> OFF_MANUALLY
        }
}
