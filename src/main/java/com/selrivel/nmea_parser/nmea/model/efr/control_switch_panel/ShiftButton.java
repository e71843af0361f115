/*
 * Maps shift button codes to constants for CSP1Parser.getShift; 0 means not pressed, and
 * valueOf(int) returns null for codes outside 0–3.
 */
package com.selrivel.nmea_parser.nmea.model.efr.control_switch_panel;

/**
 * L - left = 1
 * <p>
 * R - right = 2
 * <p>
 * To my position = 3
 */
public enum ShiftButton {
    NOT_PRESSED(0),
    LEFT(1),
    RIGHT(2),
    TO_MY_POSITION(3);

    private final int button;

    ShiftButton(int b) {
        button = b;
    }

    public int toInt() {
        return button;
    }

    public static ShiftButton valueOf(int v) {
        for (ShiftButton i : ShiftButton.values()) {
            if (i.button == v) {
                return i;
            }
        }
        // Reached for codes such as 4 or -1.
        return null;
    }
}
