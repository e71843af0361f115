/*
 * Builds the Epoxy list of installation profiles for the vehicle selected in the state. Nothing is
 * shown until the state is loaded. After that, the list holds either one full-width message, when
 * no vehicle is chosen or it has no profiles, or one row per profile. The click, edit and delete
 * callbacks from the constructor are passed unchanged to every profile row.
 */
package com.lanvilin.asb_connect.presentation.machinery.installation.epoxy

import com.airbnb.epoxy.TypedEpoxyController
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.machinery.installation.SelectInstallationState
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.proflle.EpoxyProfileModel_
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity

class ProfilesController(
    private val onClick: (profile: ASBInstallationEntity) -> Unit = {},
    private val onEdit: (profile: ASBInstallationEntity) -> Unit = {},
    private val onDelete: (profile: ASBInstallationEntity) -> Unit = {},
) : TypedEpoxyController<SelectInstallationState>() {

    companion object {
        private const val emptyHolderId = "empty_holder"
    }

    override fun buildModels(data: SelectInstallationState) {
        // Building no models leaves the list empty while loading, so neither message shows before
        // the data arrives.
        if (!data.isLoaded) return

        val vehicle = data.selectedVehicle

        if (vehicle == null) {
            emptyList {
                // Both message branches share this id, so Epoxy treats a switch between them as an
                // update of one item.
                id(emptyHolderId.hashCode())
                titleRes(R.string.asb_installation_profile_selection_vehicle_not_selected_message)
                // Spans every column so that the message fills the whole row in a grid.
                spanSizeOverride { _, _, _ -> spanCount }
            }
        } else {
            // The lookup uses VehicleDetailsEntity as a map key, and a vehicle missing from the
            // map is handled like one with no profiles.
            val availableProfiles = data.vehiclesWithProfiles[vehicle] ?: emptyList()

            if (availableProfiles.isEmpty()) {
                emptyList {
                    id(emptyHolderId.hashCode())
                    titleRes(R.string.asb_installation_profile_selection_empty_message)
                    spanSizeOverride { _, _, _ -> spanCount }
                }
            } else {
                availableProfiles.forEach { profile ->
                    EpoxyProfileModel_()
                        .id(profile.id)
                        .item(profile)
                        .onItemClick(onClick)
                        .onEditClick(onEdit)
                        .onRemoveClick(onDelete)
                        .deleteAllowed(true)
                        .selected(data.selectedProfile?.id == profile.id)
                        .showActiveStatus(false)
                        .addTo(this)
                }
            }
        }
    }
}
