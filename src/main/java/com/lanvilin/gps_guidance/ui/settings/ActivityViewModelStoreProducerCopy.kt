/*
 * Gives the host activity's ViewModelStore on invoke; requireActivity throws if the fragment is
 * detached.
 */
package com.lanvilin.gps_guidance.ui.settings

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProducerCopy(private val fragment: Fragment) :
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
