/*
 * Declares the GGA fix data as getters and setters, with position from PositionSentence and time
 * from TimeSentence, so one implementation serves all three views. Altitude and geoidal height
 * each pair a number with its own Units value.
 */
package net.sf.lorvorio.nmea.sentence;

import net.sf.lorvorio.nmea.util.GpsFixQuality;
import net.sf.lorvorio.nmea.util.Units;

/** GPS fix data: time, position, fix quality, satellites, HDOP, altitude and DGPS data. */
public interface GGASentence extends PositionSentence, TimeSentence {

    double getAltitude();

    Units getAltitudeUnits();

    double getDgpsAge();

    String getDgpsStationId();

    GpsFixQuality getFixQuality();

    double getGeoidalHeight();

    Units getGeoidalHeightUnits();

    double getHorizontalDOP();

    /**
     * Satellite count is read only here; this interface declares no setter for it.
     */
    int getSatelliteCount();

    void setAltitude(double altitude);

    void setAltitudeUnits(Units unit);

    void setDgpsAge(double age);

    void setDgpsStationId(String id);

    void setFixQuality(GpsFixQuality quality);

    void setGeoidalHeight(double height);

    void setGeoidalHeightUnits(Units unit);

    void setHorizontalDOP(double dop);
}
