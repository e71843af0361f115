/*
 * Holds the views of one additional-item row, looked up by id through BaseEpoxyHolder's bind
 * delegates, for Epoxy models such as AdvancesParametersEpoxyModel to fill.
 */
package com.lanvilin.asb_connect.presentation.dashboard.details.epoxy

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.view.ViewGroup
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.common.view.StatusTextView
import com.lanvilin.ui.epoxy.BaseEpoxyHolder

class AdditionalItemItemHolder : BaseEpoxyHolder() {
    val container: ViewGroup by bind(R.id.cl_main_view)

    val ivItemIcon: ImageView by bind(R.id.iv_item_icon)
    val tvTitle: TextView by bind(R.id.tv_title)
    val tvName: TextView by bind(R.id.tv_name)

    /**
     * bindOrNull makes the next button optional, so a layout without btn_next still binds, and
     * callers must reach it with safe calls.
     */
    val btnNext: Button? by bindOrNull(R.id.btn_next)

    val tvStatus: TextView by bind(R.id.tv_status)
    val stvItemStatus: StatusTextView by bind(R.id.stv_item_status)
}
