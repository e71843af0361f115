/*
 * Turns a list of FloatingMenuData into Epoxy row models, one per entry in list order, and
 * forwards row clicks to an optional listener.
 */
package com.lanvilin.task_manager.dialogs.pick_dialog.view.adapter

import com.lanvilin.task_manager.core.floating_menu.FloatingMenuData
import com.lanvilin.task_manager.dialogs.pick_dialog.view.adapter.models.PickItemModel_
import com.lanvilin.task_manager.dialogs.types_selector.TypesSelectorListener
import com.airbnb.epoxy.TypedEpoxyController

class PickController : TypedEpoxyController<List<FloatingMenuData>>() {

    /**
     * When this is null, clicks on rows are silently ignored.
     */
    public var typesSelectorListener: TypesSelectorListener? = null

    override fun buildModels(data: List<FloatingMenuData>) {
        // Model ids come from list positions, not from the items, so a reordered list reuses ids
        // by position.
        data.forEachIndexed { index, item ->
            PickItemModel_()
                    .id(index)
                    .pickText(item.title)
                    .pickImageRes(item.image)
                    .pickBackgroundColor(item.color)
                    .pickImageColorRes(item.imageTintColor)
                    .onItemClick {
                        // The whole clicked FloatingMenuData is passed on, including any tag set
                        // by the presenter.
                        typesSelectorListener?.onTypesSelect(item)
                    }.addTo(this)
        }
    }
}
