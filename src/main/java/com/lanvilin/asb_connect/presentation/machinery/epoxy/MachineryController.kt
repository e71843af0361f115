/*
 * Builds the machinery list from vehicles and a filter. Vehicles are grouped by type. Combines and
 * vehicles are emitted first as vehicle rows, then trailers as implement rows, and any other type
 * is dropped. Each row gets the three click callbacks. Only in multi-select mode does a row also
 * get a selection flag from the filter's id list.
 */
package com.lanvilin.asb_connect.presentation.machinery.epoxy

import android.util.Log
import com.airbnb.epoxy.Typed2EpoxyController
import com.lanvilin.asb_connect.presentation.machinery.MachineryVehicle
import com.lanvilin.asb_connect.presentation.machinery.VehicleFilterEntity
import com.lanvilin.asb_connect.presentation.machinery.VehicleSelectionMode
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.domain.entity.vehicle.VehicleType

class MachineryController(
    private val onClick: (VehicleDetailsEntity) -> Unit = {},
    private val onEditClick: (VehicleDetailsEntity) -> Unit = {},
    private val onDeleteClick: (VehicleDetailsEntity) -> Unit = {}
) : Typed2EpoxyController<List<MachineryVehicle>, VehicleFilterEntity>() {

    override fun buildModels(data: List<MachineryVehicle>, filter: VehicleFilterEntity) {
        val groupedVehicles: MachineryVehiclesGrouped =
            data.groupByTo(mutableMapOf()) { it.vehicleDetails.type }

        // groupByTo into mutableMapOf keeps insertion order, so combines and vehicles come out
        // grouped by the order each type first appears in data. For example, [V1, C1, V2] yields
        // V1, V2, C1. takeIf turns an empty result into null.
        val machineryVehicles: MachineryVehicles? = groupedVehicles.mapNotNull {
            when (it.key) {
                VehicleType.COMBINE, VehicleType.VEHICLE -> it.key to it.value
                else -> null
            }
        }.flatMap { it.second }.takeIf { it.isNotEmpty() }

        val machineryImplements: MachineryVehicles? = groupedVehicles[VehicleType.TRAILER]

        val isMultiSelectMode = filter.selectionMode is VehicleSelectionMode.MultiSelect
        // Any other mode yields an empty list, which the multi-select check below makes
        // irrelevant.
        val selectedVehicleIds = (filter.selectionMode as? VehicleSelectionMode.MultiSelect)
            ?.selectedVehicleIds.orEmpty()

        machineryVehicles?.forEach { machineryVehicle ->
            machineryVehicle {
                // Epoxy diffs rows by this id between builds, so ids must stay unique across
                // vehicle and implement rows.
                id(machineryVehicle.vehicleDetails.id)
                vehicle(machineryVehicle)
                onItemClick(onClick)
                onEdit(onEditClick)
                onRemove(onDeleteClick)
                // For example, a vehicle with two profiles still hides the group when isSteerReady
                // is true.
                showCalibrationGroup(machineryVehicle.availableProfiles.isNotEmpty() && !filter.isSteerReady)
                // Outside multi-select, isVehicleSelected is never set, so the model keeps its
                // default value.
                if (isMultiSelectMode) {
                    isVehicleSelected(selectedVehicleIds.contains(machineryVehicle.vehicleDetails.id))
                }
            }
        }

        machineryImplements?.forEach { machineryImplement ->
            Log.i("VehicleEntityWrapper_", machineryImplement.toString())
            machineryImplement {
                id(machineryImplement.vehicleDetails.id)
                vehicle(machineryImplement)
                onItemClick(onClick)
                onEdit(onEditClick)
                onRemove(onDeleteClick)
                if (isMultiSelectMode) {
                    isVehicleSelected(selectedVehicleIds.contains(machineryImplement.vehicleDetails.id))
                }
            }
        }
    }
}
