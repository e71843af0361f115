/*
 * Maps section control engagement to codes 0 and 1; unmatched codes throw IllegalArgumentException
 * during lookup.
 */
package com.selrivel.nmea_parser.nmea.model.efr;

import java.util.Objects;

public enum SectionControlMode {
    DISENGAGED(0),
    ENGAGED(1);

    private final int state;

    SectionControlMode(int state) {
        this.state = state;
    }

    public int toInt() {
        return state;
    }

    /**
     * Renders the code as two digits, so ENGAGED becomes 01, wherever the constant is converted to
     * a string; name() is unaffected.
     */
    @Override
    public String toString() {
        return "0" + state;
    }

    public static SectionControlMode valueOf(int state) {
        for (SectionControlMode e : values())
            if (Objects.equals(e.state, state)) return e;
        return valueOf(String.valueOf(state));
    }

}
