/*
 * Languages coded 1 to 24 in declaration order, so each code is its ordinal plus one; getValue
 * returns that code, and ENGLISH sends 1.
 */
package mobi.lanvilin.device.steer.talratec.api.capi.settings;

import mobi.lanvilin.device.steer.talratec.api.capi.IParams;

public enum Language implements IParams {
	ENGLISH(1),
	FRENCH(2),
	SPANISH(3),
	GERMAN(4),
	DUTCH(5),
	ITALIAN(6),
	DANISH(7),
	PORTUGUESE_BRASIL(8),
	PORTUGUESE_EUROPE(9),
	HUNGARIAN(10),
	SLOVAK(11),
	POLISH(12),
	SWEDISH(13),
	RUSSIAN(14),
	NORWEGIAN(15),
	CROATIAN(16),
	KOREAN(17),
	MANDARIN(18),
	CZECH(19),
	BULGARIAN(20),
	LITHUANIAN(21),
	ESTONIAN(22),
	UKRAINIAN(23),
	JAPANESE(24);
	
	/**
	 * Set once by the constructor and never reassigned.
	 */
	private int value;
	
	private Language(int value) {
		this.value = value;
	}

	@Override
	public int getValue() {
		return value;
	}
	
}
