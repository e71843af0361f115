package com.lanvilin.asb_connect.presentation.dashboard.mapper

import com.lanvilin.asb_connect.presentation.dashboard.model.ConnectionElement
import com.lanvilin.asb_connect.presentation.dashboard.model.ConnectionState
import com.lanvilin.asb_connect.presentation.dashboard.model.DeviceDashboardConnection
import com.lanvilin.asb_connect.presentation.dashboard.model.DeviceDashboardModel
import com.lanvilin.domain.entity.connection.NetworkType
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.selrivel.nmea_parser.nmea.model.GpsFixQuality

/**
 * Builds the first dashboard model for a device, with every connection element starting in
 * initialState. Returns null for SelriVel receivers whose provider type has no dashboard layout
 * here.
 */
internal fun DeviceEntity.toDeviceDetailsOrNull(initialState: ConnectionState): DeviceDashboardModel? {
    return when (this) {
        is DeviceEntity.Receiver.DualKitReceiver -> {
            // For a dual kit, the rover controller drives both the NTRIP element and the power
            // wheel's provider type. The base controller appears only in the steering element.
            // Available controllers start empty, fix quality starts INVALID, mount point starts
            // empty and network starts Unknown.
            DeviceDashboardModel.PowerSteerDualKit(
                detailsModel = this,
                deviceDashboardConnection = DeviceDashboardConnection.PowerSteerDualKit(
                    steeringController = ConnectionElement.SteeringController.DualKit(
                        connectionState = initialState,
                        controllerBase = movingBaseController,
                        controllerRover = movingRoverController,
                        availableControllers = emptyList(),
                    ),
                    ntrip = ConnectionElement.Ntrip(
                        roverController = movingRoverController,
                        connectionState = initialState,
                        gpsFixQuality = GpsFixQuality.INVALID,
                        mountPoint = "",
                    ),
                    powerWheel = ConnectionElement.PowerWheel(
                        connectionState = initialState,
                        providerTypeOfController = movingRoverController.providerType,
                    ),
                    network = ConnectionElement.Network(networkType = NetworkType.Unknown),
                    canCommunication = ConnectionElement.CanCommunication(
                        connectionState = initialState,
                    ),
                ),
            )
        }

        is DeviceEntity.Receiver.SelriVelReceiver -> when (controllerEntity.providerType) {
            // ASB and STEER_READY share the dual-kit dashboard, but with a single controller that
            // serves both steering and NTRIP.
            EquipmentProviderType.ASB,
            EquipmentProviderType.STEER_READY,
            -> DeviceDashboardModel.PowerSteerDualKit(
                detailsModel = this,
                deviceDashboardConnection = DeviceDashboardConnection.PowerSteerDualKit(
                    steeringController = ConnectionElement.SteeringController.Single(
                        connectionState = initialState,
                        controllerEntity = controllerEntity,
                    ),
                    ntrip = ConnectionElement.Ntrip(
                        roverController = controllerEntity,
                        connectionState = initialState,
                        gpsFixQuality = GpsFixQuality.INVALID,
                        mountPoint = "",
                    ),
                    powerWheel = ConnectionElement.PowerWheel(
                        connectionState = initialState,
                        providerTypeOfController = controllerEntity.providerType,
                    ),
                    network = ConnectionElement.Network(networkType = NetworkType.Unknown),
                    canCommunication = ConnectionElement.CanCommunication(
                        connectionState = initialState,
                    ),
                ),
            )

            // L2 and external socket receivers get only steering, NTRIP and network elements, with
            // no power wheel or CAN communication.
            EquipmentProviderType.ASB_L2,
            EquipmentProviderType.EXTERNAL_SOCKET,
            -> DeviceDashboardModel.L2Receiver(
                detailsModel = this,
                deviceDashboardConnection = DeviceDashboardConnection.L2Receiver(
                    steeringController = ConnectionElement.SteeringController.Single(
                        connectionState = initialState,
                        controllerEntity = controllerEntity,
                    ),
                    ntrip = ConnectionElement.Ntrip(
                        roverController = controllerEntity,
                        connectionState = initialState,
                        gpsFixQuality = GpsFixQuality.INVALID,
                        mountPoint = "",
                    ),
                    network = ConnectionElement.Network(networkType = NetworkType.Unknown),
                ),
            )

            else -> null
        }
    }
}

/**
 * Reuses an existing model with the new entity, or builds a fresh one. A fresh model always starts
 * DISABLED, so resetState only matters on the copy path.
 */
internal fun DeviceDashboardModel?.copyOrCreate(
    deviceEntity: DeviceEntity,
    resetState: Boolean,
): DeviceDashboardModel? {
    // With resetState the copied model is forced to DISABLED. Otherwise its current connection
    // state is kept.
    val updateDeviceState: (DeviceDashboardModel?) -> DeviceDashboardModel? = if (resetState) {
        { details: DeviceDashboardModel? -> details?.copyWithDeviceState(ConnectionState.DISABLED) }
    } else {
        { it }
    }
    // If the receiver is null or copying yields null, a new model is built from the entity. That
    // result can itself be null for unsupported provider types.
    return this?.copyWithDeviceEntity(deviceEntity)?.let { updateDeviceState(it) }
        ?: deviceEntity.toDeviceDetailsOrNull(ConnectionState.DISABLED)
}
