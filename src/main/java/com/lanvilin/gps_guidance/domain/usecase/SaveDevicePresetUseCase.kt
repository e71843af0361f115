/*
 * Saves a steering adjustment entity to the device through the repository. The repository's
 * nullable reply becomes a Result: the returned entity on success, or a failure holding an
 * exception when null comes back.
 */
package com.lanvilin.gps_guidance.domain.usecase

import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.steer_ajustment.ASBAdjustmentEntity
import com.lanvilin.domain.repository.ASBAdjustmentRepository
import com.lanvilin.domain.usecase.base.UseCase

class SaveDevicePresetUseCase(private val repository: ASBAdjustmentRepository) :
    UseCase<ASBAdjustmentEntity, ASBAdjustmentEntity>() {

    override suspend fun run(params: ASBAdjustmentEntity): Result<ASBAdjustmentEntity> {
        val model = repository.saveASBAdjustmentToDevice(params)
        // A null reply is the only failure path built here; an exception thrown by
        // saveASBAdjustmentToDevice is not caught in this method.
        return if (model != null) {
            success(model)
        } else {
            failure(NullPointerException("Fail to save adjustment param to device."))
        }
    }
}
