/*
 * Builds the argument-free navigation action from the vehicle parameters screen to the vehicle
 * offset screen; the private constructor leaves only the companion factory.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.measurements

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.lanvilin.asb_connect.R

class VehicleMeasurementsFragmentDirections private constructor() {
    companion object {
        fun actionVehicleParametersFragmentToVehicleOffsetFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_vehicleParametersFragment_to_vehicleOffsetFragment)
    }
}
