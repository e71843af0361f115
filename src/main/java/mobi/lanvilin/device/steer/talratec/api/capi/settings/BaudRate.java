/*
 * Serial baud rates coded 0 to 5 in rising speed order; getValue returns that index rather than
 * the bps figure, so E115200 yields 4.
 */
package mobi.lanvilin.device.steer.talratec.api.capi.settings;

import mobi.lanvilin.device.steer.talratec.api.capi.IParams;

public enum BaudRate implements IParams {

	E9600(0), // 9600 bps
	E19200(1), // 19200 bps
	E38400(2), // 38400 bps
	E57600(3), // 57600 bps
	E115200(4), // 115200 bps
	E230400(5); // 230400 bps

	private int value;

	private BaudRate(int value) {
		this.value = value;
	}

	@Override
	public int getValue() {
		return value;
	}

}
