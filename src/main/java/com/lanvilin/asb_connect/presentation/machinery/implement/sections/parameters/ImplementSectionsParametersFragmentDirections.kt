/*
 * Provides the argument-free navigation action from the section parameters screen to the section
 * settings screen.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement.sections.parameters

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

class ImplementSectionsParametersFragmentDirections private constructor() {
  companion object {
    fun actionImplementSectionsParametersFragmentToImplementSectionsSettingsFragment():
        NavDirections = ActionOnlyNavDirections(R.id.action_implementSectionsParametersFragment_to_implementSectionsSettingsFragment)
  }
}
