/*
 * Disconnects the given device, then resets the devices repository and reports completion. The
 * connector is only asked to disconnect for a Receiver. The reset runs for any device.
 */
package com.lanvilin.domain.usecase.asb.connection

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.base.Complete
import com.lanvilin.domain.entity.base.asComplete
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.connect.AsbReceiverConnector
import com.lanvilin.domain.usecase.base.UseCase

class DisconnectDeviceUseCase(
    private val asbDevicesRepository: SelrivelDevicesRepository,
    private val asbDeviceConnector: AsbReceiverConnector,
) : UseCase<Complete, DeviceEntity>() {
    override suspend fun run(params: DeviceEntity): Result<Complete> {
        when (params) {
            is DeviceEntity.Receiver -> asbDeviceConnector.disconnect()
        }
        // The reset runs after any disconnect. Its return value is turned into Complete by
        // asComplete and always wrapped as a success, so this method has no failure path of its
        // own.
        return success(asbDevicesRepository.reset().asComplete())
    }
}
