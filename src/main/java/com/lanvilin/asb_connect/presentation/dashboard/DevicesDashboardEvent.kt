/*
 * Declares the events the devices dashboard view can send as IViewEvent values. Singleton objects
 * carry no data, while data classes carry the device or vehicle context their handler needs. User
 * clicks are grouped under Click so a handler can match them in one branch.
 */
package com.lanvilin.asb_connect.presentation.dashboard

import com.lanvilin.asb_connect.presentation.dashboard.model.DeviceDashboardModel
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class DevicesDashboardEvent : IViewEvent {

    object LoadDevices : DevicesDashboardEvent()

    /**
     * Holds the chosen device's dashboard model; as a data class, two selections of equal models
     * compare equal.
     */
    data class SelectDevice(val deviceDetails: DeviceDashboardModel) : DevicesDashboardEvent()

    object Connect : DevicesDashboardEvent()

    object Disconnect : DevicesDashboardEvent()

    object Remove : DevicesDashboardEvent()

    object UpdateAlgoToV3: DevicesDashboardEvent()

    object SaveReminderForUpdatingAlgoV3: DevicesDashboardEvent()

    object SaveRemindMeLaterUpdate: DevicesDashboardEvent()

    object UpdateAdjutsmentItem: DevicesDashboardEvent()

    sealed class Click : DevicesDashboardEvent() {

        object OnChangeCredentialClick : Click()

        object OnConnectClick : Click()

        /**
         * Vehicle details are required here, but the installation may be absent; the vehicle
         * profile click below also allows null vehicle details.
         */
        data class OnPowersteerProfileClick(
            val vehicleDetailsEntity: VehicleDetailsEntity,
            val asbInstallationEntity: ASBInstallationEntity?
        ) : Click()

        data class OnVehicleProfileClick(
            val vehicleDetailsEntity: VehicleDetailsEntity?,
            val asbInstallationEntity: ASBInstallationEntity?
        ) : Click()

        object OnDisconnectClick : Click()

        object OnCanCommunicationClick : Click()
    }
    
    /**
     * These calibration clicks sit outside Click, so a branch matching Click does not catch them.
     */
    object OnTurnAngleCalibrationClick: DevicesDashboardEvent()
    
    object OnPreciseCalibrationClick: DevicesDashboardEvent()
}
