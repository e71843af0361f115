/*
 * Declares the calibration callbacks a dialog can call, plus a lookup that finds their nearest
 * implementer among a fragment's ancestors.
 */
package com.lanvilin.update_firmware.ui

import androidx.fragment.app.Fragment

interface UpdateVersionCalibrationDialogOwner {

    fun onSkipCalibrationFromDialog()

    fun popBackFromCalibrationFragment()

    companion object {
        fun Fragment.findParentAsCalibrationStateOwner(): UpdateVersionCalibrationDialogOwner {
            val owner = if (parentFragment == null) {
                activity as? UpdateVersionCalibrationDialogOwner
            } else {
                // The lookup climbs parent by parent until one implements the interface. The
                // activity is tried last, and error() throws IllegalStateException if none does.
                parentFragment as? UpdateVersionCalibrationDialogOwner
                    ?: requireParentFragment().findParentAsCalibrationStateOwner()
            }
            return owner ?: error("Can not find Owner from $this")
        }
    }
}
