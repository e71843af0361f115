/*
 * Sources for the rear wheel angle, coded 0 to 3; getValue returns the declared code, which here
 * equals each constant's ordinal.
 */
package mobi.lanvilin.device.steer.talratec.api.capi.settings;

import mobi.lanvilin.device.steer.talratec.api.capi.IParams;

public enum FourWheelSteerRearWheelAngleSource implements IParams {
	
	ESTIMATED(0),
	VEHICLE_CAN(1),
	ELOBAU_CAN_WAS(2),
	ISOBUS_CURVATURE(3);

	private int value;
	
	private FourWheelSteerRearWheelAngleSource(int value) {
		this.value = value;
	}

	@Override
	public int getValue() {
		return value;
	}

}
