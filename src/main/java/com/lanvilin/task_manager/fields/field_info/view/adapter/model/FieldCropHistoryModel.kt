/*
 * Binds one crop history row. On each bind, Epoxy passes a holder that may be recycled, and the
 * model writes the name, year and short text into its views. It tints the swatch's
 * GradientDrawable with the parsed hex color, sends row taps to onClick, and shows or removes the
 * divider according to showSplitter. A null color leaves whatever tint the swatch already had,
 * possibly from another row.
 */
package com.lanvilin.task_manager.fields.field_info.view.adapter.model

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.View.OnClickListener
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.task_manager.R
import com.lanvilin.task_manager.fields.field_info.view.adapter.holder.FieldCropHistoryHolder

@EpoxyModelClass(layout = R.layout.field_crop_history_item)
abstract class FieldCropHistoryModel : EpoxyModelWithHolder<FieldCropHistoryHolder>() {

    @EpoxyAttribute
    var onClick: OnClickListener? = null

    @EpoxyAttribute
    var color: String? = null

    @EpoxyAttribute
    var cropName: String? = null

    @EpoxyAttribute
    var cropYear: String? = null

    @EpoxyAttribute
    var shortText: String? = null

    /**
     * The default is true, so a row shows its divider unless the builder sets this to false.
     */
    @JvmField
    @EpoxyAttribute
    var showSplitter: Boolean = true

    override fun bind(holder: FieldCropHistoryHolder) {
        super.bind(holder)
        with(holder) {
            tvFieldCropHistoryName.text = cropName
            tvFieldCropHistoryYear.text = cropYear
            tvFieldCropHistoryShort.text = shortText
            (flFieldCropHistoryColor.background as GradientDrawable).run {
                // the model's hex color string, not the drawable's color
                this@FieldCropHistoryModel.color?.let { color ->
                    setColor(Color.parseColor(color))
                }
            }
            // The listener is set again on every bind, so a recycled view never keeps an earlier
            // row's handler.
            cvFieldCropHistoryRow.setOnClickListener {
                onClick?.onClick(it)
            }
            // GONE, not INVISIBLE, so a hidden divider takes up no space.
            vSplitter.visibility = if (showSplitter) View.VISIBLE else View.GONE
        }
    }
}
