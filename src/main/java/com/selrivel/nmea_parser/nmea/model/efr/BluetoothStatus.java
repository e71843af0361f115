/*
 * Converts Bluetooth status codes 0 to 2 to constants and back.
 */
package com.selrivel.nmea_parser.nmea.model.efr;

public enum BluetoothStatus {
    ERROR(0),               //Error
    READY_TO_PAIR(1),       //Ready to pair
    PAIRED(2);              //Paired


    private final int status;

    BluetoothStatus(int status) {
        this.status = status;
    }

    public int toInt() {
        return status;
    }

    public static BluetoothStatus valueOf(int status) {
        for (BluetoothStatus e : values())
            if (e.toInt() == status) return e;

        // Reached only for codes other than 0, 1 or 2; the name-based valueOf then throws
        // IllegalArgumentException.
        return valueOf(String.valueOf(status));
    }
}
