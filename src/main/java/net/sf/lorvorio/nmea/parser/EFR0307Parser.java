/*
 * Reads and writes an EFR 0307 sentence whose two data fields follow the four common EFR fields:
 * an integer channel at index 4 and a radio region at index 5, stored as its integer code.
 */
package net.sf.lorvorio.nmea.parser;

import net.sf.lorvorio.nmea.sentence.EFR0307Sentence;
import net.sf.lorvorio.nmea.sentence.TalkerId;
import net.sf.lorvorio.nmea.util.efr.RadioRegion;

public class EFR0307Parser extends EFRParser implements
		EFR0307Sentence {

	static int CHANNEL = 4, REGION = 5;

	public EFR0307Parser(String nmea) {
		super(nmea);
	}

	public EFR0307Parser(TalkerId talker) {
		super(talker, "0307", 2);
	}
	
	@Override
	public int getChannel() {
		return getIntValue(CHANNEL);
	}

	@Override
	public RadioRegion getRegion() {
		return RadioRegion.valueOf(getIntValue(REGION));
	}

	@Override
	public void setChannel(int channel) {
		setIntValue(CHANNEL, channel);
	}

	@Override
	public void setRegion(RadioRegion region) {
		setIntValue(REGION, region.toInt());
	}

}
