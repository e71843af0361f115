/*
 * Fetches the repository's active device and hands it back only when it is a receiver, so callers
 * get either a typed receiver or a failure.
 */
package com.lanvilin.domain.usecase.asb

import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.usecase.base.UseCase

class GetActiveDeviceReceiverUseCase(
    private val asbDevicesRepository: SelrivelDevicesRepository
) : UseCase<DeviceEntity.Receiver, Unit>() {

    override suspend fun run(params: Unit): Result<DeviceEntity.Receiver> {
        val device = asbDevicesRepository.getActiveDevice()
        // A device of any other type, or null, fails the is check and becomes an
        // IllegalStateException failure instead of a cast error.
        return if (device is DeviceEntity.Receiver) device.success()
        else IllegalStateException("There is no saved PowerSteer device").failure()
    }
}
