package com.selrivel.nmea_parser.nmea.model.efr.asb;

/**
 * Status bits of the steering health state, counted from the least significant. A status may span
 * several bits, listed in ascending order; constants stand in the order of their bits.
 */
public enum AsbStatus {

    HW_IMU_INIT(0),
    HW_MOTOR_INIT(1),
    RADIO_LINK_OK(2),
    ASB_NTRIP_TCP_CONN(3),
    ASB_NTRIP_AUTH_SUCCSESS(4),
    ASB_NTRIP_MP_FOUND(5),
    ASB_NTRIP_CLIENT_STREAMING(6),
    ASB_NTRIP_GGA_SEND_SUCCSESS(7),
    ASB_NTRIP_GOT_SOURCETABLE(8);

    private final int[] bitNumber;

    AsbStatus(int... bitNumber) {
        this.bitNumber = bitNumber;
    }

    public int[] getBitNumber() {
        return bitNumber;
    }
}
