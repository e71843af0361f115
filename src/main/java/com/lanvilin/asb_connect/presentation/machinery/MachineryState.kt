/*
 * Immutable screen state for the machinery list, implementing IViewState; it holds vehicles,
 * search text and flags and derives the list to display.
 */
package com.lanvilin.asb_connect.presentation.machinery

import com.lanvilin.ui.android_components.mvi.IViewState

data class MachineryState(
    val machineryList: List<MachineryVehicle>,
    val searchFilter: String = "",
    val isRefreshing: Boolean = false,
    val vehicleSelectionMode: VehicleSelectionMode,
    val hasPremium: Boolean = false,
    val isLoading: Boolean = false,
    val isSteerReady: Boolean = false,
) : IViewState {

    /**
     * A blank filter returns the full list; otherwise it keeps vehicles whose lowercased name
     * contains the filter, so "trac" keeps "Tractor 5".
     */
    fun getFilteredData(): List<MachineryVehicle> = searchFilter
        .takeIf(String::isNotBlank)
        ?.let { searchText ->
            machineryList.filter {
                it.vehicleDetails.name.lowercase().contains(searchText)
            }
        }
        ?: machineryList
}
