/*
 * Resolves a TiltCompensationTurnOnViewModel through Koin on invoke, keeping it in the
 * ViewModelStore of the owner that ownerProducer returns.
 */
package com.lanvilin.gps_guidance.ui.settings

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

import com.lanvilin.gps_guidance.ui.viewmodel.TiltCompensationTurnOnViewModel

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@Suppress("ClassName")
class TiltCompensationViewModelResolver(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<ViewModel> {
    /**
     * The owner and the extras are fetched again on every call; a null extrasProducer falls back
     * to the fragment's default extras. The fragment's Koin scope, the qualifier and the
     * parameters are handed to resolveViewModel as given.
     */
    override fun invoke(): ViewModel =
        resolveViewModel(
            TiltCompensationTurnOnViewModel::class,
            ownerProducer().viewModelStore,
            extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras,
            qualifier = qualifier,
            scope = fragment.getKoinScope(),
            parameters = parameters
        )
}
