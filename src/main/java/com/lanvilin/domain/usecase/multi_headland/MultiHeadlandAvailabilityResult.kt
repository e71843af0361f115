package com.lanvilin.domain.usecase.multi_headland

/**
 * Result of the multi-headland check: either Available, or Unavailable with the controller's type
 * name, IP address and serial number.
 */
sealed class MultiHeadlandAvailabilityResult {
    data object Available : MultiHeadlandAvailabilityResult()

    data class Unavailable(
        val deviceType: String,
        val deviceIp: String,
        val deviceId: String
    ) : MultiHeadlandAvailabilityResult()
}
