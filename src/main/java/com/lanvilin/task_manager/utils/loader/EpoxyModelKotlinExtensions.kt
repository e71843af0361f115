/*
 * Configures a new PaginationLoaderModel_ with the caller's block, then adds it to the collector.
 */
package com.lanvilin.task_manager.utils.loader

import com.airbnb.epoxy.ModelCollector

/**
 * Pagination loader view.
 */
fun ModelCollector.paginationLoader(modelInitializer: PaginationLoaderModelBuilder.() -> Unit) {
    add(PaginationLoaderModel_().apply(modelInitializer))
}
