/*
 * Maps field codes 0 and 1 to OFF and ON; valueOf(int) returns null for any other code, so 2
 * yields null rather than OFF.
 */
package com.selrivel.nmea_parser.nmea.model.efr.control_switch_panel;

public enum OnOffButton {
    OFF(0),
    ON(1);

    private final int button;

    OnOffButton(int b) {
        button = b;
    }

    public int toInt() {
        return button;
    }

    public static OnOffButton valueOf(int v) {
        for (OnOffButton i : OnOffButton.values()) {
            if (i.button == v) {
                return i;
            }
        }
        return null;
    }
}
