/*
 * Gives typed read and write access to the eight comma-separated fields of a GST sentence. Each
 * field has a fixed position from 0 to 7. Every getter and setter passes that position to the
 * shared helpers of SentenceParser, which hold the field text. Getters convert the text into a
 * Time or a double, and setters turn values back into text at the same position, so a value
 * written with a setter is read back by the matching getter. One extra check reports whether the
 * latitude or longitude error fields hold any text.
 */
package net.sf.lorvorio.nmea.parser;

import net.sf.lorvorio.nmea.sentence.GSTSentence;
import net.sf.lorvorio.nmea.sentence.SentenceId;
import net.sf.lorvorio.nmea.sentence.TalkerId;
import net.sf.lorvorio.nmea.util.Time;

/**
 * GST sentence parser.
 * 
 */
public class GSTParser extends SentenceParser implements GSTSentence {
	
	/**
	 * Field positions follow the order in the sentence, starting at 0 with the UTC time and ending
	 * at 7 with the altitude error; the talker constructor allocates exactly eight fields to
	 * match.
	 */
	private static final int UTC_TIME = 0;
	private static final int RANGE_DEVIATION = 1;
	private static final int SEMI_MAJOR_AXIS_DEVIATION = 2;
	private static final int SEMI_MINOR_AXIS_DEVIATION = 3;
	private static final int SEMI_MAJOR_AXIS_ORIENTATION = 4;
	private static final int LATITUDE_ERROR = 5;
	private static final int LONGITUDE_ERROR = 6;
	private static final int ALTITUDE_ERROR = 7;
	
	/**
	 * Creates GST parser for given sentence String.
	 * @param nmea GST sentence String
	 */
	public GSTParser(String nmea) {
		// The superclass splits the given sentence text into fields that the position constants
		// below index into.
		super(nmea);
	}
	
	/**
	 * Create a new GST parser with empty sentence.
	 * @param talker TalkerId
	 */
	public GSTParser(TalkerId talker) {
		// The field count of 8 covers positions 0 through 7; any new field constant needs this
		// count raised or it points past the end of an empty sentence.
		super(talker, SentenceId.GST, 8);
	}
	
	/* (non-Javadoc)
	 * @see net.sf.lorvorio.nmea.sentence.GSTSentence#getTime()
	 */
	@Override
	public Time getTime() {
		// The raw field text is handed to the Time constructor as is, so how empty or badly formed
		// text is handled depends on Time.
		String time = getStringValue(UTC_TIME);
		return new Time(time);
	}
	
	/* (non-Javadoc)
	 * @see net.sf.lorvorio.nmea.sentence.GSTSentence#getRangeDeviation()
	 */
	@Override
	public double getRangeDeviation() {
		// The double getters all share this pattern and differ only in the field position they
		// read.
		return getDoubleValue(RANGE_DEVIATION);
	}
	
	/* (non-Javadoc)
	 * @see net.sf.lorvorio.nmea.sentence.GSTSentence#getSemiMajorAxisDeviation()
	 */
	@Override
	public double getSemiMajorAxisDeviation() {
		return getDoubleValue(SEMI_MAJOR_AXIS_DEVIATION);
	}

	/* (non-Javadoc)
	 * @see net.sf.lorvorio.nmea.sentence.GSTSentence#getSemiMinorAxisDeviation()
	 */
	@Override
	public double getSemiMinorAxisDeviation() {
		return getDoubleValue(SEMI_MINOR_AXIS_DEVIATION);
	}

	/* (non-Javadoc)
	 * @see net.sf.lorvorio.nmea.sentence.GSTSentence#getSemiMajorAxisOrientation()
	 */
	@Override
	public double getSemiMajorAxisOrientation() {
		return getDoubleValue(SEMI_MAJOR_AXIS_ORIENTATION);
	}

