/*
 * Error sentence FC00 whose only data field is the hexadecimal command id at index 4, giving five
 * fields.
 */
package net.sf.lorvorio.nmea.parser;

import net.sf.lorvorio.nmea.sentence.EFRFC00Sentence;
import net.sf.lorvorio.nmea.sentence.TalkerId;

public class EFRFC00Parser extends EFRErrorParser implements
		EFRFC00Sentence {

	public EFRFC00Parser(String nmea) {
		super(nmea);
	}
	
	public EFRFC00Parser(TalkerId talker) {
		super(talker, "FC00", 0);
	}

}
