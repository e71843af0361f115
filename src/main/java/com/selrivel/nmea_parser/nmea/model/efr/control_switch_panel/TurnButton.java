/*
 * Maps turn button codes to constants for CSP1Parser.getTurn, adding 0 for not pressed to the
 * codes listed below.
 */
package com.selrivel.nmea_parser.nmea.model.efr.control_switch_panel;

/**
 * L - left = 1
 * <p>
 * R - right = 2
 */
public enum TurnButton {
    NOT_PRESSED(0),
    LEFT(1),
    RIGHT(2);

    private final int button;

    TurnButton(int b) {
        button = b;
    }

    public int toInt() {
        return button;
    }

    public static TurnButton valueOf(int v) {
        for (TurnButton i : TurnButton.values()) {
            if (i.button == v) {
                return i;
            }
        }
        // Codes outside 0–2, e.g. 3, yield null.
        return null;
    }
}
