/*
 * Models the entries of a dashboard connection list as a closed, serializable hierarchy, each kind
 * with a default or fixed integer itemId. Network carries no state, while every
 * StateConnectionElement subtype adds a ConnectionState. The steering entry is either a single
 * controller or a dual kit made of a moving base and a moving rover. State changes are made by
 * copying: the SteeringController helpers pick the concrete subtype and return a new instance
 * instead of mutating one.
 */
package com.lanvilin.asb_connect.presentation.dashboard.model

import com.lanvilin.asb_connect.presentation.common.model.RadioRssiResultUIModel
import com.lanvilin.domain.entity.connection.NetworkType
import com.lanvilin.domain.entity.device.ControllerEntity
import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.selrivel.selrivel_sdk.model.RtcmSource
import net.sf.lorvorio.nmea.util.GpsFixQuality
import java.io.Serializable

/**
 * itemId identifies the kind of element rather than the instance: Network defaults to 0, steering
 * is fixed at 1, and the other kinds default to 2 through 4.
 */
sealed class ConnectionElement(open val itemId: Int) : Serializable {

    data class Network(
        override val itemId: Int = 0,
        val networkType: NetworkType
    ) : ConnectionElement(itemId)

    sealed class StateConnectionElement(
        override val itemId: Int,
        open val connectionState: ConnectionState
    ) : ConnectionElement(itemId)

    /**
     * Single and DualKit both pass itemId 1 here, so they fill the same slot and cannot override
     * it.
     */
    sealed class SteeringController(
        open override val connectionState: ConnectionState
    ) : StateConnectionElement(1, connectionState) {
        data class Single(
            override val connectionState: ConnectionState,
            val controllerEntity: ControllerEntity
        ) : SteeringController(connectionState)

        data class DualKit(
            override val connectionState: ConnectionState,
            val movingBaseController: ControllerEntity,
            val movingRoverController: ControllerEntity,
            val disconnectedControllers: List<ControllerEntity>
        ) : SteeringController(connectionState) {

            /**
             * The two properties below read this once, at construction, so their values reflect
             * the state the instance was created with.
             */
            private val isMainStateNeedAttention: Boolean
                get() = connectionState == ConnectionState.NEED_ATTENTION

            // Null unless the kit state is NEED_ATTENTION, even when the list is non-empty.
            // Otherwise the first listed controller whose serial number matches the moving rover.
            val ifMainControllerDisconnected: ControllerEntity? =
                disconnectedControllers.takeIf { isMainStateNeedAttention }
                    ?.find { it.serialNumber == movingRoverController.serialNumber }

            /**
             * Applies the same gate, but matches against the moving base serial number; both
             * properties can be non-null when both serials are listed.
             */
            val ifSecondaryControllerDisconnected: ControllerEntity? =
                disconnectedControllers.takeIf { isMainStateNeedAttention }
                    ?.find { it.serialNumber == movingBaseController.serialNumber }
        }

        /**
         * Moving a kit to DISABLED empties its disconnected list, e.g. NEED_ATTENTION with two
         * listed controllers becomes DISABLED with none; any other state keeps the list. Single
         * only receives the new state.
         */
        fun copyWithConnectionState(connectionState: ConnectionState): SteeringController {
            return when (this) {
                is DualKit -> copy(
                    connectionState = connectionState,
                    disconnectedControllers = if (connectionState == ConnectionState.DISABLED) emptyList() else disconnectedControllers
                )
                is Single -> copy(connectionState = connectionState)
            }
        }

        /**
         * Replaces the kit's list outright; Single has no such field, so the list is dropped for
         * it.
         */
        fun copyWithConnectionState(
            connectionState: ConnectionState,
            disconnectedControllers: List<ControllerEntity>
        ): SteeringController {
            return when (this) {
                is DualKit -> copy(
                    connectionState = connectionState,
                    disconnectedControllers = disconnectedControllers
                )
                is Single -> copy(connectionState = connectionState)
            }
        }
    }

    data class PowerWheel(
        override val itemId: Int = 2,
        override val connectionState: ConnectionState,
        val equipmentProviderType: EquipmentProviderType
    ) : StateConnectionElement(itemId, connectionState)

    /**
     * rtcmSource defaults to NTRIP and rssiSignal to null, while fix quality, mount point and
     * controller must be supplied.
     */
    data class Ntrip(
        override val itemId: Int = 3,
        override val connectionState: ConnectionState,
        val rssiSignal: RadioRssiResultUIModel? = null,
        val gpsFixQuality: GpsFixQuality,
        val mountPoint: String,
        val rtcmSource: RtcmSource = RtcmSource.NTRIP,
        val controllerEntity: ControllerEntity
    ) : StateConnectionElement(itemId, connectionState)

    data class CanCommunication(
        override val itemId: Int = 4,
        override val connectionState: ConnectionState
    ) : StateConnectionElement(itemId, connectionState)

}
