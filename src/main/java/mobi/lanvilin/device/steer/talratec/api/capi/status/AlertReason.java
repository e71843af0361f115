/*
 * Gives each alert-reason code a named constant and returns that code through getValue from
 * IParams. The enum itself has no reverse lookup from a code to a constant.
 */
package mobi.lanvilin.device.steer.talratec.api.capi.status;

import mobi.lanvilin.device.steer.talratec.api.capi.IParams;

public enum AlertReason implements IParams {

    /**
     * NONE takes 0, and the other reasons run from 0x01 to 0x0B without gaps, in declaration
     * order.
     */
    NONE(0),
    WHEEL_ANGLE_SENSOR_CALIBRATION_SUSPECTED_BAD(0x01),
    ISOBUS_CAN_IN_WRONG_CONNECTOR(0x02),
    SUPPLY_VOLTAGE_TOO_LOW(0x03),
    DAH_FC_ACTIVE_PROFILE_NOT_SET_RECV_HEADING_MSG(0x04),
    DAH_FC_ACTIVE_PROFILE_SET_RECV_NO_HEADING_MSG(0x05),
    DAH_FC_INACTIVE_PROFILE_SET_RECV_HEADING_MSG(0x06),
    ECU_RECOVERED_DB_FROM_BACKUP(0x07),
    ECU_RECOVERED_DB_FROM_MASTER(0x08),
    ISP_FC_ACTIVE_IS_STEERMODE_SET_RECV_NO_HEADING_MSG(0x09),
    ISP_FC_ACTIVE_VC_STEERMODE_SET_RECV_HEADING_MSG(0x0A),
    ECU_ORIENTATION_SUSPECTED_INCORRECT(0x0B);

    private int value;

    AlertReason(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
