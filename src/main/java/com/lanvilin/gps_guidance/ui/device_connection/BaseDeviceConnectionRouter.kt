/*
 * Declares navigation for device connection screens: step back or finish the activity.
 */
package com.lanvilin.gps_guidance.ui.device_connection

interface BaseDeviceConnectionRouter {
    fun goBack()
    fun finishActivity()
}
