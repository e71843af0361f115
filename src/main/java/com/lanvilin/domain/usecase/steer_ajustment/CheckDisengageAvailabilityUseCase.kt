package com.lanvilin.domain.usecase.steer_ajustment

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.usecase.base.UseCase

class CheckDisengageAvailabilityUseCase(
    private val selrivelDevicesRepository: SelrivelDevicesRepository
) : UseCase<Boolean, Unit>() {
    override suspend fun run(params: Unit): Result<Boolean> {
        // Dual-kit receivers can always disengage; SelriVel receivers only when their controller
        // is ASB or STEER_READY. An unsupported receiver gives a false success, not a failure.
        return selrivelDevicesRepository.getActiveDevice().let { receiverEntity ->
                when (receiverEntity) {
                    is DeviceEntity.Receiver.DualKitReceiver -> true
                    is DeviceEntity.Receiver.SelriVelReceiver -> receiverEntity.controllerEntity.providerType == EquipmentProviderType.ASB || receiverEntity.controllerEntity.providerType == EquipmentProviderType.STEER_READY
                }
            }.success()
    }
}
