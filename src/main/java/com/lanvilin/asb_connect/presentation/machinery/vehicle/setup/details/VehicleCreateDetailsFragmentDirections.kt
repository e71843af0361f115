/*
 * Navigation actions out of the vehicle details step. Each wraps one argument-free action id in
 * ActionOnlyNavDirections for a NavController to follow.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.details

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

/**
 * The private constructor leaves the companion functions as the only way to use this class.
 */
class VehicleCreateDetailsFragmentDirections private constructor() {
  companion object {
    fun actionVehicleDetailsFragmentToVehicleControllerPlacementFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_vehicleDetailsFragment_to_vehicleControllerPlacementFragment)

    fun actionVehicleCreateParamsFragmentToVehicleParametersFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_vehicleCreateParamsFragment_to_vehicleParametersFragment)
  }
}
