/*
 * Epoxy row model that shows one ContentItem. bind sets the item's icon and resolves its title and
 * subtitle string ids into the holder's three views, which the holder finds by id in the
 * subscription_content_item layout.
 */
package com.lanvilin.task_manager.billing.ui

import android.widget.ImageView
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.ui.epoxy.BaseEpoxyHolder
import com.alvorix.lanvilin.R

@EpoxyModelClass
abstract class ContentItemEpoxyModel : EpoxyModelWithHolder<ContentItemEpoxyModel.ContentItemHolder>() {

    /**
     * Set by the controller through the generated builder; bind reads it, so it must be set before
     * binding or the lateinit access throws.
     */
    @EpoxyAttribute
    lateinit var contentItem: ContentItem

    override fun bind(holder: ContentItemHolder) {
        super.bind(holder)
        val context = holder.ivContent.context
        holder.ivContent.setImageResource(contentItem.iconRes)
        holder.tvTitle.text = context.getString(contentItem.titleRes)
        holder.tvSubtitle.text = context.getString(contentItem.subtitleRes)
    }

    override fun getDefaultLayout(): Int = R.layout.subscription_content_item

    /**
     * The views are found on first access, not when the holder is created.
     */
    class ContentItemHolder : BaseEpoxyHolder() {
        val ivContent: ImageView by bind(R.id.iv_subscription_advanced_settings)
        val tvTitle: TextView by bind(R.id.tv_title)
        val tvSubtitle: TextView by bind(R.id.tv_content)
    }
}
