package com.selrivel.selrivel_sdk.status_bit

/**
* This enum describe available status bits for CSP device.
* */
enum class StatusBitsCsp {
    /** Indicates whether the device has completed the boot process. */
    HW_INIT_DONE,
    /** Indicates whether the device has acknowledged the command. */
    ENGAGE_UPD,
    /** Indicates whether the device has acknowledged the command. */
    AB_UPD,
    /** Indicates whether the device has acknowledged the command. */
    IMPL_UPD,
    /** Indicates whether the device has acknowledged the command. */
    PTO_UPD,
    /** Indicates whether the device has acknowledged the command. */
    TURN_LEFT_UPD,
    /** Indicates whether the device has acknowledged the command. */
    TURN_RIGHT_UPD,
    /** Indicates whether the device has acknowledged the command. */
    SHIFT_LEFT_UPD,
    /** Indicates whether the device has acknowledged the command. */
    SHIFT_RIGHT_UPD,
    /** Indicates whether the device has acknowledged the command. */
    SHIFT_POSITION_UPD,
    /** Indicates whether the device has acknowledged the command. */
    NEXT_UDP,
    /** Indicates whether the device has acknowledged the command. */
    PREV_UPD,
    /** Indicates whether the device has acknowledged the command. */
    MAP_VIEW_UPD,
    /** Reserved bit for future use. */
    RESERVED_12,
    /** Indicates a connection error on the CAN bus. */
    CAN_CONN_ERR_BIT,
    /** Indicates whether the device has completed a reboot. */
    DEVICE_UPD,
    /** Indicates session connection state.  */
    LOG_SRV_CONN,
    /** Reserved bit for future use. */
    RESERVED_11,
    /** Indicates that a short beep should be played. */
    BEEP_SHORT,
    /** Indicates that engine on beep should be played. */
    BEET_ENG,
    /** Indicates that feedback beep should be played. */
    BEEP_FB,
    /** Reserved bit for future use. */
    RESERVED_10,
    /** Reserved bit for future use. */
    RESERVED_9,
    /** Indicates that the maximum feedback level has been reached */
    FB_MAX_BIT,
    /** Reserved bit for future use. */
    RESERVED_8,
    /** Reserved bit for future use. */
    RESERVED_7,
    /** Reserved bit for future use. */
    RESERVED_6,
    /** Reserved bit for future use. */
    RESERVED_5,
    /** Reserved bit for future use. */
    RESERVED_4,
    /** Reserved bit for future use. */
    RESERVED_3,
    /** Reserved bit for future use. */
    RESERVED_2,
    /** Reserved bit for future use. */
    RESERVED_1
}
