/*
 * Builds the navigation directions that leave the steer-ready profile screen; the private
 * constructor leaves the companion factory as the only entry point.
 */
package com.lanvilin.asb_connect.presentation.machinery.steer_ready_profile

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

class SteerReadyProfileFragmentDirections private constructor() {
  companion object {
    /**
     * Carries no arguments, so the destination gets only the action id.
     */
    fun actionSteerReadyProfileFragmentToSteerReadyCanConnectionFragment():
        NavDirections = ActionOnlyNavDirections(R.id.action_steerReadyProfileFragment_to_steerReadyCanConnectionFragment)
  }
}
