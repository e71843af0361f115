package com.lanvilin.asb_connect.presentation.machinery.implement.hitch

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

/**
 * Builds navigation actions from the hitch type screen to either the reverse type screen or the
 * sections parameters screen. Each action carries only an action id and no arguments, and the
 * private constructor leaves the companion functions as the only entry point.
 */
public class ImplementHitchTypeFragmentDirections private constructor() {
  public companion object {
    public fun actionImplementHitchTypeFragmentToImplementReverseTypeFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_implementHitchTypeFragment_to_implementReverseTypeFragment)

    public
        fun actionImplementHitchTypeFragmentToImplementSectionsParametersFragment(): NavDirections
        =
        ActionOnlyNavDirections(R.id.action_implementHitchTypeFragment_to_implementSectionsParametersFragment)
  }
}
