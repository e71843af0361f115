/*
 * Maps AUX button codes 0–6 to constants, 0 meaning not pressed; unmatched codes give null.
 */
package com.selrivel.nmea_parser.nmea.model.efr.control_switch_panel;

public enum AUXButton {
    NOT_PRESSED(0),
    AUX1(1),
    AUX2(2),
    AUX3(3),
    AUX4(4),
    AUX5(5),
    AUX6(6);

    private final int button;

    AUXButton(int b) {
        button = b;
    }

    public int toInt() {
        return button;
    }

    public static AUXButton valueOf(int v) {
        for (AUXButton i : AUXButton.values()) {
            if (i.button == v) {
                return i;
            }
        }
        // CSP1Parser.getAUX passes this null on, e.g. for code 7.
        return null;
    }
}
