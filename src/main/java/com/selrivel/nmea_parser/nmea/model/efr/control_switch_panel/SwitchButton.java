/*
 * Maps switch button codes 0–2 to NOT_PRESSED, NEXT and PREV; valueOf(int) scans the constants and
 * returns null for any other code, e.g. 3.
 */
package com.selrivel.nmea_parser.nmea.model.efr.control_switch_panel;

public enum SwitchButton {
    NOT_PRESSED(0),
    NEXT(1),
    PREV(2);

    private final int button;

    SwitchButton(int b) {
        button = b;
    }

    public int toInt() {
        return button;
    }

    public static SwitchButton valueOf(int v) {
        for (SwitchButton i : SwitchButton.values()) {
            if (i.button == v) {
                return i;
            }
        }
        return null;
    }
}
