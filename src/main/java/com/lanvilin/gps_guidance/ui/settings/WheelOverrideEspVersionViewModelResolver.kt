/*
 * Resolves a WheelOverrideEspVersionViewModel through Koin when invoked, placing it in the
 * ViewModelStore of the owner produced at that moment.
 */
package com.lanvilin.gps_guidance.ui.settings

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

import com.lanvilin.gps_guidance.ui.viewmodel.WheelOverrideEspVersionViewModel

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@Suppress("ClassName")
class WheelOverrideEspVersionViewModelResolver(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<ViewModel> {
    /**
     * ownerProducer and extrasProducer run on every call, so the store and extras reflect the
     * current owner. Without an extras producer the fragment's default extras are used, while the
     * qualifier, parameters and the fragment's Koin scope pass straight through.
     */
    override fun invoke(): ViewModel =
        resolveViewModel(
            WheelOverrideEspVersionViewModel::class,
            ownerProducer().viewModelStore,
            extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras,
            qualifier = qualifier,
            scope = fragment.getKoinScope(),
            parameters = parameters
        )
}
