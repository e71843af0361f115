/*
 * Gives the ViewModelStore of a lazily resolved owner, which is computed on first invoke and
 * reused afterwards.
 */
package com.lanvilin.gps_guidance.ui.settings

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

@Suppress("ClassName")
class LazyOwnerStoreProvider(private val ownerLazy: Lazy<ViewModelStoreOwner>) :
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = ownerLazy.value.viewModelStore
}
