/*
 * Builds the navigation action that leaves the hotspot connection hint screen. The action carries
 * no arguments.
 */
package com.lanvilin.asb_connect.presentation.internet_connection.hotspot_setup.hint

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

class HotspotConnectionHintFragmentDirections private constructor() {
    companion object {
        /**
         * The private constructor leaves this companion function as the only way to get the
         * action.
         */
        fun actionHotspotConnectionHintFragmentToInternetConnectionCheckHintFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_hotspotConnectionHintFragment_to_internetConnectionCheckHintFragment)
    }
}
