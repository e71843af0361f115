/*
 * Reads and writes the WiFi mode, stored as an integer code at index 4, and is the base for
 * sentences with more fields after it.
 */
package net.sf.lorvorio.nmea.parser;

import net.sf.lorvorio.nmea.sentence.EFR0402Sentence;
import net.sf.lorvorio.nmea.sentence.TalkerId;
import net.sf.lorvorio.nmea.util.efr.WifiMode;

/**
 * STATUS Class, holds the WiFi mode in the first data field.
 */

public class EFR0402Parser extends EFRParser implements
		EFR0402Sentence {

	protected static final int WIFI_MODE = 4;
	protected static final int FIRST_FIELD = 5;
	
	public EFR0402Parser(String nmea) {
		super(nmea);
	}

	public EFR0402Parser(TalkerId talker) {
		super(talker, "0402", 1);
	}
	
	/**
	 * Adds one for the WiFi mode slot, so subclasses pass only the count of fields that follow it.
	 */
	protected EFR0402Parser(TalkerId talker, String suffix, int index) {
		super(talker, suffix, index + 1);
	}

	@Override
	public WifiMode getWifiMode() {
		return WifiMode.valueOf(getIntValue(WIFI_MODE));
	}

	@Override
	public void setWifiMode(WifiMode mode) {
		setIntValue(WIFI_MODE, mode.toInt());	
		
	}
}
