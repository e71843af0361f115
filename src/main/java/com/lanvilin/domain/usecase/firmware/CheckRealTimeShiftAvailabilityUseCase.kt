/*
 * Reports whether real-time shift can be used, judged only from the ESP firmware version read from
 * the receiver picked for firmware checks. The result is always a success, and an unusable version
 * gives false rather than a failure.
 */
package com.lanvilin.domain.usecase.firmware

import com.lanvilin.domain.entity.firmware.isValid
import com.lanvilin.domain.entity.firmware.isValidForShift
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.firmware.FirmwareUpdateRepository
import com.lanvilin.domain.usecase.base.UseCase

class CheckRealTimeShiftAvailabilityUseCase(
    private val firmwareUpdateRepository: FirmwareUpdateRepository,
    private val selrivelDevicesRepository: SelrivelDevicesRepository
) : UseCase<Boolean, Unit>() {
    override suspend fun run(params: Unit): Result<Boolean> {
        val receiver = selrivelDevicesRepository.provideDeviceEntityReceiverToCheckFirmwareUpdate()
        val espVersion = firmwareUpdateRepository.getFmEspVersion(
            receiver = receiver
        )
        // Both checks must pass, and isValid runs first and short-circuits.
        val isShiftAvailable = espVersion.isValid() && espVersion.isValidForShift()
        return Result.success(isShiftAvailable)
    }
}
