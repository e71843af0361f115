package com.lanvilin.gps_guidance.ui.dialog.steeradjust.view

/**
 * Called once the steering adjustment is finished.
 */
interface AdjustSteeringListener {
    fun onSteerAdjustFinished()
}
