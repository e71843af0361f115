/*
 * Lists the two reject categories and maps each one to the enum class that holds its reason codes.
 */
package mobi.lanvilin.device.steer.talratec.api.capi.reject;

public enum RejectType {
	ENGAGE_STEER_REJECT,
	REJECT_GUIDE_DATA;
	
	public static Class getResonClass(RejectType rejectType) {
		
		// Switching on a null argument throws NullPointerException before any case is reached.
		switch (rejectType) {
		case ENGAGE_STEER_REJECT:
			return EngageSteerReject.class;
		case REJECT_GUIDE_DATA:
			return RejectGuideData.class;

		default:
			return null;
		}
	}
}
