/*
 * Turns a receiver device into a stream of connection snapshots, each wrapped with success.
 * createFlow picks one of two builders by device subtype and provider type, starts the connector,
 * then returns the chosen flow. Each builder seeds a connection value with Connecting and Unknown
 * placeholders. It then combines the connector's device and steering-controller flows with the
 * repository's network type, copying the latest values in. The steering variant adds a CAN or
 * power-wheel flag as a fourth source.
 */
package com.lanvilin.domain.usecase.asb.connection

import com.lanvilin.domain.common.extention.asBoolean
import com.lanvilin.domain.common.extention.nullFirstFlow
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.connection.SelrivelDeviceConnection
import com.lanvilin.domain.entity.connection.NetworkType
import com.lanvilin.domain.entity.connection.SteeringControllerState
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.lanvilin.domain.repository.CheckConnectionRepository
import com.lanvilin.domain.repository.connect.AsbReceiverConnector
import com.lanvilin.domain.usecase.base.FlowUseCase
import com.selrivel.nmea_parser.nmea.model.efr.steer_ready.CanStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map

class ObserveDeviceConnectionUseCase(
    private val asbDeviceConnector: AsbReceiverConnector,
    private val checkConnectionRepository: CheckConnectionRepository,
) : FlowUseCase<SelrivelDeviceConnection, ObserveParams>() {

    override fun createFlow(params: ObserveParams) =
        with(params.deviceEntity) {
            val flow = when (this) {
                is DeviceEntity.Receiver.SelriVelReceiver -> {
                    // A SelriVelReceiver gets the steering variant for ASB and STEER_READY
                    // controllers; every other provider type falls to the plain receiver flow.
                    when (controllerEntity.providerType) {
                        EquipmentProviderType.ASB,
                        EquipmentProviderType.STEER_READY -> {
                            observePowerSteerOrDualKit(this)
                        }

                        else -> {
                            observeL2Receiver(this)
                        }
                    }
                }

                is DeviceEntity.Receiver.DualKitReceiver -> {
                    observePowerSteerOrDualKit(this)
                }
            }
            // connect runs as soon as createFlow is called, after the flow is built but before
            // anything collects it, so the connection attempt does not wait for a subscriber;
            // forceConnect is passed through as force.
            asbDeviceConnector.connect(
                deviceEntity = params.deviceEntity,
                force = params.forceConnect
            )
            flow
        }

    private fun observePowerSteerOrDualKit(deviceEntity: DeviceEntity.Receiver) =
        SelrivelDeviceConnection.PowerSteerDualKit(
            deviceEntity,
            SteeringControllerState.Connecting,
            NetworkType.Unknown,
            null,
        ).let { deviceConnection ->
            val canFlow =
                when (deviceEntity.controllers.firstOrNull()?.providerType) {
                    // The provider type comes from the first controller. An empty controller list
                    // gives null and so takes the power-wheel branch. For STEER_READY, the
                    // CAN_CONNECTION entry of statusBits goes through toInt and asBoolean; a
                    // missing entry yields null rather than an error.
                    EquipmentProviderType.STEER_READY -> {
                        asbDeviceConnector
                            .observeSteerReadyStatusesEventFlow()
                            .map { statusesEvent ->
                                statusesEvent
                                    .statusBits[CanStatus.CAN_CONNECTION]
                                    ?.toInt()
                                    ?.asBoolean()
                            }
                    }

                    else -> {
                        // ASB and any other provider type read the power-wheel status flow
                        // directly; either branch then goes through nullFirstFlow before
                        // combining.
                        asbDeviceConnector.observePowerWheelStatusFlow()
                    }
                }.nullFirstFlow()

            // combine emits only once all four sources have emitted at least once, then again on
            // each change of any source, pairing it with the latest values of the others.
            combine(
                asbDeviceConnector.observeDeviceFlow(),
                checkConnectionRepository.observeNetworkType(),
                asbDeviceConnector.observeSteeringControllerState(),
                canFlow,
            ) { device, networkType, steeringControllerState, canConnection ->
                deviceConnection.copy(
                    deviceEntity = device,
                    networkType = networkType,
                    steeringControllerState = steeringControllerState,
                    powerWheelStatus = canConnection,
                ).success()
            }
        }

    /**
     * Used for a SelriVelReceiver whose provider is neither ASB nor STEER_READY; same pattern as
     * the steering variant, but with three sources and no power-wheel flag.
     */
    private fun observeL2Receiver(deviceEntity: DeviceEntity.Receiver) =
        SelrivelDeviceConnection.Receiver(
            deviceEntity,
            SteeringControllerState.Connecting,
            NetworkType.Unknown
        ).let { deviceConnection ->
            combine(
                asbDeviceConnector.observeDeviceFlow(),
                checkConnectionRepository.observeNetworkType(),
                asbDeviceConnector.observeSteeringControllerState()
            ) { device, networkType, steeringControllerState ->
                deviceConnection.copy(
                    deviceEntity = device,
                    networkType = networkType,
                    steeringControllerState = steeringControllerState
                ).success()
            }
        }
}
