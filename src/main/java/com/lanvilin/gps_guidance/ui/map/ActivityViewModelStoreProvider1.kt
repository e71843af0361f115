/*
 * Returns the host activity's view-model store, so view models are shared at activity scope.
 */
package com.lanvilin.gps_guidance.ui.map

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class ActivityViewModelStoreProvider1(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
