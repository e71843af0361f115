/*
 * Sources for the four-wheel steer mode, each with a fixed code from 0 to 3 that getValue returns.
 */
package mobi.lanvilin.device.steer.talratec.api.capi.settings;

import mobi.lanvilin.device.steer.talratec.api.capi.IParams;

public enum FourWheelSteerModeSource implements IParams {
	
	CAPI(0),
	ENGAGE_STATE(1),
	CAN_MESSAGE(2),
	NOT_AVAILABLE(3);

	private int value;
	
	private FourWheelSteerModeSource(int value) {
		this.value = value;
	}

	@Override
	public int getValue() {
		return value;
	}

}
