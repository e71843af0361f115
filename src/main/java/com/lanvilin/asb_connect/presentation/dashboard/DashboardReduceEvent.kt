/*
 * Defines the dashboard's reducer events, each turning the previous DevicesDashboardState into the
 * next one. Nearly every event changes only a DevicesLoaded state and returns NoDevices as it is.
 * The exceptions are NoSavedDevices, which always yields NoDevices, and OnDevicesLoaded, which
 * builds a DevicesLoaded from NoDevices. Per-device updates pass the device entity to copyWith
 * helpers on DevicesLoaded, which find the matching model. OnDeviceConnectionChanged converts a
 * domain connection into steering controller, NTRIP, power wheel and internet states on the
 * matching dashboard connection. OnDevicesLoaded merges a fresh device list with the existing
 * models and works out which device is selected.
 */
package com.lanvilin.asb_connect.presentation.dashboard

import com.lanvilin.asb_connect.presentation.dashboard.mapper.copyOrCreate
import com.lanvilin.asb_connect.presentation.dashboard.model.ConnectionElement
import com.lanvilin.asb_connect.presentation.dashboard.model.ConnectionState
import com.lanvilin.asb_connect.presentation.dashboard.model.ConnectionState.CONNECTED
import com.lanvilin.asb_connect.presentation.dashboard.model.ConnectionState.CONNECTING
import com.lanvilin.asb_connect.presentation.dashboard.model.ConnectionState.DISABLED
import com.lanvilin.asb_connect.presentation.dashboard.model.ConnectionState.DISCONNECTED
import com.lanvilin.asb_connect.presentation.dashboard.model.ConnectionState.NEED_ATTENTION
import com.lanvilin.asb_connect.presentation.dashboard.model.DeviceDashboardConnection
import com.lanvilin.asb_connect.presentation.dashboard.model.DeviceDashboardModel
import com.lanvilin.asb_connect.presentation.dashboard.model.getActiveDeviceEntity
import com.lanvilin.asb_connect.presentation.dashboard.model.getSelectedId
import com.lanvilin.asb_connect.presentation.dashboard.model.sortedByIsActiveAndId
import com.lanvilin.domain.entity.connection.SelrivelDeviceConnection
import com.lanvilin.domain.entity.connection.SteeringControllerState
import com.lanvilin.domain.entity.device.ControllerEntity
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.firmware.EspFirmwareEntity
import com.lanvilin.domain.entity.steer_ajustment.ASBAdjustmentEntity
import com.lanvilin.domain.entity.steer_ajustment.AlgorithmType
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.ui.android_components.mvi.IReduceEvent
import com.selrivel.selrivel_sdk.model.RtcmSource
import net.sf.lorvorio.nmea.util.GpsFixQuality

/**
 * Each subclass holds its payload and implements reduce as a pure function of the previous state
 * and that payload, so events can be applied in any order without sharing hidden state.
 */
sealed class DashboardReduceEvent : IReduceEvent<DevicesDashboardState> {

    /**
     * Starts the connection for one device. The change itself is made by
     * copyWithStartDeviceConnection; with no devices loaded, the event is dropped.
     */
    data class OnStartDeviceConnection(val deviceEntity: DeviceEntity) : DashboardReduceEvent() {
        override fun reduce(previousState: DevicesDashboardState): DevicesDashboardState =
            when (previousState) {
                is DevicesDashboardState.DevicesLoaded -> previousState.copyWithStartDeviceConnection(
                    deviceEntity
                )
                is DevicesDashboardState.NoDevices -> previousState
            }
    }

    /**
     * Stores whether the safety notice was accepted. The flag exists only on DevicesLoaded, so an
     * acceptance that arrives while in NoDevices is lost.
     */
    data class OnSafetyAcceptLoad(private val isAccepted: Boolean) : DashboardReduceEvent() {
        override fun reduce(previousState: DevicesDashboardState): DevicesDashboardState =
            when (previousState) {
                is DevicesDashboardState.DevicesLoaded -> previousState.copy(
                    isSafetyAccepted = isAccepted
                )
                // NoDevices is matched by equality rather than with is, which covers it because it
                // is an object value, as NoSavedDevices returns it directly.
                DevicesDashboardState.NoDevices -> previousState
            }
    }

