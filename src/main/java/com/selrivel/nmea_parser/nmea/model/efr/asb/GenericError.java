package com.selrivel.nmea_parser.nmea.model.efr.asb;

/**
 * Generic error flags of the steering state; each error owns one bit of the flags, counted from
 * the least significant. Constants stand in the order of their bits.
 */
public enum GenericError {

    LOST_ACTUATOR(0),
    LOST_TERMINAL(1),
    ACTUATOR_ERROR(2),
    STEERING_ERROR(3),
    CALIBRATION_ERROR(4),
    GENERIC_HW_ERROR(5),
    UNKNOWN_ERROR(6);

    private final int bitNumber;

    GenericError(int bitNumber) {
        this.bitNumber = bitNumber;
    }

    public int getBitNumber() {
        return bitNumber;
    }
}
