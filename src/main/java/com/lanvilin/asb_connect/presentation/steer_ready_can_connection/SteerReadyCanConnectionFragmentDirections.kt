/*
 * Gives the navigation action from this connection screen to the connection success screen as an
 * argument-free NavDirections, and the private constructor leaves the companion function as the
 * only way in.
 */
package com.lanvilin.asb_connect.presentation.steer_ready_can_connection

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

class SteerReadyCanConnectionFragmentDirections private constructor() {
  companion object {
    fun actionSteerReadyCanConnectionFragmentToConnectionSuccessFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_steerReadyCanConnectionFragment_to_connectionSuccessFragment)
  }
}
