/*
 * Builds the navigation actions that leave the turn-on-hotspot hint screen. One leads to the
 * hotspot connection hint, and the other goes straight to the internet connection check hint.
 * Neither action carries arguments.
 */
package com.lanvilin.asb_connect.presentation.internet_connection.hotspot_setup.hint

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

class TurnOnHotspotHintFragmentDirections private constructor() {
    companion object {
        /**
         * This is the usual next step: it opens the screen that explains how to join the hotspot.
         */
        fun actionTurnOnHotspotHintFragmentToHotspotConnectionHintFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_turnOnHotspotHintFragment_to_hotspotConnectionHintFragment)

        fun actionTurnOnHotspotHintFragmentToInternetConnectionCheckHintFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_turnOnHotspotHintFragment_to_internetConnectionCheckHintFragment)
    }
}
