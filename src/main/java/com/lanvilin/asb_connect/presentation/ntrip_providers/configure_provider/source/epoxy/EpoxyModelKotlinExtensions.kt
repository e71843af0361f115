/*
 * Creates a ProviderSourceItem_ model, applies the caller's builder block to it, and adds it to
 * the Epoxy collector.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.source.epoxy

import com.airbnb.epoxy.ModelCollector

inline fun ModelCollector.providerSourceItem(modelInitializer: ProviderSourceItemBuilder.() -> Unit) {
    add(ProviderSourceItem_().also(modelInitializer))
}
