/*
 * Adds a configured EmptyListEpoxyModel_ to the collector, so controllers can write emptyList { }
 * inline.
 */
package com.lanvilin.asb_connect.presentation.machinery.installation.epoxy

import com.airbnb.epoxy.ModelCollector

fun ModelCollector.emptyList(modelInitializer: EmptyListEpoxyModelBuilder.() -> Unit) {
    add(EmptyListEpoxyModel_().apply(modelInitializer))
}