    /**
     * Forwards the receiver's vehicle details and ASB installation to copyWithVehicleElements;
     * either may be null and is passed on unchanged.
     */
    data class OnVehicleUpdated(
        val deviceEntity: DeviceEntity.Receiver,
        val vehicleDetailsEntity: VehicleDetailsEntity?,
        val asbInstallationEntity: ASBInstallationEntity?
    ) : DashboardReduceEvent() {
        override fun reduce(previousState: DevicesDashboardState): DevicesDashboardState =
            when (previousState) {
                is DevicesDashboardState.DevicesLoaded -> previousState.copyWithVehicleElements(
                    deviceEntity = deviceEntity,
                    vehicleDetailsEntity = vehicleDetailsEntity,
                    asbInstallationEntity = asbInstallationEntity
                )
                is DevicesDashboardState.NoDevices -> previousState
            }

    }

    /**
     * Carries a firmware entity for one receiver, but only keeps it when it belongs to that
     * receiver.
     */
    data class OnFirmawreUpdate(
        private val deviceEntity: DeviceEntity.Receiver,
        private val powerSteerUpdateEntity: EspFirmwareEntity?
    ) : DashboardReduceEvent() {
        override fun reduce(previousState: DevicesDashboardState): DevicesDashboardState {
            return when (previousState) {
                is DevicesDashboardState.DevicesLoaded -> previousState.copyWithPowerSteerVersionEntity(
                    deviceEntity = deviceEntity,
                    powerSteerUpdateEntity = when {
                        // The checks run in this order so that deviceId is only read on a non-null
                        // entity; the smart cast after the null branch allows it.
                        powerSteerUpdateEntity == null -> null
                        // Firmware reported for another device is passed on as null, exactly as if
                        // none were known; for example, deviceId "A" against serialNumber "B"
                        // yields null.
                        powerSteerUpdateEntity.deviceId == deviceEntity.serialNumber -> powerSteerUpdateEntity
                        else -> null
                    }
                )
                DevicesDashboardState.NoDevices -> previousState
            }
        }
    }

    /**
     * Forwards whether precise steering calibration is ready for this receiver to
     * copyWithSteeringCalibration.
     */
    data class OnPreciseCalibrationUpdated(
        val deviceEntity: DeviceEntity.Receiver,
        val isCalibrationReady: Boolean
    ) : DashboardReduceEvent() {
        override fun reduce(previousState: DevicesDashboardState): DevicesDashboardState =
            when (previousState) {
                is DevicesDashboardState.DevicesLoaded -> previousState.copyWithSteeringCalibration(
                    deviceEntity,
                    isCalibrationReady
                )
                is DevicesDashboardState.NoDevices -> previousState
            }
    }

    /**
     * The RSSI value goes to copyWithRtcmSource together with the receiver, so how it is stored is
     * decided there.
     */
    data class OnRssiSignalUpdated(
        val deviceEntity: DeviceEntity.Receiver,
        val rssiSignal: Int
    ) : DashboardReduceEvent() {
        override fun reduce(previousState: DevicesDashboardState): DevicesDashboardState =
            when (previousState) {
                is DevicesDashboardState.DevicesLoaded -> previousState.copyWithRtcmSource(
                    deviceEntity,
                    rssiSignal
                )
                is DevicesDashboardState.NoDevices -> previousState
            }
    }

    /**
     * Forwards the NTRIP mount point and RTCM source for the receiver as one update.
     */
    data class OnNtripItemUpdateUpdated(
        val deviceEntity: DeviceEntity.Receiver,
        val mountPoint: String,
        val rtcmSource: RtcmSource
    ) : DashboardReduceEvent() {
        override fun reduce(previousState: DevicesDashboardState): DevicesDashboardState =
            when (previousState) {
                is DevicesDashboardState.DevicesLoaded -> previousState.copyWithMountPointAndRtcmSorce(
                    deviceEntity,
                    mountPoint,
                    rtcmSource
                )
                is DevicesDashboardState.NoDevices -> previousState
            }
    }

