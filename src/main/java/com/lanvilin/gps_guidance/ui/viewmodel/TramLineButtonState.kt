/*
 * Holds whether the tram-line button is enabled and the message shown with it; by default the
 * button is disabled.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

data class TramLineButtonState(
    val isTramLineButtonEnabled: Boolean = false,
    val message: String = "",
)
