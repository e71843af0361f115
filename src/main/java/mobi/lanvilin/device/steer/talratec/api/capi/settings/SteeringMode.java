/*
 * Steering modes coded 0 to 2, matching their ordinals; getValue returns the declared code for
 * each constant.
 */
package mobi.lanvilin.device.steer.talratec.api.capi.settings;

import mobi.lanvilin.device.steer.talratec.api.capi.IParams;

public enum SteeringMode implements IParams {

	TWO_WHEEL(0),
	FOUR_WHEEL(1),
	SIX_WHEEL_JUST_KIDDING(2);

	private int value;
	
	private SteeringMode(int value) {
		this.value = value;
	}
	
	@Override
	public int getValue() {
		return value;
	}
}