    /**
     * Applies a live domain connection snapshot to the dashboard connection of the same device id.
     */
    data class OnDeviceConnectionChanged(
        private val selrivelDeviceConnection: SelrivelDeviceConnection
    ) : DashboardReduceEvent() {
        override fun reduce(previousState: DevicesDashboardState): DevicesDashboardState {
            return when (previousState) {
                is DevicesDashboardState.DevicesLoaded -> {
                    // The return inside the elvis exits reduce itself, so a device with no known
                    // connection leaves the whole state unchanged.
                    val connection = previousState.getConnectionById(
                        selrivelDeviceConnection.deviceEntity.id
                    ) ?: return previousState
                    // The device entity from the snapshot is handed on along with the rebuilt
                    // connection.
                    previousState.copyWithDeviceConnectionEntity(
                        selrivelDeviceConnection.deviceEntity,
                        connection.copyWithDomain(selrivelDeviceConnection)
                    )
                }
                is DevicesDashboardState.NoDevices -> previousState
            }
        }

        /**
         * Pairs the domain connection type with the dashboard connection variant; a mismatched
         * pair, such as a Receiver snapshot on a PowerSteerDualKit connection, keeps the existing
         * connection unchanged.
         */
        private fun DeviceDashboardConnection.copyWithDomain(
            selrivelDeviceConnection: SelrivelDeviceConnection
        ): DeviceDashboardConnection {
            return when (selrivelDeviceConnection) {
                is SelrivelDeviceConnection.PowerSteerDualKit -> {
                    when (this) {
                        is DeviceDashboardConnection.PowerSteerDualKit -> {
                            // The smart casts of this and the parameter select the more specific
                            // PowerSteerDualKit overload below, so this is not a recursive call.
                            copyWithDomain(selrivelDeviceConnection)
                        }
                        else -> this
                    }
                }
                is SelrivelDeviceConnection.Receiver -> {
                    when (this) {
                        is DeviceDashboardConnection.L2Receiver -> {
                            // Likewise resolves to the L2Receiver overload through the smart
                            // casts.
                            copyWithDomain(selrivelDeviceConnection)
                        }
                        else -> this
                    }
                }
            }
        }

        /**
         * Derives every dual-kit sub-state from one steering controller state, so steering, NTRIP
         * and power wheel always change together.
         */
        private fun DeviceDashboardConnection.PowerSteerDualKit.copyWithDomain(
            selrivelDeviceConnection: SelrivelDeviceConnection.PowerSteerDualKit
        ): DeviceDashboardConnection.PowerSteerDualKit {
            val steeringControllerState = selrivelDeviceConnection.steeringControllerState
            // The raw mapping, where NEED_ATTENTION means a Disconnected controller, is kept for
            // the steering controller element.
            val connectionControllerState = steeringControllerState.toConnectionState()
            // The power wheel status is read only once the controller is connected; before that
            // the wheel follows the controller. A null status while connected shows CONNECTING,
            // true shows CONNECTED and false shows NEED_ATTENTION. A disconnected controller makes
            // the wheel DISCONNECTED.
            val powerWheelState = when (connectionControllerState) {
                DISCONNECTED, NEED_ATTENTION -> DISCONNECTED
                CONNECTING -> CONNECTING
                DISABLED -> DISABLED
                CONNECTED -> selrivelDeviceConnection.powerWheelStatus?.asConnectionState()
                    ?: CONNECTING
            }
            // INVALID unless the controller is connected, so the NTRIP branch below sees a real
            // fix only in the CONNECTED case.
            val gpsFixQuality = steeringControllerState.getGpsFixQuality()
            // NTRIP counts as connected only with a connected controller and an RTK or FRTK fix;
            // any other fix gives NEED_ATTENTION. For example, Connected with INVALID gives
            // NEED_ATTENTION, Disconnected gives DISCONNECTED, and Connecting or Idle pass through
            // as CONNECTING or DISABLED.
            val connectionState = when (connectionControllerState) {
                CONNECTED -> when (gpsFixQuality) {
                    GpsFixQuality.RTK,
                    GpsFixQuality.FRTK -> CONNECTED
                    else -> NEED_ATTENTION
                }
                NEED_ATTENTION -> DISCONNECTED
                else -> connectionControllerState
            }

            // Lists the controllers reported as disconnected; this is empty in every state other
            // than Disconnected.
            val disconnectedControllers = steeringControllerState.getDisconnectedControllersOrEmpty()
            // Only the network type is taken from the snapshot; other internet fields are kept.
            val updatedInternetConnectionState =
                internet.copy(networkType = selrivelDeviceConnection.networkType)
            // Receives the raw controller state, including NEED_ATTENTION, unlike NTRIP, which
            // turns that case into DISCONNECTED.
            val steeringController = steeringController.copyWithConnectionState(
                connectionState = connectionControllerState,
                disconnectedControllers = disconnectedControllers
            )
            val ntripItemUpdateUpdated = ntrip.copy(
                connectionState = connectionState,
                gpsFixQuality = gpsFixQuality
            )
            // Fields not named here are carried over from the current connection.
            return copy(
                steeringController = steeringController,
                ntrip = ntripItemUpdateUpdated,
                powerWheel = powerWheel.copy(connectionState = powerWheelState),
                internet = updatedInternetConnectionState
            )
        }

        /**
         * Only a Disconnected state carries controller entities; every other state gives an empty
         * list.
         */
        private fun SteeringControllerState.getDisconnectedControllersOrEmpty(): List<ControllerEntity> =
            when (this) {
                is SteeringControllerState.Disconnected -> controllerEntities
                else -> emptyList()
            }

        /**
         * The when covers all four states, so adding a SteeringControllerState subtype will not
         * compile until it is mapped here.
         */
        private fun SteeringControllerState.toConnectionState(): ConnectionState =
            when (this) {
                is SteeringControllerState.Idle -> DISABLED
                is SteeringControllerState.Connecting -> CONNECTING
                is SteeringControllerState.Connected -> CONNECTED
                is SteeringControllerState.Disconnected -> NEED_ATTENTION
            }

        /**
         * Only the Connected state carries a fix quality.
         */
        private fun SteeringControllerState.getGpsFixQuality(): GpsFixQuality {
            return when (this) {
                is SteeringControllerState.Connected -> gpsFixQuality
                else -> GpsFixQuality.INVALID
            }
        }

        /**
         * Used only for the power wheel status once the controller is connected: true means the
         * wheel reports in, false needs attention.
         */
        private fun Boolean.asConnectionState(): ConnectionState {
            return when (this) {
                true -> CONNECTED
                false -> NEED_ATTENTION
            }
        }

        /**
         * The same mapping for a receiver without a power wheel. Here NTRIP ignores fix quality,
         * so a connected controller shows NTRIP CONNECTED even when the fix is INVALID, unlike the
         * dual kit.
         */
        private fun DeviceDashboardConnection.L2Receiver.copyWithDomain(
            selrivelDeviceConnection: SelrivelDeviceConnection.Receiver
        ): DeviceDashboardConnection.L2Receiver {
            val steeringControllerState = selrivelDeviceConnection.steeringControllerState
            val connectionState = steeringControllerState.toConnectionState()
            val gpsFixQuality = steeringControllerState.getGpsFixQuality()
            val disconnectedControllers = steeringControllerState.getDisconnectedControllersOrEmpty()
            // Folds NEED_ATTENTION into DISCONNECTED for NTRIP only; CONNECTING, CONNECTED and
            // DISABLED pass through.
            val updatedConnectionState = when (connectionState) {
                NEED_ATTENTION, DISCONNECTED -> DISCONNECTED
                else -> connectionState
            }

            val updatedInternetConnectionState =
                internet.copy(networkType = selrivelDeviceConnection.networkType)
            return copy(
                steeringController = steeringController.copyWithConnectionState(
                    connectionState = connectionState,
                    disconnectedControllers = disconnectedControllers
                ),
                ntrip = ntrip.copy(
                    connectionState = updatedConnectionState,
                    gpsFixQuality = gpsFixQuality
                ),
                internet = updatedInternetConnectionState
            )
        }
    }

