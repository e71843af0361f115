/*
 * Provides the devices-list-to-device navigation action as argument-free NavDirections, reachable
 * only through the companion factory.
 */
package com.lanvilin.asb_connect.presentation.dashboard.devices

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

class DevicesFragmentDirections private constructor() {

    companion object {
        fun actionDevicesListFragmentToDeviceFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_devicesListFragment_to_deviceFragment)
    }
}
