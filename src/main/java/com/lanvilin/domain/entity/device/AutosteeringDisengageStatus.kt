package com.lanvilin.domain.entity.device

/**
 * Status of sensors responding for disengaging the device from autosteering
 */
enum class AutosteeringDisengageStatus {
    ACTIVE,
    INACTIVE
}
