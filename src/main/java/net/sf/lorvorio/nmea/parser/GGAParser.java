/*
 * Reads and writes a GGA fix sentence through fourteen fixed data fields. Getters parse their
 * field on each call and throw ParseException for an empty or malformed one, while the numeric
 * setters write one decimal place. getPosition joins the latitude and longitude fields with the
 * altitude, turned into meters, and setPosition writes the reverse, always in meters.
 */
package net.sf.lorvorio.nmea.parser;

import net.sf.lorvorio.nmea.sentence.GGASentence;
import net.sf.lorvorio.nmea.sentence.SentenceId;
import net.sf.lorvorio.nmea.sentence.TalkerId;
import net.sf.lorvorio.nmea.util.GpsFixQuality;
import net.sf.lorvorio.nmea.util.Position;
import net.sf.lorvorio.nmea.util.Time;
import net.sf.lorvorio.nmea.util.Units;

/**
 * GGA sentence parser: time, position, fix quality, satellites in use, HDOP, altitude above mean
 * sea level, geoidal height and DGPS data.
 */
class GGAParser extends PositionParser implements GGASentence {

    /**
     * Data field indices in sentence order; the TalkerId constructor sizes the sentence to 14
     * fields so that every index up to DGPS_STATION_ID (13) exists.
     */
    private static final int UTC_TIME = 0;
    private static final int LATITUDE = 1;
    private static final int LAT_HEMISPHERE = 2;
    private static final int LONGITUDE = 3;
    private static final int LON_HEMISPHERE = 4;
    private static final int FIX_QUALITY = 5;
    private static final int SATELLITES_IN_USE = 6;
    private static final int HORIZONTAL_DILUTION = 7;
    private static final int ALTITUDE = 8;
    private static final int ALTITUDE_UNITS = 9;
    private static final int GEOIDAL_HEIGHT = 10;
    private static final int HEIGHT_UNITS = 11;
    private static final int DGPS_AGE = 12;
    private static final int DGPS_STATION_ID = 13;

    public GGAParser(String nmea) {
        super(nmea, SentenceId.GGA);
    }

    public GGAParser(TalkerId talker) {
        super(talker, SentenceId.GGA, 14);
    }

    @Override
    public double getAltitude() {
        return getDoubleValue(ALTITUDE);
    }

    @Override
    public Units getAltitudeUnits() {
        // Units.valueOf gets the single unit letter; a field longer than one char throws
        // ParseException from getCharValue.
        return Units.valueOf(getCharValue(ALTITUDE_UNITS));
    }

    @Override
    public double getDgpsAge() {
        return getDoubleValue(DGPS_AGE);
    }

    @Override
    public String getDgpsStationId() {
        return getStringValue(DGPS_STATION_ID);
    }

    @Override
    public GpsFixQuality getFixQuality() {
        // An empty fix quality field throws ParseException rather than mapping to any quality.
        return GpsFixQuality.valueOf(getIntValue(FIX_QUALITY));
    }

    @Override
    public double getGeoidalHeight() {
        return getDoubleValue(GEOIDAL_HEIGHT);
    }

    @Override
    public Units getGeoidalHeightUnits() {
        return Units.valueOf(getCharValue(HEIGHT_UNITS));
    }

    @Override
    public double getHorizontalDOP() {
        return getDoubleValue(HORIZONTAL_DILUTION);
    }

    /**
     * The position, with the altitude above mean sea level when the sentence holds one.
     */
    @Override
    public Position getPosition() {
        Position pos = parsePosition(LATITUDE, LAT_HEMISPHERE, LONGITUDE, LON_HEMISPHERE);
        // Both the value and the unit letter must be present; otherwise no altitude is set on the
        // returned position.
        if (hasValue(ALTITUDE) && hasValue(ALTITUDE_UNITS)) {
            double alt = getAltitude();
            // Only feet are converted; any other unit is taken as meters. For 100 feet, 100 *
            // 0.3048 gives 30.48.
            if (getAltitudeUnits() == Units.FEET) {
                alt = alt * 0.3048;
            }
            pos.setAltitude(alt);
        }
        return pos;
    }

    @Override
    public int getSatelliteCount() {
        return getIntValue(SATELLITES_IN_USE);
    }

    @Override
    public Time getTime() {
        return new Time(getStringValue(UTC_TIME));
    }

    @Override
    public void setAltitude(double altitude) {
        // At least one integer digit and exactly one decimal: 57.06 becomes "57.1" and -3.5 stays
        // "-3.5".
        setDoubleValue(ALTITUDE, altitude, 1, 1);
    }

    @Override
    public void setAltitudeUnits(Units unit) {
        setCharValue(ALTITUDE_UNITS, unit.toChar());
    }

    @Override
    public void setDgpsAge(double age) {
        setDoubleValue(DGPS_AGE, age, 1, 1);
    }

    @Override
    public void setDgpsStationId(String id) {
        setStringValue(DGPS_STATION_ID, id);
    }

    @Override
    public void setFixQuality(GpsFixQuality quality) {
        setIntValue(FIX_QUALITY, quality.toInt());
    }

    @Override
    public void setGeoidalHeight(double height) {
        setDoubleValue(GEOIDAL_HEIGHT, height, 1, 1);
    }

    @Override
    public void setGeoidalHeightUnits(Units unit) {
        setCharValue(HEIGHT_UNITS, unit.toChar());
    }

    @Override
    public void setHorizontalDOP(double hdop) {
        setDoubleValue(HORIZONTAL_DILUTION, hdop, 1, 1);
    }

    @Override
    public void setPosition(Position pos) {
        setPositionValues(pos, LATITUDE, LAT_HEMISPHERE, LONGITUDE, LON_HEMISPHERE);
        // The altitude is written in meters with the unit fixed to METER, matching the conversion
        // getPosition applies, so the altitude survives being written and read back.
        setAltitude(pos.getAltitude());
        setAltitudeUnits(Units.METER);
    }

    @Override
    public void setTime(Time t) {
        setStringValue(UTC_TIME, t.toString());
    }
}
