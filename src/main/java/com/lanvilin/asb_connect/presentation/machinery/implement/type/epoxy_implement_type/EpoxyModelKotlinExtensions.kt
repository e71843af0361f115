/*
 * Builder-style shortcuts used by the controllers' buildModels. Each creates the generated model,
 * applies the caller's settings and adds the model to the collector.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement.type.epoxy_implement_type

import com.airbnb.epoxy.ModelCollector

inline fun ModelCollector.epoxyImplementType(modelInitializer: EpoxyImplementTypeModelBuilder.() -> Unit) {
    add(EpoxyImplementTypeModel_().apply(modelInitializer))
}

inline fun ModelCollector.epoxyOperationType(modelInitializer: EpoxyOperationTypeModelBuilder.() -> Unit) {
    add(EpoxyOperationTypeModel_().apply(modelInitializer))
}
