/*
 * Holds navigation from the reverse-type screen to the measurements screen as an argument-free
 * action reached through the companion object; the class itself cannot be instantiated.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement.reverse

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

public class ImplementReverseTypeFragmentDirections private constructor() {
  public companion object {
    public fun actionImplementReverseTypeFragmentToImplementMeasurementsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_implementReverseTypeFragment_to_implementMeasurementsFragment)
  }
}
