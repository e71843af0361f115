/*
 * Maps charger status codes 0 to 4 to constants and back; each code equals its constant's ordinal,
 * but lookup compares the stored code.
 */
package com.selrivel.nmea_parser.nmea.model.efr;

public enum ChargerStatus {
    DISCHARGING(0),
    CHARGING(1),
    CHARGED(2),
    BATTERY_LOW(3),
    BATTERY_ERROR(4);

    private final int status;

    ChargerStatus(int status) {
        this.status = status;
    }

    public int toInt() {
        return status;
    }

    public static ChargerStatus valueOf(int status) {
        for (ChargerStatus e : values())
            if (e.toInt() == status) return e;

        return valueOf(String.valueOf(status));
    }

}
