/*
 * Models the steering controller's status as idle, connecting, connected with a fix quality, or
 * disconnected with the controllers it should reach. Disconnected values are built from a device
 * through fromDevice, which lists one or two controllers depending on the receiver kind. toString
 * gives short status text for each state except Idle, which keeps the default.
 */
package com.lanvilin.domain.entity.connection

import com.lanvilin.domain.entity.device.ControllerEntity
import com.lanvilin.domain.entity.device.DeviceEntity
import net.sf.lorvorio.nmea.util.GpsFixQuality

sealed class SteeringControllerState {

    data class Connected(
        val gpsFixQuality: GpsFixQuality,
        val serialNumber: String = "",
    ) : SteeringControllerState() {
        /**
         * Shows only the fix quality's enum name, such as RTK; serialNumber defaults to empty and
         * is not shown.
         */
        override fun toString(): String = gpsFixQuality.name
    }

    object Connecting : SteeringControllerState() {
        override fun toString(): String = "Connecting"
    }

    data class Disconnected(val controllerEntities: List<ControllerEntity>) : SteeringControllerState() {
        override fun toString(): String = "No connection"

        companion object {
            /**
             * A SelriVel receiver gives one controller; a dual kit gives two, moving base first,
             * then moving rover.
             */
            fun fromDevice(deviceEntity: DeviceEntity) =
                when (deviceEntity) {
                    is DeviceEntity.Receiver.SelriVelReceiver -> {
                        Disconnected(listOf(deviceEntity.controllerEntity))
                    }
                    is DeviceEntity.Receiver.DualKitReceiver -> {
                        Disconnected(
                            listOf(deviceEntity.movingBaseController, deviceEntity.movingRoverController)
                        )
                    }
                }
        }
    }

    object Idle : SteeringControllerState()

}
