/*
 * Error sentence FC02 with no fields beyond the common header and the hexadecimal command id at
 * index 4.
 */
package net.sf.lorvorio.nmea.parser;

import net.sf.lorvorio.nmea.sentence.EFRFC02Sentence;
import net.sf.lorvorio.nmea.sentence.TalkerId;

public class EFRFC02Parser extends EFRErrorParser implements
		EFRFC02Sentence {

	public EFRFC02Parser(TalkerId talker) {
		super(talker, "FC02", 0);
	}

	public EFRFC02Parser(String nmea) {
		super(nmea);
	}

}
