/*
 * Returns the default factory of the fragment's host activity, looked up on each call. It throws
 * if the fragment is detached.
 */
package com.lanvilin.gps_guidance.ui.map

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.internal.Lambda

internal class RecordTrackMapFragmentActivityViewModelsDefault9(private val fragment: Fragment) :
    Lambda<ViewModelProvider.Factory>(0), Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory =
        fragment.requireActivity().defaultViewModelProviderFactory
}
