package com.selrivel.nmea_parser.nmea.model.efr.asb;

/**
 * Positioning error flags of the steering state; each error owns one bit of the flags, counted
 * from the least significant. Constants stand in the order of their bits.
 */
public enum PositioningError {

    NO_POSITIONING_INFO(0),
    INACCURATE_POSITION(1),
    INACCURATE_HEADING(2),
    POSITION_JUMP(3),
    HEADING_JUMP(4),
    MOVEMENT_TIMEOUT(5),
    SPEED_TOO_LOW(6),
    SPEED_TOO_HIGH(7),
    POINT_ERROR(8),
    LINE_ERROR(9),
    CURVE_ERROR(10),
    LINE_NOT_FOUND(11),
    FAR_FROM_PASS(12),
    WRONG_DIRECTION(13),
    STEERING_ERROR(14),
    CALIBRATION_ERROR(15);

    private final int bitNumber;

    PositioningError(int bitNumber) {
        this.bitNumber = bitNumber;
    }

    public int getBitNumber() {
        return bitNumber;
    }
}
