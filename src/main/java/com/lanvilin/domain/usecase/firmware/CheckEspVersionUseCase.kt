/*
 * Decides whether to offer an ESP firmware update for the power steer. It compares the latest ESP
 * version available for the controller entity with the current version read from the receiver
 * entity, and on success it packages both versions with the controller's IP address and serial
 * number.
 */
package com.lanvilin.domain.usecase.firmware

import com.lanvilin.domain.entity.firmware.PowerSteerVersionEntity
import com.lanvilin.domain.entity.firmware.isEspValidForCalibration
import com.lanvilin.domain.entity.firmware.isValid
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.firmware.FirmwareUpdateRepository
import com.lanvilin.domain.usecase.base.UseCase
import com.selrivel.model.DeviceType

class CheckEspVersionUseCase(
    private val selrivelDevicesRepository: SelrivelDevicesRepository,
    private val firmwareUpdateRepository: FirmwareUpdateRepository,
) : UseCase<PowerSteerVersionEntity, Unit>() {

    override suspend fun run(params: Unit): Result<PowerSteerVersionEntity> {
        val powerSteerEntity = selrivelDevicesRepository.provideControllerEntityToCheckFirmwareUpdate()
        // PowerSteerEntity is the receiver entity and is used only to read the current version;
        // the lowercase powerSteerEntity is the controller.
        val PowerSteerEntity = selrivelDevicesRepository.provideDeviceEntityReceiverToCheckFirmwareUpdate()
        val availableVersion = firmwareUpdateRepository.getLastEspVersion(controllerEntity = powerSteerEntity)
        val currentVersion = firmwareUpdateRepository.getFmEspVersion(receiver = PowerSteerEntity)
        // All three must hold: a newer version compares greater, the current one passes isValid,
        // and it does not already pass isEspValidForCalibration.
        return if (availableVersion > currentVersion && currentVersion.isValid() && !currentVersion.isEspValidForCalibration()) {
            Result.success(
                PowerSteerVersionEntity(
                    currentVersionCodeEsp = currentVersion.toString(),
                    newVersionCodeEsp = availableVersion.toString(),
                    deviceIp = powerSteerEntity.ipAddress,
                    deviceId = powerSteerEntity.serialNumber,
                    deviceType = DeviceType.POWERSTEER.typeName,
                )
            )
        } else {
            Result.failure(NullPointerException("No updates found"))
        }
    }
}
