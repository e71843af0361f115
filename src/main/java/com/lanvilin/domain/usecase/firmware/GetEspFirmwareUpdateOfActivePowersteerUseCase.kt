/*
 * Looks for a newer ESP firmware for the controller of the given device. The first param is the
 * device, and the second is passed on as the force flag of the installed-version read. The
 * reminder preference is checked first. Then the latest available version is compared with the
 * version installed on the receiver, which gives an update entity, a simulation marker or a
 * failure.
 */
package com.lanvilin.domain.usecase.firmware

import com.lanvilin.domain.common.exceptions.FirmwareException
import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.firmware.EspFirmwareEntity
import com.lanvilin.domain.entity.firmware.isValid
import com.lanvilin.domain.repository.firmware.FirmwareUpdateRepository
import com.lanvilin.domain.usecase.base.UseCase
import com.selrivel.model.DeviceType

class GetEspFirmwareUpdateOfActivePowersteerUseCase(
    private val firmwareUpdateRepository: FirmwareUpdateRepository
) : UseCase<EspFirmwareEntity, Pair<DeviceEntity, Boolean>>() {
    override suspend fun run(params: Pair<DeviceEntity, Boolean>): Result<EspFirmwareEntity> {
        val controllerEntity = params.first.provideControllerEntityToCheckFirmwareUpdate()

        if (!firmwareUpdateRepository.shouldCheckInPrefsRemindMeLaterUpdateFirmware()) {
            return failure(FirmwareException("Returned by reminder"))
        }

        // The type label goes into the update entity, and any device other than the two receiver
        // kinds stops here with a failure.
        val deviceType = when (params.first) {
            is DeviceEntity.Receiver.SelriVelReceiver -> DeviceType.POWERSTEER.toString()
            is DeviceEntity.Receiver.DualKitReceiver -> DeviceType.MOVING_ROVER.toString()
            else -> return failure(FirmwareException("ECU is not supported"))
        }

        val firmwareFileEntity = firmwareUpdateRepository.getLastEspVersion(controllerEntity)
        val espVersion = firmwareUpdateRepository.getFmEspVersion(
            receiver = when (val first = params.first) {
                is DeviceEntity.Receiver -> first
            },
            force = params.second
        )
        // Holds the latest version's text only when it compares greater than the installed version
        // and the installed version is valid. Otherwise it is null, and control moves on to the
        // simulation check.
        val didUpdateFound = firmwareFileEntity.toString()
            .takeIf { firmwareFileEntity > espVersion && espVersion.isValid() }

        return didUpdateFound?.let {
            val firmwareNumber = firmwareFileEntity.toString()
            val espVersionNumber = espVersion.toString()

            success(
                EspFirmwareEntity.EspFirmwareUpdateEntity(
                    deviceType = deviceType,
                    deviceId = controllerEntity.serialNumber,
                    deviceIp = controllerEntity.ipAddress,
                    currentVersionCodeEsp = espVersionNumber,
                    newVersionCodeEsp = firmwareNumber
                )
            )
        } ?: if (espVersion.isSimulationMode) {
            success(EspFirmwareEntity.SimulationFirmware(controllerEntity.serialNumber))
        } else {
            failure(FirmwareException("There is no new version of esp"))
        }
    }
}
