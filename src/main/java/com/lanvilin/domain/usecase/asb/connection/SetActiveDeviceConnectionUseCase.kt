/*
 * Marks the given device as the active one through the devices repository and reports completion.
 */
package com.lanvilin.domain.usecase.asb.connection

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.base.Complete
import com.lanvilin.domain.entity.base.asComplete
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.usecase.base.UseCase
import kotlin.Result

class SetActiveDeviceConnectionUseCase(
    private val selrivelDevicesRepository: SelrivelDevicesRepository,
) : UseCase<Complete, DeviceEntity>() {

    /**
     * Whatever setActiveDevice returns is converted with asComplete and then wrapped by success,
     * so this method itself never builds a failure Result.
     */
    override suspend fun run(params: DeviceEntity): Result<Complete> =
        selrivelDevicesRepository
            .setActiveDevice(params)
            .asComplete()
            .success()
}
