/*
 * Lists the four stages shown by the vehicle-creation progress indicator, each giving the string
 * resource for its label through IndicatorStep's titleId.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.create

import androidx.annotation.StringRes
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.common.view.indicator.IndicatorStep

enum class VehicleIndicatorStep(
    @StringRes override val titleId: Int
) : IndicatorStep {
    WHEEL_BASE(R.string.asb_wheel_base),
    REAR_AXLE(R.string.asb_rear_axle),
    WHEEL_ANGLE(R.string.asb_vehicle_profile_wheel_angle),
    SUMMARY(R.string.common_summary),
}
