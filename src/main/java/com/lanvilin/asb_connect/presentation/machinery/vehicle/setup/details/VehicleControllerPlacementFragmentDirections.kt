/*
 * Supplies the navigation action from the controller placement screen to the vehicle parameters
 * screen. It takes no arguments, so only the action ID is passed.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.details

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

class VehicleControllerPlacementFragmentDirections private constructor() {
  companion object {
    fun actionVehicleControllerPlacementFragmentToVehicleParametersFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_vehicleControllerPlacementFragment_to_vehicleParametersFragment)
  }
}
