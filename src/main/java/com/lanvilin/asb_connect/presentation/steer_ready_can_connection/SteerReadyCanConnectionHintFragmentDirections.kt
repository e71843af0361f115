/*
 * Gives the argument-free navigation action from this hint screen to the connection success hint
 * screen, and the private constructor stops instances from being made.
 */
package com.lanvilin.asb_connect.presentation.steer_ready_can_connection

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

class SteerReadyCanConnectionHintFragmentDirections private constructor() {
  companion object {
    fun actionSteerReadyCanConnectionHintFragmentToConnectionSuccessHintFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_steerReadyCanConnectionHintFragment_to_connectionSuccessHintFragment)
  }
}
