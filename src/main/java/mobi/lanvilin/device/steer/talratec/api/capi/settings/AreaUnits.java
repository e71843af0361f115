/*
 * Area units as fixed codes; getValue returns the declared code, so HECTARES sends 18 rather than
 * its ordinal 2.
 */
package mobi.lanvilin.device.steer.talratec.api.capi.settings;

import mobi.lanvilin.device.steer.talratec.api.capi.IParams;

public enum AreaUnits implements IParams {
	
	METERS_SQUARE(15), // Square Meters
	ACRES(16), // Acres
	HECTARES(18); // Hectares

	private int value;
	
	private AreaUnits(int value) {
		this.value = value;
	}

	@Override
	public int getValue() {
		return value;
	}
}
