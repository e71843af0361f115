/*
 * Navigation directions out of the NTRIP providers hint destination. Each factory wraps one action
 * resource id in ActionOnlyNavDirections, so no arguments travel with the navigation.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.hint

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.lanvilin.asb_connect.R

/**
 * The private constructor leaves the companion factories as the only entry points.
 */
class NtripProvidersHintFragmentDirections private constructor() {
  companion object {
    fun actionNtripProvidersHintFragmentToConnectionSuccessHintFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_ntripProvidersHintFragment_to_connectionSuccessHintFragment)

    fun actionNtripProvidersHintFragmentToMockSimpleConnectionSuccessHintFragment(): NavDirections
        = ActionOnlyNavDirections(R.id.action_ntripProvidersHintFragment_to_mockSimpleConnectionSuccessHintFragment)
  }
}
