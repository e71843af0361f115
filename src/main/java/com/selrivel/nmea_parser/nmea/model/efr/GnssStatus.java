/*
 * Maps GNSS fix status codes to constants; the codes skip 3, so status 3 throws
 * IllegalArgumentException during lookup like any other unmatched value.
 */
package com.selrivel.nmea_parser.nmea.model.efr;

public enum GnssStatus {
    INVALID(0),
    GPS(1),
    DGPS(2),
    RTK(4),
    FRTK(5);

    private final int status;

    GnssStatus(int status) {
        this.status = status;
    }

    public int toInt() {
        return status;
    }

    public static GnssStatus valueOf(int status) {
        for (GnssStatus e : values())
            if (e.toInt() == status) return e;

        return valueOf(String.valueOf(status));
    }
}
