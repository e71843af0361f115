/*
 * Epoxy row model for one internet source. bind maps the source to an icon and a title, and shows
 * the selected flag three ways: the container's selected state, the check icon and a bold title.
 * bind also attaches the click listener, and unbind removes it again. The views come from
 * InternetSourceHolder, which binds them by id in the item_asb_internet_source layout.
 */
package com.lanvilin.asb_connect.presentation.internet_connection.internet_source.epoxy

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.asb_connect.R
import com.lanvilin.domain.entity.InternetSource
import com.lanvilin.ui.epoxy.BaseEpoxyHolder
import com.lanvilin.ui.extensions.setInvisible

@EpoxyModelClass
abstract class InternetSourceItem : EpoxyModelWithHolder<InternetSourceItem.InternetSourceHolder>() {

    /**
     * Must be set before bind runs, because reading an unset lateinit property throws.
     */
    @EpoxyAttribute
    lateinit var internetSource: InternetSource

    @EpoxyAttribute
    var selected: Boolean = false

    @EpoxyAttribute
    lateinit var onSourceClick: View.OnClickListener

    @DrawableRes
    private fun getIconRes() = when (internetSource) {
        InternetSource.THIS_DEVICE -> R.drawable.ic_this_device_internet_source
        InternetSource.ANOTHER_DEVICE -> R.drawable.ic_another_device_hot_spot
        InternetSource.ROUTER -> R.drawable.ic_router_hotspot_item
    }

    @StringRes
    private fun getTitleRes() = when (internetSource) {
        InternetSource.THIS_DEVICE -> R.string.asb_this_device_hotspot
        InternetSource.ANOTHER_DEVICE -> R.string.asb_another_device_hotspot
        InternetSource.ROUTER -> R.string.asb_router_hotspot
    }

    override fun bind(holder: InternetSourceHolder) {
        holder.llContainer.isSelected = selected
        holder.ivInternetSourceIcon.setImageResource(getIconRes())
        holder.tvTitle.setText(getTitleRes())
        holder.ivCheckedItem.setInvisible(!selected)
        // A null typeface keeps the default font family and only switches between bold and normal
        // style.
        holder.tvTitle.setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
        holder.llContainer.setOnClickListener(onSourceClick)
    }

    override fun unbind(holder: InternetSourceHolder) {
        // Clearing the listener stops a recycled view from calling this model's click handler.
        holder.llContainer.setOnClickListener(null)
    }

    override fun getDefaultLayout(): Int = R.layout.item_asb_internet_source

    class InternetSourceHolder : BaseEpoxyHolder() {
        val llContainer by bind<LinearLayout>(R.id.ll_container)
        val ivInternetSourceIcon by bind<ImageView>(R.id.iv_internet_source_icon)
        val tvTitle by bind<TextView>(R.id.tv_internet_source_title)
        val ivCheckedItem by bind<ImageView>(R.id.iv_internet_source_checked_icon)
    }
}
