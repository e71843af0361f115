/*
 * Applies the caller's setup block to a new SortModel_ and adds it to the collector.
 */
package com.lanvilin.task_manager.utils.sort_list

import com.airbnb.epoxy.ModelCollector

/**
 * Sort view.
 */
fun ModelCollector.sort(modelInitializer: SortModelBuilder.() -> Unit) {
    add(SortModel_().apply(modelInitializer))
}
