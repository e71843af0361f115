package com.lanvilin.asb_connect.presentation.scan_controllers

import com.lanvilin.domain.entity.device.ControllerEntity
import com.lanvilin.domain.entity.device.DeviceEntity

/**
 * Returns null while the selection is incomplete: no controller chosen, or only one of the two
 * dual kit controllers.
 */
fun ScannedControllerUiModel.toDeviceEntity(): DeviceEntity.Receiver? {
    return when (this) {
        is ScannedControllerUiModel.SingleController -> this.selectedController?.let { controller ->
            DeviceEntity.Receiver.SelriVelReceiver(true, controller)
        }
        is ScannedControllerUiModel.DoubleKitController -> {
            // Copied into locals so the null check can smart-cast these properties.
            val movingBaseController: ControllerEntity? = movingBaseController
            val movingRoverController: ControllerEntity? = movingRoverController
            if (movingBaseController != null && movingRoverController != null) {
                // Each controller names the other as its kit. Base serial A and rover serial B
                // give a movingBase with kit B and a movingRover with kit A. Other fields keep
                // their values.
                DeviceEntity.Receiver.DualKitReceiver(
                    movingBaseController = movingBaseController.copy(
                        kitSerialNumber = movingRoverController.serialNumber
                    ),
                    movingRoverController = movingRoverController.copy(
                        kitSerialNumber = movingBaseController.serialNumber
                    )
                )
            } else {
                null
            }
        }
    }
}
