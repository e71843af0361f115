/*
 * Provides the argument-free navigation action from the offset fragment to the vehicle summary
 * screen through a companion factory; the private constructor blocks instances.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.measurements

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.lanvilin.asb_connect.R

class VehicleOffsetFragmentDirections private constructor() {
    companion object {
        fun actionVehicleOffsetFragmentToVehicleSummaryFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_vehicleOffsetFragment_to_vehicleSummaryFragment)
    }
}
