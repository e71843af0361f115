/*
 * Maps Wi-Fi connection status codes 0 to 2 to constants and back.
 */
package com.selrivel.nmea_parser.nmea.model.efr;

public enum WifiStatus {
    NOT_CONNECTED(0),          //not connected
    CONNECTED(1),              //connected
    CONNECTED_NTRIP(2);        //connected, NTRIP


    private final int status;

    WifiStatus(int status) {
        this.status = status;
    }

    public int toInt() {
        return status;
    }

    public static WifiStatus valueOf(int status) {
        for (WifiStatus e : values()) {
            if (e.toInt() == status) return e;
        }
        // Reached for negative codes or codes above 2; the name-based valueOf then throws
        // IllegalArgumentException, since no constant has a numeric name.
        return valueOf(String.valueOf(status));
    }
}
