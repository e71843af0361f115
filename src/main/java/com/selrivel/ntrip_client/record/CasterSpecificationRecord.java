/*
 * Gives named access to the fields of a CAS source table line by position after the type token.
 * Text fields are null past the end of a short line. Ports and coordinates are 0 when missing,
 * empty or not a number. The NMEA flag is true only for exactly "1".
 */
package com.selrivel.ntrip_client.record;

/**
 * CAS line: a caster.
 * CAS;host;port;identifier;operator;nmea;country;latitude;longitude;fallback-host;fallback-port;misc
 */
public class CasterSpecificationRecord extends Record {

    public CasterSpecificationRecord(String[] fields) {
        super(fields);
    }

    @Override
    public Type getType() {
        return Type.CAS;
    }

    public String getHost() {
        return field(0);
    }

    public int getPort() {
        return intField(1);
    }

    public String getIdentifier() {
        return field(2);
    }

    public String getOperator() {
        return field(3);
    }

    public boolean isNmeaRequired() {
        return flagField(4);
    }

    public String getCountry() {
        return field(5);
    }

    public double getLatitude() {
        return doubleField(6);
    }

    public double getLongitude() {
        return doubleField(7);
    }

    public String getFallbackHost() {
        return field(8);
    }

    public int getFallbackPort() {
        return intField(9);
    }

    /**
     * Index 10 is the eleventh field after CAS.
     */
    public String getMisc() {
        return field(10);
    }
}
