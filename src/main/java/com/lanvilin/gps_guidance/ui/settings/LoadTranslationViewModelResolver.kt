/*
 * Resolves a LoadTranslationViewModel through Koin when invoked, storing it in the ViewModelStore
 * of whatever owner the producer returns.
 */
package com.lanvilin.gps_guidance.ui.settings

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

import com.lanvilin.gps_guidance.ui.viewmodel.LoadTranslationViewModel

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class LoadTranslationViewModelResolver(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<ViewModel> {
    /**
     * Each call runs ownerProducer and extrasProducer again, so a different owner means a
     * different store. With no extras producer the fragment's default extras are used; the
     * qualifier, the parameter producer and the fragment's Koin scope pass through unchanged.
     */
    override fun invoke(): ViewModel =
        resolveViewModel(
            LoadTranslationViewModel::class,
            ownerProducer().viewModelStore,
            extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras,
            qualifier = qualifier,
            scope = fragment.getKoinScope(),
            parameters = parameters
        )
}
