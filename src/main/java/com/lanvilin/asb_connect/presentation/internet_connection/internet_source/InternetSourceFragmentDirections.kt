/*
 * Builds the navigation action from the internet source screen to the turn-on-hotspot screen. It
 * takes no arguments, so ActionOnlyNavDirections is enough.
 */
package com.lanvilin.asb_connect.presentation.internet_connection.internet_source

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.lanvilin.asb_connect.R

class InternetSourceFragmentDirections private constructor() {
    companion object {
        fun actionInternetSourceFragmentToTurnOnHotspotFragment(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_internetSourceFragment_to_turnOnHotspotFragment)
        }
    }
}
