/*
 * Renders the installation profiles of the selected vehicle as Epoxy rows built from a
 * SteerReadyProfileState, or one full-width placeholder when no vehicle is selected. Click, edit
 * and delete callbacks are handed unchanged to every profile row.
 */
package com.lanvilin.asb_connect.presentation.machinery.steer_ready_profile.epoxy_controllers

import com.airbnb.epoxy.TypedEpoxyController
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.machinery.installation.epoxy.EmptyListEpoxyModel_
import com.lanvilin.asb_connect.presentation.machinery.steer_ready_profile.SteerReadyProfileState
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.proflle.EpoxyProfileModel_
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity

class SteerReadyAsbProfileController(
    private val onClick: (ASBInstallationEntity) -> Unit = {},
    private val onEdit: (ASBInstallationEntity) -> Unit = {},
    private val onDelete: (ASBInstallationEntity) -> Unit = {},
) : TypedEpoxyController<SteerReadyProfileState>() {
    companion object {
        private const val emptyHolderId = "empty_holder"
    }

    override fun buildModels(data: SteerReadyProfileState) {
        val selectedVehicle = data.selectedVehicle
        // Profiles are looked up with the selected vehicle as the map key. If that vehicle has no
        // entry, the list is empty and the else branch adds no models at all.
        val profiles = selectedVehicle?.let { vehicle ->
            data.vehiclesWithProfiles[vehicle]
        } ?: emptyList()

        // Hashing a constant string keeps the placeholder id stable across rebuilds, and the span
        // override stretches it across every column.
        if (selectedVehicle == null) EmptyListEpoxyModel_()
            .id(emptyHolderId.hashCode())
            .titleRes(R.string.asb_installation_profile_selection_vehicle_not_selected_message)
            .spanSizeOverride { _, _, _ -> spanCount }
            .addTo(this)
        else {
            profiles.forEach {
                // Rows are keyed by profile id. A row is marked selected when its id matches the
                // selected profile's id, and a null selected profile leaves all rows unselected.
                EpoxyProfileModel_()
                    .id(it.id)
                    .item(it)
                    .onItemClick(onClick)
                    .onEditClick(onEdit)
                    .onRemoveClick(onDelete)
                    .deleteAllowed(true)
                    .selected(data.selectedProfile?.id == it.id)
                    .showActiveStatus(false)
                    .addTo(this)
            }
        }
    }
}
