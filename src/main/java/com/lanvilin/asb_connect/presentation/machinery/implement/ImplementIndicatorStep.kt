/*
 * Lists the steps shown in the add-implement progress indicator, in declaration order, each
 * carrying the string resource used as its title through IndicatorStep.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement

import com.lanvilin.asb_connect.presentation.common.view.indicator.IndicatorStep

internal enum class ImplementIndicatorStep(override val titleId: Int) : IndicatorStep {

    IMPLEMENT_TYPE(com.lanvilin.asb_connect.R.string.asb_vehicle_implement_type),
    WIDTH(com.lanvilin.asb_connect.R.string.common_path_width),
    DISTANCE(com.lanvilin.asb_connect.R.string.common_distance_to_implement),
    OFFSET(com.lanvilin.asb_connect.R.string.asb_implement_offset),
    SUMMARY(com.lanvilin.asb_connect.R.string.common_summary)
}
