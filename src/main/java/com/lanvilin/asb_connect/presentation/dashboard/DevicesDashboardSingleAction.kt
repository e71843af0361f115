/*
 * Lists the one-off dashboard events as subclasses of a single sealed type. Each data class
 * carries only the values its handler needs to show a dialog, message or screen. The singleton
 * objects carry no data.
 */
package com.lanvilin.asb_connect.presentation.dashboard

import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.ui.android_components.mvi.ISingleAction

/**
 * Because the class is sealed, a `when` over it can be exhaustive, so adding a subclass makes
 * every exhaustive `when` fail to compile until it handles the new case.
 */
sealed class DevicesDashboardSingleAction : ISingleAction {
    data class ShowPreciseCalibrationWarningInfo(
        val installationId: Int,
        val isDualKit: Boolean,
        val calibrationSquare: String,
        val lengthUnits: LengthUnits,
        val vehicleType: VehicleType
    ) : DevicesDashboardSingleAction()

    object ShowUpdateAlgoDialog : DevicesDashboardSingleAction()

    data class ShowNotPossiblePreciseCalibration(val vehicleType: VehicleType) : DevicesDashboardSingleAction()

    data class ShowAttentionPreciseCalibrationDeleteDialog(
        val installationId: Int,
        val vehicleType: VehicleType,
    ) : DevicesDashboardSingleAction()

    object ShowSuccessfullySetUpAlgo : DevicesDashboardSingleAction()

    data class ShowDisconnectDialog(
        val connectedDeviceEntity: DeviceEntity
    ) : DevicesDashboardSingleAction()

    data class ShowConnectionChangeDialog(
        val fromDeviceEntity: DeviceEntity,
        val toDeviceEntity: DeviceEntity
    ) : DevicesDashboardSingleAction()

    /**
     * Both ids may be null here, while ShowSelectProfile requires a non-null vehicleId.
     */
    data class ShowSelectVehicle(val vehicleId: Int?, val asbInstallationId: Int?) : DevicesDashboardSingleAction()

    data class ShowSelectProfile(val vehicleId: Int, val asbInstallationId: Int?) : DevicesDashboardSingleAction()

    /**
     * The message is an Int rather than text, whereas ShowError carries the Throwable itself.
     */
    data class ShowErrorMessage(val message: Int) : DevicesDashboardSingleAction()

    data class ShowCanCommunication(val deviceName: String, val vehicleInfo: String) : DevicesDashboardSingleAction()

    object OnDeviceDeleted : DevicesDashboardSingleAction()

    object CurrentProviderNotFound : DevicesDashboardSingleAction()

    object OnSelectedDeviceChanged : DevicesDashboardSingleAction()

    /**
     * The parameter is typed to the Receiver subtype, so no other DeviceEntity subtype can be
     * passed.
     */
    data class ShowAddNtripProviderFragment(
        val device: DeviceEntity.Receiver,
    ) : DevicesDashboardSingleAction()

    data class ShowError(
        val th: Throwable
    ) : DevicesDashboardSingleAction()

    data class NavigateToTurnAngleCalibration(
        val installationId: Int
    ) : DevicesDashboardSingleAction()
}
