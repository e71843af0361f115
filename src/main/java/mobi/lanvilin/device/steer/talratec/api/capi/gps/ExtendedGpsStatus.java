/*
 * Names the single-bit flags of the extended GPS status mask, bits 0 through 17. It also splits a
 * mask into the flags it contains and joins those flags into text.
 */
package mobi.lanvilin.device.steer.talratec.api.capi.gps;

import android.text.TextUtils;

import java.util.ArrayList;

import mobi.lanvilin.device.steer.talratec.api.capi.IParams;

public enum ExtendedGpsStatus implements IParams {

    POSITION_VALID_EX(1<<0),
    POSITION_OK_FOR_STEERING_EX(1<<1),
    ATTITUDE_VALID_EX(1<<2),
    NO_RADIO_MODEM_EX(1<<3),
    NO_BASE_DETECTED_EX(1<<4),
    NO_HEADING_EX(1<<5),
    ATT_IN_PROGRESS_EX(1<<6),
    RTK_INIT_IN_PROGRESS_EX(1<<7),
    FLEX_ON_EPOCH(1<<8),
    FLEX_TIME_EXCEEDED_EX(1<<9),
    WAAS_NOT_CONVERGED_EX(1<<10),
    WAAS_NOT_DETECTED_EX(1<<11),
    OMNISTAR_NOT_CONVERGED_EX(1<<12),
    OMNISTAR_NOT_DETECTED_EX(1<<13),
    NMEA_QUALITY_INVALID_EX(1<<14),
    NMEA_DOP_TOO_HIGH_EX(1<<15),
    NMEA_POS_BAD_RESOLUTION_EX(1<<16),
    NMEA_AGE_CORRECTION_TOO_HIGH_EX(1<<17)
    ;


    private int value;

    ExtendedGpsStatus(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }

    /**
     * Walks values() in declaration order and keeps each constant whose bit is set in statusValue.
     * For example, 0x11 yields POSITION_VALID_EX then NO_BASE_DETECTED_EX. Bits above 17 match no
     * constant and are dropped, and a mask of 0 gives an empty list.
     */
    public static ArrayList<ExtendedGpsStatus> getCompositeEngageStatus(int statusValue) {
        ArrayList<ExtendedGpsStatus> result = new ArrayList<>();
        for (ExtendedGpsStatus status : ExtendedGpsStatus.values()) {
            // Testing > 0 works because every flag sits at bit 17 or below, so the AND result is
            // never negative.
            if ((status.getValue() & statusValue) > 0) result.add(status);
        }

        return result;
    }

    /**
     * Joins the flags' enum names with commas and no spaces; an empty list gives an empty string.
     */
    public static String toSrting(ArrayList<ExtendedGpsStatus> statuses){
        return TextUtils.join(",", statuses);
    }
}
