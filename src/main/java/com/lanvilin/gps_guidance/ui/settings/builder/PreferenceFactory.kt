package com.lanvilin.gps_guidance.ui.settings.builder

/**
 * Constructs a UI screen, filled with predefined preferences items, provided in [buildPreferenceSection] method
 *
 * @see NativePreferenceFactory
 */
interface PreferenceFactory {
    /**
     * A null header places the items directly on the screen.
     */
    fun buildPreferenceSection(header: PreferenceItem?, items: List<PreferenceItem>)
}
