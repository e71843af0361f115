/*
 * Adds an InternetSourceItem_ model, set up by the given builder block, to the Epoxy model
 * collector.
 */
package com.lanvilin.asb_connect.presentation.internet_connection.internet_source.epoxy

import com.airbnb.epoxy.ModelCollector

inline fun ModelCollector.internetSourceItem(modelInitializer: InternetSourceItemBuilder.() -> Unit) {
    add(
        InternetSourceItem_().apply(modelInitializer)
    )
}
