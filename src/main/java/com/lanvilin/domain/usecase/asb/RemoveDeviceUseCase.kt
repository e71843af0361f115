/*
 * Deletes one device entity through the devices repository.
 */
package com.lanvilin.domain.usecase.asb

import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.usecase.base.UseCase

class RemoveDeviceUseCase(
    private val asbDevicesRepository: SelrivelDevicesRepository
) : UseCase<Int, DeviceEntity>() {

    /**
     * The Int Result from delete is returned unchanged, with no extra wrapping.
     */
    override suspend fun run(params: DeviceEntity): Result<Int> = asbDevicesRepository.delete(params)

}
