package com.lanvilin.datastore.converter

/**
 * Stored by name through SelriVelConverter, so renaming a constant makes valueOf fail on existing
 * rows.
 */
enum class EquipmentType {
    L2_RECEIVER,
    L2_BASE,
    ASB_SDU,
    ASB_HDU,
    ASB_IMPLEMENT,
    ASB_LOWSPEED,
    ECUS1_HDU,
    ECUS1_MDUG4,
    TABLET,
    ASB_MANUAL,
    MOVING_ROVER,
    MOVING_BASE,
    OTHER
}
