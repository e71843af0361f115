/*
 * Sealed set of U-turn availability outcomes. Only NotSupportedFirmware carries data: the device
 * type name, the IP address and the serial number, all taken from the first controller.
 */
package com.lanvilin.domain.usecase.u_turn

sealed class UTurnAvailabilityResult {

    data class NotSupportedFirmware(
        val deviceType: String,
        val deviceIp: String,
        val deviceId: String
    ) : UTurnAvailabilityResult()

    data object EcuDevice : UTurnAvailabilityResult()

    data object AlgoPurePursuit : UTurnAvailabilityResult()

    data object AlgoV2 : UTurnAvailabilityResult()

    data object NotSupportedDevice : UTurnAvailabilityResult()
}
