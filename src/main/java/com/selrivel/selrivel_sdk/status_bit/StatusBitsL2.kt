package com.selrivel.selrivel_sdk.status_bit

/**
 * Status bits of an L2 receiver (rover or base). The layout is the one the UDP sniffer decodes for
 * the same devices (com.lanvilin.udp_sniffer.entity.StatusBits): hardware, Wi-Fi, u-blox/NMEA,
 * radio, then NTRIP client/server bits. NTRIP_RS is set while a rover receives corrections;
 * NTRIP_SERVER_STREAMING while a base streams them.
 * Declaration order is the bit position in the status flags word: the first constant is bit 0
 * (least significant), the last is bit 31. StatusFlags reads the constant at ordinal i from bit i,
 * so inserting or reordering entries shifts every flag.
 */
enum class StatusBitsL2 {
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
    RESERVED_15,
    NTRIP_TCP_OK,
    NTRIP_GOT_SRC,
    NTRIP_MP_OK,
    NTRIP_AUTH_OK,
    NTRIP_RS,
    NTRIP_SERVER_STREAMING,
    NTRIP_GGA,
    RESERVED_23,
    RESERVED_24,
    RESERVED_25,
    RESERVED_26,
    RESERVED_27,
    RESERVED_28,
    RESERVED_29,
    RESERVED_30,
    RESERVED_31
}
