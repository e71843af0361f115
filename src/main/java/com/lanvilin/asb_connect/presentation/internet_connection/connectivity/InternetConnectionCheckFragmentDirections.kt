/*
 * Navigation direction from the connection check screen to the controller scan screen, built as an
 * action with no arguments from the graph's action id.
 */
package com.lanvilin.asb_connect.presentation.internet_connection.connectivity

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

class InternetConnectionCheckFragmentDirections private constructor() {
  companion object {
    fun actionInternetConnectionCheckFragmentToScanControllersFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_internetConnectionCheckFragment_to_scanControllersFragment)
  }
}
