/*
 * Callback for when the tilt sensor not found dialog is dismissed.
 */
package com.lanvilin.gps_guidance.ui.dialog.tilt

interface TiltSensorNotFoundClickListener {
    fun onDismiss()
}
