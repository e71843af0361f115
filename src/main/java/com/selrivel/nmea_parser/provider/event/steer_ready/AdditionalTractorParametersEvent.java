/*
 * Wraps two integer tractor readings, a clutch state and a gear, in a serializable immutable
 * event.
 */
package com.selrivel.nmea_parser.provider.event.steer_ready;

import com.selrivel.nmea_parser.provider.event.ProviderEvent;

import java.io.Serializable;

public class AdditionalTractorParametersEvent extends ProviderEvent implements Serializable {
    /**
     * Stored as an int code, not a boolean; this class gives its values no meaning and passes them
     * through unchanged.
     */
    private final int clutchPressed;
    private final int gear;

    public AdditionalTractorParametersEvent(Object source, int clutchPressed, int gear) {
        super(source);
        this.clutchPressed = clutchPressed;
        this.gear = gear;
    }

    public int getClutchPressed() {
        return clutchPressed;
    }

    public int getGear() {
        return gear;
    }

    @Override
    public String toString() {
        return "AdditionalTractorParametersEvent{" +
                "clutchPressed=" + clutchPressed +
                ", gear=" + gear +
                '}';
    }
}
