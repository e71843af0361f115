/*
 * Turns a list of content items into one Epoxy row each, in list order; null data builds no rows.
 */
package com.lanvilin.task_manager.billing.ui

import com.airbnb.epoxy.TypedEpoxyController

class ContentItemController : TypedEpoxyController<List<ContentItem>>() {

    override fun buildModels(data: List<ContentItem>?) {
        data?.forEach {
            contentItem {
                // The item's id becomes the model id, so two items with the same id give two
                // models with one id.
                this.id(it.id)
                this.contentItem(it)
            }
        }
    }
}
