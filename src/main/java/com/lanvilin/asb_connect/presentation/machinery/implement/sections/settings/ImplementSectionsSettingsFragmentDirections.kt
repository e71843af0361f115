/*
 * Holds the single navigation action from the sections settings screen to the sections
 * measurements screen. The private constructor leaves only the companion factory, which returns an
 * action without arguments.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement.sections.settings

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

class ImplementSectionsSettingsFragmentDirections private constructor() {
    companion object {
        fun actionImplementSectionsSettingsFragmentToImplementSectionsMeasurementsFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_implementSectionsSettingsFragment_to_implementSectionsMeasurementsFragment)
    }
}
