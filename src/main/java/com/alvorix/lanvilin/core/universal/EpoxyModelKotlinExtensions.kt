/*
 * Lets model-building code add an empty bottom-space row configured inline by an initializer
 * lambda.
 */
package com.alvorix.lanvilin.core.universal

import com.airbnb.epoxy.ModelCollector

fun ModelCollector.emptyBottomSpace(modelInitializer: EmptyBottomSpaceModelBuilder.() -> Unit) {
    add(EmptyBottomSpaceModel_().apply { modelInitializer() })
}
