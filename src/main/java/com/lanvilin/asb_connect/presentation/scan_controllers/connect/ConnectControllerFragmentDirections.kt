/*
 * Navigation directions out of the connect-controller destination. Each companion function wraps a
 * single action id with no arguments, one leading to the power wheel screen and one to the NTRIP
 * providers list. The private constructor means callers use only the companion functions.
 */
package com.lanvilin.asb_connect.presentation.scan_controllers.connect

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.lanvilin.asb_connect.R

class ConnectControllerFragmentDirections private constructor() {
    companion object {

        fun actionConnectControllerFragmentToPowerWheelFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_connectControllerFragment_to_powerWheelFragment)

        fun actionConnectControllerFragmentToNtripProvidersFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_connectControllerFragment_to_ntripProvidersFragment)
    }
}
