/*
 * Turns each entry of the state's vehiclesWithProfiles into a selectable machinery card via
 * toMachineryVehicle, or shows one placeholder when there are none. A card is highlighted and
 * offered editing when its vehicle details equal the state's selected vehicle. Deletion is
 * disabled for every card.
 */
package com.lanvilin.asb_connect.presentation.machinery.steer_ready_profile.epoxy_controllers

import com.airbnb.epoxy.TypedEpoxyController
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.machinery.toMachineryVehicle
import com.lanvilin.asb_connect.presentation.machinery.epoxy.MachineryVehicleEpoxyModel_
import com.lanvilin.asb_connect.presentation.machinery.installation.epoxy.EmptyListEpoxyModel_
import com.lanvilin.asb_connect.presentation.machinery.steer_ready_profile.SteerReadyProfileState
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity

class SteerReadyVehicleController(
    private val onClick: (VehicleDetailsEntity) -> Unit = {},
    private val onEditClick: (VehicleDetailsEntity) -> Unit = {},
) : TypedEpoxyController<SteerReadyProfileState>() {
    companion object {
        private const val emptyHolderId = "empty_holder"
    }

    override fun buildModels(state: SteerReadyProfileState) {
        // Mapping the map yields one card model per vehicle entry.
        val machineryVehicles = state.vehiclesWithProfiles
            .map { it.toMachineryVehicle() }
        // Selection and edit rights compare vehicle details with equals, so a selected vehicle
        // that differs in any compared field leaves every card unhighlighted. This placeholder
        // uses the raw string id and no span override.
        if (machineryVehicles.isEmpty()) EmptyListEpoxyModel_()
            .id(emptyHolderId)
            .titleRes(R.string.asb_installation_vehicle_selection_empty_message)
            .addTo(this)
        else
            machineryVehicles.forEach { machineryVehicle ->
                MachineryVehicleEpoxyModel_()
                    .id(machineryVehicle.vehicleDetails.id)
                    .vehicle(machineryVehicle)
                    .onItemClick(onClick)
                    .deleteAllowed(false)
                    .editAllowed(machineryVehicle.vehicleDetails == state.selectedVehicle)
                    .onEdit(onEditClick)
                    .isVehicleSelected(machineryVehicle.vehicleDetails == state.selectedVehicle)
                    .also { add(it) }
            }
    }
}
