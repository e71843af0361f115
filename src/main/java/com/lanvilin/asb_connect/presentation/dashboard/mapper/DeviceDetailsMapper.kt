/*
 * Turns a DeviceEntity into the DeviceDashboardModel the dashboard renders. The model shape is
 * chosen by receiver kind and, for SelriVel receivers, by the controller's provider type.
 * toDeviceDetailsOrNull builds a fresh model whose state fields start at a given state.
 * copyOrCreate keeps an existing model when it can, swapping in the new entity and optionally
 * resetting its state to DISABLED. When no existing model is usable, copyOrCreate falls back to a
 * fresh model in DISABLED.
 */
package com.lanvilin.asb_connect.presentation.dashboard.mapper

import com.lanvilin.asb_connect.presentation.dashboard.model.ConnectionElement
import com.lanvilin.asb_connect.presentation.dashboard.model.ConnectionState
import com.lanvilin.asb_connect.presentation.dashboard.model.DeviceDashboardConnection
import com.lanvilin.asb_connect.presentation.dashboard.model.DeviceDashboardModel
import com.lanvilin.domain.entity.connection.NetworkType
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.device.EquipmentProviderType
import net.sf.lorvorio.nmea.util.GpsFixQuality

/**
 * Builds the first dashboard model for a device, with every connection element starting in
 * initialState. Returns null for SelriVel receivers whose provider type has no dashboard layout
 * here.
 */
internal fun DeviceEntity.toDeviceDetailsOrNull(initialState: ConnectionState): DeviceDashboardModel? {
    // In every branch the GPS fix starts as INVALID, the mount point as empty and the network type
    // as Unknown. The network element takes no connection state, so initialState does not reach
    // it.
    return when (this) {
        is DeviceEntity.Receiver.DualKitReceiver -> {
            // The dual kit carries two controllers. The steering element holds both the base and
            // the rover, with an empty disconnected list. NTRIP and the power wheel, including its
            // provider type, are tied to the rover controller only.
            DeviceDashboardModel.PowerSteerDualKit(
                deviceEntity = this,
                deviceDashboardConnection = DeviceDashboardConnection.PowerSteerDualKit(
                    steeringController = ConnectionElement.SteeringController.DualKit(
                        connectionState = initialState,
                        movingBaseController = movingBaseController,
                        movingRoverController = movingRoverController,
                        disconnectedControllers = emptyList(),
                    ),
                    ntrip = ConnectionElement.Ntrip(
                        controllerEntity = movingRoverController,
                        connectionState = initialState,
                        gpsFixQuality = GpsFixQuality.INVALID,
                        mountPoint = "",
                    ),
                    powerWheel = ConnectionElement.PowerWheel(
                        connectionState = initialState,
                        equipmentProviderType = movingRoverController.providerType,
                    ),
                    internet = ConnectionElement.Network(networkType = NetworkType.Unknown),
                    canCommunication = ConnectionElement.CanCommunication(
                        connectionState = initialState,
                    ),
                ),
            )
        }

        is DeviceEntity.Receiver.SelriVelReceiver -> when (controllerEntity.providerType) {
            // ASB and STEER_READY single receivers reuse the PowerSteerDualKit model but with a
            // Single steering element, so they get the same five elements as a dual kit.
            EquipmentProviderType.ASB,
            EquipmentProviderType.STEER_READY,
            -> DeviceDashboardModel.PowerSteerDualKit(
                deviceEntity = this,
                deviceDashboardConnection = DeviceDashboardConnection.PowerSteerDualKit(
                    steeringController = ConnectionElement.SteeringController.Single(
                        connectionState = initialState,
                        controllerEntity = controllerEntity,
                    ),
                    ntrip = ConnectionElement.Ntrip(
                        controllerEntity = controllerEntity,
                        connectionState = initialState,
                        gpsFixQuality = GpsFixQuality.INVALID,
                        mountPoint = "",
                    ),
                    powerWheel = ConnectionElement.PowerWheel(
                        connectionState = initialState,
                        equipmentProviderType = controllerEntity.providerType,
                    ),
                    internet = ConnectionElement.Network(networkType = NetworkType.Unknown),
                    canCommunication = ConnectionElement.CanCommunication(
                        connectionState = initialState,
                    ),
                ),
            )

            // ASB_L2 and EXTERNAL_SOCKET map to the L2Receiver shape, which has only steering,
            // NTRIP and network elements, with no power wheel or CAN communication.
            EquipmentProviderType.ASB_L2,
            EquipmentProviderType.EXTERNAL_SOCKET,
            -> DeviceDashboardModel.L2Receiver(
                deviceEntity = this,
                deviceDashboardConnection = DeviceDashboardConnection.L2Receiver(
                    steeringController = ConnectionElement.SteeringController.Single(
                        connectionState = initialState,
                        controllerEntity = controllerEntity,
                    ),
                    ntrip = ConnectionElement.Ntrip(
                        controllerEntity = controllerEntity,
                        connectionState = initialState,
                        gpsFixQuality = GpsFixQuality.INVALID,
                        mountPoint = "",
                    ),
                    internet = ConnectionElement.Network(networkType = NetworkType.Unknown),
                ),
            )

            else -> null
        }
    }
}

/**
 * Can be called on a null model, in which case the result comes only from building a fresh model
 * from deviceEntity.
 */
internal fun DeviceDashboardModel?.copyOrCreate(
    deviceEntity: DeviceEntity,
    resetState: Boolean,
): DeviceDashboardModel? {
    // With resetState, the copied model is passed to copyWithDeviceState with DISABLED. Otherwise
    // the identity lambda leaves the copy's state as it was.
    val updateDeviceState: (DeviceDashboardModel?) -> DeviceDashboardModel? = if (resetState) {
        { details: DeviceDashboardModel? -> details?.copyWithDeviceState(ConnectionState.DISABLED) }
    } else {
        { it }
    }
    // The fallback runs whenever the chain yields null: no existing model, or either copy call
    // returning null. For example, with a null receiver and a SelriVel entity whose provider is
    // ASB_L2, the result is a new L2Receiver with steering and NTRIP DISABLED. A provider that
    // hits the else branch makes the whole result null.
    return this?.copyWithDeviceEntity(deviceEntity)?.let { updateDeviceState(it) }
        ?: deviceEntity.toDeviceDetailsOrNull(ConnectionState.DISABLED)
}
