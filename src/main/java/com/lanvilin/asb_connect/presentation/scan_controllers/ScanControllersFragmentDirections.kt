/*
 * Provides the argument-free navigation action from the controller scan screen to the
 * connect-controller screen through a companion factory; the class itself cannot be instantiated.
 */
package com.lanvilin.asb_connect.presentation.scan_controllers

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

class ScanControllersFragmentDirections private constructor() {
  companion object {
    fun actionScanControllersFragmentToConnectControllerFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_scanControllersFragment_to_connectControllerFragment)
  }
}
