/*
 * Builds the navigation action from the vehicle type hint to the create-vehicle hint; it takes no
 * arguments and is reachable only through the companion factory.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.hint.vehicles

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.lanvilin.asb_connect.R

class VehicleTypeHintFragmentDirections private constructor() {
    companion object {
        fun actionVehicleTypeHintFragmentToVehicleCreateHintFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_vehicleTypeHintFragment_to_vehicleCreateHintFragment)
    }
}
