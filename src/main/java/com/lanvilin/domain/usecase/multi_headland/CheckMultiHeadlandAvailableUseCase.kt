/*
 * Decides whether multi-headland can be used with the active device's controller. It picks the
 * controller from the active device. A controller whose provider type is EXTERNAL_SOCKET is
 * available at once. Any other controller is available only if its getFmEspVersion firmware
 * version passes both isValid and isValidForUTurn. Otherwise the result is Unavailable, carrying
 * the controller's device type name, IP address and serial number, and every outcome is wrapped by
 * success().
 */
package com.lanvilin.domain.usecase.multi_headland

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.device.ControllerEntity
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.lanvilin.domain.entity.firmware.isValid
import com.lanvilin.domain.entity.firmware.isValidForUTurn
import com.lanvilin.domain.mapper.toDeviceType
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.firmware.FirmwareUpdateRepository
import com.lanvilin.domain.usecase.base.UseCase
import com.selrivel.model.FirmwareVersion

class CheckMultiHeadlandAvailableUseCase(
    private val selrivelDevicesRepository: SelrivelDevicesRepository,
    private val firmwareUpdateRepository: FirmwareUpdateRepository
) : UseCase<MultiHeadlandAvailabilityResult, Unit>() {

    override suspend fun run(
        params: Unit
    ): Result<MultiHeadlandAvailabilityResult> {
        val activeDevice  = selrivelDevicesRepository.getActiveDevice()

        // This when is an expression with no else branch, so each new device subtype needs its own
        // branch here; a dual-kit receiver uses its moving rover controller.
        val controller: ControllerEntity = when (activeDevice) {
            is DeviceEntity.Receiver.DualKitReceiver ->
                activeDevice.movingRoverController

            is DeviceEntity.Receiver.SelriVelReceiver ->
                activeDevice.controllerEntity
        }
        // Returning early skips the firmware lookup, so these controllers are never reported
        // Unavailable.
        if (controller.providerType == EquipmentProviderType.EXTERNAL_SOCKET)
            return MultiHeadlandAvailabilityResult.Available.success()

        val fmEspVersion: FirmwareVersion = firmwareUpdateRepository.getFmEspVersion(controller)
        // Both checks must pass: a version that passes isValid but fails isValidForUTurn still
        // gives Unavailable.
        return if (fmEspVersion.isValid() && fmEspVersion.isValidForUTurn()) {
            MultiHeadlandAvailabilityResult.Available
        } else {
            MultiHeadlandAvailabilityResult.Unavailable(
                deviceType = controller.providerType.toDeviceType().typeName,
                deviceIp = controller.ipAddress,
                deviceId = controller.serialNumber
            )
        }.success()
    }
}
