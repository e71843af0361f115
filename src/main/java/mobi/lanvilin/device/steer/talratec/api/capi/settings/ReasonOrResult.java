package mobi.lanvilin.device.steer.talratec.api.capi.settings;

import mobi.lanvilin.device.steer.talratec.api.capi.IParams;

/**
 * Codes 1 to 3, plus 255 for UNKNOWN_ERROR. TOO_SOON_AFTER_STARTUP is 2 here but 3 in
 * ImplementConfigResult.
 */
public enum ReasonOrResult implements IParams {

	SUCCESS(1), //  Parameters successfully configured
	TOO_SOON_AFTER_STARTUP(2), // System not booted up yet
	PARAMETER_OUT_OF_RANGE(3), // Parameter Out of Range
	UNKNOWN_ERROR(255); // Unknown Error

	private int value;

	private ReasonOrResult(int value) {
		this.value = value;

	}

	@Override
	public int getValue() {
		return value;
	}
}
