package mobi.lanvilin.device.steer.talratec.api.capi.settings;

import mobi.lanvilin.device.steer.talratec.api.capi.IParams;

/**
 * Codes 12 to 14. None of them match ordinal().
 */
public enum SpeedUnits implements IParams {

	METERS_PER_SECOND(12), // Meters per second
	KILOMETERS_PER_HOUR(13), // Kilometers per hour
	MILES_PER_HOUR(14); // Miles per hour

	private int value;
	
	private SpeedUnits(int value) {
		this.value = value;
	}

	@Override
	public int getValue() {
		return value;
	}
}
