/*
 * Names the status flag bits by position: constant k is bit k of Device.statusFlags, counting from
 * the least significant bit, so reordering or inserting constants changes what every later bit
 * means.
 */
package com.lanvilin.udp_sniffer.entity

/**
 * showFlag is a plain constructor parameter and is not stored.
 */
enum class StatusBits(showFlag: Boolean = true) {

    HW_INIT_OK,
    HW_TH_OK,
    HW_IMU_OK,
    HW_BAT_OK_BIT,

    WIFI_AP_CONN,
    WIFI_STA_CONN,
    WIFI_GOT_IP,
    LOG_SRV_CONN,

    UBLOX_INIT_OK,
    UBLOX_MODE_R_B,
    NMEA_INIT_OK,
    NMEA_RCV_ANY,
    NMEA_RCV_GGA,
    UBLOX_HAS_SAT_S,
    RADIO_WIRED,
    RESERV2,

    NTRIP_TCP_OK,
    NTRIP_GOT_SRC,
    NTRIP_MP_OK,
    NTRIP_AUTH_OK,
    NTRIP_RS,
    NTRIP_BS,
    NTRIP_GGA,
    RESERV3,

    RESERV4(false),
    RESERV5(false),
    RESERV6(false),
    RESERV7(false),
    RESERV8(false),
    RESERV9(false),
    RESERV10(false),
    RESERV11(false);
}
