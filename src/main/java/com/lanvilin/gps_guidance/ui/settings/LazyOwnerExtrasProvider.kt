/*
 * Gives CreationExtras for a ViewModel whose owner is resolved lazily.
 */
package com.lanvilin.gps_guidance.ui.settings

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class LazyOwnerExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerLazy: Lazy<ViewModelStoreOwner>
) :
    Function0<CreationExtras> {
    /**
     * Tries the explicit producer first, then the owner's default extras, then
     * CreationExtras.Empty; reading ownerLazy.value forces the owner to resolve.
     */
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: (ownerLazy.value as? HasDefaultViewModelProviderFactory)?.let {
            it.defaultViewModelCreationExtras
        } ?: CreationExtras.Empty
}
