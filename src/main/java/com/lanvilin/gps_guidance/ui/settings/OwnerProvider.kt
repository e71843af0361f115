/*
 * Wraps an owner producer so that every invoke calls it again, with no caching of the owner it
 * returns.
 */
package com.lanvilin.gps_guidance.ui.settings

import androidx.lifecycle.ViewModelStoreOwner

@Suppress("ClassName")
class OwnerProvider(private val ownerProducer: () -> ViewModelStoreOwner) :
    Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
