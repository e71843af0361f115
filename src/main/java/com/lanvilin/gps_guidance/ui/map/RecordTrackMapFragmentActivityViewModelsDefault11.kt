/*
 * Yields creation extras for an activity-scoped view model. These are taken from extrasProducer
 * when one is given, otherwise from the host activity's defaults, which requires the fragment to
 * be attached.
 */
package com.lanvilin.gps_guidance.ui.map

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda

internal class RecordTrackMapFragmentActivityViewModelsDefault11(
	private val extrasProducer: (Function0<CreationExtras>)?,
	private val fragment: Fragment
) : Lambda<CreationExtras>(0), Function0<CreationExtras> {
    override fun invoke(): CreationExtras = extrasProducer?.invoke()
        ?: fragment.requireActivity().defaultViewModelCreationExtras
}
