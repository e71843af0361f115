/*
 * Turns steering state events and their error enums into Android string resource IDs for display.
 * The two list builders read an error map from a possibly null event and keep only entries whose
 * value is the string "1". They then map each key through the matching enum-to-resource function.
 * The steer-ready mapper stands alone and returns null for the no-error case, so callers can tell
 * when there is nothing to show.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import com.selrivel.nmea_parser.nmea.model.efr.asb.GenericError
import com.selrivel.nmea_parser.nmea.model.efr.asb.PositioningError
import com.selrivel.nmea_parser.nmea.model.efr.steer_ready.SteerReadyError
import com.selrivel.nmea_parser.provider.event.efr.SteeringStateEvent
import com.alvorix.lanvilin.R

import java.util.LinkedList

/**
 * Returns an empty list when the event is null or has no position error map; otherwise the IDs
 * follow the map's iteration order. Example: {NO_POSITIONING_INFO: "1", SPEED_TOO_LOW: "0"} yields
 * one element, R.string.no_position_info.
 */
fun SteeringStateEvent?.getPositionErrorList(): LinkedList<Int> {
    // `let` runs even when the receiver is null, so callers always get a list instance and never
    // null.
    return (this?.gePositionErrors()).let {
        val positionErrors = LinkedList<Int>()
        it?.forEach {
            // Only the exact string "1" marks an error as active; every other value is skipped.
            if ("1" == it.value) {
                positionErrors.add(it.key.getPositionErrorText())
            }
        }
        positionErrors
    }
}

/**
 * Uses the same null handling and "1" filtering as getPositionErrorList, applied to generic
 * errors.
 */
fun SteeringStateEvent?.getGenericErrorList(): LinkedList<Int> {
    return (this?.geGenericErrors()).let {
        val genericErrors = LinkedList<Int>()
        it?.forEach {
            if ("1" == it.value) {
                genericErrors.add(it.key.getGenericErrorText())
            }
        }
        genericErrors
    }
}

/**
 * `when` is used as an expression with no else branch, so a new PositioningError constant stops
 * compilation until it is mapped here.
 */
fun PositioningError.getPositionErrorText() = when (this) {
    PositioningError.NO_POSITIONING_INFO -> R.string.no_position_info
    PositioningError.INACCURATE_POSITION -> R.string.inaccurate_position
    PositioningError.INACCURATE_HEADING -> R.string.inaccurate_heading
    PositioningError.POSITION_JUMP -> R.string.position_jump
    PositioningError.HEADING_JUMP -> R.string.heading_jump
    PositioningError.MOVEMENT_TIMEOUT -> R.string.movement_timeout
    PositioningError.SPEED_TOO_LOW -> R.string.speed_too_low
    PositioningError.SPEED_TOO_HIGH -> R.string.speed_too_high
    // Point, line and curve errors share one message, so the list can hold the same ID two or
    // three times when several of them are set.
    PositioningError.POINT_ERROR -> R.string.wrong_value_error
    PositioningError.LINE_ERROR -> R.string.wrong_value_error
    PositioningError.CURVE_ERROR -> R.string.wrong_value_error
    PositioningError.LINE_NOT_FOUND -> R.string.line_not_found
    PositioningError.FAR_FROM_PASS -> R.string.far_from_pass
    PositioningError.WRONG_DIRECTION -> R.string.wrong_direction
    PositioningError.STEERING_ERROR -> R.string.steering_error
    PositioningError.CALIBRATION_ERROR -> R.string.calibration_error
}

fun GenericError.getGenericErrorText() = when (this) {
    GenericError.LOST_ACTUATOR -> R.string.lost_connection_actuator
    GenericError.LOST_TERMINAL -> R.string.lost_connection_terminal
    GenericError.ACTUATOR_ERROR -> R.string.actuator_error
    // Steering and calibration errors use the same resources as the positioning mapper, so both
    // lists can show identical text for one fault.
    GenericError.STEERING_ERROR -> R.string.steering_error
    GenericError.CALIBRATION_ERROR -> R.string.calibration_error
    GenericError.GENERIC_HW_ERROR -> R.string.generic_hw_error
    GenericError.UNKNOWN_ERROR -> R.string.unknown_error
}

/**
 * Returns Int?, with null only for NO_ERROR and a resource ID for every other constant.
 */
fun SteerReadyError.getSteerReadyError() = when (this) {
    SteerReadyError.NO_ERROR -> null
    SteerReadyError.AWARENESS_NOT_DETECTED -> R.string.awareness_not_detected_error
    SteerReadyError.IMPLEMENT_RELEASED_CONTROL -> R.string.implement_released_control_error
    SteerReadyError.OPERATOR_OVERRIDE_FUNCTION -> R.string.operator_override_error
    SteerReadyError.CONTROL_NOT_IN_VALID_POSITION -> R.string.operator_control_not_valid_error
    SteerReadyError.REMOTE_COMMAND_TIMEOUT -> R.string.remote_command_timeout_error
    SteerReadyError.REMOTE_COMMAND_INVALID -> R.string.remote_command_ivalid_error
    SteerReadyError.FUNCTION_NOT_CALIBRATED -> R.string.function_not_calibrated
    SteerReadyError.OPERATOR_CONTROL_FAULT -> R.string.operator_control_fault
    SteerReadyError.FUNCTION_FAULT -> R.string.function_fault_error
    SteerReadyError.HYDRAULIC_OIL_LEVEL_TOO_LOW -> R.string.hydraulic_oil_level_low_error
    SteerReadyError.HYDRAULIC_OIL_TEMPERATURE_TOO_LOW -> R.string.hydraulic_oil_temperature_low_error
    SteerReadyError.GEAR_DOES_NOT_ALLOW -> R.string.gear_not_allow_error
    SteerReadyError.VEHICLE_SPEED_TOO_LOW -> R.string.vehicle_speed_too_low_error
    SteerReadyError.VEHICLE_SPEED_TOO_HIGH -> R.string.vehicle_speed_too_high_error
    SteerReadyError.ALTERNATE_GUIDANCE_SYSTEM_ACTIVE -> R.string.active_alternative_guide_system_error
    SteerReadyError.UNIT_IN_DIAGNOSTIC_MODE -> R.string.control_unit_diagnostic_mode_error
    SteerReadyError.UNSPECIFIED_ERROR -> R.string.unspecified_error
    SteerReadyError.PARAMETER_NOT_SUPPORTED -> R.string.parameter_not_supported_error
}
