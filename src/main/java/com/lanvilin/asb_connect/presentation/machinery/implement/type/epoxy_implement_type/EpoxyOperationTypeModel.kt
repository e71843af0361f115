/*
 * Renders one OperationType as a selectable card in an Epoxy list. bind fills the title, icon and
 * card colour from the item's resources, bolds the title and marks the root view selected when
 * selected is true, and sends root-view clicks to onItemClick with the item. The holder looks up
 * its four views by id.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement.type.epoxy_implement_type

import android.graphics.Color
import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.asb_connect.R
import com.lanvilin.domain.entity.implement.OperationType
import com.lanvilin.ui.epoxy.BaseEpoxyHolder

abstract class EpoxyOperationTypeModel :
    EpoxyModelWithHolder<EpoxyOperationTypeModel.EpoxyOperationTypeHolder>() {

    override fun getDefaultLayout(): Int = R.layout.item_operation_type

    @EpoxyAttribute
    var onItemClick: (item: OperationType) -> Unit = {}

    /**
     * Left out of the model's hash, so a new item with equal other attributes may not count as a
     * change to Epoxy. As a lateinit, it must be set before bind runs.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    lateinit var item: OperationType

    @EpoxyAttribute
    var selected: Boolean = false


    override fun bind(holder: EpoxyOperationTypeHolder) {
        // Holders are reused, so the selected state and typeface are set on every bind rather than
        // only when true.
        holder.mainLayout.isSelected = selected
        holder.tvTitle.text = holder.context.getString(item.resName)
        holder.tvTitle.setTypeface(null, textStyle)

        holder.mainLayout.setOnClickListener {
            onItemClick(item)
        }

        holder.imOperationType.setImageResource(item.resIcon)
        // resColor must be a string Color.parseColor accepts, such as "#RRGGBB"; otherwise it
        // throws IllegalArgumentException during bind.
        holder.cvContainer.setCardBackgroundColor(Color.parseColor(item.resColor))
    }

    /**
     * For example, selected = true gives Typeface.BOLD and false gives Typeface.NORMAL.
     */
    private val textStyle: Int get() = if (selected) Typeface.BOLD else Typeface.NORMAL

    class EpoxyOperationTypeHolder : BaseEpoxyHolder() {
        val mainLayout by bind<ViewGroup>(R.id.cl_main_view)
        val tvTitle by bind<TextView>(R.id.tv_title)
        val imOperationType by bind<ImageView>(R.id.im_image)
        val cvContainer by bind<CardView>(R.id.cv_container)
    }
}
