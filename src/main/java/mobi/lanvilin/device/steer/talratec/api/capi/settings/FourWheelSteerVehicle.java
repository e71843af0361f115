/*
 * Steering capability codes 1 and 3, with a gap between them; getValue returns these declared
 * codes, so ordinal() cannot stand in for them.
 */
package mobi.lanvilin.device.steer.talratec.api.capi.settings;

import mobi.lanvilin.device.steer.talratec.api.capi.IParams;

public enum FourWheelSteerVehicle implements IParams {
	
	TWO_WHEEL_ONLY(1),
	TWO_WHEEL_AND_FOUR_WHEEL_SYMMETRIC(3);

	private int value;
	
	private FourWheelSteerVehicle(int value) {
		this.value = value;
	}

	@Override
	public int getValue() {
		return value;
	}

}
