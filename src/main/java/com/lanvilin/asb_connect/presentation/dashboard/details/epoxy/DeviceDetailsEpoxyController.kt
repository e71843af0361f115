/*
 * Builds the Epoxy row list for the detail pane of the selected device from a DevicesLoaded state.
 * buildModels runs four builders in a fixed order, and that order is the order of the rows on
 * screen: a device card shown only in portrait, an optional firmware row, the connections header
 * and its rows, then the vehicle-profile and advanced-parameter sections. Which of those last
 * sections appear depends on the model subtype, the first controller's provider type and the
 * algorithm version. The controller keeps no state of its own beyond the orientation flag and the
 * click callbacks, which it hands to each row model. Fixed companion ids and class simple names
 * keep row ids stable between builds so Epoxy can diff them.
 */
package com.lanvilin.asb_connect.presentation.dashboard.details.epoxy

import com.airbnb.epoxy.TypedEpoxyController
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.dashboard.DevicesDashboardState
import com.lanvilin.asb_connect.presentation.dashboard.devices.SelectedDeviceClickListener
import com.lanvilin.asb_connect.presentation.dashboard.devices.epoxy.EpoxyDeviceConnectionModel
import com.lanvilin.asb_connect.presentation.dashboard.devices.epoxy.EpoxyDeviceConnectionModel_
import com.lanvilin.asb_connect.presentation.dashboard.model.AdvancesElement
import com.lanvilin.asb_connect.presentation.dashboard.model.ConnectionElement
import com.lanvilin.asb_connect.presentation.dashboard.model.ConnectionState
import com.lanvilin.asb_connect.presentation.dashboard.model.DeviceDashboardModel
import com.lanvilin.asb_connect.presentation.dashboard.model.VehicleProfileElement
import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.lanvilin.domain.entity.firmware.EspFirmwareEntity
import com.lanvilin.domain.entity.steer_ajustment.AlgorithmType
import com.lanvilin.domain.entity.vehicle.VehicleType

/**
 * Supplies the orientation flag and click callbacks once at construction; each build reuses them
 * for every row.
 */
