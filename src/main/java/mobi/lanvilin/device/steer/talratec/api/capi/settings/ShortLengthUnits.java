/*
 * Short length units coded 1 to 4; the code is kept in a field named param, which getValue
 * returns.
 */
package mobi.lanvilin.device.steer.talratec.api.capi.settings;

import mobi.lanvilin.device.steer.talratec.api.capi.IParams;

public enum ShortLengthUnits implements IParams {
	METERS(1),
	CENTIMETERS(2),
	FEET(3),
	INCHES(4);

	private int param;

	private ShortLengthUnits(int param) {
		this.param = param;
	}

	@Override
	public int getValue() {
		return param;
	}
}
