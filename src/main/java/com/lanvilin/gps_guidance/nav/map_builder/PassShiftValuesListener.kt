/*
 * Callback for changed pass shift values: a vertical shift structure plus a horizontal numeric
 * shift.
 */
package com.lanvilin.gps_guidance.nav.map_builder

import com.lanvilin.gps_guidance.ui.viewmodel.ControlsAdjustViewModel

interface PassShiftValuesListener {
    fun onPassShiftValuesChanged(
        verticalShift: ControlsAdjustViewModel.PassesShiftValues,
        horizontalShift: Double
    )
}
