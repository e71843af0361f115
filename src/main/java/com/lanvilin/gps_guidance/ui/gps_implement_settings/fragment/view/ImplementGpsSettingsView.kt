/*
 * Callbacks reporting a width entry error, a completed save, and fetched width, tractor distance
 * and offset.
 */
package com.lanvilin.gps_guidance.ui.gps_implement_settings.fragment.view

import com.lanvilin.gps_guidance.view.MVPView

interface ImplementGpsSettingsView : MVPView {
    fun showEnterWidthError()
    fun onValuesSaved()
    fun onValuesFetched(width: Float, distToTractor: Float, offset: Float)
}