    /**
     * Forwards the ASB adjustment for the receiver to copyWithAdvancesElements; a null entity is
     * passed on as is.
     */
    data class OnAdvancesParamsUpdated(
        val deviceEntity: DeviceEntity.Receiver,
        val asbAdjustmentEntity: ASBAdjustmentEntity?
    ) : DashboardReduceEvent() {
        override fun reduce(previousState: DevicesDashboardState): DevicesDashboardState =
            when (previousState) {
                is DevicesDashboardState.DevicesLoaded -> previousState.copyWithAdvancesElements(
                    deviceEntity = deviceEntity,
                    asbAdjustmentEntity = asbAdjustmentEntity
                )
                is DevicesDashboardState.NoDevices -> previousState
            }
    }

    /**
     * Forwards only the steering algorithm type, which may be null, without touching the other
     * adjustment values.
     */
    data class OnAdvancesParamsUpdatedWithAlgoType(
        val deviceEntity: DeviceEntity.Receiver,
        val algorithmType: AlgorithmType?
    ) : DashboardReduceEvent() {
        override fun reduce(previousState: DevicesDashboardState): DevicesDashboardState =
            when (previousState) {
                is DevicesDashboardState.DevicesLoaded -> previousState.copyWithAlgoType(
                    deviceEntity = deviceEntity,
                    algoType = algorithmType
                )
                is DevicesDashboardState.NoDevices -> previousState
            }
    }

    /**
     * Sets the selected id as given, without checking that a model with that id exists.
     */
    data class OnDeviceSelected(
        private val selectedId: String
    ) : DashboardReduceEvent() {
        override fun reduce(previousState: DevicesDashboardState): DevicesDashboardState =
            when (previousState) {
                is DevicesDashboardState.DevicesLoaded -> previousState.copy(
                    selectedId = selectedId
                )
                DevicesDashboardState.NoDevices -> previousState
            }
    }

