/*
 * Error sentence FC01 carrying only the inherited hexadecimal command id; a new one holds five
 * fields.
 */
package net.sf.lorvorio.nmea.parser;

import net.sf.lorvorio.nmea.sentence.EFRFC01Sentence;
import net.sf.lorvorio.nmea.sentence.TalkerId;

public class EFRFC01Parser extends EFRErrorParser implements EFRFC01Sentence {

	public EFRFC01Parser(TalkerId talker) {
		super(talker, "FC01", 0);
	}

	public EFRFC01Parser(String nmea) {
		super(nmea);
	}

}
