/*
 * Navigation directions for this hint screen: an action with no arguments leading to the
 * turn-on-hotspot hint. The constructor is private, so the action is reached only through the
 * companion.
 */
package com.lanvilin.asb_connect.presentation.internet_connection.internet_source.hint

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

class InternetSourceHintFragmentDirections private constructor() {
  companion object {
    fun actionInternetSourceHintFragmentToTurnOnHotspotHintFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_internetSourceHintFragment_to_turnOnHotspotHintFragment)
  }
}
