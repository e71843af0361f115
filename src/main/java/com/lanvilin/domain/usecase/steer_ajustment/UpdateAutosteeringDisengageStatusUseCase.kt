/*
 * Applies an autosteering disengage status to the configuration of the currently active device,
 * after checking that this device is a receiver. The caller gets back the status the repository
 * returns.
 */
package com.lanvilin.domain.usecase.steer_ajustment

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.device.AutosteeringDisengageStatus
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.repository.AsbConfigRepository
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.usecase.base.UseCase

class UpdateAutosteeringDisengageStatusUseCase(
    private val asbConfigRepository: AsbConfigRepository,
    private val selrivelDevicesRepository: SelrivelDevicesRepository,
) : UseCase<AutosteeringDisengageStatus, AutosteeringDisengageStatus>() {

    override suspend fun run(params: AutosteeringDisengageStatus): Result<AutosteeringDisengageStatus> {
        // The active device is looked up on every run, so the update targets whichever device is
        // active at that moment.
        val activeDevice = selrivelDevicesRepository.getActiveDevice()

        // Any device that is not a Receiver makes run throw an IllegalStateException instead of
        // returning a failure Result. The smart cast below relies on this check.
        if (activeDevice !is DeviceEntity.Receiver) {
            throw IllegalStateException("$activeDevice is not supported")
        }

        val newAutosteeringDisengageStatus =
            asbConfigRepository.updateAutosteeringDisengageStatus(activeDevice, params)

        return newAutosteeringDisengageStatus.success()
    }
}
