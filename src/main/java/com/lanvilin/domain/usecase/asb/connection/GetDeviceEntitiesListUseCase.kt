/*
 * Reads all saved devices and returns them as a success, or a failure when there are none.
 */
package com.lanvilin.domain.usecase.asb.connection

import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.ReadSpecification
import com.lanvilin.domain.usecase.base.UseCase

class GetDeviceEntitiesListUseCase(
    private val devicesRepository: SelrivelDevicesRepository,
) : UseCase<List<DeviceEntity>, Unit>() {
    override suspend fun run(params: Unit): Result<List<DeviceEntity>> = devicesRepository
        .read(ReadSpecification.All).run {
            // A failed read becomes an empty list. So a read error and an empty store both end in
            // the same "No saved devices" failure, and the read's own exception is dropped.
            if (isFailure) emptyList() else getOrThrow()
        }.takeIf(List<DeviceEntity>::isNotEmpty)
        ?.let(::success) ?: failure(IllegalStateException("No saved devices"))
}
