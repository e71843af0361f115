/*
 * Maps GPS fix and correction modes to raw codes 0 through 17, one code per constant.
 * CAPIGPSPosition converts its raw mode argument into this type.
 */
package mobi.lanvilin.device.steer.talratec.api.capi.gps;

import mobi.lanvilin.device.steer.talratec.api.capi.IParams;

public enum GpsMode implements IParams {
    UNKNOWN_MODE(0),
    RTK_FIXED(1),
    RTK_FLOAT(2),
    FLEX_MODE(3),
    SBAS(4),
    Omni_HP(5),
    Omni_XP(6),
    ExtNMEA(7),
    SPS(8),
    AUTONOMOUS(9),
    Omni_G2(10),
    Omni_Flex(11),
    NMEA_INVALID(12),
    NMEA_GPS(13),
    NMEA_DGPS(14),
    NMEA_RTK(15),
    NMEA_FLOAT(16),
    NMEA_UNKNOWN(17);

    private int value;

    GpsMode(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
