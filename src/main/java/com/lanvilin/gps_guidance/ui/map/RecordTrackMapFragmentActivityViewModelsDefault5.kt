/*
 * Chooses creation extras lazily: extrasProducer's result if one was supplied, otherwise the host
 * activity's defaults, which needs an attached fragment.
 */
package com.lanvilin.gps_guidance.ui.map

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda

internal class RecordTrackMapFragmentActivityViewModelsDefault5(
	private val extrasProducer: (Function0<CreationExtras>)?,
	private val fragment: Fragment
) : Lambda<CreationExtras>(0), Function0<CreationExtras> {
    override fun invoke(): CreationExtras = extrasProducer?.invoke()
        ?: fragment.requireActivity().defaultViewModelCreationExtras
}
