/*
 * Contract for attaching and clearing listeners of pass shift changes.
 */
package com.lanvilin.gps_guidance.nav.map_builder

interface PassShiftValuesProvider {
    fun registerPassShiftValuesListener(listener: PassShiftValuesListener)
    fun clearPassShiftValuesListener()
}
