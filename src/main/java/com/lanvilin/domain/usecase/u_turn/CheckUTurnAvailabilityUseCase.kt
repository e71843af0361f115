/*
 * Decides which U-turn mode, if any, the active device supports by checking, in order, the device
 * kind, the ESP firmware version and the adjustment algorithm type. Each early exit returns a
 * success carrying a UTurnAvailabilityResult, so callers branch on the result type rather than on
 * failure. Only a missing algorithm type yields a failure.
 */
package com.lanvilin.domain.usecase.u_turn

import com.lanvilin.domain.common.exceptions.AdjustParamException
import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.lanvilin.domain.entity.firmware.isValid
import com.lanvilin.domain.entity.firmware.isValidForUTurn
import com.lanvilin.domain.mapper.toDeviceType
import com.lanvilin.domain.repository.ASBAdjustmentRepository
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.firmware.FirmwareUpdateRepository
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.domain.usecase.firmware.provideDeviceEntityReceiverToCheckFirmwareUpdate

class CheckUTurnAvailabilityUseCase(
    private val firmwareUpdateRepository: FirmwareUpdateRepository,
    private val selrivelDevicesRepository: SelrivelDevicesRepository,
    private val asbAdjustmentRepository: ASBAdjustmentRepository
) : UseCase<UTurnAvailabilityResult, Unit>() {

    override suspend fun run(params: Unit): Result<UTurnAvailabilityResult> {

        val activeDevice = selrivelDevicesRepository.getActiveDevice()
        // Only a SelriVel receiver with a non-ASB controller is rejected here; every other active
        // device goes on to the firmware check.
        if (activeDevice is DeviceEntity.Receiver.SelriVelReceiver && activeDevice.controllerEntity.providerType != EquipmentProviderType.ASB) {
            return success(UTurnAvailabilityResult.NotSupportedDevice)
        }

        // The version is fetched for the receiver given by
        // provideDeviceEntityReceiverToCheckFirmwareUpdate, not read from activeDevice directly.
        val version = firmwareUpdateRepository.getFmEspVersion(
            selrivelDevicesRepository.provideDeviceEntityReceiverToCheckFirmwareUpdate()
        )

        // The version must pass both the general validity check and the U-turn-specific one;
        // failing either stops the flow here.
        if (!version.isValid() || !version.isValidForUTurn()) {
            // Reported details come from the first entry in activeDevice.controllers, and first()
            // throws NoSuchElementException if that list is empty.
            return success(
                UTurnAvailabilityResult.NotSupportedFirmware(
                    deviceType = activeDevice.controllers.first().providerType.toDeviceType().typeName,
                    deviceIp = activeDevice.controllers.first().ipAddress,
                    deviceId = activeDevice.controllers.first().serialNumber
                )
            )
        }

        // A null algorithm type is the only path that returns failure instead of a success result.
        val algoType = asbAdjustmentRepository.getAlgorithmType()
            ?: return failure(AdjustParamException("Couldn't get AlgorithmType"))

        // Pure pursuit maps to AlgoPurePursuit, and every other algorithm type falls back to
        // AlgoV2.
        return if (algoType.isPurePursuitAlgoType()) {
            success(UTurnAvailabilityResult.AlgoPurePursuit)
        } else {
            success(UTurnAvailabilityResult.AlgoV2)
        }
    }
}
