/*
 * Adds a PrefItemModel_ to the collector after configuring it with a builder lambda.
 */
package com.lanvilin.gps_guidance.ui.settings.dialog

import com.airbnb.epoxy.ModelCollector

fun ModelCollector.prefItem(modelInitializer: PrefItemModelBuilder.() -> Unit) {
    add(PrefItemModel_().apply(modelInitializer))
}
