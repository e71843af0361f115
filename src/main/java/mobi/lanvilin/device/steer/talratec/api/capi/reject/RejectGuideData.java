package mobi.lanvilin.device.steer.talratec.api.capi.reject;

import mobi.lanvilin.device.steer.talratec.api.capi.IParams;

/**
 * Reasons guide data was rejected. Codes are sparse, e.g. 30, 32, 34, 40, so ordinal() does not
 * give the code.
 */
public enum RejectGuideData implements IParams {
	
	INVALID_FRAME(10), // Reserved for internal CAPI use
	INVALID_TOKEN(20), // This token has already been used
	A_OUT_OF_RANGE(30), // Curve parameter A is too large
	B_OUT_OF_RANGE(32), // Curve parameter B is too large
	HDG_OUT_OF_RANGE(34), // Heading is out of valid range
	PTS_SPACING_TOO_LRG(40), // Curve contains a large gap between points
	PTS_SPACING_TOO_SMALL(41), // Curve points too close together(continuous start/stop)
	SHRP_TURN_DETECTED(42), // Curve would require engaging at low flow
	INSUF_OVRLAP_PTS(44), // Not enough points to compare current curve and previous curves
	INVALID_POINT_COUNT(46), // Too many points in Path
	SMOOTHING_FAILED(48);

	private final int value;

	private RejectGuideData(int value) {
		this.value = value;
	}

	/**
	 * Returns null for any code without a constant, e.g. 0, 31 or 255.
	 */
	public static RejectGuideData getByValue(int value) {
		for (RejectGuideData reject : RejectGuideData.values()) {
			if (reject.getValue() == value) {
				return reject;
			}
		}

		return null;
	}
	
	@Override
	public int getValue() {
		return value;
	}

}
