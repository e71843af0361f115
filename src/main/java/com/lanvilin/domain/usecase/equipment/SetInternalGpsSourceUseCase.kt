package com.lanvilin.domain.usecase.equipment

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.base.Complete
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.usecase.base.UseCase

/**
 * Sets INTERNAL GPS source as main receiver and selects it
 *
 * @param selrivelDevicesRepository
 */
class SetInternalGpsSourceUseCase(
    private val selrivelDevicesRepository: SelrivelDevicesRepository
) : UseCase<Complete, Unit>() {

    /**
     * The internal source is set only through reset(). Its return value is passed to success as
     * the Complete result.
     */
    override suspend fun run(params: Unit): Result<Complete> =
        success(selrivelDevicesRepository.reset())
}
