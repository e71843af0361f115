/*
 * Error sentence FC04 adding one field after the command id: a flash error code stored as an
 * integer at index 5 and mapped through GnssFlashErrorCode. The size of 1 gives six fields.
 */
package net.sf.lorvorio.nmea.parser;

import net.sf.lorvorio.nmea.sentence.EFRFC04Sentence;
import net.sf.lorvorio.nmea.sentence.TalkerId;
import net.sf.lorvorio.nmea.util.efr.GnssFlashErrorCode;

public class EFRFC04Parser extends EFRErrorParser implements
		EFRFC04Sentence {
	
	final static int ERROR_CODE = 5;

	public EFRFC04Parser(TalkerId talker) {
		super(talker, "FC04", 1);
	}

	public EFRFC04Parser(String nmea) {
		super(nmea);
	}
	
	@Override
	public GnssFlashErrorCode getErrorCode() {
		return GnssFlashErrorCode.valueOf(getIntValue(ERROR_CODE));
	}

	@Override
	public void setErrorCode(GnssFlashErrorCode code) {
		setIntValue(ERROR_CODE, code.toInt());
	}

}
