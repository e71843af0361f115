/*
 * Gives the host activity's ViewModelStore, so ViewModels kept there are scoped to the activity.
 */
package com.lanvilin.gps_guidance.ui.settings

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProducer(private val fragment: Fragment) :
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
