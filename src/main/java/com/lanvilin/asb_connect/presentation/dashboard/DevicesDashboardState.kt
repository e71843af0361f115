/*
 * Holds the dashboard screen's view state as an immutable sealed hierarchy: either no devices, or
 * a loaded list of per-device models with a selected id and a safety flag. Every copyWith method
 * returns a new DevicesLoaded and leaves the receiver untouched, so callers must keep the returned
 * value. Most of them locate one model by id through findAndCopy and rebuild only that model. The
 * others, copyAsDisconnect and copyWithStartDeviceConnection, map over the whole list. Derived
 * flags such as isStartNavigationAvailable and isCalibratedDueToAlgorithmType read
 * activeDeviceDetails, which is recomputed whenever copy rebuilds the object.
 */
package com.lanvilin.asb_connect.presentation.dashboard

import com.lanvilin.asb_connect.presentation.dashboard.model.ConnectionState
import com.lanvilin.asb_connect.presentation.dashboard.model.DeviceDashboardConnection
import com.lanvilin.asb_connect.presentation.dashboard.model.DeviceDashboardModel
import com.lanvilin.asb_connect.presentation.dashboard.model.getActiveDeviceDetailsEntity
import com.lanvilin.asb_connect.presentation.dashboard.model.getSelectedId
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.lanvilin.domain.entity.firmware.EspFirmwareEntity
import com.lanvilin.domain.entity.steer_ajustment.ASBAdjustmentEntity
import com.lanvilin.domain.entity.steer_ajustment.AlgorithmType
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.ui.android_components.mvi.IViewState
import com.selrivel.selrivel_sdk.model.RtcmSource

/**
 * The screen is either NoDevices or DevicesLoaded, so consumers can branch exhaustively with when.
 */
sealed class DevicesDashboardState : IViewState {

    object NoDevices : DevicesDashboardState()

