/*
 * Supplies the one navigation action out of the hotspot connection screen, to the internet
 * connection check screen.
 */
package com.lanvilin.asb_connect.presentation.internet_connection.hotspot_setup

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.lanvilin.asb_connect.R

class HotspotConnectionFragmentDirections private constructor() {
  companion object {
    /**
     * The action carries no arguments.
     */
    public fun actionHotspotConnectionFragmentToInternetConnectionCheckFragment():
        NavDirections = ActionOnlyNavDirections(R.id.action_hotspotConnectionFragment_to_internetConnectionCheckFragment)
  }
}
