/*
 * Looks up the repository's active device and tells the receiver connector to disconnect only when
 * that device is a Receiver. The device is then returned as a success, whatever its type.
 */
package com.lanvilin.domain.usecase.asb.connection

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.connect.AsbReceiverConnector
import com.lanvilin.domain.usecase.base.UseCase

class CloseActiveConnectionUseCase(
    private val asbDeviceConnector: AsbReceiverConnector,
    private val selrivelDevicesRepository: SelrivelDevicesRepository,
) : UseCase<DeviceEntity, Unit>() {

    override suspend fun run(params: Unit): Result<DeviceEntity> {
        val device = selrivelDevicesRepository.getActiveDevice()
        // Other device types skip the disconnect. This when is a statement, so it does not need to
        // cover every case.
        when (device) {
            is DeviceEntity.Receiver -> asbDeviceConnector.disconnect()
        }
        return success(device)
    }
}
