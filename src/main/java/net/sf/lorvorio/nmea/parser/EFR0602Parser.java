/*
 * Reads and writes a GNSS fix sentence of 14 fields starting at index 0, built on the position
 * parser rather than the EFR header layout. Latitude and longitude with their hemispheres go
 * through the inherited position helpers, while altitude, geoidal height, dilution, DGPS data and
 * satellite count each map to a single field. Reading a position combines several of these: first
 * the coordinates, then the altitude plus the geoidal height, converted to metres.
 */
package net.sf.lorvorio.nmea.parser;

import net.sf.lorvorio.nmea.sentence.EFR0602Sentence;
import net.sf.lorvorio.nmea.sentence.SentenceId;
import net.sf.lorvorio.nmea.sentence.TalkerId;
import net.sf.lorvorio.nmea.util.GpsFixQuality;
import net.sf.lorvorio.nmea.util.Position;
import net.sf.lorvorio.nmea.util.Time;
import net.sf.lorvorio.nmea.util.Units;

/**
 * GNSS Fix Data Class
 * <pre>
 * UTC time, latitude, [N|S], longitude, [E|W], fix quality,
 * satellites in use, HDOP, altitude, [M | f], geoidal height, [M | f],
 * DGPS age, DGPS station id
 * </pre>
 */

public class EFR0602Parser extends PositionParser implements
		EFR0602Sentence {

	private static final int UTC_TIME = 0, LATITUDE = 1, LAT_HEMISPHERE = 2, 
			LONGITUDE = 3,LON_HEMISPHERE = 4, FIX_QUALITY = 5, 
			SATELLITES_IN_USE = 6, HORIZONTAL_DILUTION  = 7, ALTITUDE = 8,
			ALTITUDE_UNITS = 9, GEOIDAL_HEIGHT = 10, HEIGHT_UNITS = 11,
			DGPS_AGE = 12, DGPS_STATION_ID= 13,	SENTENCE_SIZE = 14;
	
	/**
	 * Metres per international foot, used to bring feet readings to metres.
	 */
	private static final double FEET_COEF = 0.3048;
	
	/**
	 * Create a GNSS Satellite Fix Event Parser with given NMEA sentence.
	 * @param nmea NMEA sentence as String
	 */
	public EFR0602Parser(String nmea) {
		super(nmea, SentenceId.EFR0602);
	}
	
	/**
	 * Creates a new GNSS Satellite Fix Event Parser for given Talker ID.
	 * @param talker Talker ID
	 */
	public EFR0602Parser(TalkerId talker) {
		// Allocates all 14 fields, indices 0 to 13.
		super(talker, SentenceId.EFR0602, SENTENCE_SIZE);
	}

	@Override
	public double getAltitude() {
		return getDoubleValue(ALTITUDE);
	}

	@Override
	public Units getAltitudeUnits() {
		 char unit = getCharValue(ALTITUDE_UNITS);
	        // Only M and f are accepted; any other character, such as a lowercase m, fails here
	        // before the unit lookup.
	        if ( unit != 'M' && unit != 'f') {
	            throw new ParseException(
	                    String.format(
	                            "Invalid altitude unit indicator: %s", unit));
	        }
		return Units.valueOf(unit);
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
		// If the lookup throws IndexOutOfBoundsException, the quality falls back to code 0; other
		// exceptions pass through.
		int fixQuality = 0;
		try { 
			fixQuality = getIntValue(FIX_QUALITY);
		}
		catch (IndexOutOfBoundsException e) {
			// missing fix quality field, keep default 0
		}
		
		return GpsFixQuality.valueOf(fixQuality);
	}

	@Override
	public double getGeoidalHeight() {
		return getDoubleValue(GEOIDAL_HEIGHT);
	}

	@Override
	public Units getGeoidalHeightUnits() {
		return Units.valueOf( getCharValue(HEIGHT_UNITS));
	}

	@Override
	public double getHorizontalDOP() {
		
		return getDoubleValue(HORIZONTAL_DILUTION);
	}

	@Override
	public Position getPosition() {
        Position pos = parsePosition(
                LATITUDE, LAT_HEMISPHERE,
                LONGITUDE, LON_HEMISPHERE);
        
        // Altitude is added only when both the value and unit fields are filled; otherwise the
        // position keeps whatever altitude parsePosition gave it.
        if(hasValue(ALTITUDE) && hasValue(ALTITUDE_UNITS)) {
        	// Position altitude is altitude plus geoidal height
        	double ellipsoidal = getAltitude();
            double geoidal = getGeoidalHeight();
           
            // Convert to common units
            if (getAltitudeUnits().equals(Units.FEET)) {
                ellipsoidal = ellipsoidal * FEET_COEF;
                geoidal = geoidal * FEET_COEF;
            }
            
            pos.setAltitude(ellipsoidal + geoidal);
        }
        return pos;
	}

	@Override
	public int getSatelliteCount() {
		return getIntValue(SATELLITES_IN_USE);
	}

	@Override
	public Time getTime() {
		// The raw time text is handed to the Time constructor, which does the parsing.
		String utc = getStringValue(UTC_TIME);
		return new Time(utc);
	}

	@Override
	public void setAltitude(double altitude) {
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
		setDoubleValue(GEOIDAL_HEIGHT, height, 1 ,1);
	}

	@Override
	public void setGeoidalHeightUnits(Units unit) {
		setCharValue(HEIGHT_UNITS, unit.toChar());
	}

	@Override
	public void setHorizontalDOP(double dop) {
		setDoubleValue(HORIZONTAL_DILUTION, dop, 1, 1);
	}

	@Override
	public void setPosition(Position position) {
		setPositionValues(position, LATITUDE, LAT_HEMISPHERE, LONGITUDE, LON_HEMISPHERE);
		// Writes the position's altitude directly as metres; the geoidal height field is left
		// unchanged, so a later getPosition adds it on top.
		setAltitude(position.getAltitude()); // Assuming Meters
		setAltitudeUnits(Units.METER);
	}

	@Override
	public void setTime(Time time) {
		setStringValue(UTC_TIME, time.toString());
	}

}
