/*
 * Reads the autosteering disengage status for the active device and wraps it as a success, but
 * only when that device is a receiver; any other active device throws instead of giving a failure
 * result.
 */
package com.lanvilin.domain.usecase.steer_ajustment

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.device.AutosteeringDisengageStatus
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.repository.AsbConfigRepository
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.usecase.base.UseCase

class GetAutosteeringDisengageStatusUseCase(
        private val asbConfigRepository: AsbConfigRepository,
        private val selrivelDevicesRepository: SelrivelDevicesRepository
) : UseCase<AutosteeringDisengageStatus, Unit>() {
    override suspend fun run(params: Unit): Result<AutosteeringDisengageStatus> {
        val activeDevice = selrivelDevicesRepository.getActiveDevice()
        // Past this check, the smart cast lets the receiver be passed straight to the config
        // repository.
        if (activeDevice !is DeviceEntity.Receiver) {
            throw IllegalStateException("$activeDevice is not supported")
        }
        return success(asbConfigRepository.getAutosteeringDisengageStatus(activeDevice))
    }
}