    /**
     * Replaces the device list while keeping per-device data. Loaded state keeps its safety flag
     * and, where it can, its selection. From NoDevices a new DevicesLoaded is built with every
     * model reset.
     */
    data class OnDevicesLoaded(
        val deviceEntities: List<DeviceEntity>
    ) : DashboardReduceEvent() {
        override fun reduce(previousState: DevicesDashboardState): DevicesDashboardState =
            when (previousState) {
                is DevicesDashboardState.DevicesLoaded -> {
                    // Both ids can be null; two nulls count as no change of active device.
                    val oldActiveDeviceId = previousState.activeDeviceDetails?.deviceEntity?.id
                    val newActiveDeviceId = deviceEntities.getActiveDeviceEntity()?.id
                    // Models are reset only when the active device changed, including a change to
                    // or from none. For example, "a" to null gives a reset, while "a" to "a" does
                    // not.
                    val newDeviceDashboardModels = deviceEntities.mapWithExistingData(
                        params = previousState.deviceDashboardModels,
                        resetState = oldActiveDeviceId != newActiveDeviceId,
                        isSafetyAccept = previousState.isSafetyAccepted
                    )
                    val previousSelectedId = previousState.selectedId
                    // With the same active device, or none at all, the previous selection survives
                    // if its id is still listed; otherwise getSelectedId chooses. If a different
                    // device becomes active, it is selected. For example, with "b" selected and
                    // the active device moving from "a" to "c", the result is "c".
                    val newSelectedId = if (oldActiveDeviceId == newActiveDeviceId
                        || newActiveDeviceId == null
                    ) {
                        if (newDeviceDashboardModels.map { it.deviceEntity.id }
                                .contains(previousSelectedId)
                        ) {
                            previousSelectedId
                        } else {
                            newDeviceDashboardModels.getSelectedId()
                        }
                    } else {
                        newActiveDeviceId
                    }
                    // The copy keeps isSafetyAccepted and every other field of the loaded state.
                    previousState.copy(
                        deviceDashboardModels = newDeviceDashboardModels,
                        selectedId = newSelectedId
                    )
                }
                is DevicesDashboardState.NoDevices -> DevicesDashboardState.DevicesLoaded(
                    deviceDashboardModels = deviceEntities.mapWithExistingData(
                        params = emptyList(),
                        resetState = true,
                        isSafetyAccept = false
                    )
                )
            }

        /**
         * Each new entity is matched by id to its old model, or gets a fresh one from copyOrCreate
         * with null. Models whose ids are missing from the new list disappear. If two old models
         * share an id, the first is used. Entities for which copyOrCreate returns null are
         * dropped, and the result is sorted by sortedByIsActiveAndId.
         */
        private fun List<DeviceEntity>.mapWithExistingData(
            params: List<DeviceDashboardModel>,
            resetState: Boolean,
            isSafetyAccept: Boolean
        ) = mapNotNull { entity ->
            params
                .firstOrNull { it.deviceEntity.id == entity.id }
                .copyOrCreate(
                    deviceEntity = entity,
                    resetState = resetState
                )
        }.sortedByIsActiveAndId()
    }

    /**
     * Marks the active device as disconnected through copyAsDisconnect; there is no payload, so a
     * single object is enough.
     */
    object OnActiveDeviceDisconnected : DashboardReduceEvent() {
        override fun reduce(previousState: DevicesDashboardState): DevicesDashboardState =
            when (previousState) {
                is DevicesDashboardState.DevicesLoaded -> previousState.copyAsDisconnect()
                is DevicesDashboardState.NoDevices -> previousState
            }
    }

    /**
     * Discards any loaded models, selection and safety flag, whatever the previous state.
     */
    object NoSavedDevices : DashboardReduceEvent() {
        override fun reduce(previousState: DevicesDashboardState): DevicesDashboardState =
            DevicesDashboardState.NoDevices
    }

    /**
     * Forwards the CAN communication state for the receiver to copyWithCanCommunication.
     */
    data class OnCanCommunicationUpdated(
        val deviceEntity: DeviceEntity.Receiver,
        val canConnectionState: ConnectionState
    ) : DashboardReduceEvent() {
        override fun reduce(previousState: DevicesDashboardState): DevicesDashboardState =
            when (previousState) {
                is DevicesDashboardState.DevicesLoaded -> previousState.copyWithCanCommunication(
                    deviceEntity = deviceEntity,
                    connectionState = canConnectionState
                )
                is DevicesDashboardState.NoDevices -> previousState
            }
    }
}
