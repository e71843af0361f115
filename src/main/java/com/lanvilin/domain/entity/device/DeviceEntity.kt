/*
 * Models receivers built from one or two controllers. DeviceEntity is the sealed root, and
 * Receiver adds link-profile, NTRIP and calibration endpoint roles. Its two data classes compute
 * every abstract property from their ControllerEntity values. Besides the controllers, the only
 * stored state is the active flag, changed through copyWithActiveState.
 */
package com.lanvilin.domain.entity.device

import com.lanvilin.domain.entity.Endpoint
import java.io.Serializable

/**
 * isActiveDevice is open so subclasses can override it with their own data-class property, which
 * is also passed to this constructor.
 */
sealed class DeviceEntity(open val isActiveDevice: Boolean) : Serializable {

    abstract val id: String
    abstract val serialNumber: String
    abstract val controllers: List<ControllerEntity>

    sealed class Receiver(override val isActiveDevice: Boolean = false) :
        DeviceEntity(isActiveDevice) {

        abstract val serialNumberToLinkProfile: String
        abstract val ntripProviderEndpoint: Endpoint
        abstract val calibrationEndpoint: Endpoint

        // The when is exhaustive over the sealed subclasses, so a new receiver type fails to
        // compile here until handled; copy leaves the controllers unchanged.
        fun copyWithActiveState(isActive: Boolean): Receiver =
            when (this) {
                is SelriVelReceiver -> copy(isActiveDevice = isActive)
                is DualKitReceiver -> copy(isActiveDevice = isActive)
            }

        data class SelriVelReceiver(
            override val isActiveDevice: Boolean = false,
            val controllerEntity: ControllerEntity
        ) : Receiver(isActiveDevice) {
            /**
             * Serial plus provider name, e.g. serial "A1" with AUTOSTEER gives "A1AUTOSTEER", so
             * the same serial under another provider yields a different id.
             */
            override val id: String
                get() = controllerEntity.serialNumber + controllerEntity.providerType.name
            override val serialNumber: String
                get() = controllerEntity.serialNumber
            override val controllers: List<ControllerEntity>
                get() = listOf(controllerEntity)
            override val serialNumberToLinkProfile: String
                get() = controllerEntity.serialNumber
            override val ntripProviderEndpoint: Endpoint
                get() = controllerEntity.endpoint
            override val calibrationEndpoint: Endpoint
                get() = controllerEntity.endpoint
        }

        data class DualKitReceiver(
            override val isActiveDevice: Boolean = false,
            val movingBaseController: ControllerEntity,
            val movingRoverController: ControllerEntity
        ) : Receiver(isActiveDevice) {
            /**
             * Base part and rover part joined by " | ", each built as serial plus provider name.
             */
            override val id: String
                get() = movingBaseController.serialNumber +
                        movingBaseController.providerType.name + " | " +
                        movingRoverController.serialNumber +
                        movingRoverController.providerType.name
            override val serialNumber: String
                get() = movingBaseController.serialNumber + " | " + movingRoverController.serialNumber
            override val controllers: List<ControllerEntity>
                get() = listOf(
                    movingBaseController,
                    movingRoverController
                )
            /**
             * Profiles link to the rover, while NTRIP uses the base endpoint and calibration uses
             * the rover endpoint.
             */
            override val serialNumberToLinkProfile: String
                get() = movingRoverController.serialNumber
            override val ntripProviderEndpoint: Endpoint
                get() = movingBaseController.endpoint
            override val calibrationEndpoint: Endpoint
                get() = movingRoverController.endpoint
        }
    }
}
