/*
 * Kotlin builder functions that let an Epoxy controller create each of the three preset row
 * models, set it up in a lambda and add it to the collector in one call.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.local.epoxy

import com.airbnb.epoxy.ModelCollector

/**
 * apply runs the initializer on the new model before add, so id and all attributes must be set
 * inside the lambda.
 */
inline fun ModelCollector.ntripPresetEmptyItem(modelInitializer: NtripPresetEmptyItemBuilder.() -> Unit) {
    add(NtripPresetEmptyItem_().apply(modelInitializer))
}

inline fun ModelCollector.ntripProviderPresetItem(modelInitializer: NtripProviderPresetItemBuilder.() -> Unit) {
    add(NtripProviderPresetItem_().apply(modelInitializer))
}

inline fun ModelCollector.ntripPresetProgressItem(modelInitializer: NtripPresetProgressItemBuilder.() -> Unit) {
    add(NtripPresetProgressItem_().apply(modelInitializer))
}
