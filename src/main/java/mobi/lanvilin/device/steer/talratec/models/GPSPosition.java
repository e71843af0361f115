/*
 * Stores a latitude, longitude and altitude, either given directly or copied from the implement
 * fields of a CAPIGPSPosition. When built from a CAPIGPSPosition, that source is kept and returned
 * by getSource; the other constructors leave it null. The values are copied once at construction,
 * so later setter calls change only this object's fields and not the source.
 */
package mobi.lanvilin.device.steer.talratec.models;

import mobi.lanvilin.device.steer.talratec.api.capi.gps.CAPIGPSPosition;

public class GPSPosition {

    private double latitude;
    private double longtinude;
    private double altitude;
    private CAPIGPSPosition capigpsPosition;

    public GPSPosition(double latitude, double longtinude, double altitude) {
        this.latitude = latitude;
        this.longtinude = longtinude;
        this.altitude = altitude;
    }

    /**
     * Altitude is set to 0 when it is not given.
     */
    public GPSPosition(double latitude, double longtinude) {
        this.latitude = latitude;
        this.longtinude = longtinude;
        this.altitude = 0;
    }

    /**
     * Only the implement latitude, longitude and altitude are read from the source, and a null
     * source is rejected before any field is set.
     */
    public GPSPosition(CAPIGPSPosition capigpsPosition) {
        if (capigpsPosition == null) throw new IllegalArgumentException("CAPIGPSPosition can`t be null");
        this.capigpsPosition = capigpsPosition;
        this.latitude = capigpsPosition.getImplementLatitude_();
        this.longtinude = capigpsPosition.getImplementLongitude_();
        this.altitude = capigpsPosition.getImplementAltitude_();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longtinude;
    }

    public double getAltitude() {
        return altitude;
    }

    public CAPIGPSPosition getSource() {
        return capigpsPosition;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongtinude(double longtinude) {
        this.longtinude = longtinude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

}
