/*
 * Navigation helpers for leaving the NTRIP providers screen. Each function wraps one navigation
 * action id in an ActionOnlyNavDirections that carries no arguments, ready to pass to
 * NavController.navigate. The private constructor means the class is never instantiated; only its
 * companion functions are used.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

class NtripProvidersFragmentDirections private constructor() {
  companion object {
    /**
     * The action ids must exist in the navigation graph, or navigating with them fails at runtime.
     */
    fun actionNtripProvidersFragmentToSteerReadyProfileFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_ntripProvidersFragment_to_steerReadyProfileFragment)

    fun actionNtripProvidersFragmentToConnectionSuccessFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_ntripProvidersFragment_to_connectionSuccessFragment)

    fun actionNtripProvidersFragmentToSimpleConnectionSuccessFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_ntripProvidersFragment_to_simpleConnectionSuccessFragment)
  }
}
