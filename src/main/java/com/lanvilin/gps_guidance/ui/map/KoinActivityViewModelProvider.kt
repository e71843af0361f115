/*
 * Builds the view model lazily when invoked: the owner is produced afresh on each call, and its
 * store holds the instance, so repeat calls reuse it.
 */
package com.lanvilin.gps_guidance.ui.map

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.SelriVelAsbViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Resolves SelriVelAsbViewModel through Koin in the owner's store, using the fragment's Koin
 * scope.
 */
internal class KoinActivityViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> SelriVelAsbViewModel {
    override fun invoke(): SelriVelAsbViewModel {
        val owner = ownerProducer()
        val store = owner.viewModelStore
        // Extras come from the explicit producer if present; otherwise from the owner when it is a
        // ComponentActivity, else from this fragment's defaults.
        val extras = extrasProducer?.invoke()
            ?: if (owner is ComponentActivity) {
                owner.defaultViewModelCreationExtras
            } else {
                fragment.defaultViewModelCreationExtras
            }
        // The key is null, and the fragment's Koin scope and the optional parameters feed the view
        // model's constructor.
        return resolveViewModel(
            SelriVelAsbViewModel::class,
            store,
            null,
            extras,
            qualifier,
            fragment.getKoinScope(),
            parameters,
        )
    }
}
