package com.selrivel.nmea_parser.nmea.model;

/**
 * Direction the vehicle moves in, as the FB12 sentence reports it.
 */
public enum MovementDirection {

    MOVEMENT_STAND_STILL(0),
    MOVEMENT_FORWARD(1),
    MOVEMENT_BACKWARD(2);

    private final int value;

    MovementDirection(int value) {
        this.value = value;
    }

    public int toInt() {
        return value;
    }

    /**
     * Returns null for a code that no constant has.
     */
    public static MovementDirection valueOf(int value) {
        for (MovementDirection d : values()) {
            if (d.toInt() == value) {
                return d;
            }
        }
        return null;
    }
}
