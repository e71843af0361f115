/*
 * Epoxy model for a free-space row inflated from item_free_space. bind only calls the base
 * implementation, so nothing is set on the splitter.
 */
package com.lanvilin.task_manager.fields.fields_list.view.adapter.model

import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.task_manager.fields.fields_list.view.adapter.holder.FreeSpaceHolder
import com.alvorix.lanvilin.R

@EpoxyModelClass(layout = R.layout.item_free_space)
abstract class FreeSpaceModel :
    EpoxyModelWithHolder<FreeSpaceHolder>() {

    override fun bind(holder: FreeSpaceHolder) {
        super.bind(holder)
    }
}
