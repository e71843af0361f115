/*
 * Reads the fields of an STR source table line by position after the type token. Text fields are
 * null past the end of a short line. Carrier, bitrate and the coordinates parse to 0 when missing,
 * empty or malformed. The two flags hold only for "1", and the fee only for "Y".
 */
package com.selrivel.ntrip_client.record;

/**
 * STR line: one data stream (mountpoint) of the caster.
 * STR;mountpoint;identifier;format;format-details;carrier;nav-system;network;country;latitude;
 * longitude;nmea;solution;generator;compr-encryp;authentication;fee;bitrate;misc
 */
public class StreamSpecificationRecord extends Record {

    public StreamSpecificationRecord(String[] fields) {
        super(fields);
    }

    @Override
    public Type getType() {
        return Type.STR;
    }

    public String getMountpoint() {
        return field(0);
    }

    public String getIdentifier() {
        return field(1);
    }

    public String getFormat() {
        return field(2);
    }

    public String getFormatDetails() {
        return field(3);
    }

    public int getCarrier() {
        return intField(4);
    }

    public String getNavSystem() {
        return field(5);
    }

    public String getNetwork() {
        return field(6);
    }

    public String getCountry() {
        return field(7);
    }

    public double getLatitude() {
        return doubleField(8);
    }

    public double getLongitude() {
        return doubleField(9);
    }

    /** Tells if the caster wants the client's position as an NMEA GGA sentence. */
    public boolean isNmeaRequired() {
        // Indexes count from the mountpoint at 0, so index 10 is the eleventh field after STR.
        return flagField(10);
    }

    public boolean isNetworkSolution() {
        return flagField(11);
    }

    public String getGenerator() {
        return field(12);
    }

    public String getCompression() {
        return field(13);
    }

    public String getAuthentication() {
        return field(14);
    }

    public boolean isFee() {
        // A line too short to have a fee field reads as no fee.
        return "Y".equals(field(15));
    }

    public int getBitrate() {
        // A result of 0 covers a missing, empty or unparseable bitrate as well as a stated zero.
        return intField(16);
    }

    public String getMisc() {
        return field(17);
    }
}
