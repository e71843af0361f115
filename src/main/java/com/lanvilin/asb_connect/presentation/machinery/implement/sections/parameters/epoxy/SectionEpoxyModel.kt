/*
 * Defines the list row for one implement section: it shows the section number and the width in the
 * given length units. It also marks selection, zero width, and any difference from the common
 * width. Epoxy fills the annotated attributes before bind runs. bind then uses them to choose the
 * background, divider color and difference marker, and routes row clicks back to onItemClick with
 * the bound SectionEntity.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement.sections.parameters.epoxy

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.machinery.extention.toFormattedDisplayValue
import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.domain.entity.vehicle.SectionEntity
import com.lanvilin.ui.epoxy.BaseEpoxyHolder

@EpoxyModelClass(layout = R.layout.item_asb_implement_section)
abstract class SectionEpoxyModel : EpoxyModelWithHolder<SectionEpoxyModel.EpoxySectionHolder>() {

    @JvmField
    @EpoxyAttribute
    var isGridLayout = false

    @EpoxyAttribute
    lateinit var item: SectionEntity

    @JvmField
    @EpoxyAttribute
    var isSelected = false

    @EpoxyAttribute
    var onItemClick: (SectionEntity) -> Unit = {}

    @EpoxyAttribute
    var lengthUnits: LengthUnits? = null

    @EpoxyAttribute
    var defaultWidthValue: Double = 0.0

    /**
     * isGridLayout picks between the list and grid layouts. The holder binds the same ids in
     * either case, so both layouts must contain them.
     */
    override fun getDefaultLayout(): Int =
        if (isGridLayout) {
            R.layout.item_asb_implement_section_grid
        } else {
            R.layout.item_asb_implement_section
        }

    override fun bind(holder: EpoxySectionHolder) {
        super.bind(holder)
        holder.tvNumberOfSections.text = item.sectionNumber.toString()
        // With null lengthUnits the value text is set to null.
        holder.tvValue.text = lengthUnits?.let { it.toFormattedDisplayValue(item.sectionWidth, holder.context) }
        holder.llContainer.setBackgroundResource(
            if (item.sectionWidth == 0.0) R.drawable.bgr_item_error_small else R.drawable.bgr_list_item_selector_small)
        // The comparison is exact equality. A width of 2.5 against a default of 2.5 hides the
        // marker, while 2.4 shows it.
        holder.imDifferValue.visibility = if (item.sectionWidth == defaultWidthValue) View.GONE else View.VISIBLE
        // Zero width takes precedence over selection, so a selected section of width 0.0 still
        // gets a red divider.
        val colorRes = if (item.sectionWidth == 0.0) R.color.color_red
        else if (isSelected) R.color.color_yellow else R.color.color_gray
        holder.divider.setBackgroundColor(holder.context.getColor(colorRes))
        holder.llContainer.setOnClickListener { onItemClick(item) }
        // Setting isSelected on the container lets a state-based background, such as the selector
        // drawable, reflect the selection.
        holder.llContainer.isSelected = isSelected
    }

    class EpoxySectionHolder : BaseEpoxyHolder() {
        val tvNumberOfSections: TextView by bind(R.id.tv_number_of_section)
        val tvValue: TextView by bind(R.id.tv_value)
        val llContainer: LinearLayoutCompat by bind(R.id.ll_container)
        val divider: View by bind(R.id.v_divider)
        val imDifferValue: View by bind(R.id.im_differ_value)

    }
}
