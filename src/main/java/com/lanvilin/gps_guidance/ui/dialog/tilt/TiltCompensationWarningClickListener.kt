/*
 * Callbacks for the two buttons of the tilt compensation warning dialog.
 */
package com.lanvilin.gps_guidance.ui.dialog.tilt

interface TiltCompensationWarningClickListener {
    fun onOkClick()
    fun onCancelClick()
}
