/*
 * Callback through which a host learns the user's vehicle choice or reselect request.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.warning.profile

interface ReselectVehicleClick {
    fun onVehicleSelect(vehicleId: Int)
    fun onReselectClick()
}
