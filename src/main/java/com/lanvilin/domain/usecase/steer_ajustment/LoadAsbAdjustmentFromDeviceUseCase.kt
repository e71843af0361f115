/*
 * Loads the ASB adjustment for a receiver, taken either from the params or from the repository's
 * active device, and turns a missing device or a null load into a failure result rather than an
 * exception.
 */
package com.lanvilin.domain.usecase.steer_ajustment

import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.steer_ajustment.ASBAdjustmentEntity
import com.lanvilin.domain.repository.ASBAdjustmentRepository
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.ReadSpecification
import com.lanvilin.domain.usecase.base.UseCase

class LoadAsbAdjustmentFromDeviceUseCase(
        private val asbAdjustmentRepository: ASBAdjustmentRepository,
        private val selrivelDevicesRepository: SelrivelDevicesRepository
) : UseCase<ASBAdjustmentEntity, ReadParams>() {
    override suspend fun run(params: ReadParams): Result<ASBAdjustmentEntity> {
        val device = when (params) {
            is ReadParams.FromDevice -> params.deviceEntity
            ReadParams.FromActiveDevice -> {
                // A failed read, a null result or an active device that is not a receiver all
                // become null here, through getOrNull and the safe cast.
                val activeDevice: DeviceEntity.Receiver? = selrivelDevicesRepository
                        .read(ReadSpecification.ActiveDevice).getOrNull()?.first() as? DeviceEntity.Receiver
                // Leaves run early, so no load is tried without a receiver.
                activeDevice ?: return failure(IllegalStateException())
            }
        }
        return asbAdjustmentRepository.getASBAdjustmentFromDevice(device)?.let {
            success(it)
        } ?: failure(Exception("Fail to load param from device."))
    }
}
