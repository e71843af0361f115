/*
 * Gives the host activity's default ViewModelProvider.Factory, looked up only when invoked, which
 * needs an attached fragment.
 */
package com.lanvilin.gps_guidance.ui.settings

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityFactoryProducerCopy(private val fragment: Fragment) :
    Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory =
        fragment.requireActivity().defaultViewModelProviderFactory
}
