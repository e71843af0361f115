/*
 * Lets a controller add a ContentItemEpoxyModel_ to any ModelCollector, configured through its
 * builder in a lambda.
 */
package com.lanvilin.task_manager.billing.ui

import com.airbnb.epoxy.ModelCollector

inline fun ModelCollector.contentItem(modelInitializer: ContentItemEpoxyModelBuilder.() -> Unit) {
    add(ContentItemEpoxyModel_().apply(modelInitializer))
}