class DeviceDetailsEpoxyController(
    private val isPortrait: Boolean,
    private val onErrorItemClick: (ConnectionElement) -> Unit,
    private val onNtripItemClick: (ConnectionElement.Ntrip) -> Unit,
    private val onVehicleItemClick: (VehicleProfileElement) -> Unit,
    private val onAdvancesParametersClick: (AdvancesElement) -> Unit,
    private val onFirmwareItemClick: (EspFirmwareEntity.EspFirmwareUpdateEntity) -> Unit,
    private val onCanCommunicationClick: (ConnectionElement.CanCommunication) -> Unit,
    private val selectedDeviceClickListener: SelectedDeviceClickListener?,
) : TypedEpoxyController<DevicesDashboardState.DevicesLoaded>() {

    /**
     * Marks the device card and the firmware update row as sticky headers. runCatching turns any
     * exception from the model lookup into null, and null falls through to false.
     */
    override fun isStickyHeader(position: Int): Boolean {
        return when (val item = runCatching { adapter.getModelAtPosition(position) }.getOrNull()) {
            is EpoxyDeviceConnectionModel -> true
            is FirmwareUpdateEpoxyModel -> true
            else->false
        }
    }

    /**
     * A null state is not stopped here. It still yields the connections header alone, because only
     * buildConnectionItems adds a row before checking for a selected device. A loaded state with
     * no device models yields an empty list.
     */
    override fun buildModels(data: DevicesDashboardState.DevicesLoaded?) {
        if (data != null) {
            if (data.deviceDashboardModels.isEmpty()) {
                return
            }
        }
        // Each builder appends to the same list, so reordering these calls reorders the screen.
        buildDeviceDetailsIfPhone(data)
        buildFirmwareUpdateItemIfExist(data)
        buildConnectionItems(data)
        buildPowerSteerOrDualKitItems(data)
    }

    private fun buildDeviceDetailsIfPhone(data: DevicesDashboardState.DevicesLoaded?) {
        // In landscape the device card is skipped entirely.
        if (!isPortrait) return
        data?.selectedDeviceDetails?.let { selectedDeviceDetails ->
            add(EpoxyDeviceConnectionModel_().apply {
                id(selectedDeviceDetails.deviceEntity.id)
                mode(EpoxyDeviceConnectionModel.Mode.PHONE_DETAILS)
                selectedDeviceClickListener(this@DeviceDetailsEpoxyController.selectedDeviceClickListener)
                deviceDetails(selectedDeviceDetails)
                selected(data.selectedDeviceDetails.deviceEntity.id == selectedDeviceDetails.deviceEntity.id)
            })
        }
    }

    private fun buildFirmwareUpdateItemIfExist(data: DevicesDashboardState.DevicesLoaded?) {
        // Only a PowerSteerDualKit selection carries a firmware entity. Any other subtype casts to
        // null and adds nothing. Both branches share ID_FIRMWARE_UPDATE, and at most one of them
        // runs per build.
        when (val version = (data?.selectedDeviceDetails as? DeviceDashboardModel.PowerSteerDualKit)?.powerSteerUpdateEntity) {
            is EspFirmwareEntity.EspFirmwareUpdateEntity -> {
                firmwareUpdate {
                    id(ID_FIRMWARE_UPDATE)
                    powerSteerVersionEntity(version)
                    onItemClick(onFirmwareItemClick)
                }
            }
            is EspFirmwareEntity.SimulationFirmware -> {
                simulationFirmware {
                    id(ID_FIRMWARE_UPDATE)
                }
            }
            null -> Unit
        }
    }

    private fun buildConnectionItems(data: DevicesDashboardState.DevicesLoaded?) {
        // The header is added before the null check, so it shows even when no device is selected.
        dashboardHeader {
            id(ID_HEADER_CONNECTIONS)
            iconId(R.drawable.ic_asb_component_internet)
            textId(R.string.asb_my_equipment_connections)
        }
        val connectionData = data?.selectedDeviceDetails ?: return
        connectionData.deviceDashboardConnection.connectionElements.forEach { item ->
            connectionItems {
                id(item.itemId)
                connectionItem(item)
                // Rows are disabled only for the DISABLED state. Every other connection state
                // leaves them enabled.
                enabled(connectionData.deviceDashboardConnection.connectionState != ConnectionState.DISABLED)
                onErrorItemClick(this@DeviceDetailsEpoxyController.onErrorItemClick)
                onNtripItemClick(this@DeviceDetailsEpoxyController.onNtripItemClick)
                onCanCommunicationItemClick(this@DeviceDetailsEpoxyController.onCanCommunicationClick)
            }
        }
    }

    private fun buildPowerSteerOrDualKitItems(data: DevicesDashboardState.DevicesLoaded?) {
        val selectedDeviceDetails = data?.selectedDeviceDetails
        if (selectedDeviceDetails is DeviceDashboardModel.PowerSteerDualKit) {
            // Vehicle-profile and advanced-parameter rows are marked available only while the
            // steering controller reports CONNECTED.
            val enableItems =
                selectedDeviceDetails.deviceDashboardConnection.steeringController.connectionState == ConnectionState.CONNECTED
            dashboardHeader {
                id(ID_HEADER_VEHICLE_PROFILE)
                iconId(
                    if (selectedDeviceDetails.vehicleType == VehicleType.COMBINE) {
                        R.drawable.ic_vehicle_setup_combine
                    } else {
                        R.drawable.ic_vehicle_connection
                    }
                )
                textId(R.string.asb_my_equipment_component_vehicle_profile)
            }
            selectedDeviceDetails.vehicleProfileElements.forEach { element ->
                vehicleProfile {
                    // The id is the element's runtime class name, so two elements of the same
                    // class in this list would share an id.
                    id(element.getItemId())
                    vehicleProfileElement(element)
                    available(enableItems)
                    onItemClick(onVehicleItemClick)
                }
            }
            val algorithmType = selectedDeviceDetails.steeringAdjustmentParameters.algorithmType
            // The turn-angle row needs a non-null algorithm whose version is at least
            // PURE_PURSUIT_3's, and a first controller that is not STEER_READY. With no
            // controllers, firstOrNull gives null, which differs from STEER_READY and passes the
            // check.
            if (algorithmType != null
                && selectedDeviceDetails.steeringAdjustmentParameters.algorithmType.versionNumber >= AlgorithmType.PURE_PURSUIT_3.versionNumber
                && selectedDeviceDetails.deviceEntity.controllers.firstOrNull()?.providerType != EquipmentProviderType.STEER_READY
            ) {
                vehicleProfile {
                    // The id is the calibration object's class name, which stays fixed across
                    // builds.
                    id(selectedDeviceDetails.turnAngelCalibration::class.java.simpleName)
                    vehicleProfileElement(selectedDeviceDetails.turnAngelCalibration)
                    available(enableItems)
                    onItemClick(onVehicleItemClick)
                }
            }
            // The steering calibration row is shown only when its own isShown flag is set.
            if (selectedDeviceDetails.steeringCalibration.isShown) {
                vehicleProfile {
                    id(selectedDeviceDetails.steeringCalibration::class.java.simpleName)
                    vehicleProfileElement(selectedDeviceDetails.steeringCalibration)
                    available(enableItems)
                    onItemClick(onVehicleItemClick)
                }
            }
            // A STEER_READY first controller hides the whole advanced-parameters section, header
            // included. An empty controller list shows it.
            if (selectedDeviceDetails.deviceEntity.controllers.firstOrNull()?.providerType != EquipmentProviderType.STEER_READY) {
                dashboardHeader {
                    id(ID_HEADER_ADVANCES_PARAMETERS)
                    iconId(R.drawable.ic_asb_settings_dashboard)
                    textId(R.string.asb_my_equipment_advances_parameters)
                }
                selectedDeviceDetails.advancesElements.forEach { advancesElement ->
                    advancesParameters {
                        id(advancesElement.getItemId())
                        advancesElement(advancesElement)
                        available(enableItems)
                        onItemClick(onAdvancesParametersClick)
                    }
                }
            }
        } else if (selectedDeviceDetails is DeviceDashboardModel.L2Receiver) {
            // An L2Receiver gets the vehicle-profile section only when its first controller is
            // ASB_L2. With no controllers it returns here and adds nothing.
            if (selectedDeviceDetails.deviceEntity.controllers.firstOrNull()?.providerType != EquipmentProviderType.ASB_L2) {
                return
            }
            val enableItems =
                selectedDeviceDetails.deviceDashboardConnection.steeringController.connectionState == ConnectionState.CONNECTED
            dashboardHeader {
                id(ID_HEADER_VEHICLE_PROFILE)
                iconId(
                    if (selectedDeviceDetails.vehicleType == VehicleType.COMBINE) {
                        R.drawable.ic_vehicle_setup_combine
                    } else {
                        R.drawable.ic_vehicle_connection
                    }
                )
                textId(R.string.asb_my_equipment_component_vehicle_profile)
            }
            selectedDeviceDetails.vehicleProfileElements.forEach { element ->
                vehicleProfile {
                    id(element.getItemId())
                    vehicleProfileElement(element)
                    available(enableItems)
                    onItemClick(onVehicleItemClick)
                }
            }
        }
    }

    /**
     * Returns the Kotlin simple name of the receiver's runtime class, used as a stable Epoxy id.
     */
    private fun Any.getItemId() = this::class.simpleName

    /**
     * Fixed ids for the headers and the firmware row, so they keep their identity across rebuilds.
     */
    companion object {
        const val ID_HEADER_CONNECTIONS = "connections_header"
        const val ID_HEADER_VEHICLE_PROFILE = "vehicle_profile_header"
        const val ID_HEADER_ADVANCES_PARAMETERS = "advances_parameters_header"
        const val ID_FIRMWARE_UPDATE = "firmware_update"
    }
}
