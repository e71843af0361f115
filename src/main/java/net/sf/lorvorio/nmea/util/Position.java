/*
 * Holds a latitude and longitude, each range-checked on every write, plus an unchecked altitude.
 * The signs of the two angles give the hemisphere letters that sentences write.
 */
package net.sf.lorvorio.nmea.util;

import java.util.Locale;

/**
 * Geographic position in decimal degrees (WGS84), negative south and west, with an altitude in
 * meters.
 */
public class Position {

    private double latitude;
    private double longitude;
    /**
     * Stays 0.0 when the two-argument constructor is used.
     */
    private double altitude = 0.0;

    public Position(double lat, double lon) {
        // Goes through the setters so the constructors apply the same range checks as later
        // writes.
        setLatitude(lat);
        setLongitude(lon);
    }

    public Position(double lat, double lon, double alt) {
        this(lat, lon);
        this.altitude = alt;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        // The bounds are inclusive: 90 is accepted, while 90.5 or -90.5 throws.
        if (latitude < -90 || latitude > 90) {
            throw new IllegalArgumentException("Latitude out of bounds -90..90 degrees");
        }
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        if (longitude < -180 || longitude > 180) {
            throw new IllegalArgumentException("Longitude out of bounds -180..180 degrees");
        }
        this.longitude = longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public CompassPoint getLatitudeHemisphere() {
        // Zero counts as north, and zero longitude below counts as east.
        return latitude < 0 ? CompassPoint.SOUTH : CompassPoint.NORTH;
    }

    public CompassPoint getLongitudeHemisphere() {
        return longitude < 0 ? CompassPoint.WEST : CompassPoint.EAST;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "[%f, %f, %f]", latitude, longitude, altitude);
    }
}
