/*
 * Builds the navigation action from the scan-controllers hint to the connect-controller hint; the
 * private constructor leaves only the companion factory.
 */
package com.lanvilin.asb_connect.presentation.scan_controllers

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

class ScanControllersHintFragmentDirections private constructor() {
  companion object {
    fun actionScanControllersHintFragmentToConnectControllerHintFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_scanControllersHintFragment_to_connectControllerHintFragment)
  }
}
