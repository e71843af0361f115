/*
 * Lists the four stages of the vehicle setup progress indicator. Each stage carries the string
 * resource used as its title.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.setup

import androidx.annotation.StringRes
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.common.view.indicator.IndicatorStep

enum class VehicleIndicatorStep(@StringRes override val titleId: Int) : IndicatorStep {

    CONTROLLER_PLACEMENT(R.string.asb_vehicle_title_controller_placement),

    VEHICLE_MEASUREMENTS(R.string.asb_vehicle_measurements),

    CONTROLLER_POSITION(R.string.asb_vehicle_indicator_title_controller_position),

    SUMMARY(R.string.common_summary)
}
