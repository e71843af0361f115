/*
 * Decodes the able-to-engage bitmask. Every constant except EVERYTHING_GOOD_TO_STEER owns one bit,
 * getCompositeEngageStatus collects the constants whose bit is set, and toSrting joins their names
 * for SteeringStatus.toPrint.
 */
package mobi.lanvilin.device.steer.talratec.api.capi.status;

import android.text.TextUtils;

import java.util.ArrayList;

import mobi.lanvilin.device.steer.talratec.api.capi.IParams;

public enum CompositeEngageStatus implements IParams {

    /**
     * With value 0 this constant never passes the bit test, so a mask of 0 decodes to an empty
     * list rather than to this name.
     */
    EVERYTHING_GOOD_TO_STEER(0x00000000),

    // Bit0
    POSITION_NOT_OK_FOR_STEERING(0x00000001),
    // Bit1
    ATTITUDE_NOT_OK_FOR_STEERING(0x00000002),
    // Bit2
    VEHICLE_NOT_CALIBRATED(0x00000004),
    // Bit3
    MDU_HARNESS_NOT_CONNECTED(0x00000008),
    // Bit4
    MDU_ROADING_SWITCH_OPEN(0x00000010),
    // Bit5
    NO_VALID_JOB_DATA(0x00000020),
    // Bit6
    TOO_SOON_AFTER_STARTUP(0x00000040),
    // Bit7
    SEAT_SWITCH_NO_OPERATOR(0x00000080),
    // Bit8
    FEATURE_CODE_EXPIRED(0x00000100),
    // Bit9
    ISOBUS_COMMUNICATION_NOT_OK(0x00000200),
    // Bit10
    ISOBUS_STEERING_NOT_READY(0x00000400),
    // Bit11
    SEAT_SWITCH_FAULT_CONDITION(0x00000800),
    // Bit12
    IMPL_POS_NOT_OK_FOR_STEERING(0x00001000),
    // Bit31
    UNDEFINED_NOT_OK_TO_STEER(0x80000000);

    private final int value;

    CompositeEngageStatus(int value) {
        this.value = value;
    }

    /**
     * Walks values() in declaration order, so 0x00000005 yields [POSITION_NOT_OK_FOR_STEERING,
     * VEHICLE_NOT_CALIBRATED]. Bits 13 to 30 match no constant and are dropped, and 0x80000000 is
     * negative as an int but still matches through the AND.
     */
    public static ArrayList<CompositeEngageStatus> getCompositeEngageStatus(int val) {
        ArrayList<CompositeEngageStatus> aList = new ArrayList<>();
        for (CompositeEngageStatus aCompositeEngageStatus : CompositeEngageStatus.values()) {
            if ((aCompositeEngageStatus.getValue() & val) != 0) {
                aList.add(aCompositeEngageStatus);
            }
        }
        return aList;
    }

    /**
     * Joins with a bare comma and no spaces, and an empty list gives an empty string.
     */
    public static String toSrting(ArrayList<CompositeEngageStatus> aList) {
        return TextUtils.join(",", aList);
    }

    @Override
    public int getValue() {
        return value;
    }
}
