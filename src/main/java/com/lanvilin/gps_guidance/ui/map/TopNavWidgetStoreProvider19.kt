/*
 * Returns the ViewModelStore owned by the fragment's activity rather than the fragment's own.
 */
package com.lanvilin.gps_guidance.ui.map

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class TopNavWidgetStoreProvider19(private val fragment: Fragment) : Lambda<ViewModelStore>(0),
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        // Throws IllegalStateException when no activity is attached.
        return fragment.requireActivity().viewModelStore
    }
}
