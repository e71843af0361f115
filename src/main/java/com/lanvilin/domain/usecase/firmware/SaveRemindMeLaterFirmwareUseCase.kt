/*
 * Records the remind-me-later choice for firmware updates through the repository and always
 * reports success, adding no logic of its own.
 */
package com.lanvilin.domain.usecase.firmware

import com.lanvilin.domain.repository.firmware.FirmwareUpdateRepository
import com.lanvilin.domain.usecase.base.UseCase

class SaveRemindMeLaterFirmwareUseCase(
    private val firmwareUpdateRepository: FirmwareUpdateRepository
) : UseCase<Unit, Unit>() {
    override suspend fun run(params: Unit): Result<Unit> {
        firmwareUpdateRepository.saveRemindMeLaterUpdateFirmware()
        return Result.success(Unit)
    }
}
