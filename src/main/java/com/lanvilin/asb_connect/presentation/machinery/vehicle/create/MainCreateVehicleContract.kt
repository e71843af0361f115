/*
 * Extension functions map each VehicleType to the drawable that illustrates one vehicle
 * measurement: wheel base, coverage width, wheel angle, and offsets to the three-point hitch and
 * drawbar point.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.create

import com.lanvilin.asb_connect.R
import com.lanvilin.domain.entity.vehicle.VehicleType

// Each getter returns 0 when the vehicle type has no illustration.
fun VehicleType.getWheelBaseImageRes(): Int {
    // The when has no else branch, so adding a VehicleType breaks compilation until every getter
    // here maps it.
    return when (this) {
        VehicleType.VEHICLE -> R.drawable.im_vehicle_wheel_base
        VehicleType.COMBINE -> R.drawable.im_combine_wheel_base
        // A trailer gets no drawable from any getter in this file.
        VehicleType.TRAILER -> 0
    }
}

fun VehicleType.getCoverageWidthImageRes(): Int {
    return when (this) {
        VehicleType.VEHICLE -> R.drawable.im_vehicle_coverege_width
        VehicleType.COMBINE -> R.drawable.im_combine_coverege_width
        VehicleType.TRAILER -> 0
    }
}

fun VehicleType.getWheelAngleImageRes(): Int {
    return when (this) {
        VehicleType.VEHICLE -> R.drawable.im_vehicle_wheel_angle
        VehicleType.COMBINE -> R.drawable.im_combine_wheel_angle
        VehicleType.TRAILER -> 0
    }
}

fun VehicleType.getOffsetThreeHitchPointImageRes(): Int {
    // Only VEHICLE has hitch offset illustrations; COMBINE and TRAILER share the 0 branch.
    return when (this) {
        VehicleType.VEHICLE -> R.drawable.ic_vehicle_offset_to_three_point_hitch
        VehicleType.COMBINE, VehicleType.TRAILER -> 0
    }
}

fun VehicleType.getOffsetDrawbarPointRes(): Int {
    return when (this) {
        VehicleType.VEHICLE -> R.drawable.ic_vehicle_offset_to_drawbar_point_hitch
        VehicleType.COMBINE, VehicleType.TRAILER -> 0
    }
}
