/*
 * Asks the firmware repository to save the remind-me-later update state and wraps whatever that
 * call returns in success; params carry nothing.
 */
package com.lanvilin.domain.usecase.firmware

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.repository.firmware.FirmwareUpdateRepository
import com.lanvilin.domain.usecase.base.UseCase

class SaveReminderAlgoUpdateUseCase(
    private val firmwareUpdateRepository: FirmwareUpdateRepository
) : UseCase<Unit, Unit>() {
    override suspend fun run(params: Unit) = success(
        firmwareUpdateRepository.saveRemindMeLaterUpdateAlgo()
    )
}
