package mobi.lanvilin.device.steer.talratec.api.capi.settings;

import mobi.lanvilin.device.steer.talratec.api.capi.IParams;

/**
 * Parameter identifiers numbered 1 to 22 without gaps. getValue returns these numbers, not
 * ordinal(), which is one less, e.g. AREA_UNITS is 4 but ordinal 3.
 */
public enum CAPI_ParameterEnum implements IParams {
	
	LANGUAGE_MODE(1), // Language
	SHORT_LENGTH_UNITS(2), // Short length units (meters, feet, etc.)
	LONG_LENGTH_UNITS(3), // Long length units (kilometers, miles)
	AREA_UNITS(4), // Area units (acres, sq. meters,etc.)
	SPEED_UNITS(5), // Speed units (mph, m/s, etc.)
	TIME_ZONE(6), // Time Zone
	RESPONSE_RATE(7), // Forward steering response rate
	REVERSE_RESPONSE_RATE(8), // Reverse steering response rate
	LINEACQ_RESPONSE_RATE(9), // Line acquisition response rate
	KP_TURN_COMMAND(10),
	D20_K(11), // Active following, Proportional Gain Divisor
	D30_K(12), // Active following, Integral Gain Divisor
	MAX_STEERING_PDOP(13), // Maximum allowable PDOP while steering is engaged and the corridor is defined
	MDU_KICKOUT(14), // Permit Hydraulic Valves to engage
	REMOTE_ENGAGE(15), // Permit Remote Engage
	REMOTE_DISENGAGE(16), // Permit Remote Disengage
	MAX_AGE_OF_RTK_CORRECTION(17), // Maximum age for valid base station correction
	SEAT_SWITCH(18),
	VALVE_PRESSURE_KICKOUT(19),
	MDU_FREEPLAY(20), // MDU Freeplay
	ENFORCE_CORRIDOR_ENGAGEMENT(21), // Enforce corridor engagement
	IMPLEMENT_STEER_RESPONSE_RATE(22); //  Implement Steer Response Rate

	private int value;

	private CAPI_ParameterEnum(int value) {
		this.value = value;
	}

	@Override
	public int getValue() {
		return value;
	}

}
