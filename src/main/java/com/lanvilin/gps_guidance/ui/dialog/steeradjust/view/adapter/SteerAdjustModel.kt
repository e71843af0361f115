/*
 * Epoxy model for one parameter row. Epoxy generates SteerAdjustModel_ with setters for the three
 * annotated attributes, and bind applies them to a SteerAdjustHolder. The selection state decides
 * the indicator's visibility, the text color and the Roboto weight used for the name.
 */
package com.lanvilin.gps_guidance.ui.dialog.steeradjust.view.adapter

import android.graphics.Typeface
import android.view.View

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.alvorix.lanvilin.R

@EpoxyModelClass(layout = R.layout.steer_adjust_item)
abstract class SteerAdjustModel : EpoxyModelWithHolder<SteerAdjustHolder>() {
    @EpoxyAttribute
    var onParamClick: View.OnClickListener? = null

    @EpoxyAttribute
    @JvmField
    var isSelected: Boolean = false

    @EpoxyAttribute
    var paramName: String = ""

    override fun bind(holder: SteerAdjustHolder) {
        super.bind(holder)
        val context = holder.tvParamName.context

        // Selected rows show the indicator with black medium-weight text. Other rows hide it with
        // GONE, so it takes no space, and use the description color with regular weight.
        if (isSelected) {
            holder.vSelectedIndicator.visibility = View.VISIBLE
            holder.tvParamName.setTextColor(context.getResources().getColor(R.color.label_text_black_textColor))
            holder.tvParamName.setTypeface(Typeface.createFromAsset(context.assets, "fonts/Roboto/Roboto-Medium.ttf"))
        } else {
            holder.vSelectedIndicator.visibility = View.GONE
            holder.tvParamName.setTextColor(context.getResources().getColor(R.color.fragment_dialog_description_text_color))
            holder.tvParamName.setTypeface(Typeface.createFromAsset(context.assets, "fonts/Roboto/Roboto-Regular.ttf"))
        }

        holder.vSelectedIndicator.setVisibility(if (isSelected) View.VISIBLE else View.GONE)
        holder.tvParamName.setText(paramName)
        // A click anywhere on the row frame goes to onParamClick. If no listener is set, the tap
        // does nothing.
        holder.flAdjustParam.setOnClickListener { v -> onParamClick?.onClick(v) }
    }
}
