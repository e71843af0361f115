/*
 * Maps steering engagement to codes 0 and 1; lookup returns null for any other code, so results
 * need a null check.
 */
package com.selrivel.nmea_parser.nmea.model.efr;

public enum SteeringState {
    DISENGAGED(0),
    ENGAGED(1);

    private final int state;

    SteeringState(int sate) {
        this.state = sate;
    }

    public int toInt() {
        return state;
    }

    public static SteeringState valueOf(int state) {
        for (SteeringState e : values())
            if (e.toInt() == state) return e;
        return null;
    }

}
