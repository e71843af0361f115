/*
 * Maps identifiers 0 and 1 to the two GPS constants; any other identifier throws
 * IllegalArgumentException during lookup.
 */
package com.selrivel.nmea_parser.nmea.model.efr;

public enum DeviceGps {
    GPS_1(0),
    GPS_2(1);

    private int id;

    DeviceGps(int id) {
        this.id = id;
    }
    public int toInt() {
        return id;
    }

    public static DeviceGps valueOf(int id) {
        for (DeviceGps e : values())
            if (e.toInt() == id) return e;

        return valueOf(String.valueOf(id));
    }
}
