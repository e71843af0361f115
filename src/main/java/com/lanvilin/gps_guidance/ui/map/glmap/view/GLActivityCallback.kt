package com.lanvilin.gps_guidance.ui.map.glmap.view

import android.view.View

/**
 * Callbacks from the GL rendering layer to the Activity.
 */
sealed class GLActivityCallback {
    /**
     * Carries the clicked View, unlike the other callbacks, which carry no data.
     */
    data class OnSteerAdjustClicked(val view: View) : GLActivityCallback()

    data object OnSaveTrackClicked : GLActivityCallback()

    data object OnGpsWidgetClicked : GLActivityCallback()

    data object OnPatternWidgetClick : GLActivityCallback()
}
