/*
 * Builds the Epoxy list of vehicles from the state's vehicle-to-profiles map, turning each entry
 * into a machinery vehicle with toMachineryVehicle. Nothing is shown before loading, and an empty
 * map yields a single message item. Only the vehicle equal to the selected one is highlighted and
 * has its edit action enabled.
 */
package com.lanvilin.asb_connect.presentation.machinery.installation.epoxy

import com.airbnb.epoxy.TypedEpoxyController
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.machinery.epoxy.MachineryVehicleEpoxyModel_
import com.lanvilin.asb_connect.presentation.machinery.installation.SelectInstallationState
import com.lanvilin.asb_connect.presentation.machinery.toMachineryVehicle
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity

class VehiclesController(
    private val onClick: (item: VehicleDetailsEntity) -> Unit = {},
    private val onEditClick: (item: VehicleDetailsEntity) -> Unit = {},
) : TypedEpoxyController<SelectInstallationState>() {

    companion object {
        private const val emptyHolderId = "empty_holder"
    }

    override fun buildModels(state: SelectInstallationState) {
        if (!state.isLoaded) return
        val vehicles = state.vehiclesWithProfiles.entries.map { it.toMachineryVehicle() }
        if (vehicles.isEmpty()) {
            emptyList {
                // Here the string itself is the id, while ProfilesController passes the hash code
                // of the same string.
                id(emptyHolderId)
                titleRes(R.string.asb_installation_vehicle_selection_empty_message)
            }
        } else {
            vehicles.forEach { vehicle ->
                MachineryVehicleEpoxyModel_()
                    .id(vehicle.vehicleDetails.id)
                    .vehicle(vehicle)
                    .onItemClick(onClick)
                    .deleteAllowed(false)
                    .editAllowed(vehicle.vehicleDetails == state.selectedVehicle)
                    .onEdit(onEditClick)
                    .isVehicleSelected(vehicle.vehicleDetails == state.selectedVehicle)
                    .showCalibrationGroup(!vehicle.availableProfiles.isEmpty() && !state.isSteerReadyType)
                    .addTo(this)
            }
        }
    }
}
