/*
 * Navigation directions from the adjustment fragment. The single action takes no arguments, so it
 * is built as ActionOnlyNavDirections from the action id alone.
 */
package com.lanvilin.asb_connect.presentation.asb_adjustment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

class AsbAdjustmentFragmentDirections private constructor() {
  companion object {
    fun actionAsbAdjustmentFragmentToMainConnectionGraph(): NavDirections =
        ActionOnlyNavDirections(R.id.action_asbAdjustmentFragment_to_mainConnectionGraph)
  }
}
