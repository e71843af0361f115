/*
 * Reports whether the active device's first controller has the STEER_READY provider type, reading
 * the device through the devices repository and wrapping the answer with success().
 */
package com.lanvilin.domain.usecase.vehicle.steer_ready

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.ReadSpecification
import com.lanvilin.domain.usecase.base.UseCase

class CheckIsSteerReadyDeviceUseCase(
    private val selrivelDevicesRepository: SelrivelDevicesRepository,
) : UseCase<Boolean, Unit>() {

    override suspend fun run(params: Unit): Result<Boolean> =
        selrivelDevicesRepository.read(ReadSpecification.ActiveDevice).getOrNull().let {
            it?.firstOrNull()?.controllers?.firstOrNull()?.providerType
        }.let {
            it == EquipmentProviderType.STEER_READY
        }.success()
}
