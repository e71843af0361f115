/*
 * Writes an ASB adjustment to the device and returns the repository's result as a success, or a
 * failure when the repository gives back null.
 */
package com.lanvilin.domain.usecase.steer_ajustment

import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.steer_ajustment.ASBAdjustmentEntity
import com.lanvilin.domain.repository.ASBAdjustmentRepository
import com.lanvilin.domain.usecase.base.UseCase

class SaveAsbAdjustmentToDeviceUseCase(
        private val asbAdjustmentRepository: ASBAdjustmentRepository
) : UseCase<ASBAdjustmentEntity, ASBAdjustmentEntity>() {
    /**
     * The success carries the entity the repository returns, not params itself.
     */
    override suspend fun run(params: ASBAdjustmentEntity): Result<ASBAdjustmentEntity> =
            asbAdjustmentRepository.saveASBAdjustmentToDevice(params)
                    ?.let { success(it) }
                    ?: failure(NullPointerException("Fail to save adjustment param to device."))
}
