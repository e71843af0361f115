/*
 * Error sentence FC05 reporting a device code at index 5 and a hexadecimal bit mask at 6.
 */
package net.sf.lorvorio.nmea.parser;

import net.sf.lorvorio.nmea.sentence.EFRFC05Sentence;
import net.sf.lorvorio.nmea.sentence.TalkerId;
import net.sf.lorvorio.nmea.util.efr.DeviceError;

/**
 * Error Bitmap parser
 */

public class EFRFC05Parser extends EFRErrorParser implements
		EFRFC05Sentence {

	protected final static int DEVICE = 5, ERROR_BIT_MASK = 6;

	public EFRFC05Parser(TalkerId talker) {
		super(talker, "FC05", 2);
	}

	public EFRFC05Parser(String nmea) {
		super(nmea);
	}

	@Override
	public DeviceError getDevice() {
		
		return DeviceError.valueOf(getIntValue(DEVICE));
	}

	@Override
	public int getErrorBitMask() {
		
		return (int) getHexValue(ERROR_BIT_MASK);
	}

	@Override
	public void setDevice(DeviceError value) {
		setIntValue(DEVICE, value.toInt());		
	}

	@Override
	public void setErrorBitMask(int mask) {
		// Masking to an unsigned long keeps negative masks at eight hex digits, so -1 is written
		// as FFFFFFFF and reads back as -1 through the int cast.
		setHexValue(ERROR_BIT_MASK, mask & 0xFFFFFFFFL);		
	}
}
