/*
 * Maps receiver mode codes, 0 for rover and 1 for base, to constants; unmatched codes throw
 * IllegalArgumentException during lookup.
 */
package com.selrivel.nmea_parser.nmea.model.efr;

public enum ReceiverMode {
    ROVER(0),
    BASE(1);

    private final int mode;

    ReceiverMode(int sate) {
        this.mode = sate;
    }

    public int toInt() {
        return mode;
    }

    public static ReceiverMode valueOf(int mode) {
        for (ReceiverMode e : values())
            if (e.toInt() == mode) return e;
        return valueOf(String.valueOf(mode));
    }
}
