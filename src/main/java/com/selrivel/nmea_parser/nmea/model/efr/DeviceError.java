/*
 * Maps device error identifiers 1 to 4 to constants; identifier 0 or any other unmatched value
 * throws IllegalArgumentException from the name-based valueOf.
 */
package com.selrivel.nmea_parser.nmea.model.efr;

public enum DeviceError {
    MCU(1),
    GNSS(2),
    WI_FI(3),
    RF(4);


    private int id;

    DeviceError(int id) {
        this.id = id;
    }

    public int toInt() {
        return id;
    }

    public static DeviceError valueOf(int id) {
        for (DeviceError e : values())
            if (e.toInt() == id) return e;

        return valueOf(String.valueOf(id));
    }
}
