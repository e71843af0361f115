/*
 * Creates an NtripProviderItem_ model, applies the caller's builder block, and adds it to the
 * collector.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.epoxy

import com.airbnb.epoxy.ModelCollector

inline fun ModelCollector.ntripProviderItem(modelInitializer: NtripProviderItemBuilder.() -> Unit) {
    add(NtripProviderItem_().also(modelInitializer))
}
