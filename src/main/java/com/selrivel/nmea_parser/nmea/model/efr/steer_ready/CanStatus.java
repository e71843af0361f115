/*
 * Names six CAN status flags, each tied to a single bit position, 0 through 5, held in a
 * one-element array that getBitNumber returns.
 */
package com.selrivel.nmea_parser.nmea.model.efr.steer_ready;

public enum CanStatus {
    CAN_CONNECTION(new int[]{0}),
    CAN_COMMUNICATION(new int[]{1}),
    STEERING_WHEEL_MOVEMENT(new int[]{2}),
    VEHICLE_STATUS(new int[]{3}),
    AUTOSTEER_STATUS(new int[]{4}),
    ROADING_MODE(new int[]{5});

    private int bitsNumbers[];

    CanStatus(int[] numbers) {
        this.bitsNumbers = numbers;
    }

    public int[] getBitNumber() {
        return bitsNumbers;
    }
}
