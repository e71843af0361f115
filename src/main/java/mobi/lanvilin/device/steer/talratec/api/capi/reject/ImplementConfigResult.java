package mobi.lanvilin.device.steer.talratec.api.capi.reject;

import mobi.lanvilin.device.steer.talratec.api.capi.IParams;

/**
 * Outcome codes for an implement configuration request. Codes start at 1, not 0, and UNKNOWN_ERROR
 * is 255.
 */
public enum ImplementConfigResult implements IParams {

	SUCCESS(1), // Operation Succeded
	INVALID_PARAM_VALUES(2), // Cannot configure the implement with the chosen values of the parameters
	TOO_SOON_AFTER_STARTUP(3), // Message received when the system is still booting up or calibrating
	UNKNOWN_ERROR(255); // Unknown Error

	private int value;

	private ImplementConfigResult(int value) {
		this.value = value;

	}

	@Override
	public int getValue() {
		return value;
	}

}
