/*
 * Passes the activity's default factory to a ViewModel request, so the activity and fragment
 * create instances alike.
 */
package com.lanvilin.gps_guidance.ui.map

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class TopNavWidgetFactoryProvider6(private val fragment: Fragment) :
    Lambda<ViewModelProvider.Factory>(0), Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        // requireActivity makes this fail before attachment.
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
