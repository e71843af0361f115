/*
 * An Epoxy model for one preset row. bind shows the preset's name, forwards row and delete taps to
 * the listeners it was given, and styles the row by whether it is selected. The displayed name
 * comes from defaultAsbAdjust when that is set, otherwise from presetName.
 */
package com.lanvilin.asb_connect.presentation.asb_adjustment.hint.epoxy

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.common.extention.entity.getPresetName
import com.lanvilin.domain.entity.preset.DefaultAsbAdjustPresets
import com.lanvilin.ui.epoxy.BaseEpoxyHolder

@EpoxyModelClass
abstract class AsbAdjustPresetEpoxyModel :
    EpoxyModelWithHolder<AsbAdjustPresetEpoxyModel.AdjustPresetHolder>() {

    @EpoxyAttribute
    var defaultAsbAdjust: DefaultAsbAdjustPresets? = null

    @EpoxyAttribute
    var presetName: String = ""

    @EpoxyAttribute
    var selected: Boolean = false

    @EpoxyAttribute
    var presetId: Int = 0

    @EpoxyAttribute
    var deleteVisibility: Boolean = false

    /**
     * DoNotHash keeps these listeners out of the model's equality check, so a fresh lambda on each
     * build does not by itself trigger a rebind.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var onSelectClicked: View.OnClickListener? = null

    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var onDeleteClicked: View.OnClickListener? = null

    override fun getDefaultLayout(): Int = R.layout.asb_adjustment_preset_item


    override fun bind(holder: AdjustPresetHolder) {
        super.bind(holder)
        holder.tvAdjustmentPresetName.text =
            defaultAsbAdjust?.getPresetName(holder.tvAdjustmentPresetName.context) ?: presetName
        // The lambdas read the listener properties at click time, so a null listener makes the tap
        // do nothing.
        holder.clAdjustmentPreset.setOnClickListener { onSelectClicked?.onClick(it) }
        holder.ivDeleteAdjustmentPreset.setOnClickListener { onDeleteClicked?.onClick(it) }
        // A selected row never shows its delete icon, even when deletion is allowed.
        holder.ivDeleteAdjustmentPreset.visibility =
            if (deleteVisibility && !selected) View.VISIBLE else View.GONE
        // Both branches set the row and splitter colors, so a recycled holder never keeps the
        // previous row's selected styling.
        if (selected) {
            holder.clAdjustmentPreset.setBackgroundColor(holder.vPresetSplitter.context.getColor(R.color.color_item_bgr_selected))
            holder.vPresetSplitter.setBackgroundColor(holder.vPresetSplitter.context.getColor(R.color.color_item_border_selected))
        } else {
            holder.clAdjustmentPreset.setBackgroundColor(Color.TRANSPARENT)
            holder.vPresetSplitter.setBackgroundColor(holder.vPresetSplitter.context.getColor(R.color.color_background_dark))
        }

    }

    class AdjustPresetHolder : BaseEpoxyHolder() {
        val clAdjustmentPreset by bind<View>(R.id.cl_adjustment_preset)
        val tvAdjustmentPresetName by bind<TextView>(R.id.tv_asb_adjust_preset_name)
        val vPresetSplitter by bind<View>(R.id.v_preset_splitter)
        val ivDeleteAdjustmentPreset by bind<View>(R.id.iv_delete_adjustment_preset)
    }
}
