/*
 * Lets a fragment find the nearest ancestor that supplies the ViewModelStoreOwner shared by a
 * provider configuration flow.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.main

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

// Should be implemented by Activities and Fragments that own providerFlow
interface ProviderFlowOwner {
    val viewModelStoreOwner: ViewModelStoreOwner

    companion object {
        fun Fragment.findProviderFlowOwner(): ProviderFlowOwner {
            // The search recurses through parent fragments and yields a result or throws, so the
            // activity is checked only by the top-level fragment.
            val owner = parentFragment?.let { parent ->
                if (parent is ProviderFlowOwner) return@let parent
                requireParentFragment().findProviderFlowOwner()
            } ?: (activity as? ProviderFlowOwner)

            return owner
                ?: throw IllegalStateException("Can not find Connection State Owner from $this")
        }
    }
}