    /**
     * selectedId defaults to getSelectedId() on the list passed in, but copy carries the current
     * selectedId forward even when the list changes. A stale id then makes selectedDeviceDetails
     * throw.
     */
    data class DevicesLoaded(
        val deviceDashboardModels: List<DeviceDashboardModel>,
        val selectedId: String = deviceDashboardModels.getSelectedId(),
        val isSafetyAccepted: Boolean = false,
    ) : DevicesDashboardState() {

        /**
         * For a PowerSteerDualKit, navigation needs CONNECTED plus a completed vehicle and
         * profile. Any other model type only needs CONNECTED. With no active model the safe call
         * yields null, and null == CONNECTED is false.
         */
        val isStartNavigationAvailable: Boolean
            get() {
                // The local val shadows the property so the when branches can smart cast it.
                return when (val activeDeviceDetails = activeDeviceDetails) {
                    is DeviceDashboardModel.PowerSteerDualKit -> {
                        activeDeviceDetails.deviceDashboardConnection.connectionState == ConnectionState.CONNECTED
                                && activeDeviceDetails.selectedVehicle.isCompleted() && activeDeviceDetails.powerSteerProfile.isCompleted()
                    }

                    else -> {
                        activeDeviceDetails?.deviceDashboardConnection?.connectionState == ConnectionState.CONNECTED
                    }
                }
            }

        /**
         * This is evaluated on every access. first throws NoSuchElementException when no model
         * carries selectedId.
         */
        val selectedDeviceDetails: DeviceDashboardModel
            get() = deviceDashboardModels.first { it.deviceEntity.id == selectedId }

        // Fixed when the state is built, so callers can smart cast it after a null check.
        val activeDeviceDetails: DeviceDashboardModel? =
            deviceDashboardModels.getActiveDeviceDetailsEntity()

        /**
         * This returns false only when there is no active model, or when a pure-pursuit dual kit
         * lacks required calibrations. Every other case returns true.
         */
        fun isCalibratedDueToAlgorithmType(): Boolean {
            return when (val activeDeviceDetails = activeDeviceDetails) {
                null -> false

                is DeviceDashboardModel.PowerSteerDualKit -> {
                    // A null algorithmType makes the safe call yield null, and null != true holds.
                    // So a missing algorithm counts as non-pure-pursuit and returns true early.
                    if (activeDeviceDetails.steeringAdjustmentParameters.algorithmType?.isPurePursuitAlgoType() != true) {
                        return true
                    }

                    when (activeDeviceDetails.deviceEntity) {
                        is DeviceEntity.Receiver.DualKitReceiver -> {
                            // A DualKitReceiver needs all three calibrations: tilt, heading and
                            // turn angle.
                            activeDeviceDetails.tiltCalibration.isCompleted()
                                    && activeDeviceDetails.headingCalibration.isCompleted()
                                    && activeDeviceDetails.turnAngelCalibration.isCompleted()
                        }

                        is DeviceEntity.Receiver.SelriVelReceiver -> {
                            // && binds tighter than ||. A first controller of type STEER_READY is
                            // enough on its own. Otherwise tilt and turn angle must both be
                            // complete, and heading is not checked. For example, a non-STEER_READY
                            // controller with tilt done but turn angle not done gives false.
                            activeDeviceDetails.deviceEntity.controllers.firstOrNull()
                                ?.providerType == EquipmentProviderType.STEER_READY
                                    || activeDeviceDetails.tiltCalibration.isCompleted() && activeDeviceDetails.turnAngelCalibration.isCompleted()
                        }
                    }
                }

                else -> true
            }
        }

        // Replaces the model of the given device via block; returns this state unchanged if the device is absent.
        private fun findAndCopy(
            deviceEntityId: String,
            block: (DeviceDashboardModel) -> DeviceDashboardModel
        ): DevicesLoaded {
            // Copying to a mutable list lets one slot be replaced without touching the list held
            // by this state.
            val newList = deviceDashboardModels.toMutableList()
            // run returns Unit, which is non-null, after the assignment. So the elvis only fires
            // when indexById finds nothing.
            newList
                .indexById(deviceEntityId)
                ?.run { newList[this] = block(newList[this]) }
                ?: return this

            // copy keeps selectedId and isSafetyAccepted, so only the list differs.
            return this.copy(deviceDashboardModels = newList)
        }

        /**
         * This maps indexOfFirst's -1 to null so callers can use the elvis operator. With
         * duplicate ids, only the first match is found.
         */
        private fun List<DeviceDashboardModel>.indexById(id: String?): Int? {
            val index = indexOfFirst {
                it.deviceEntity.id == id
            }
            return if (index == -1) {
                null
            } else {
                index
            }
        }

        /**
         * The lookup returns null when no model has this id; with duplicates, the first match
         * wins.
         */
        fun getConnectionById(deviceEntityId: String): DeviceDashboardConnection? {
            return deviceDashboardModels.firstOrNull { it.deviceEntity.id == deviceEntityId }
                ?.deviceDashboardConnection
        }

        /**
         * The lambda receives both the new entity and the new connection, so the model picks up
         * whatever fresh entity fields the caller supplies.
         */
        fun copyWithDeviceConnectionEntity(
            deviceEntity: DeviceEntity,
            deviceDashboardConnection: DeviceDashboardConnection
        ): DevicesLoaded {
            return findAndCopy(deviceEntity.id) {
                it.copyWithDeviceConnection(deviceEntity, deviceDashboardConnection)
            }
        }

        /**
         * Only PowerSteerDualKit models take the adjustment, and a null entity clears it. Other
         * models are kept as they are, but a new state object is still returned.
         */
        fun copyWithAdvancesElements(
            deviceEntity: DeviceEntity.Receiver,
            asbAdjustmentEntity: ASBAdjustmentEntity?
        ): DevicesLoaded {
            return findAndCopy(deviceEntity.id) { model ->
                when (model) {
                    is DeviceDashboardModel.PowerSteerDualKit -> {
                        model.copy(
                            steeringAdjustmentParameters = model.steeringAdjustmentParameters.copy(
                                asbAdjustmentEntity = asbAdjustmentEntity
                            )
                        )
                    }

                    else -> model
                }
            }
        }

        /**
         * The existing connection is kept, and only its mount point and RTCM source change. The
         * passed deviceEntity is stored as well.
         */
        fun copyWithMountPointAndRtcmSorce(
            deviceEntity: DeviceEntity.Receiver,
            mountPoint: String,
            rtcmSource: RtcmSource
        ): DevicesLoaded {
            return findAndCopy(deviceEntity.id) { model ->
                model.copyWithDeviceConnection(
                    deviceEntity,
                    model
                        .deviceDashboardConnection
                        .copyWithMountPointAndRtcmSource(mountPoint, rtcmSource)
                )
            }
        }

        /**
         * A null vehicle disables the profile, heading, turn-angle and steering sections, and
         * every isCalibrated flag falls back to false. Installation ids fall back to 0 and vehicle
         * type to VEHICLE. Heading calibration reads its flag from the installation; turn angle
         * and steering read theirs from the vehicle. For example, vehicle null with installation
         * id 7 gives enabled false and installationId 7.
         */
        fun copyWithVehicleElements(
            deviceEntity: DeviceEntity.Receiver,
            vehicleDetailsEntity: VehicleDetailsEntity?,
            asbInstallationEntity: ASBInstallationEntity?
        ): DevicesLoaded {
            return findAndCopy(deviceEntity.id) { model ->
                when (model) {
                    is DeviceDashboardModel.PowerSteerDualKit -> model.copy(
                        selectedVehicle = model.selectedVehicle.copy(
                            vehicleDetailsEntity = vehicleDetailsEntity,
                            asbInstallationEntity = asbInstallationEntity
                        ),
                        powerSteerProfile = model.powerSteerProfile.copy(
                            enabled = vehicleDetailsEntity != null,
                            vehicleDetailsEntity = vehicleDetailsEntity,
                            asbInstallationEntity = asbInstallationEntity
                        ),
                        tiltCalibration = model.tiltCalibration.copy(
                            vehicleName = vehicleDetailsEntity?.vehicleProfileName,
                            vehicleType = vehicleDetailsEntity?.type ?: VehicleType.VEHICLE,
                            asbInstallationEntity = asbInstallationEntity
                        ),
                        headingCalibration = model.headingCalibration.copy(
                            enabled = vehicleDetailsEntity != null,
                            installationId = asbInstallationEntity?.id ?: 0,
                            isCalibrated = asbInstallationEntity?.isHeadingCalibrated ?: false
                        ),
                        turnAngelCalibration = model.turnAngelCalibration.copy(
                            enabled = vehicleDetailsEntity != null,
                            installationId = asbInstallationEntity?.id ?: 0,
                            isCalibrated = vehicleDetailsEntity?.isWheelAngleCalibrated ?: false
                        ),
                        steeringCalibration = model.steeringCalibration.copy(
                            enabled = vehicleDetailsEntity != null,
                            installationId = asbInstallationEntity?.id ?: 0,
                            isCalibrated = vehicleDetailsEntity?.isSteerCalibrated ?: false,
                        )
                    )

                    is DeviceDashboardModel.L2Receiver -> {
                        // An L2Receiver is only updated when its first controller is ASB_L2. Even
                        // then only the vehicle, profile and tilt sections change. With an empty
                        // controller list the comparison is null == ASB_L2, so the model is left
                        // unchanged.
                        val data = if (model
                                .deviceEntity
                                .controllers
                                .firstOrNull()
                            ?.providerType == EquipmentProviderType.ASB_L2
                        ) {
                            model.copy(
                                selectedVehicle = model.selectedVehicle.copy(
                                    vehicleDetailsEntity = vehicleDetailsEntity,
                                    asbInstallationEntity = asbInstallationEntity
                                ),
                                powerSteerProfile = model.powerSteerProfile.copy(
                                    enabled = vehicleDetailsEntity != null,
                                    vehicleDetailsEntity = vehicleDetailsEntity,
                                    asbInstallationEntity = asbInstallationEntity
                                ),
                                tiltCalibration = model.tiltCalibration.copy(
                                    vehicleName = vehicleDetailsEntity?.vehicleProfileName,
                                    vehicleType = vehicleDetailsEntity?.type
                                        ?: VehicleType.VEHICLE,
                                    asbInstallationEntity = asbInstallationEntity
                                )
                            )
                        } else {
                            model
                        }
                        data
                    }

                    else -> model
                }
            }
        }

        /**
         * isShown is true only when canCalibrate holds and the first controller is not
         * STEER_READY. An empty controller list yields null != STEER_READY, which is true.
         */
        fun copyWithSteeringCalibration(
            deviceEntity: DeviceEntity.Receiver,
            canCalibrate: Boolean
        ): DevicesLoaded {
            return findAndCopy(deviceEntity.id) { model ->
                when (model) {
                    is DeviceDashboardModel.PowerSteerDualKit -> {
                        model.copy(
                            steeringCalibration = model.steeringCalibration.copy(
                                isShown = if (canCalibrate) model
                                    .deviceEntity
                                    .controllers
                                    .firstOrNull()
                                    ?.providerType != EquipmentProviderType.STEER_READY else false
                            )
                        )
                    }

                    else -> model
                }
            }
        }

        /**
         * Passing null removes any pending firmware update from a PowerSteerDualKit; other models
         * are unchanged.
         */
        fun copyWithPowerSteerVersionEntity(
            deviceEntity: DeviceEntity.Receiver,
            powerSteerUpdateEntity: EspFirmwareEntity?
        ): DevicesLoaded {
            return findAndCopy(deviceEntity.id) { model ->
                when (model) {
                    is DeviceDashboardModel.PowerSteerDualKit -> {
                        model.copy(powerSteerUpdateEntity = powerSteerUpdateEntity)
                    }

                    else -> model
                }
            }
        }

        /**
         * Every model becomes DISABLED and inactive. selectedId is untouched, so the selection
         * survives a disconnect.
         */
        fun copyAsDisconnect(): DevicesLoaded {
            return this.copy(
                deviceDashboardModels = this.deviceDashboardModels.map {
                    when (val value = it.deviceEntity) {
                        is DeviceEntity.Receiver -> {
                            it
                                .copyWithDeviceState(state = ConnectionState.DISABLED)
                                .copyWithDeviceEntity(
                                    value.copyWithActiveState(
                                        isActive = false
                                    )
                                )
                        }
                    }
                }
            )
        }


        /**
         * The matching device becomes CONNECTING and active, and every other device becomes
         * DISABLED and inactive. Models are compared by id, so a stale entity instance still
         * matches.
         */
        fun copyWithStartDeviceConnection(
            deviceEntity: DeviceEntity
        ): DevicesLoaded {
            return this.copy(
                deviceDashboardModels = this.deviceDashboardModels.map {
                    // The state and the isActive flag below use the same id comparison, so they
                    // always agree for each model.
                    val state =
                        if (it.deviceEntity.id == deviceEntity.id) {
                            ConnectionState.CONNECTING
                        } else {
                            ConnectionState.DISABLED
                        }

                    when (val value = it.deviceEntity) {
                        is DeviceEntity.Receiver -> {
                            it
                                .copyWithDeviceState(state = state)
                                .copyWithDeviceEntity(
                                    value.copyWithActiveState(
                                        isActive = it.deviceEntity.id == deviceEntity.id
                                    )
                                )
                        }
                    }
                }
            )
        }

        /**
         * A null algoType makes isCalibratedDueToAlgorithmType return true for this device,
         * because null is treated as non-pure-pursuit.
         */
        fun copyWithAlgoType(
            deviceEntity: DeviceEntity.Receiver,
            algoType: AlgorithmType?
        ): DevicesLoaded {
            return findAndCopy(deviceEntity.id) { model ->

                when (model) {
                    is DeviceDashboardModel.PowerSteerDualKit -> {
                        model.copy(
                            steeringAdjustmentParameters = model.steeringAdjustmentParameters.copy(
                                algorithmType = algoType
                            )
                        )
                    }

                    else -> model
                }
            }
        }

        /**
         * Despite its name, this only updates the connection's RSSI signal value, along with the
         * passed entity.
         */
        fun copyWithRtcmSource(
            deviceEntity: DeviceEntity.Receiver,
            rssiSignal: Int
        ): DevicesLoaded {
            return findAndCopy(deviceEntity.id) { model ->
                model.copyWithDeviceConnection(
                    deviceEntity,
                    model.deviceDashboardConnection.copyWithRssiSignal(rssiSignal)
                )
            }
        }

        /**
         * The given state is recorded as the CAN communication state on this device's connection.
         */
        fun copyWithCanCommunication(
            deviceEntity: DeviceEntity.Receiver,
            connectionState: ConnectionState
        ): DevicesLoaded {
            return findAndCopy(deviceEntity.id) { model ->
                model.copyWithDeviceConnection(
                    deviceEntity,
                    model.deviceDashboardConnection.copyWithCanCommunication(connectionState)
                )
            }
        }
    }
}
