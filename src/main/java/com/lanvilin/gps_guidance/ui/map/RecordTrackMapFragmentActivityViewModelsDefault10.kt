/*
 * Hands back the view-model store of the activity hosting the fragment, and requires the fragment
 * to be attached when invoked.
 */
package com.lanvilin.gps_guidance.ui.map

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.internal.Lambda

internal class RecordTrackMapFragmentActivityViewModelsDefault10(private val fragment: Fragment) :
    Lambda<ViewModelStore>(0), Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
