/*
 * Builds a SelriVelAsbViewModel through Koin for a fragment, placing it in the store of an owner
 * chosen each time it runs. The fragment's Koin scope is the scope it resolves from.
 */
package com.lanvilin.gps_guidance.ui.map

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.SelriVelAsbViewModel
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class RecordTrackMapFragmentActivityViewModelDefault2(
	private val fragment: Fragment,
	private val qualifier: Qualifier?,
	private val ownerProducer: Function0<ViewModelStoreOwner>,
	private val extrasProducer: (Function0<CreationExtras>)?,
	private val parameters: (Function0<ParametersHolder>)?
) : Lambda<SelriVelAsbViewModel>(0), Function0<SelriVelAsbViewModel> {
    /**
     * Resolves SelriVelAsbViewModel through Koin in the store of whichever owner ownerProducer
     * returns.
     */
    override fun invoke(): SelriVelAsbViewModel {
        // ownerProducer runs on every invoke, so the store belongs to whatever owner it returns at
        // that moment.
        val owner = ownerProducer()
        val viewModelStore = owner.viewModelStore
        // Extras come from extrasProducer if present, otherwise from the owner when it is a
        // ComponentActivity, otherwise from the fragment. No explicit key is passed.
        return resolveViewModel(
            com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.SelriVelAsbViewModel::class,
            viewModelStore,
            null,
            extrasProducer?.invoke() ?: (owner as? ComponentActivity)?.defaultViewModelCreationExtras ?: fragment.defaultViewModelCreationExtras,
            qualifier,
            fragment.getKoinScope(),
            parameters
        )
    }
}
