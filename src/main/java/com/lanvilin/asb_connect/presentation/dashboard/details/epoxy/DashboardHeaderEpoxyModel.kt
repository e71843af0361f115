/*
 * Shows a section header made of an icon and a title. Both are given as resource ids and applied
 * to the nested holder's two views on each bind.
 */
package com.lanvilin.asb_connect.presentation.dashboard.details.epoxy

import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.asb_connect.R
import com.lanvilin.ui.epoxy.BaseEpoxyHolder

abstract class DashboardHeaderEpoxyModel : EpoxyModelWithHolder<DashboardHeaderEpoxyModel.HeaderItemHolder>() {

    /**
     * Both ids default to 0. If they are left at 0, setText(0) throws Resources.NotFoundException
     * and setImageResource(0) shows no image, so both must be set before bind.
     */
    @StringRes
    var textId = 0

    @DrawableRes
    var iconId = 0

    override fun getDefaultLayout(): Int = R.layout.item_asb_dashboard_header

    override fun bind(holder: HeaderItemHolder) {
        super.bind(holder)
        holder.ivHeaderIcon.setImageResource(iconId)
        holder.tvHeaderTitle.setText(textId)
    }

    class HeaderItemHolder : BaseEpoxyHolder() {
        val ivHeaderIcon: ImageView by bind(R.id.iv_header_icon)
        val tvHeaderTitle: TextView by bind(R.id.tv_header_title)
    }
}
