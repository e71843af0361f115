/*
 * Pairs a SectionControlMode with a state string. Both are stored as given and returned through
 * getters, and the state text is never parsed or checked.
 */
package com.selrivel.nmea_parser.provider.event.efr;

import com.selrivel.nmea_parser.nmea.model.efr.SectionControlMode;
import com.selrivel.nmea_parser.provider.event.ProviderEvent;

public class SectionControlEvent extends ProviderEvent {

    private final SectionControlMode mode;
    private final String state;

    public SectionControlEvent(Object object, SectionControlMode mode, String state) {
        super(object);
        this.mode = mode;
        this.state = state;
    }

    public SectionControlMode getMode() {
        return mode;
    }

    public String getState() {
        return state;
    }

    @Override
    public String toString() {
        // Wraps state in single quotes so that leading or trailing spaces stay visible; a null
        // state prints as 'null'.
        return "SectionControlEvent{" +
                "mode=" + mode +
                ", state='" + state + '\'' +
                '}';
    }
}
