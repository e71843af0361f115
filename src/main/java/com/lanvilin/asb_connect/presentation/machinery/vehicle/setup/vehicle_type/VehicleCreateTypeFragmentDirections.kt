/*
 * Holds the navigation action from the vehicle type step to the vehicle parameters step. The
 * private constructor leaves only the argument-free companion factory for callers.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.vehicle_type

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.lanvilin.asb_connect.R

class VehicleCreateTypeFragmentDirections private constructor() {
  companion object {
    fun actionVehicleCreateTypeFragmentToVehicleCreateParamsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_vehicleCreateTypeFragment_to_vehicleCreateParamsFragment)
  }
}
