package com.lanvilin.domain.usecase.steer_ajustment

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.repository.AsbConfigRepository
import com.lanvilin.domain.usecase.base.UseCase

/**
 * Is used for ASB
 * @return return true if speed is low
 */
class GetLowSpeedUseCase(
        private val asbConfigRepository: AsbConfigRepository
) : UseCase<Boolean, Unit>() {
    /**
     * Always returns success. Any exception from the repository is not caught here.
     */
    override suspend fun run(params: Unit): Result<Boolean> = success(asbConfigRepository.isLowSpeed())
}
