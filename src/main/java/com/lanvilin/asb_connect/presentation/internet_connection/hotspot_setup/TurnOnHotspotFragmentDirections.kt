/*
 * Supplies the two navigation actions out of the turn-on-hotspot screen, one to the hotspot
 * connection screen and one to the internet connection check screen, each without arguments.
 */
package com.lanvilin.asb_connect.presentation.internet_connection.hotspot_setup

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.lanvilin.asb_connect.R

/**
 * The constructor is private, so callers use only the companion functions.
 */
class TurnOnHotspotFragmentDirections private constructor() {
  companion object {
    public fun actionTurnOnHotspotFragmentToHotspotConnectionFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_turnOnHotspotFragment_to_hotspotConnectionFragment)

    public fun actionTurnOnHotspotFragmentToInternetConnectionCheckFragment():
        NavDirections = ActionOnlyNavDirections(R.id.action_turnOnHotspotFragment_to_internetConnectionCheckFragment)
  }
}