	/* (non-Javadoc)
	 * @see net.sf.lorvorio.nmea.sentence.GSTSentence#getLatitudeError()
	 */
	@Override
	public double getLatitudeError() {
		return getDoubleValue(LATITUDE_ERROR);
	}

	/* (non-Javadoc)
	 * @see net.sf.lorvorio.nmea.sentence.GSTSentence#getLongitudeError()
	 */
	@Override
	public double getLongitudeError() {
		return getDoubleValue(LONGITUDE_ERROR);
	}

	/* (non-Javadoc)
	 * @see net.sf.lorvorio.nmea.sentence.GSTSentence#getAltitudeError()
	 */
	@Override
	public double getAltitudeError() {
		return getDoubleValue(ALTITUDE_ERROR);
	}

	/* (non-Javadoc)
	 * @see net.sf.lorvorio.nmea.sentence.GSTSentence#setTime(net.sf.lorvorio.nmea.util.Time)
	 */
	@Override
	public void setTime(Time time) {
		// The time is stored in its toString form, which getTime parses back; a null time throws
		// NullPointerException before the field is touched.
		setStringValue(UTC_TIME, time.toString());
	}
	
	/* (non-Javadoc)
	 * @see net.sf.lorvorio.nmea.sentence.GSTSentence#setRangeDeviation(double)
	 */
	@Override
	public void setRangeDeviation(double rms) {
		// The parameter name differs from the getter name, but the value goes to the same range
		// deviation position that getRangeDeviation reads.
		setDoubleValue(RANGE_DEVIATION, rms);
	}	
	
	/* (non-Javadoc)
	 * @see net.sf.lorvorio.nmea.sentence.GSTSentence#setSemiMajorAxisDeviation(double)
	 */
	@Override
	public void setSemiMajorAxisDeviation(double deviation) {
		setDoubleValue(SEMI_MAJOR_AXIS_DEVIATION, deviation);
	}

	/* (non-Javadoc)
	 * @see net.sf.lorvorio.nmea.sentence.GSTSentence#setSemiMinorAxisDeviation(double)
	 */
	@Override
	public void setSemiMinorAxisDeviation(double deviation) {
		setDoubleValue(SEMI_MINOR_AXIS_DEVIATION, deviation);
	}

	/* (non-Javadoc)
	 * @see net.sf.lorvorio.nmea.sentence.GSTSentence#setSemiMajorAxisOrientation(double)
	 */
	@Override
	public void setSemiMajorAxisOrientation(double orientation) {
		setDoubleValue(SEMI_MAJOR_AXIS_ORIENTATION, orientation);
	}

	/* (non-Javadoc)
	 * @see net.sf.lorvorio.nmea.sentence.GSTSentence#setLatitudeError(double)
	 */
	@Override
	public void setLatitudeError(double laterr) {
		setDoubleValue(LATITUDE_ERROR, laterr);
	}

	/* (non-Javadoc)
	 * @see net.sf.lorvorio.nmea.sentence.GSTSentence#setLongitudeError(double)
	 */
	@Override
	public void setLongitudeError(double lngerr) {
		setDoubleValue(LONGITUDE_ERROR, lngerr);
	}

	/* (non-Javadoc)
	 * @see net.sf.lorvorio.nmea.sentence.GSTSentence#setAltitudeError(double)
	 */
	@Override
	public void setAltitudeError(double alterr) {
		setDoubleValue(ALTITUDE_ERROR, alterr);
	}
	
	/* (non-Javadoc)
	 * @see net.sf.lorvorio.nmea.sentence.GSTSentence#isLatLngErrorNotEmpty()
	 */
	@Override
	public boolean isLatLngErrorNotEmpty() {
		// This checks the raw field text instead of parsing numbers, so it is true when either
		// error field has any text, even if the other is empty, and false only when both are
		// empty.
		return !getTextValue(LATITUDE_ERROR).isEmpty() || !getTextValue(LONGITUDE_ERROR).isEmpty();
	}
}
