/*
 * Holds the dashboard state of one receiver as one of two immutable variants. Each variant pairs a
 * DeviceEntity.Receiver with a connection of its own kind and a set of per-feature profile
 * elements. A model is updated only by copying it. copyWithDeviceConnection and
 * copyWithDeviceEntity swap in new data when the runtime types fit the variant and otherwise
 * return the same instance. copyWithDeviceState moves the connection state and, on DISABLED, puts
 * the elements back to their defaults. Because the class is Serializable, Java serialization needs
 * every field value it holds to be serializable too.
 */
package com.lanvilin.asb_connect.presentation.dashboard.model

import com.lanvilin.domain.common.extention.addIf
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.firmware.EspFirmwareEntity
import com.lanvilin.domain.entity.vehicle.VehicleType

import java.io.Serializable

sealed class DeviceDashboardModel(
    open val deviceEntity: DeviceEntity,
    open val deviceDashboardConnection: DeviceDashboardConnection,
) : Serializable {
    /**
     * Returns an updated copy only when both arguments fit the current variant. A mismatch gives
     * back the unchanged instance rather than failing, so callers cannot tell from the result
     * whether the update was applied.
     */
    fun copyWithDeviceConnection(
        deviceEntity: DeviceEntity,
        deviceConnection: DeviceDashboardConnection,
    ): DeviceDashboardModel =
        when (this) {
            is L2Receiver -> {
                // The smart casts on both arguments are what let copy accept them for the narrower
                // property types. A PowerSteerDualKit connection passed to an L2Receiver model
                // falls through to the else branch.
                if (deviceConnection is DeviceDashboardConnection.L2Receiver &&
                    deviceEntity is DeviceEntity.Receiver
                ) {
                    copy(
                        deviceEntity = deviceEntity,
                        deviceDashboardConnection = deviceConnection,
                    )
                } else {
                    this
                }
            }
            is PowerSteerDualKit -> {
                // Same rule as the L2Receiver branch: a connection of the dual-kit kind plus any
                // Receiver entity is needed, or the model stays as it is.
                if (deviceConnection is DeviceDashboardConnection.PowerSteerDualKit &&
                    deviceEntity is DeviceEntity.Receiver
                ) {
                    copy(
                        deviceEntity = deviceEntity,
                        deviceDashboardConnection = deviceConnection,
                    )
                } else {
                    this
                }
            }
        }

    /**
     * Replaces only the entity; the connection and all profile elements carry over. A non-Receiver
     * entity leaves the model unchanged.
     */
    fun copyWithDeviceEntity(deviceEntity: DeviceEntity): DeviceDashboardModel =
        when (this) {
            is L2Receiver -> {
                if (deviceEntity is DeviceEntity.Receiver) {
                    copy(deviceEntity = deviceEntity)
                } else {
                    this
                }
            }

            is PowerSteerDualKit -> {
                if (deviceEntity is DeviceEntity.Receiver) {
                    copy(deviceEntity = deviceEntity)
                } else {
                    this
                }
            }
        }

    /**
     * Each variant returns its own type, so callers on a concrete variant keep access to its extra
     * fields without a cast.
     */
    abstract fun copyWithDeviceState(state: ConnectionState): DeviceDashboardModel

    data class L2Receiver(
        override val deviceEntity: DeviceEntity.Receiver,
        override val deviceDashboardConnection: DeviceDashboardConnection.L2Receiver,
        val selectedVehicle: VehicleProfileElement.SelectedVehicle = VehicleProfileElement.SelectedVehicle(),
        val powerSteerProfile: VehicleProfileElement.PowerSteerProfile = VehicleProfileElement.PowerSteerProfile(),
        val tiltCalibration: VehicleProfileElement.TiltCalibration = VehicleProfileElement.TiltCalibration(),
    ) : DeviceDashboardModel(deviceEntity, deviceDashboardConnection) {
        /**
         * Rebuilt on each read in the fixed order selectedVehicle, powerSteerProfile,
         * tiltCalibration, so it always reflects the current copy.
         */
        val vehicleProfileElements: List<VehicleProfileElement>
            get() =
                mutableListOf(
                    selectedVehicle,
                    powerSteerProfile,
                    tiltCalibration,
                )
        /**
         * Null whenever the selected vehicle has no details entity.
         */
        val vehicleType: VehicleType?
            get() = selectedVehicle.vehicleDetailsEntity?.type

        /**
         * DISABLED resets the three profile elements to their defaults along with the state
         * change. Any other state changes only the connection and keeps the existing elements.
         */
        override fun copyWithDeviceState(state: ConnectionState): L2Receiver =
            if (state == ConnectionState.DISABLED) {
                copy(
                    deviceDashboardConnection = deviceDashboardConnection.copyWithConnectionState(state),
                    selectedVehicle = VehicleProfileElement.SelectedVehicle(),
                    powerSteerProfile = VehicleProfileElement.PowerSteerProfile(),
                    tiltCalibration = VehicleProfileElement.TiltCalibration(),
                )
            } else {
                copy(
                    deviceDashboardConnection = deviceDashboardConnection.copyWithConnectionState(state),
                )
            }
    }

    /**
     * Holds the calibration and advanced-setting elements plus an optional firmware entity.
     * powerSteerUpdateEntity is null unless a caller supplies one.
     */
    data class PowerSteerDualKit(
        override val deviceEntity: DeviceEntity.Receiver,
        override val deviceDashboardConnection: DeviceDashboardConnection.PowerSteerDualKit,
        val selectedVehicle: VehicleProfileElement.SelectedVehicle = VehicleProfileElement.SelectedVehicle(),
        val powerSteerProfile: VehicleProfileElement.PowerSteerProfile = VehicleProfileElement.PowerSteerProfile(),
        val tiltCalibration: VehicleProfileElement.TiltCalibration = VehicleProfileElement.TiltCalibration(),
        val headingCalibration: VehicleProfileElement.HeadingCalibration = VehicleProfileElement.HeadingCalibration(),
        val turnAngelCalibration: VehicleProfileElement.TurnAngelCalibration = VehicleProfileElement.TurnAngelCalibration(),
        val steeringCalibration: VehicleProfileElement.SteeringCalibration = VehicleProfileElement.SteeringCalibration(),
        val steeringAdjustmentParameters: AdvancesElement.SteeringAdjustmentParameters = AdvancesElement.SteeringAdjustmentParameters(),
        val manualWheelOverride: AdvancesElement.ManualWheelOverride = AdvancesElement.ManualWheelOverride,
        val powerSteerUpdateEntity: EspFirmwareEntity? = null,
    ) : DeviceDashboardModel(deviceEntity, deviceDashboardConnection) {
        /**
         * Holds three entries, or four when the entity is a DualKitReceiver, with
         * headingCalibration last. turnAngelCalibration and steeringCalibration never appear here.
         * The final toList returns a copy, so the mutable builder list is not exposed.
         */
        val vehicleProfileElements: List<VehicleProfileElement>
            get() =
                mutableListOf<VehicleProfileElement>(
                    selectedVehicle,
                    powerSteerProfile,
                    tiltCalibration,
                ).also { list ->
                    // Heading calibration only applies to dual kit receivers
                    list.addIf(headingCalibration) {
                        deviceEntity is DeviceEntity.Receiver.DualKitReceiver
                    }
                }.toList()
        /**
         * Always exactly two entries, with steeringAdjustmentParameters first.
         */
        val advancesElements: List<AdvancesElement>
            get() = listOf(steeringAdjustmentParameters, manualWheelOverride)

        val vehicleType: VehicleType?
            get() = selectedVehicle.vehicleDetailsEntity?.type

        /**
         * On DISABLED, all nine element fields go back to their defaults and
         * powerSteerUpdateEntity becomes null. In both branches deviceEntity is kept as it is.
         */
        override fun copyWithDeviceState(state: ConnectionState): PowerSteerDualKit =
            if (state == ConnectionState.DISABLED) {
                copy(
                    deviceDashboardConnection = deviceDashboardConnection.copyWithConnectionState(state),
                    selectedVehicle = VehicleProfileElement.SelectedVehicle(),
                    powerSteerProfile = VehicleProfileElement.PowerSteerProfile(),
                    tiltCalibration = VehicleProfileElement.TiltCalibration(),
                    headingCalibration = VehicleProfileElement.HeadingCalibration(),
                    turnAngelCalibration = VehicleProfileElement.TurnAngelCalibration(),
                    steeringCalibration = VehicleProfileElement.SteeringCalibration(),
                    steeringAdjustmentParameters = AdvancesElement.SteeringAdjustmentParameters(),
                    manualWheelOverride = AdvancesElement.ManualWheelOverride,
                    powerSteerUpdateEntity = null,
                )
            } else {
                copy(
                    deviceDashboardConnection = deviceDashboardConnection.copyWithConnectionState(state),
                )
            }
    }
}
