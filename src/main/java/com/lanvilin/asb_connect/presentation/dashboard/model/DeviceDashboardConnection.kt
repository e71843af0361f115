/*
 * Models the connection status shown on a device dashboard for three device kinds as an immutable
 * sealed hierarchy. Each variant exposes every element it displays, plus a subset whose states
 * roll up into one overall state. Updates go through copy helpers that return new instances. A
 * helper changes only the variants that hold the affected element and returns the same instance
 * for the rest.
 */
package com.lanvilin.asb_connect.presentation.dashboard.model

import com.lanvilin.asb_connect.presentation.common.model.RadioRssiResultUIModel
import com.lanvilin.domain.common.extention.addIf
import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.selrivel.selrivel_sdk.model.RtcmSource
import net.sf.lorvorio.nmea.util.GpsFixQuality
import java.io.Serializable

sealed class DeviceDashboardConnection(
    open val steeringController: ConnectionElement.SteeringController,
    open val ntrip: ConnectionElement.Ntrip,
) : Serializable {
    abstract val connectionElements: List<ConnectionElement>

    // State connection elements for calculate connection state
    abstract val connectionStateElements: List<ConnectionElement.StateConnectionElement>
    /**
     * Priority is NEED_ATTENTION, then CONNECTING, then the steering controller's own state. For
     * example, a PowerSteerDualKit with controller CONNECTED and power wheel NEED_ATTENTION yields
     * NEED_ATTENTION. If no element is in either of those two states, other elements' states are
     * ignored, so a DISABLED power wheel with a CONNECTED controller yields CONNECTED. An empty
     * list also falls back to the controller.
     */
    val connectionState: ConnectionState
        get() {
            return when {
                connectionStateElements.map { it.connectionState }.contains(ConnectionState.NEED_ATTENTION) -> ConnectionState.NEED_ATTENTION
                connectionStateElements.map { it.connectionState }.contains(ConnectionState.CONNECTING) -> ConnectionState.CONNECTING
                else -> steeringController.connectionState
            }
        }

    /**
     * Each override returns its own variant type, with the state applied to every state-bearing
     * element. Ntrip goes through copyConnectionState, so DISABLED also resets the fix and mount
     * point.
     */
    abstract fun copyWithConnectionState(state: ConnectionState): DeviceDashboardConnection
    /**
     * Every variant takes the mount point, but Autosteer drops the RTCM source and keeps its
     * existing one.
     */
    fun copyWithMountPointAndRtcmSource(
        mountPoint: String,
        rtcmSource: RtcmSource
    ): DeviceDashboardConnection {
        return when (this) {
            is Autosteer -> {
                copy(ntrip = ntrip.copy(mountPoint = mountPoint))
            }
            is L2Receiver -> {
                copy(ntrip = ntrip.copy(mountPoint = mountPoint, rtcmSource = rtcmSource))
            }
            is PowerSteerDualKit -> {
                copy(ntrip = ntrip.copy(mountPoint = mountPoint, rtcmSource = rtcmSource))
            }
        }
    }

    /**
     * Only PowerSteerDualKit stores an RSSI value; the other variants return themselves unchanged.
     */
    fun copyWithRssiSignal(rssiSignal: Int): DeviceDashboardConnection {
        return when (this) {
            is Autosteer -> {
                this
            }
            is L2Receiver -> {
                this
            }
            is PowerSteerDualKit -> {
                copy(ntrip = ntrip.copy(rssiSignal = RadioRssiResultUIModel(rssiSignal)))
            }
        }
    }

    /**
     * The CAN element is updated even when the predicate below leaves it out of both lists, so its
     * state is kept for when it becomes visible.
     */
    fun copyWithCanCommunication(connectionState: ConnectionState): DeviceDashboardConnection {
        return when (this) {
            is Autosteer -> {
                this
            }
            is L2Receiver -> {
                this
            }
            is PowerSteerDualKit -> {
                copy(canCommunication = canCommunication.copy(connectionState = connectionState))
            }
        }
    }

    /**
     * On DISABLED, the fix quality is forced to INVALID and the mount point is blanked, so a
     * disabled link carries no leftover fix or mount point. Any other state keeps both.
     */
    protected fun ConnectionElement.Ntrip.copyConnectionState(
        connectionState: ConnectionState
    ): ConnectionElement.Ntrip {
        return if (connectionState == ConnectionState.DISABLED) {
            copy(
                connectionState = connectionState,
                gpsFixQuality = GpsFixQuality.INVALID,
                mountPoint = ""
            )
        } else {
            copy(connectionState = connectionState)
        }
    }

    /**
     * Only the steering controller feeds the overall state here; the ntrip element is listed for
     * display but never changes the result.
     */
    data class Autosteer(
        override val steeringController: ConnectionElement.SteeringController,
        override val ntrip: ConnectionElement.Ntrip,
    ) : DeviceDashboardConnection(steeringController, ntrip) {
        override val connectionElements: List<ConnectionElement>
            get() = listOf(steeringController, ntrip)

        override val connectionStateElements: List<ConnectionElement.StateConnectionElement>
            get() = listOf(steeringController)

        override fun copyWithConnectionState(state: ConnectionState): Autosteer {
            return copy(
                steeringController = steeringController.copyWithConnectionState(state),
                ntrip = ntrip.copyConnectionState(state)
            )
        }
    }

    /**
     * The internet element is displayed but is neither a state element nor touched by
     * copyWithConnectionState, so it keeps whatever state it was built with.
     */
    data class L2Receiver(
        override val steeringController: ConnectionElement.SteeringController,
        override val ntrip: ConnectionElement.Ntrip,
        val internet: ConnectionElement.Network,
    ) : DeviceDashboardConnection(steeringController, ntrip) {
        override val connectionElements: List<ConnectionElement>
            get() = listOf(internet, steeringController, ntrip)

        override val connectionStateElements: List<ConnectionElement.StateConnectionElement>
            get() = listOf(steeringController)

        override fun copyWithConnectionState(state: ConnectionState): L2Receiver {
            return copy(
                steeringController = steeringController.copyWithConnectionState(state),
                ntrip = ntrip.copyConnectionState(state)
            )
        }
    }

    /**
     * The controller and power wheel always count toward the overall state; the CAN element counts
     * only under the predicate repeated in both lists.
     */
    data class PowerSteerDualKit(
        override val steeringController: ConnectionElement.SteeringController,
        override val ntrip: ConnectionElement.Ntrip,
        val powerWheel: ConnectionElement.PowerWheel,
        val internet: ConnectionElement.Network,
        val canCommunication: ConnectionElement.CanCommunication,
    ) : DeviceDashboardConnection(steeringController, ntrip) {
        override val connectionElements: List<ConnectionElement>
            get() = buildList {
                add(internet)
                add(steeringController)
                add(powerWheel)
                add(ntrip)
                // Condition for the CAN element: the steering controller must be a Single whose
                // provider type is STEER_READY. The same check appears in connectionStateElements,
                // so changing one without the other makes display and state disagree.
                addIf(canCommunication) {
                    steeringController.let {
                        it is ConnectionElement.SteeringController.Single
                                && it.controllerEntity.providerType == EquipmentProviderType.STEER_READY
                    }
                }
            }

        override val connectionStateElements: List<ConnectionElement.StateConnectionElement>
            get() = buildList {
                add(steeringController)
                add(powerWheel)
                addIf(canCommunication) {
                    steeringController.let {
                        it is ConnectionElement.SteeringController.Single
                                && it.controllerEntity.providerType == EquipmentProviderType.STEER_READY
                    }
                }
            }

        /**
         * Every element except internet receives the state; powerWheel and canCommunication are
         * set directly, with no reset of other fields.
         */
        override fun copyWithConnectionState(state: ConnectionState): PowerSteerDualKit {
            return copy(
                steeringController = steeringController.copyWithConnectionState(state),
                ntrip = ntrip.copyConnectionState(state),
                powerWheel = powerWheel.copy(connectionState = state),
                canCommunication = canCommunication.copy(connectionState = state),
            )
        }
    }
}
