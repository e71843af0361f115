/*
 * Maps Wi-Fi role codes, 0 for rover and 1 for base, to constants; unmatched codes throw
 * IllegalArgumentException.
 */
package com.selrivel.nmea_parser.nmea.model.efr;

public enum WifiMode {
    ROVER(0),
    BASE(1);

    private final int mode;

    WifiMode(int mode) {
        this.mode = mode;
    }

    public int toInt() {
        return mode;
    }

    public static WifiMode valueOf(int mode) {
        for (WifiMode e : values())
            if (e.toInt() == mode) return e;

        return valueOf(String.valueOf(mode));
    }
}
