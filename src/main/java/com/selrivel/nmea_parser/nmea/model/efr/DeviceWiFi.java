/*
 * Holds a single constant with identifier 2; lookup of any other identifier throws
 * IllegalArgumentException from the name-based valueOf.
 */
package com.selrivel.nmea_parser.nmea.model.efr;

public enum DeviceWiFi {
    FIRM_WiFi(2);

    private int id;

    DeviceWiFi(int id) {
        this.id = id;
    }
    public int toInt() {
        return id;
    }

    public static DeviceWiFi valueOf(int id) {
        for (DeviceWiFi e : values())
            if (e.toInt() == id) return e;

        return valueOf(String.valueOf(id));
    }
}
