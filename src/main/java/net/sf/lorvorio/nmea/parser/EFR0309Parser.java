package net.sf.lorvorio.nmea.parser;

import net.sf.lorvorio.nmea.sentence.EFR0309Sentence;
import net.sf.lorvorio.nmea.sentence.TalkerId;

/**
 * EFR0309 parser, holds the duty cycle in the first data field.
 */

public class EFR0309Parser extends EFRParser implements
		EFR0309Sentence {

	public EFR0309Parser(String nmea) {
		super(nmea);
	}

	/**
	 * Reserves two data fields after the common ones. The duty cycle occupies the first one, index
	 * 4.
	 */
	public EFR0309Parser(TalkerId talker) {
		super(talker, "0309", 2);
	}

	@Override
	public int getDutyCycle() {
		return getIntValue(4);
	}

	@Override
	public void setDutyCycle(int dutyCycle) {
		setIntValue(4, dutyCycle);
	}
}
