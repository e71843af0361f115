/*
 * Lets any model-building scope create, configure and add one EpoxyProfileModel_ in a single call.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.proflle

import com.airbnb.epoxy.ModelCollector

fun ModelCollector.epoxyProfile(modelInitializer: EpoxyProfileModelBuilder.() -> Unit) {
    add(EpoxyProfileModel_().apply(modelInitializer))
}
