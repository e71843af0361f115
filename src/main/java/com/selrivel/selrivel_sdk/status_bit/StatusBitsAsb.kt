package com.selrivel.selrivel_sdk.status_bit

/**
 * Status bits of an ASB (autosteer box). ASSUMED layout: the ASB firmware shares the low 16 bits
 * (hardware, Wi-Fi, u-blox/NMEA and radio) with the L2 receivers; the upper 16 bits are not
 * interpreted and are kept as reserved.
 * Declaration order is the bit position in the status flags word: the first constant is bit 0
 * (least significant), the last is bit 31. StatusFlags reads the constant at ordinal i from bit i,
 * so inserting or reordering entries shifts every flag.
 */
enum class StatusBitsAsb {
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
    RESERVED_16,
    RESERVED_17,
    RESERVED_18,
    RESERVED_19,
    RESERVED_20,
    RESERVED_21,
    RESERVED_22,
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
