/*
 * Long distance units with codes 5 and 6; getValue returns the code, so KILOMETERS sends 5 rather
 * than its ordinal 0.
 */
package mobi.lanvilin.device.steer.talratec.api.capi.settings;

import mobi.lanvilin.device.steer.talratec.api.capi.IParams;

public enum LongLengthUnits implements IParams {

	KILOMETERS(5), // Kilometers
	MILES(6); // Miles

	private int value;

	private LongLengthUnits(int value) {
		this.value = value;
	}

	@Override
	public int getValue() {
		return value;
	}
}
