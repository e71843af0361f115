/*
 * Identifies firmware sectors by a one-letter code instead of an integer, converting in both
 * directions.
 */
package com.selrivel.nmea_parser.nmea.model.efr;

public enum FirmwareSector {
    PRIMARY('P'),
    ALTERNATIVE('A'),
    FACTORY('F'),
    DEVELOPER('D');

    private final char sector;

    FirmwareSector(char sector) {
        this.sector = sector;
    }

    public char toChar() {
        return sector;
    }

    public static FirmwareSector valueOf(char sectorChar) {
        for (FirmwareSector e : values()) {
            if (e.toChar() == sectorChar) return e;
        }
        // Unmatched letters such as X throw IllegalArgumentException here, since no constant name
        // is a single letter.
        return valueOf(String.valueOf(sectorChar));
    }
}
