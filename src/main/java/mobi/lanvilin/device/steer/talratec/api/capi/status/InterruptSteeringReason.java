/*
 * Gives every steering-interrupt reason code a named constant and returns that code through
 * getValue from IParams. Each code is declared explicitly rather than taken from the constant's
 * position.
 */
package mobi.lanvilin.device.steer.talratec.api.capi.status;

import mobi.lanvilin.device.steer.talratec.api.capi.IParams;

/**
 * Reason codes run from 0 to 85 with no gaps, and UNKNOWN sits apart at 0xFF. A new reason should
 * take a free code below 0xFF so that no two constants share a value.
 */
public enum InterruptSteeringReason implements IParams {

    /**
     * Up to ERROR, each value equals its ordinal, so ordinal() and getValue() agree for 86
     * constants. UNKNOWN breaks that, with ordinal 86 but value 255, so code that needs the reason
     * number must call getValue.
     */
    USER_DISPLAY_DISENGAGE(0),
    USER_TURNING_WHEEL(1),
    GPS_POS_LOST(2),
    GPS_ATT_LOST(3),
    MODE_CHANGE(4),
    NO_MOVE_TIME_OUT(5),
    SAM_ERROR(6),
    ABOVE_MAX_SPEED(7),
    CNTRL_NOT_INIT(8),
    WLDPT_YC_LIM_EXCD(9),
    WLDPT_HE_LIM_EXCD(10),
    MAX_LATRL_ACCEL(11),
    WLDPT_K_LIM_EXCD(12),
    VCMRG_NOT_READY(13),
    MEAS_NOT_OK(14),
    STEER_ERROR(15),
    TIME_NOT_SYNCED(16),
    STEERMEAS_NOT_OK(17),
    JOB_NOT_OK(18),
    ROW_ERROR(19),
    NO_DEFINING_ROW_DATA(20),
    TOO_FAR_FROM_ROW(21),
    POINT_ERROR(22),
    POINT_SPACING_BAD(23),
    CURVATURE_BAD(24),
    CONTROLLER_NOT_OK(25),
    CONT_NOT_READY(26),
    CALIBRATION_NOT_OK(27),
    CAL_NOT_READY(28),
    KILL_SWITCH_ON(29),
    INVALID_TOKEN(30),
    CLOSEST_ROW_NOT_FOUND(31),
    FROZENROW_NOT_FOUND(32),
    CURRENT_SEG_NOT_FOUND(33),
    DELTA_HEADING_BAD(34),
    OT2_RESETED(35),
    OT2_OVERLOADED(36),
    OT2_PARAM_SYNC(37),
    OT2_ECU_HARNESS(38),
    OT2_MDU_POWER(39),
    OT2_MDU_HARNESS(40),
    OT2_MDU_KICKOUT(41),
    OT2_TILT_RESET(42),
    OT2_TILT_ZERO(43),
    OT2_FIRMWARE_UPDATE(44),
    OT2_MDU_KICKOUT_ADV(45),
    OT2_KICKOUT_TIMEOUT(46),
    OT2_KICKOUT_OTHER(47),
    OT2_COMM_ERROR(48),
    OT2_INVLD_FIRMWARE(49),
    MTVEH_COMM_ERROR(50),
    MTVEH_STR_NOT_READY(51),
    MTVEH_RESET_REQUIRED(52),
    MTVEH_CLUTCH_PRESSED(53),
    MTVEH_ROADING_SWITCH(54),
    JD_TRACTOR_IN_PARK(55),
    JD_TRACTOR_STEER_FAULT(56),
    JD_ALT_GUID_SYS_ACTIVE(57),
    JD_AUTO_CMD_TIMEOUT(58),
    JD_AUTHORIZATION_DENIED(59),
    JD_OIL_TEMP_TOO_LOW(60),
    JD_IN_DIAGNOSTIC_MODE(61),
    JD_CONTRL_INCOMPATIBLE(62),
    JD_NO_RESUME_SWITCH(63),
    JD_CURVE_NOT_MATCHED(64),
    JD_SECURITY_ERROR(65),
    JD_AUTHORIZATION_PENDING(66),
    JD_IMPL_RELEASED_CNTRL(67),
    JD_GLOBAL_STOP_RECEIVED(68),
    JD_OPERATOR_PRESENCE(69),
    JD_ACCESS_MGR_BLOCKED(70),
    JD_SECURITY_ERROR_1(71),
    JD_SECURITY_ERROR_2(72),
    JD_SECURITY_ERROR_3(73),
    JD_SECURITY_ERROR_4(74),
    JD_SECURITY_ERROR_5(75),
    JD_SECURITY_ERROR_6(76),
    JD_UNKNOWN_ERROR(77),
    INVALID_JDSTEER_FC(78),
    GS_HEADING_NOT_READY(79),
    GS_ORIENTATION_NOT_GOOD(80),
    KEEPALIVE_TIMEOUT(81),
    SEATSWITCH(82),
    REMOTE_DISENGAGE(83),
    WIRELESS_PANEL(84),
    ERROR(85),
    /**
     * Because UNKNOWN is placed last, inserting a new reason above it shifts UNKNOWN's ordinal but
     * leaves its value at 255.
     */
    UNKNOWN(0xFF);

    /**
     * Holds the code from the constant's declaration, and nothing in the enum reassigns it after
     * construction.
     */
    private int value;

    InterruptSteeringReason(int num) {
        value = num;
    }

    /**
     * Returns the declared code, not ordinal(); for example, GPS_POS_LOST gives 2 and UNKNOWN
     * gives 255.
     */
    @Override
    public int getValue() {
        return value;
    }
}
