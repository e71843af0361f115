/*
 * Maps each measurement type to the string resource used as its label. The same field can read
 * differently depending on vehicle type and on offset or overlap position. The when is an
 * expression, so it must be exhaustive: a new MeasurementType will not compile until it gets a
 * label here.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.measurements

import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.machinery.implement.getImplementOffsetNameId
import com.lanvilin.asb_connect.presentation.machinery.implement.getImplementOverLapOffsetNameId
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.MeasurementType
import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.lanvilin.domain.entity.vehicle.VehicleType

internal fun MeasurementType.getNameId(
    vehicleType: VehicleType?,
    offsetPosition: OffsetPosition,
    overlapPosition: OffsetPosition
) = when (this) {
    MeasurementType.WORK_WIDTH -> when (vehicleType) {
        // A null vehicle type gets the same label as VEHICLE and COMBINE.
        null, VehicleType.VEHICLE, VehicleType.COMBINE -> R.string.asb_rear_axle

        // Only TRAILER gets the implement-width label.
        VehicleType.TRAILER -> R.string.common_implement_width
    }

    MeasurementType.DISTANCE -> R.string.common_distance_to_implement

    // OFFSET and OVERLAP take their labels from the passed position. This is why callers supply
    // both positions even though each call uses at most one.
    MeasurementType.OFFSET -> offsetPosition.getImplementOffsetNameId()

    MeasurementType.WHEEL_BASE -> R.string.asb_wheel_base

    MeasurementType.OVERLAP -> overlapPosition.getImplementOverLapOffsetNameId()

    MeasurementType.PASS_WIDTH -> R.string.common_path_width

    MeasurementType.WHEEL_ANGLE -> R.string.asb_vehicle_profile_wheel_angle

    MeasurementType.NUMBER_OF_SECTIONS -> R.string.asb_vehicle_implement_number_of_sections

    MeasurementType.OFFSET_THREE_HITCH_POINT -> R.string.asb_vehicle_profile_to_3_point_hitch
    MeasurementType.OFFSET_DRAWBAR_POINT -> R.string.asb_vehicle_profile_to_drawbar_hitch_point
}
