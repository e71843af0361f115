/*
 * Three list selection modes; only MultiSelect carries the ids of vehicles marked selected.
 */
package com.lanvilin.asb_connect.presentation.machinery

sealed class VehicleSelectionMode {
    object SingleSelect : VehicleSelectionMode()
    object None : VehicleSelectionMode()
    data class MultiSelect(val selectedVehicleIds: List<Int>) : VehicleSelectionMode()
}
