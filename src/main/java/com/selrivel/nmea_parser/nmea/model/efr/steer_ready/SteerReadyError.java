/*
 * Maps steer-ready error codes to constants; the valid codes are 0–9, 20–26, 63 and 64, with gaps
 * between them.
 */
package com.selrivel.nmea_parser.nmea.model.efr.steer_ready;

public enum SteerReadyError {
    NO_ERROR(0),
    AWARENESS_NOT_DETECTED(1),
    IMPLEMENT_RELEASED_CONTROL(2),
    OPERATOR_OVERRIDE_FUNCTION(3),
    CONTROL_NOT_IN_VALID_POSITION(4),
    REMOTE_COMMAND_TIMEOUT(5),
    REMOTE_COMMAND_INVALID(6),
    FUNCTION_NOT_CALIBRATED(7),
    OPERATOR_CONTROL_FAULT(8),
    FUNCTION_FAULT(9),
    HYDRAULIC_OIL_LEVEL_TOO_LOW(20),
    HYDRAULIC_OIL_TEMPERATURE_TOO_LOW(21),
    GEAR_DOES_NOT_ALLOW(22),
    VEHICLE_SPEED_TOO_LOW(23),
    VEHICLE_SPEED_TOO_HIGH(24),
    ALTERNATE_GUIDANCE_SYSTEM_ACTIVE(25),
    UNIT_IN_DIAGNOSTIC_MODE(26),
    UNSPECIFIED_ERROR(63),
    PARAMETER_NOT_SUPPORTED(64);

    private final int code;

    SteerReadyError(int c) {
        code = c;
    }

    /**
     * A linear scan over all nineteen constants; codes in the gaps, such as 15 or 40, and anything
     * above 64 return null, so callers must check for null.
     */
    public static SteerReadyError valueOf(int v) {
        for (SteerReadyError i : SteerReadyError.values()) {
            if (i.code == v) {
                return i;
            }
        }
        return null;
    }
}
