package com.lanvilin.gps_guidance.ui.map.glmap.view

import com.lanvilin.passbuilder.pass_builder.PassType

/**
 * State for the deviation level indicator bar.
 *
 * Holds the deviation amount with its unit, a color-coded level (green/orange/red)
 * and the direction of the deviation (left or right).
 */
data class DeviationBarState(
    val visible: Boolean = false,
    val passIndex: Int = 0,
    val deviationAmount: Int = 0,
    val deviationUnit: String = "m",
    val deviationLevel: DeviationLevel = DeviationLevel.GREEN,
    val deviationDirection: DeviationDirection = DeviationDirection.NONE,
    val passType: PassType? = null,
    val hasInnerPattern: Boolean = false,
) {
    /**
     * Colour-coded severity of the deviation. A state built without arguments starts at GREEN.
     */
    enum class DeviationLevel {
        GREEN,
        ORANGE,
        RED,
    }

    enum class DeviationDirection {
        LEFT,
        RIGHT,
        /**
         * NONE is the default direction, so a default state points neither left nor right.
         */
        NONE,
    }
}
