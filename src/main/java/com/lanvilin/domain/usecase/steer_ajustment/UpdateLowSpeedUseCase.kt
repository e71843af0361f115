/*
 * Writes the low-speed flag to the ASB configuration and returns the Boolean the repository
 * reports.
 */
package com.lanvilin.domain.usecase.steer_ajustment

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.repository.AsbConfigRepository
import com.lanvilin.domain.usecase.base.UseCase

class UpdateLowSpeedUseCase(
    private val asbConfigRepository: AsbConfigRepository
) : UseCase<Boolean, Boolean>() {

    /**
     * There is no null check here: the reply from updateLowSpeed is wrapped as success directly.
     */
    override suspend fun run(params: Boolean): Result<Boolean> =
        asbConfigRepository.updateLowSpeed(params).success()
}
