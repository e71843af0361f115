package net.sf.lorvorio.nmea.parser;

import net.sf.lorvorio.nmea.sentence.EFRSentence;
import net.sf.lorvorio.nmea.sentence.TalkerId;
import net.sf.lorvorio.nmea.util.Time;

/**
 * Abstract base parser for EFR sentences, functionality common to all EFR
 * NMEA sentences are captured at this base class.
 */
public abstract class EFRParser extends SentenceParser implements
		EFRSentence {

	private static final String SENTENCE_ID = "EFR";

	/**
	 * Every EFR sentence starts with these four fields, and data fields begin at FIRST_FIELD.
	 */
	protected static final int UTC_TIME = 0,
			PROTOCOL_VERSION = 1, DEVICE_ID = 2, SEQUENCE_ID = 3, FIRST_FIELD = 4;

	/**
	 * Create parser from existing NMEA sentence.
	 *  
	 * @param nmea NMEA sentence as String
	 */
	public EFRParser(String nmea) {
		super(nmea);
	}

	/**
	 * Create new parser for sentence with specific ID and given
     * talker id.
     * 
	 * @param talker Talker id
	 * @param types Operation id appended to the EFR sentence id
	 * @param size Number of data fields after the common fields
	 */
	public EFRParser(TalkerId talker, String types, int size) {
		// The sentence id is EFR followed by the suffix. The total field count is size plus the
		// four common fields, e.g. size 2 gives 6.
		super(talker, SENTENCE_ID + types, size + FIRST_FIELD);
	}
	
	protected final long getHexValue(int index) {
		return getHexValue(getStringValue(index));
	}
	
	protected final long getHexValue(String hex) {
		try {
			return Long.parseLong(hex, 16);
		}
		catch (NumberFormatException e) {
			throw new ParseException("Field does not contain HEX integer value", e);
		}

	}
	
	protected final void setHexValue(int index, long value) {
		// Written in uppercase with no prefix or leading zeros, e.g. 255 becomes "FF".
		setStringValue(index, Long.toHexString(value).toUpperCase());
	}

	protected final boolean getBooleanValue(int index) {
		// Only 1 reads as true; 0 and any other integer read as false.
		return getIntValue(index) == 1;
	}
	
	protected final void setBooleanValue(int index, boolean value) {
		setIntValue(index, value? 1:0);
	}
	
	@Override
	public long getOperationId() {
		// The operation id is the hex suffix after "EFR": "EFR0307" gives 0x307, which is 775.
		String index = this.getSentenceId().substring(3);		
		return getHexValue(index);
	}
	
	@Override
	public Time getTime() {
		String utc = getStringValue(UTC_TIME);
		return new Time(utc);
	}
		
	@Override
	public long getProtocolVersion() {		
		return getHexValue(PROTOCOL_VERSION);
	}
	
	@Override
	public long getDeviceId() {
		return getHexValue(DEVICE_ID);
	}

	@Override
	public long getSequenceId() {
		return getHexValue(SEQUENCE_ID);
	}
	
	@Override
	public void setTime(Time time) {
		setStringValue(UTC_TIME, time.toString());
	}
	
	@Override
	public void setProtocolVersion(long value) {
		setHexValue(PROTOCOL_VERSION, value);
	}
	
	@Override
	public void setDeviceId(long value) {
		setHexValue(DEVICE_ID, value);
	}
	
	@Override
	public void setSequenceId(long value) {
		setHexValue(SEQUENCE_ID, value);
	}
	
}
