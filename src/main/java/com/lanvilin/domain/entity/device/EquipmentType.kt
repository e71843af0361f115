package com.lanvilin.domain.entity.device

/**
 * Several constants share a category, for example POWER_STEER and STEER_READY.
 */
enum class EquipmentType {
    POWER_STEER, // power steering
    DUAL_KIT, // l1 long range
    STEER_READY, // power steering
    ASB_L2, // autosteering
    L2, // autosteering
    AUTO_STEER, // autosteering
    BASE_STATION, // base station
    L1, // l1
    INTERNAL_GPS,
    OTHER
}
