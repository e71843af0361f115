/*
 * Time zones with codes 5 to 8; getValue returns the declared code, so EASTERN sends 5, not its
 * ordinal 0.
 */
package mobi.lanvilin.device.steer.talratec.api.capi.settings;

import mobi.lanvilin.device.steer.talratec.api.capi.IParams;

public enum TimeZone implements IParams {

	EASTERN(5),
	STANDARD(6),
	MOUNTAIN(7),
	PACIFIC(8);

	private int value;

	private TimeZone(int value) {
		this.value = value;
	}
	
	@Override
	public int getValue() {
		return value;
	}
}
