package com.lanvilin.gps_guidance.ui.dialog.steeradjust.view

/**
 * Gets each settled adjust value for the selected parameter, and is called once the steering
 * adjustment is finished.
 */
interface AdjustSteeringListener {
    fun onSteerAdjustValueChanged(paramKey: Int, value: Int)

    fun onSteerAdjustFinished()
}
